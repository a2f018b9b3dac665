/*
 * Builds a spherical shell of blockToPlace around an origin, one horizontal layer per m_8119_ call
 * on the server, then removes itself. The shell covers integer offsets whose distance from the
 * origin lies between radius - 0.7 and radius + thickness - 1 + 0.7. The origin and the blocks
 * directly above and below it are always left open. Existing blocks are replaced only when the
 * state checks allow it. Each layer plays sounds with rising pitch, and the last layer adds a
 * finishing set. Origin, radius, thickness and block state persist through NBT, with the same
 * defaults as the fields when keys are missing.
 */
package com.example.magicmod.entity;

import com.example.magicmod.init.ModEntityTypes;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtUtils;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.network.NetworkHooks;

public class DomeBuilderEntity extends Entity {
    private BlockPos originPos = BlockPos.f_121853_;
    private BlockState blockToPlace = Blocks.f_50222_.m_49966_(); // Bloque por defecto
    private int radius = 4;
    private int thickness = 1; // grosor de la capa en bloques

    public DomeBuilderEntity(EntityType<?> pEntityType, Level pLevel) {
        super(pEntityType, pLevel);
        this.f_19794_ = true;
    }

    public DomeBuilderEntity(Level pLevel, BlockPos origin, int radius, int thickness, BlockState blockToPlace) {
        this(ModEntityTypes.DOME_BUILDER.get(), pLevel);
        this.originPos = origin;
        this.radius = radius;
        this.thickness = thickness;
        this.blockToPlace = blockToPlace;
        this.m_6034_(origin.m_123341_(), origin.m_123342_(), origin.m_123343_());
    }

    /**
     * Fallback constructor using the default block.
     */
    public DomeBuilderEntity(Level pLevel, BlockPos origin, int radius, int thickness) {
        this(pLevel, origin, radius, thickness, Blocks.f_50222_.m_49966_());
    }

    @Override
    protected void m_8097_() {}

    @Override
    protected void m_7378_(CompoundTag pCompound) {
        this.originPos = BlockPos.m_122022_(pCompound.m_128454_("Origin"));
        // Missing Radius or Thickness fall back to 4 and 1, matching the field defaults.
        this.radius = pCompound.m_128441_("Radius") ? pCompound.m_128451_("Radius") : 4;
        this.thickness = pCompound.m_128441_("Thickness") ? pCompound.m_128451_("Thickness") : 1;
        // Without a BlockState tag the default block set at the field is kept.
        if (pCompound.m_128441_("BlockState")) {
            this.blockToPlace = NbtUtils.m_247651_(this.m_9236_().m_246945_(Registries.f_256747_), pCompound.m_128469_("BlockState"));
        }
    }

    @Override
    protected void m_7380_(CompoundTag pCompound) {
        pCompound.m_128356_("Origin", this.originPos.m_121878_());
        pCompound.m_128405_("Radius", this.radius);
        pCompound.m_128405_("Thickness", this.thickness);
        pCompound.m_128365_("BlockState", NbtUtils.m_129202_(this.blockToPlace));
    }

    @Override
    public void m_8119_() {
        super.m_8119_();

        if (!this.m_9236_().f_46443_) {
            // Radius 4 and thickness 2 give maxRadius 5 and totalLayers 11, so layers run from y =
            // -5 to y = 5 relative to the origin.
            int maxRadius = radius + thickness - 1;
            int totalLayers = maxRadius * 2 + 1;
            int startH = -maxRadius;
            // f_19797_ selects the layer: a count of 1 builds layer 0 (y = -maxRadius), and each
            // further call builds the next layer up; a count of 0 gives -1 and does nothing.
            int currentLayer = this.f_19797_ - 1;
            if (currentLayer >= 0 && currentLayer < totalLayers) {
                int y = startH + currentLayer;
                for (int x = -maxRadius; x <= maxRadius; x++) {
                    for (int z = -maxRadius; z <= maxRadius; z++) {
                        double distance = Math.sqrt(x * x + y * y + z * z);

                        // Usar una tolerancia mayor (0.7) para rellenar todo el volumen del grosor
                        boolean onShell = distance >= radius - 0.7 && distance <= maxRadius + 0.7;
                        // With radius 4 and thickness 1, the accepted distances are 3.3 to 4.7:
                        // offset (3,0,2) at about 3.61 is placed, and (2,0,2) at about 2.83 is
                        // skipped.
                        if (onShell) {
                            BlockPos targetPos = originPos.m_7918_(x, y, z);
                            
                            // Evitar colocar bloques en el centro ni justo encima o debajo de él
                            if (targetPos.equals(originPos) || targetPos.equals(originPos.m_7494_()) || targetPos.equals(originPos.m_7495_())) {
                                continue;
                            }
                            
                            // No sobrescribir realmente el suelo ni estructura existente
                            BlockState existingState = this.m_9236_().m_8055_(targetPos);
                            // An existing state is kept only when m_247087_ and m_60795_ are both
                            // false, its fluid state passes m_76178_, and it is not f_50125_; any
                            // other state is overwritten.
                            if (!existingState.m_247087_() && !existingState.m_60795_() && existingState.m_60819_().m_76178_() && !existingState.m_60713_(Blocks.f_50125_)) {
                                continue;
                            }
                            
                            this.m_9236_().m_7731_(targetPos, blockToPlace, 3); // Flag 3 updating neighbors
                            this.m_9236_().m_46796_(2001, targetPos, Block.m_49956_(blockToPlace)); // block break particles
                        }
                    }
                }

                // Efecto sonoro por capa
                SoundEvent layerSound;
                if (blockToPlace.m_60713_(Blocks.f_50354_) || blockToPlace.m_60713_(Blocks.f_50126_)) {
                    layerSound = SoundEvents.f_11986_;
                } else if (blockToPlace.m_60713_(Blocks.f_50062_)) {
                    layerSound = SoundEvents.f_12334_;
                } else {
                    layerSound = SoundEvents.f_12447_;
                }
                // Pitch rises linearly from 0.6 toward 1.4; with 9 layers, layer 8 gives 0.6 + 8/9
                // * 0.8, about 1.31. Math.max keeps the divisor at least 1.
                float pitch = 0.6F + (float) currentLayer / Math.max(1, totalLayers) * 0.8F;
                this.m_9236_().m_5594_(null, this.originPos, layerSound, SoundSource.BLOCKS, 0.9F, pitch);
                // Even layers add a second, quieter sound at 0.9 times the layer pitch.
                if (currentLayer % 2 == 0) {
                    this.m_9236_().m_5594_(null, this.originPos, SoundEvents.f_12446_, SoundSource.BLOCKS, 0.6F, pitch * 0.9F);
                }

                // Efecto al finalizar
                if (currentLayer == totalLayers - 1) {
                    // The final layer plays three closing sounds, plus two more when thickness is
                    // at least 2.
                    this.m_9236_().m_5594_(null, this.originPos, SoundEvents.f_11668_, SoundSource.BLOCKS, 0.9F, 0.6F);
                    this.m_9236_().m_5594_(null, this.originPos, SoundEvents.f_144243_, SoundSource.BLOCKS, 1.2F, 1.2F);
                    this.m_9236_().m_5594_(null, this.originPos, SoundEvents.f_11736_, SoundSource.BLOCKS, 0.7F, 1.5F);
                    if (thickness >= 2) {
                        this.m_9236_().m_5594_(null, this.originPos, SoundEvents.f_11913_, SoundSource.BLOCKS, 0.9F, 0.7F);
                        this.m_9236_().m_5594_(null, this.originPos, SoundEvents.f_12326_, SoundSource.BLOCKS, 1.0F, 0.8F);
                    }
                }
            } else if (currentLayer >= totalLayers) {
                // Removal happens on the call after the last layer, i.e. when f_19797_ equals
                // totalLayers + 1.
                this.m_146870_();
            }
        }
    }

    @Override
    public Packet<ClientGamePacketListener> m_5654_() {
        return NetworkHooks.getEntitySpawningPacket(this);
    }
}
