// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.block.Blocks: the vanilla blocks the mod names, and a few
// the console places (a bed, a slab that can hold water).
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.state.BlockBehaviour.Properties;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraftforge.registries.ForgeRegistries;

public class Blocks {
    public static final Block f_50016_ = register("air", new Block(Properties.m_284310_().air()));
    public static final Block f_50069_ = register("stone", solid(1.5f));
    public static final Block f_50440_ = register("grass_block", solid(0.6f));
    public static final Block f_50493_ = register("dirt", solid(0.5f));
    public static final Block f_50652_ = register("cobblestone", solid(2.0f));
    public static final Block f_49990_ = register("water", new Block(Properties.m_284310_().liquid().m_60978_(100.0f)));
    public static final Block f_49992_ = register("sand", solid(0.5f));
    public static final Block f_49993_ = register("red_sand", solid(0.5f));
    public static final Block f_50062_ = register("sandstone", solid(0.8f));
    /**
     * This is a plain block with no state properties, while the game's snow layer has a layers
     * property.
     */
    public static final Block f_50125_ = register("snow", new Block(Properties.m_284310_().m_280170_().m_60978_(0.1f)));
    public static final Block f_50126_ = register("ice", solid(0.5f));
    public static final Block f_50127_ = register("snow_block", solid(0.2f));
    public static final Block f_50354_ = register("packed_ice", solid(0.5f));
    public static final Block f_50568_ = register("blue_ice", solid(2.8f));
    public static final Block f_50449_ = register("frosted_ice", solid(0.5f));
    public static final Block f_152499_ = register("powder_snow", new Block(Properties.m_284310_().m_60910_().m_60978_(0.25f)));
    public static final Block f_50752_ = register("bedrock", solid(-1.0f));
    public static final Block f_50222_ = register("stone_bricks", solid(1.5f));
    /**
     * Fire and redstone wire are plain blocks here, without the age, side and power properties the
     * game gives them.
     */
    public static final Block f_50083_ = register("fire", new Block(Properties.m_284310_().m_60910_().m_60966_().m_280170_()));
    public static final Block f_50088_ = register("redstone_wire", new Block(Properties.m_284310_().m_60910_().m_60966_()));
    public static final Block f_50625_ = register("cartography_table", solid(2.5f));
    public static final Block f_152550_ = register("dripstone_block", solid(1.5f));
    public static final Block f_152588_ = register("pointed_dripstone", new PointedDripstoneBlock(Properties.m_284310_().m_60955_().m_60978_(1.5f)));
    /** Powers every neighbour at full strength. */
    public static final Block f_50330_ = register("redstone_block", new Block(Properties.m_284310_().m_60978_(5.0f)) {
        @Override
        public boolean m_7899_(BlockState state) {
            return true;
        }

        @Override
        public int m_6378_(BlockState state, BlockGetter level, BlockPos pos, Direction direction) {
            return 15;
        }
    });

    static {
        // This bed has no state properties, so it has none of the game's facing, part or occupied
        // values and fills only one block.
        register("red_bed", new BedBlock(Properties.m_284310_().m_60978_(0.2f)));
        register("oak_slab", new Block(Properties.m_284310_().m_60955_().m_60978_(2.0f)) {
            @Override
            protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
                // This is the only property here, while the game's slab also has its type.
                builder.m_61104_(BlockStateProperties.f_61362_);
            }
        });
    }

    private static Block solid(float destroyTime) {
        return new Block(Properties.m_284310_().m_60978_(destroyTime));
    }

    private static Block register(String id, Block block) {
        ForgeRegistries.BLOCKS.register(new ResourceLocation("minecraft", id), block);
        return block;
    }
}
