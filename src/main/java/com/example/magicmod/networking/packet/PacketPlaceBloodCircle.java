/*
 * Places a blood circle where the sending player aims, but only while the player is bleeding. The
 * target is a scroll block looked at, the space above a clicked top face, or else the first free
 * spot on solid ground found by scanning a column two blocks ahead. Placing records the player as
 * owner, removes the bleeding effect, plays sounds and particles, and on the first circle can give
 * a guide book. The packet carries no data; everything comes from the server's view of the player.
 */
package com.example.magicmod.networking.packet;

import com.example.magicmod.block.BloodCircleBlock;
import com.example.magicmod.block.entity.BloodCircleBlockEntity;
import com.example.magicmod.init.ModBlocks;
import com.example.magicmod.init.ModEffects;

import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.registries.ForgeRegistries;

import org.joml.Vector3f;

public class PacketPlaceBloodCircle {

    public PacketPlaceBloodCircle() {
    }

    public PacketPlaceBloodCircle(FriendlyByteBuf buf) {
    }

    public void toBytes(FriendlyByteBuf buf) {
    }

    public boolean handle(Supplier<NetworkEvent.Context> supplier) {
        NetworkEvent.Context context = supplier.get();
        context.enqueueWork(() -> {
            ServerPlayer player = context.getSender();
            if (player == null) {
                return;
            }

            // Without bleeding only an action-bar warning is shown and no block changes.
            if (!player.m_21023_(ModEffects.BLEEDING.get())) {
                player.m_5661_(Component.m_237113_("§cVocê precisa estar sangrando para desenhar um círculo de sangue!"), true);
                return;
            }

            ServerLevel level = player.m_284548_();
            HitResult hitResult = player.m_19907_(5.0D, 1.0F, false);
            BlockPos placePos = null;

            if (hitResult.m_6662_() == HitResult.Type.BLOCK) {
                BlockHitResult blockHit = (BlockHitResult) hitResult;
                BlockPos clickedPos = blockHit.m_82425_();
                BlockState clickedState = level.m_8055_(clickedPos);
                // A clicked scroll block is replaced in place; any other block counts only when
                // its top face was hit.
                if (clickedState.m_60713_(ModBlocks.SCROLL_BLOCK.get())) {
                    placePos = clickedPos;
                } else if (blockHit.m_82434_() == Direction.UP) {
                    BlockPos checkPos = clickedPos.m_7494_();
                    BlockState state = level.m_8055_(checkPos);
                    // The space above must be empty or a scroll block, so solid blocks are never
                    // overwritten.
                    if (level.m_46859_(checkPos) || state.m_60713_(ModBlocks.SCROLL_BLOCK.get())) {
                        placePos = checkPos;
                    }
                }
            }

            // Sem alvo válido: procura chão firme dois blocos à frente do jogador
            if (placePos == null) {
                Vec3 lookVec = player.m_20154_();
                double px = player.m_20185_() + (lookVec.f_82479_ * 2.0D);
                double pz = player.m_20189_() + (lookVec.f_82481_ * 2.0D);
                // Only the horizontal look components move the base, scaled by 2: a player at x
                // 10.5 facing straight along +x gets px 12.5.
                BlockPos basePos = BlockPos.m_274561_(px, player.m_20186_(), pz);

                // Scans from one block above the player's feet down to three below and keeps the
                // highest spot that is empty or a scroll block and rests on a block with a sturdy
                // top face; with feet at y 64 it tries 65, 64, 63, 62, then 61.
                for (int i = 1; i >= -3; i--) {
                    BlockPos checkPos = basePos.m_6630_(i);
                    BlockState checkState = level.m_8055_(checkPos);
                    BlockState belowState = level.m_8055_(checkPos.m_7495_());
                    
                    boolean isReplaceable = level.m_46859_(checkPos) || checkState.m_60713_(ModBlocks.SCROLL_BLOCK.get());
                    if (belowState.m_60783_(level, checkPos.m_7495_(), Direction.UP) && isReplaceable) {
                        placePos = checkPos;
                        break;
                    }
                }
            }

            if (placePos != null) {
                BlockState targetState = level.m_8055_(placePos);
                // Whether a scroll was replaced is kept in the circle's SCROLL property, since
                // setting the block removes the scroll block itself.
                boolean hasScroll = targetState.m_60713_(ModBlocks.SCROLL_BLOCK.get());

                BlockState circleState = ModBlocks.BLOOD_CIRCLE.get().m_49966_()
                        .m_61124_(BloodCircleBlock.SCROLL, hasScroll);
                
                level.m_46597_(placePos, circleState);
                
                // The block entity is fetched only after the block is set; the instanceof check
                // skips the owner when it is not a BloodCircleBlockEntity.
                BlockEntity be = level.m_7702_(placePos);
                if (be instanceof BloodCircleBlockEntity circleBe) {
                    circleBe.setOwnerUUID(player.m_20148_());
                }

                // Bleeding is consumed, so each circle needs a fresh bleed.
                player.m_21195_(ModEffects.BLEEDING.get());
                
                level.m_6263_(null, placePos.m_123341_() + 0.5D, placePos.m_123342_() + 0.1D, placePos.m_123343_() + 0.5D, SoundEvents.f_11868_, SoundSource.PLAYERS, 1.0F, 1.0F);
                level.m_6263_(null, placePos.m_123341_() + 0.5D, placePos.m_123342_() + 0.1D, placePos.m_123343_() + 0.5D, SoundEvents.f_12436_, SoundSource.PLAYERS, 0.6F, 0.8F);

                Vector3f color = new Vector3f(0.8F, 0.0F, 0.0F);
                DustParticleOptions particles = new DustParticleOptions(color, 1.2F);
                level.m_8767_(particles, placePos.m_123341_() + 0.5D, placePos.m_123342_() + 0.1D, placePos.m_123343_() + 0.5D, 30, 0.3D, 0.0D, 0.3D, 0.05D);

                // Entrega o livro-guia apenas na primeira vez
                if (!player.getPersistentData().m_128471_("HasReceivedMagicBook")) {
                    // A persistent flag on the player limits the book to the first circle drawn.
                    player.getPersistentData().m_128379_("HasReceivedMagicBook", true);
                    
                    Item bookItem = ForgeRegistries.ITEMS.getValue(new ResourceLocation("patchouli", "guide_book"));
                    // The book is given only when that item is registered, and it is tagged to
                    // open the grimal:guide book.
                    if (bookItem != null && bookItem != Items.f_41852_) {
                        ItemStack book = new ItemStack(bookItem);
                        book.m_41784_().m_128359_("patchouli:book", "grimal:guide");
                        
                        // When the inventory insert reports failure, the book goes to the drop
                        // call instead.
                        if (!player.m_150109_().m_36054_(book)) {
                            player.m_36176_(book, false);
                        }
                        player.m_5661_(Component.m_237113_("§d[!] Um Grimório Arcano se materializou em suas mãos!"), false);
                        level.m_5594_(null, player.m_20183_(), SoundEvents.f_11887_, SoundSource.PLAYERS, 1.0F, 1.0F);
                    }
                }
            } else {
                player.m_5661_(Component.m_237113_("§cNão há um chão válido à frente para posicionar o círculo!"), true);
            }
        });
        return true;
    }
}
