/*
 * Implements a held spell scroll that raises a wall. While the player holds it, the client plays a
 * rising charging sound, draws a cast bar and scatters particles along a line about three blocks
 * ahead. On release, the server checks that the charge lasted long enough, spends mana, picks a
 * wall block from the ground there and spawns a WallBuilderEntity to do the building. Cast time,
 * mana cost, overcharge level and the spatial multiplier all come from SpellHelper. The preview,
 * the cast and the tooltip share the same 5, 15, 21 and 27 width tiers.
 */
package com.example.magicmod.item;

import com.example.magicmod.entity.WallBuilderEntity;
import com.example.magicmod.mana.GrimalManaManager;
import com.example.magicmod.mana.PlayerManaProvider;
import com.example.magicmod.util.ArcaneTierHelper;
import com.example.magicmod.util.SpellHelper;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.BlockParticleOption;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.UseAnim;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

public class WallScrollItem extends Item {

    /**
     * Base cost before SpellHelper.getModifiedManaCost adjusts it for the caster; the tooltip
     * formats the same base through SpellHelper.formatManaCost.
     */
    private static final int MANA_COST = 60;
    /**
     * Base charge threshold; SpellHelper.getModifiedCastTime turns it into the player's real
     * threshold, and the tooltip divides ticks by 20 to show seconds.
     */
    private static final int CAST_TIME_TICKS = 30; // 1.5 seconds

    public WallScrollItem(Properties pProperties) {
        super(pProperties);
    }

    @Override
    public int m_8105_(ItemStack pStack) {
        // A very long hold length; both the per-tick handler and the release handler subtract the
        // remaining count from this value to get elapsed ticks, so they depend on it staying the
        // same.
        return 72000;
    }

    @Override
    public UseAnim m_6164_(ItemStack pStack) {
        return UseAnim.BOW;
    }

    /**
     * Runs while the scroll is held; everything it does is client-side feedback, and no mana or
     * blocks change until release.
     */
    @Override
    public void m_5929_(Level pLevel, LivingEntity pLivingEntity, ItemStack pStack, int pRemainingUseDuration) {
        if (pLivingEntity instanceof Player player) {
            // Example: with 71990 ticks remaining, ticksUsed is 72000 - 71990 = 10.
            int ticksUsed = this.m_8105_(pStack) - pRemainingUseDuration;
            int actualCastTime = SpellHelper.getModifiedCastTime(player, CAST_TIME_TICKS);

            // On the server this handler does nothing, so charging has no server-side cost.
            if (pLevel.m_5776_()) {
                // Charging sounds
                if (ticksUsed % 5 == 0 && ticksUsed <= actualCastTime) {
                    // Plays on every fifth tick up to the cast time, and the pitch climbs 0.05 per
                    // tick: 0.5 at tick 0, 1.0 at tick 10 and 2.0 at tick 30.
                    pLevel.m_7785_(player.m_20185_(), player.m_20186_(), player.m_20189_(), 
                            SoundEvents.f_12447_, SoundSource.PLAYERS, 0.5f, 0.5f + ticksUsed * 0.05f, false);
                }

                // Cast bar
                SpellHelper.displayCastingBar(player, ticksUsed, actualCastTime);

                // Preview particles along the wall line, 3 blocks ahead of the player
                BlockPos targetPos = player.m_20183_().m_5484_(player.m_6350_(), 3);

                // Ground position preview
                BlockState groundState = pLevel.m_8055_(targetPos.m_7495_());
                // Lowers the preview point at most three times while the block under it passes
                // m_60795_ or fails m_60815_. Over a drop deeper than three, the particles hang at
                // the third step.
                int drop = 0;
                while (drop < 3 && (groundState.m_60795_() || !groundState.m_60815_())) {
                    targetPos = targetPos.m_7495_();
                    groundState = pLevel.m_8055_(targetPos.m_7495_());
                    drop++;
                }

                // Preview block for the particles, based on the ground block
                BlockState wallBlock = groundState;
                // Ground that passes m_60795_, is Blocks.f_50752_ or has a negative m_60800_ value
                // is swapped for a fixed particle block; one ground block maps to another, and
                // anything else is shown as itself.
                if (groundState.m_60795_() || groundState.m_60713_(Blocks.f_50752_) || groundState.m_60800_(pLevel, targetPos) < 0.0f) {
                    wallBlock = Blocks.f_50222_.m_49966_();
                } else if (groundState.m_60713_(Blocks.f_50440_)) {
                    wallBlock = Blocks.f_50493_.m_49966_();
                }

                // Throw particle at the side coordinates along the wall line
                Direction facing = player.m_6350_();
                // The particles are pushed sideways along this axis, so they spread across the
                // wall line rather than toward the player.
                Direction right = facing.m_122427_();
                
                // Show a small chunk of the preview lines (represents the length of the wall!)
                int overDur = SpellHelper.getOverchargeDuration(player, actualCastTime);
                // Both overDur and sobLvl are read every tick, so the preview widens as soon as
                // the charge passes the cast time.
                int sobLvl = SpellHelper.getSobrecarregarLevel(player);
                
                // Let's vary particle positions dynamically as the charge increases!
                float currentWidth = 5f;
                // Past the cast time, the band grows linearly from 5 to the level's maximum over
                // overDur ticks and stays there once over reaches 1; Math.max keeps a zero
                // duration from dividing by zero. Example: level 1, overDur 20, 10 ticks past
                // gives over 0.5 and width 5 + 10 * 0.5 = 10.
                if (ticksUsed > actualCastTime && sobLvl > 0) {
                    float over = Math.min(1f, (float)(ticksUsed - actualCastTime) / Math.max(1, overDur));
                    int maxOverLen = sobLvl == 1 ? 15 : (sobLvl == 2 ? 21 : 27);
                    currentWidth = 5f + (maxOverLen - 5f) * over;
                }

                // The random value is scaled to the width and then shifted by half of it, so the
                // offset lies centred on targetPos; one particle per tick gradually sketches the
                // whole span.
                double offset = (pLevel.f_46441_.m_188500_() * currentWidth) - (currentWidth / 2.0);
                // Only the x and z of the side axis are used, and the 0.5 centres the particle on
                // the block column.
                double px = targetPos.m_123341_() + 0.5 + right.m_122429_() * offset;
                double pz = targetPos.m_123343_() + 0.5 + right.m_122431_() * offset;

                pLevel.m_7106_(new BlockParticleOption(ParticleTypes.f_123794_, wallBlock), 
                        px, targetPos.m_123342_() + 0.1, pz, 0, 0.1, 0);
            }
        }
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level pLevel, Player pPlayer, InteractionHand pUsedHand) {
        ItemStack itemstack = pPlayer.m_21120_(pUsedHand);
        // Use starts unconditionally; mana is only checked on release, so beginning a cast cannot
        // fail here.
        pPlayer.m_6672_(pUsedHand);
        return InteractionResultHolder.m_19096_(itemstack);
    }

    /**
     * A release before the modified cast time, or on the client, skips everything, so cancelling
     * early keeps both the mana and the scroll.
     */
    @Override
    public void m_5551_(ItemStack pStack, Level pLevel, LivingEntity pEntityLiving, int pTimeLeft) {
        if (pEntityLiving instanceof Player player) {
            int duration = this.m_8105_(pStack) - pTimeLeft;
            int actualCastTime = SpellHelper.getModifiedCastTime(player, CAST_TIME_TICKS);
            if (duration >= actualCastTime && !pLevel.m_5776_()) {
                
                int actualManaCost = SpellHelper.getModifiedManaCost(player, MANA_COST);
                // When consumeMana returns false, nothing is built and the stack is left
                // untouched.
                if (GrimalManaManager.consumeMana(player, actualManaCost)) {
                    
                    player.getCapability(PlayerManaProvider.PLAYER_MANA).ifPresent(mana -> {
                        // Determine ground position
                        BlockPos targetPos = player.m_20183_().m_5484_(player.m_6350_(), 3);
                        BlockState groundState = pLevel.m_8055_(targetPos.m_7495_());
                        
                        int scanDown = 0;
                        // Steps down at most five times. It stops at the first block under
                        // targetPos that passes the m_60795_/m_247087_ test, holds a non-empty
                        // fluid or is one of four listed blocks. Each miss lowers targetPos by
                        // one, so the wall's base follows the terrain downward.
                        while (scanDown < 5) {
                            BlockPos checkGround = targetPos.m_7495_();
                            BlockState stateAtCheckGround = pLevel.m_8055_(checkGround);
                            if (!stateAtCheckGround.m_60795_() && !stateAtCheckGround.m_247087_()) {
                                groundState = stateAtCheckGround;
                                break;
                            }
                            if (!stateAtCheckGround.m_60819_().m_76178_()) {
                                groundState = stateAtCheckGround;
                                break;
                            }
                            if (stateAtCheckGround.m_60713_(Blocks.f_50126_) || stateAtCheckGround.m_60713_(Blocks.f_50354_) || stateAtCheckGround.m_60713_(Blocks.f_50568_) || stateAtCheckGround.m_60713_(Blocks.f_50449_)) {
                                groundState = stateAtCheckGround;
                                break;
                            }
                            targetPos = targetPos.m_7495_();
                            groundState = pLevel.m_8055_(targetPos.m_7495_());
                            scanDown++;
                        }

                        // If the scan ended on a block that passes m_60795_, the block under the
                        // player is used as the ground instead. This only affects which block the
                        // wall is made of; targetPos keeps its scanned height.
                        if (groundState.m_60795_()) {
                            BlockState below = pLevel.m_8055_(player.m_20183_().m_7495_());
                            if (!below.m_60795_()) {
                                groundState = below;
                            }
                        }

                        // Pick the wall block from the ground block
                        BlockState wallBlock = groundState;
                        // The first matching branch wins, so the order matters: fluids are tested
                        // before the explicit block checks, and the fixed fallback comes last.
                        // Ground that matches nothing is copied as the wall block.
                        if (groundState.m_60713_(Blocks.f_50440_)) {
                            wallBlock = Blocks.f_50493_.m_49966_();
                        } else if (groundState.m_60713_(Blocks.f_49990_) || !groundState.m_60819_().m_76178_()) {
                            // Water and other fluids
                            wallBlock = Blocks.f_50126_.m_49966_(); 
                        } else if (groundState.m_60713_(Blocks.f_50126_) || groundState.m_60713_(Blocks.f_50449_)) {
                            wallBlock = Blocks.f_50126_.m_49966_();
                        } else if (groundState.m_60713_(Blocks.f_50354_)) {
                            wallBlock = Blocks.f_50354_.m_49966_();
                        } else if (groundState.m_60713_(Blocks.f_50568_)) {
                            wallBlock = Blocks.f_50568_.m_49966_();
                        } else if (groundState.m_60713_(Blocks.f_50125_) || groundState.m_60713_(Blocks.f_152499_) || groundState.m_60713_(Blocks.f_50127_)) {
                            wallBlock = Blocks.f_50127_.m_49966_();
                        } else if (groundState.m_60713_(Blocks.f_49992_) || groundState.m_60713_(Blocks.f_49993_)) {
                            wallBlock = Blocks.f_50062_.m_49966_();
                        } else if (groundState.m_60795_() || groundState.m_60713_(Blocks.f_50752_) || groundState.m_60800_(pLevel, targetPos) < 0.0f) {
                            // Air and unbreakable surfaces
                            wallBlock = Blocks.f_50222_.m_49966_();
                        }

                        // Attributes & Spatial Effects
                        boolean overcharged = SpellHelper.isOvercharged(player, duration, actualCastTime);
                        int sobLvl = SpellHelper.getSobrecarregarLevel(player);
                        float spatialMult = SpellHelper.getSpatialRangeMultiplier(player);

                        // Base size settings: 5 wide x 3 high (if no Extensao Espacial)
                        int baseWidth = 5;
                        int baseHeight = 3;

                        // Overcharge replaces the 5x3 base with a fixed size per level: 15x7 for
                        // level 1, 21x10 for level 2, and 27x14 for any higher level.
                        if (overcharged && sobLvl > 0) {
                            baseWidth = sobLvl == 1 ? 15 : (sobLvl == 2 ? 21 : 27);
                            baseHeight = sobLvl == 1 ? 7 : (sobLvl == 2 ? 10 : 14);
                        }

                        // Spawning: Multiply size by Extensão Espacial spatial scaling
                        int finalWidth = Math.round(baseWidth * spatialMult);
                        // Example: a level 1 overcharge with spatialMult 1.5 gives 22.5 and 10.5,
                        // which round to 23 and 11; widthRadius is then (23 - 1) / 2 = 11. For an
                        // even width such as 6 the radius is 2, and it never drops below 1.
                        int finalHeight = Math.round(baseHeight * spatialMult);

                        // Radius on each side of the center block
                        // If width is 15, radius = 7 (making exactly 15 blocks long)
                        int widthRadius = Math.max(1, (finalWidth - 1) / 2);

                        // Spawn WallBuilderEntity to build the wall
                        WallBuilderEntity wallBuilder = new WallBuilderEntity(pLevel, targetPos, player.m_6350_(), wallBlock, widthRadius, finalHeight);
                        // The builder receives the scanned targetPos, the facing, the chosen
                        // block, the radius and the height; no blocks are placed directly in this
                        // method.
                        pLevel.m_7967_(wallBuilder);

                        // Cast confirmation sounds
                        if (overcharged && sobLvl > 0) {
                            // Overcharged casts play two layered sounds, while normal casts play
                            // one sound chosen by the wall block.
                            pLevel.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(), SoundEvents.f_11913_, SoundSource.PLAYERS, 0.7f, 0.7f);
                            pLevel.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(), SoundEvents.f_11668_, SoundSource.PLAYERS, 0.9f, 0.8f);
                        } else {
                            SoundEvent placeSound = (wallBlock.m_60713_(Blocks.f_50126_) || wallBlock.m_60713_(Blocks.f_50354_) || wallBlock.m_60713_(Blocks.f_50568_)) ? SoundEvents.f_11986_ : SoundEvents.f_12447_;
                            pLevel.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(), placeSound, SoundSource.PLAYERS, 1.0f, 1.0f);
                        }

                        // Consume scroll
                        if (!player.m_150110_().f_35937_) {
                            // When the f_35937_ ability flag is set the scroll is kept. Otherwise
                            // one scroll is used up, only after the builder has spawned inside the
                            // capability callback.
                            pStack.m_41774_(1);
                        }
                    });
                }
            }
        }
    }

    /**
     * When the level is a client level, the local player is used so that cost, cast time, sizes
     * and the lock line reflect that player. With no level, or on a server, it shows only the base
     * cost and cast time and skips the size and lock lines.
     */
    @Override
    public void m_7373_(ItemStack pStack, @Nullable Level pLevel, List<Component> pTooltip, TooltipFlag pFlag) {
        Player player = pLevel != null && pLevel.m_5776_() ? Minecraft.m_91087_().f_91074_ : null;
        pTooltip.add(Component.m_237113_("§5✦ Compreensão Arcana: §d§lTier I"));
        
        pTooltip.add(Component.m_237113_("§bCusto de Mana: " + SpellHelper.formatManaCost(player, MANA_COST)));

        // The tooltip calls the three-argument getModifiedCastTime, whereas casting uses the
        // two-argument one.
        int actualTicks = player != null ? SpellHelper.getModifiedCastTime(player, CAST_TIME_TICKS, 1) : CAST_TIME_TICKS;
        if (actualTicks <= 0) {
            pTooltip.add(Component.m_237113_("§eTempo de Cast: §aInstantâneo (0.0s) §8(Base: 1.5s)"));
        } else {
            float actualSec = actualTicks / 20f;
            // A reduced time is shown with two decimals next to the base, e.g. 24 ticks shows
            // 1.20s; the comma replacement keeps a dot under locales that format decimals with
            // commas.
            if (actualTicks < CAST_TIME_TICKS) {
                pTooltip.add(Component.m_237113_("§eTempo de Cast: §f" + String.format("%.2f", actualSec).replace(',', '.') + "s §7(Base: 1.5s)"));
            } else {
                pTooltip.add(Component.m_237113_("§eTempo de Cast: §f" + String.format("%.1f", actualSec).replace(',', '.') + "s"));
            }
        }

        if (player != null) {
            float mult = SpellHelper.getSpatialRangeMultiplier(player);
            int sobLvl = SpellHelper.getSobrecarregarLevel(player);

            // Mirrors the cast's size arithmetic, the 5x3 base and the per-level overcharge sizes,
            // each scaled by the same spatial multiplier and rounded the same way.
            int width = Math.round(5f * mult);
            int height = Math.round(3f * mult);

            pTooltip.add(Component.m_237113_("§9Dimensões Base: §f" + width + "x" + height + " blocos (Pequena)"));

            if (sobLvl > 0) {
                int overW = sobLvl == 1 ? 15 : (sobLvl == 2 ? 21 : 27);
                int overH = sobLvl == 1 ? 7 : (sobLvl == 2 ? 10 : 14);
                int finalOverW = Math.round(overW * mult);
                int finalOverH = Math.round(overH * mult);
                pTooltip.add(Component.m_237113_("§c⚡ Sobrecarga: §e" + finalOverW + "x" + finalOverH + " blocos §6(Muralha)"));
            }
        }

        // The detail lines appear only while m_96638_ returns true; otherwise a single hint line
        // is added.
        if (Screen.m_96638_()) {
            pTooltip.add(Component.m_237113_(""));
            pTooltip.add(Component.m_237113_("§dEfeitos de Habilidade:"));
            pTooltip.add(Component.m_237113_("§7- §aVelocidade: §fRedução progressiva no tempo de cast."));
            pTooltip.add(Component.m_237113_("§7- §c⚡ Sobrecarga: §fErgue uma muralha massiva de até 25x12 blocos."));
            pTooltip.add(Component.m_237113_("§7- §9Extensão Espacial: §fAumenta o alcance e dimensões das paredes."));
        } else {
            pTooltip.add(Component.m_237113_("§8[Segure SHIFT para detalhes]"));
        }

        if (player != null) {
            int playerTier = ArcaneTierHelper.getPlayerTier(player);
            // Tiers below 1 get a lock warning line.
            if (playerTier < 1) {
                pTooltip.add(Component.m_237113_("§c  🔒 Bloqueado! Requer Percepção Mística Nv. 0 (Tier I)"));
            }
        }
    }
}
