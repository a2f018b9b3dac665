/*
 * Places a wireless-redstone receiver circle when the scroll is used on a block, then sends the
 * player a channel picker. m_6225_ runs the tier check, requires the clicked face to pass
 * m_60783_, and picks the clicked block or its neighbour as the spot by m_247087_. When
 * level.m_5776_() is false, it writes an oriented BLOOD_CIRCLE state and fills its block entity
 * with owner, the RECEIVER role and three catalysts. It then plays sounds, sends
 * PacketOpenReceiverScreen with the player's channels and uses one scroll. m_7373_ only adds fixed
 * tooltip lines.
 */
package com.example.magicmod.item;

import com.example.magicmod.block.entity.BloodCircleBlockEntity;
import com.example.magicmod.init.ModBlocks;
import com.example.magicmod.init.ModItems;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.Nullable;

public class RedstoneReceiverScrollItem extends Item {

    public RedstoneReceiverScrollItem(Properties properties) {
        super(properties);
    }

    @Override
    public net.minecraft.world.InteractionResult m_6225_(net.minecraft.world.item.context.UseOnContext context) {
        Level level = context.m_43725_();
        BlockPos clickedPos = context.m_8083_();
        Player player = context.m_43723_();
        Direction clickedFace = context.m_43719_();

        // With a null player the tier check is skipped, so only player uses can be refused here.
        if (player != null && !com.example.magicmod.util.ArcaneTierHelper.checkAndApplyPenalty(player, context.m_43722_())) {
            return net.minecraft.world.InteractionResult.FAIL;
        }

        // The clicked block must pass m_60783_ for the clicked face, or nothing is placed.
        if (!level.m_8055_(clickedPos).m_60783_(
                level, clickedPos, clickedFace)) {
            return net.minecraft.world.InteractionResult.FAIL;
        }

        // If the clicked block itself passes m_247087_ the circle replaces it; otherwise it goes
        // to the neighbour across the clicked face.
        BlockPos placePos = clickedPos;
        if (!level.m_8055_(clickedPos).m_247087_()) {
            placePos = clickedPos.m_121945_(clickedFace);
        }

        // When neither spot passes m_247087_, the base Item handling decides the result instead of
        // FAIL.
        if (!level.m_8055_(placePos).m_247087_()) {
            return super.m_6225_(context);
        }

        if (!level.m_5776_()) {
            net.minecraft.world.level.block.state.properties.AttachFace face;
            Direction facing;

            // Floor and ceiling circles take their facing from context.m_8125_(); wall circles
            // face along the clicked face, e.g. clicking a north side gives WALL facing NORTH.
            if (clickedFace == Direction.UP) {
                face = net.minecraft.world.level.block.state.properties.AttachFace.FLOOR;
                facing = context.m_8125_();
            } else if (clickedFace == Direction.DOWN) {
                face = net.minecraft.world.level.block.state.properties.AttachFace.CEILING;
                facing = context.m_8125_();
            } else {
                face = net.minecraft.world.level.block.state.properties.AttachFace.WALL;
                facing = clickedFace;
            }

            // SCROLL, FACE and FACING are all set on the default state before the single m_46597_
            // write, so the block appears already oriented.
            BlockState circleState = ModBlocks.BLOOD_CIRCLE.get().m_49966_()
                    .m_61124_(com.example.magicmod.block.BloodCircleBlock.SCROLL, true)
                    .m_61124_(com.example.magicmod.block.BloodCircleBlock.FACE, face)
                    .m_61124_(com.example.magicmod.block.BloodCircleBlock.FACING, facing);
            level.m_46597_(placePos, circleState);

            // The block entity is read back after the write; if it is not a BloodCircleBlockEntity
            // the setup is skipped, but the sounds, screen and scroll use still happen.
            BlockEntity be = level.m_7702_(placePos);
            if (be instanceof BloodCircleBlockEntity circleBe) {
                circleBe.clear(); // Ensure clean slate
                if (player != null) {
                    // Owner UUID and name are only recorded when a player is present.
                    circleBe.setOwnerUUID(player.m_20148_());
                    circleBe.setOwnerName(player.m_36316_().getName());
                }
                circleBe.setCrafted(true);
                circleBe.setRedstoneRole("RECEIVER"); // Define o cargo como RECEPTOR wireless
                // Two redstone catalysts plus a lapis catalyst; the transmitter scroll puts quartz
                // in the third place instead.
                circleBe.addItem(new ItemStack(ModItems.REDSTONE_CATALYST.get()));
                circleBe.addItem(new ItemStack(ModItems.REDSTONE_CATALYST.get()));
                circleBe.addItem(new ItemStack(ModItems.LAPIS_CATALYST.get()));
            }

            // Efeito sonoro anunciando o cargo de Receptor sendo montado
            level.m_5594_(null, placePos, SoundEvents.f_12642_, SoundSource.BLOCKS, 1.0f, 1.0f);
            level.m_5594_(null, placePos, SoundEvents.f_11868_, SoundSource.BLOCKS, 0.8f, 1.2f);
            level.m_5594_(null, placePos, net.minecraft.sounds.SoundEvents.f_12211_.m_203334_(), SoundSource.BLOCKS, 1.0f, 1.5f);

            // Abrir o menu de sintonização de canal no cliente do jogador
            if (player instanceof net.minecraft.server.level.ServerPlayer sp) {
                // The channel list and screen are sent only when m_7654_ is non-null, since the
                // saved data is looked up through it.
                if (level.m_7654_() != null) {
                    // Only the channels listed for this player's UUID are offered in the picker.
                    java.util.List<com.example.magicmod.mana.RedstoneNetworkSavedData.ChannelInfo> channels = 
                        com.example.magicmod.mana.RedstoneNetworkSavedData.get(level.m_7654_()).getChannelInfosForPlayer(player.m_20148_());
                    com.example.magicmod.networking.Messages.sendToPlayer(
                        new com.example.magicmod.networking.packet.PacketOpenReceiverScreen(placePos, channels, ""), sp);
                }
            }

            // One scroll is used unless there is no player or the f_35937_ ability flag is set.
            if (player != null && !player.m_150110_().f_35937_) {
                context.m_43722_().m_41774_(1);
            }
        }

        // Reached on both sides once a spot was found; the result depends on level.m_5776_().
        return net.minecraft.world.InteractionResult.m_19078_(level.m_5776_());
    }

    /**
     * Fixed lines that read neither the stack nor the level, so they show the same for every
     * player.
     */
    @Override
    public void m_7373_(ItemStack pStack, @Nullable Level pLevel, List<Component> pTooltip, TooltipFlag pFlag) {
        pTooltip.add(Component.m_237113_("§5✦ Compreensão Arcana: §d§lTier I"));
        pTooltip.add(Component.m_237113_("§bTipo: §cRessonância Arcana (Redstone Wireless)"));
        pTooltip.add(Component.m_237113_("§eFunção: §fCria um Círculo Receptor (Chão, Parede ou Teto)"));
        pTooltip.add(Component.m_237113_(""));
        pTooltip.add(Component.m_237113_("§7Coloque em qualquer superfície (chão, parede ou teto)"));
        pTooltip.add(Component.m_237113_("§7para sintonizar a um dos seus canais."));
        pTooltip.add(Component.m_237113_("§7Quando o canal estiver ativo, o círculo emite"));
        pTooltip.add(Component.m_237113_("§7sinal de redstone forte aos blocos vizinhos."));
    }
}
