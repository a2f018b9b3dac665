/*
 * Builds a wall from its origin upward, one row per tick, then removes itself. Each row spans 2 *
 * widthRadius + 1 blocks along facing.m_122427_(). Only blocks that pass the replace check are
 * overwritten. Origin, facing, sizes and block are saved to and read back from a tag, so a build
 * interrupted by saving can resume.
 */
package com.example.magicmod.entity;

import com.example.magicmod.init.ModEntityTypes;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.network.NetworkHooks;
import net.minecraftforge.registries.ForgeRegistries;

public class WallBuilderEntity extends Entity {

    /**
     * These defaults stand only until a constructor or a loaded tag replaces them.
     */
    private BlockPos originPos = BlockPos.f_121853_;
    private Direction facing = Direction.NORTH;
    private BlockState blockToPlace = Blocks.f_50493_.m_49966_();
    private int spellRange = 0;
    private int widthRadius = 2;
    private int totalRows = 3;


    public WallBuilderEntity(EntityType<?> pEntityType, Level pLevel) {
        super(pEntityType, pLevel);
        this.f_19794_ = true;
    }

    public WallBuilderEntity(Level pLevel, BlockPos origin, Direction facing, BlockState blockToPlace, int widthRadius, int totalRows) {
        this(ModEntityTypes.WALL_BUILDER.get(), pLevel);
        this.originPos = origin;
        this.facing = facing;
        this.blockToPlace = blockToPlace;
        this.widthRadius = widthRadius;
        this.totalRows = totalRows;
        this.m_6034_(origin.m_123341_(), origin.m_123342_(), origin.m_123343_());
    }

    public WallBuilderEntity(Level pLevel, BlockPos origin, Direction facing, BlockState blockToPlace, int spellRange) {
        // Sizes grow with range. For example, spellRange 1 gives a width radius of 3 (7 blocks)
        // and 4 rows. This constructor leaves the spellRange field at 0.
        this(pLevel, origin, facing, blockToPlace, 2 + spellRange, 3 + spellRange);
    }


    @Override
    protected void m_8097_() {
    }

    @Override
    protected void m_7378_(CompoundTag pCompound) {
        this.originPos = BlockPos.m_122022_(pCompound.m_128454_("Origin"));
        this.facing = Direction.m_122376_(pCompound.m_128451_("Facing"));
        this.spellRange = pCompound.m_128451_("SpellRange");
        
        // Tags without WidthRadius or TotalRows fall back to the same formulas as the range
        // constructor, using the saved SpellRange.
        if (pCompound.m_128441_("WidthRadius")) {
            this.widthRadius = pCompound.m_128451_("WidthRadius");
        } else {
            this.widthRadius = 2 + this.spellRange;
        }
        
        if (pCompound.m_128441_("TotalRows")) {
            this.totalRows = pCompound.m_128451_("TotalRows");
        } else {
            this.totalRows = 3 + this.spellRange;
        }

        ResourceLocation blockId = new ResourceLocation(pCompound.m_128461_("BlockId"));
        Block block = ForgeRegistries.BLOCKS.getValue(blockId);
        // An unknown id keeps the current block (the registry answers air for it).
        if (block != null && ForgeRegistries.BLOCKS.containsKey(blockId)) {
            this.blockToPlace = block.m_49966_();
        }
    }

    @Override
    protected void m_7380_(CompoundTag pCompound) {
        pCompound.m_128356_("Origin", this.originPos.m_121878_());
        pCompound.m_128405_("Facing", this.facing.m_122411_());
        pCompound.m_128405_("SpellRange", this.spellRange);
        pCompound.m_128405_("WidthRadius", this.widthRadius);
        pCompound.m_128405_("TotalRows", this.totalRows);
        ResourceLocation blockId = ForgeRegistries.BLOCKS.getKey(this.blockToPlace.m_60734_());
        // When the registry has no key for the block, BlockId is left out, and loading then keeps
        // the default block.
        if (blockId != null) {
            pCompound.m_128359_("BlockId", blockId.toString());
        }
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        if (!this.m_9236_().f_46443_) {
            int rowIndex = this.f_19797_ - 1; // One row upwards per tick, starting at the first tick
            
            // For example, with totalRows 3, rows 0 to 2 are placed on tick counts 1 to 3, and the
            // entity is discarded at count 4. At count 0, rowIndex is -1 and nothing happens.
            if (rowIndex >= 0 && rowIndex < this.totalRows) {
                Direction right = this.facing.m_122427_();
                for (int i = -this.widthRadius; i <= this.widthRadius; i++) {
                    BlockPos targetPos = this.originPos.m_6630_(rowIndex).m_5484_(right, i);
                    BlockState currentState = this.m_9236_().m_8055_(targetPos);
                    // A position is overwritten only if m_247087_() or m_60795_() holds, or if its
                    // m_60819_() state's m_76178_() is false.
                    if (currentState.m_247087_() || currentState.m_60795_() || !currentState.m_60819_().m_76178_()) {
                        this.m_9236_().m_7731_(targetPos, this.blockToPlace, 3);
                        this.m_9236_().m_46796_(2001, targetPos, Block.m_49956_(this.blockToPlace));
                    }
                }
            } else if (rowIndex >= this.totalRows) {
                this.m_146870_();
            }

        }

    }

    @Override
    public Packet<ClientGamePacketListener> m_5654_() {
        // The spawn packet comes from Forge's NetworkHooks.
        return NetworkHooks.getEntitySpawningPacket(this);
    }
}
