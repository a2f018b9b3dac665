/*
 * Keeps a blood circle attached to the face it was drawn on and passes its catalysts, owner and
 * redstone state to BloodCircleBlockEntity, which the server ticks. A right-click picks its branch
 * from the held item and sneaking: take back the last catalyst, open a channel screen, toggle the
 * circle, or add a catalyst, and the third catalyst hands off to BloodCircleSpells. When the block
 * is replaced, it drops the catalysts, unregisters the position from BloodCircleSavedData and
 * RedstoneNetworkSavedData, and updates its neighbours. A transmitter reports neighbour power to
 * its channel, and a receiver whose POWERED is set emits a full signal.
 */
package com.example.magicmod.block;

import com.example.magicmod.block.entity.BloodCircleBlockEntity;
import com.example.magicmod.init.ModBlockEntities;
import com.example.magicmod.mana.BloodCircleSavedData;
import com.example.magicmod.mana.BloodCircleSpells;
import com.example.magicmod.mana.RedstoneNetworkSavedData;
import com.example.magicmod.networking.Messages;
import com.example.magicmod.networking.packet.PacketOpenReceiverScreen;
import com.example.magicmod.networking.packet.PacketOpenTransmitterScreen;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Containers;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.AttachFace;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * A blood circle drawn on a floor, wall or ceiling. It holds up to three catalysts in its block
 * entity: the third one seals a circle drawn on a scroll (SCROLL) into a spell scroll, or starts
 * the ritual of a circle drawn on the ground. Redstone circles carry a wireless channel.
 */
public class BloodCircleBlock extends BaseEntityBlock {
    public static final BooleanProperty ACTIVE = BooleanProperty.m_61465_("active");
    public static final BooleanProperty SCROLL = BooleanProperty.m_61465_("scroll");
    public static final BooleanProperty POWERED = BlockStateProperties.f_61448_;
    public static final EnumProperty<AttachFace> FACE = BlockStateProperties.f_61376_;
    public static final DirectionProperty FACING = BlockStateProperties.f_61374_;

    /**
     * The half-pixel slab sits at the bottom of the block space and is returned for every FACE, so
     * wall and ceiling circles keep this floor outline.
     */
    protected static final VoxelShape FLOOR_SHAPE = Block.m_49796_(0, 0, 0, 16, 0.5, 16);

    public BloodCircleBlock(Properties properties) {
        super(properties);
        // Default state: active, not a scroll, unpowered, on the floor, facing north. Placement
        // overrides FACE and FACING.
        this.m_49959_(this.m_49965_().m_61090_()
                .m_61124_(ACTIVE, true).m_61124_(SCROLL, false).m_61124_(POWERED, false)
                .m_61124_(FACE, AttachFace.FLOOR).m_61124_(FACING, Direction.NORTH));
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        // Each property set in the constructor must be declared here, or setting it on the default
        // state throws.
        builder.m_61104_(ACTIVE, SCROLL, POWERED, FACE, FACING);
    }

    @Override
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return FLOOR_SHAPE;
    }

    /** The side of the block the circle is drawn on. */
    private static Direction supportSide(BlockState state) {
        // A wall circle faces away from its support. For example, FACING NORTH sits on the north
        // face of the block to its south, so the support side is SOUTH.
        return switch (state.m_61143_(FACE)) {
            case FLOOR -> Direction.DOWN;
            case CEILING -> Direction.UP;
            default -> state.m_61143_(FACING).m_122424_();
        };
    }

    @Nullable
    @Override
    public BlockState m_5573_(BlockPlaceContext context) {
        Direction clicked = context.m_43719_();
        // Floors and ceilings take the placer's horizontal facing. Walls take the clicked face,
        // which points away from the support.
        if (clicked == Direction.UP) return m_49966_().m_61124_(FACE, AttachFace.FLOOR).m_61124_(FACING, context.m_8125_());
        if (clicked == Direction.DOWN) return m_49966_().m_61124_(FACE, AttachFace.CEILING).m_61124_(FACING, context.m_8125_());
        return m_49966_().m_61124_(FACE, AttachFace.WALL).m_61124_(FACING, clicked);
    }

    @Override
    public boolean m_7898_(BlockState state, LevelReader level, BlockPos pos) {
        // The circle survives only while the support's face toward it is sturdy. For a floor
        // circle that is the top face of the block below.
        Direction side = supportSide(state);
        BlockPos support = pos.m_121945_(side);
        return level.m_8055_(support).m_60783_(level, support, side.m_122424_());
    }

    @Override
    public BlockState m_7417_(BlockState state, Direction direction, BlockState neighborState, LevelAccessor level,
                                BlockPos pos, BlockPos neighborPos) {
        // Like the scroll block, a circle whose support is gone turns to air.
        if (direction == supportSide(state) && !state.m_60710_(level, pos)) {
            // Returning air removes the circle, which runs onRemove and its drops and
            // unregistration.
            return Blocks.f_50016_.m_49966_();
        }
        return super.m_7417_(state, direction, neighborState, level, pos, neighborPos);
    }

    @Override
    public void m_6402_(Level level, BlockPos pos, BlockState state, @Nullable LivingEntity placer, ItemStack stack) {
        // A circle placed from its item belongs to whoever placed it.
        if (!level.m_5776_() && placer instanceof Player player && level.m_7702_(pos) instanceof BloodCircleBlockEntity be) {
            // Only a player placing on the server sets an owner. Without one the UUID stays null,
            // and onRemove and the transmitter path check for that.
            be.setOwnerName(player.m_36316_().getName());
            be.setOwnerUUID(player.m_20148_());
        }
    }

    @Nullable
    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        return new BloodCircleBlockEntity(pos, state);
    }

    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level, BlockState state, BlockEntityType<T> type) {
        // Clients get no ticker. The helper also yields null when the type is not BLOOD_CIRCLE_BE.
        return level.m_5776_() ? null : m_152132_(type, ModBlockEntities.BLOOD_CIRCLE_BE.get(), BloodCircleBlockEntity::serverTick);
    }

    /**
     * Empty hand: sneaking takes the last catalyst back, a redstone circle opens its channel
     * screen, any other circle is switched on or off. Holding an item: it goes in as the next
     * catalyst, and the third one seals or triggers the circle.
     */
    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand,
                                     BlockHitResult hit) {
        // The client only reports success, and the server does all the work below.
        if (level.m_5776_()) return InteractionResult.SUCCESS;
        if (!(level.m_7702_(pos) instanceof BloodCircleBlockEntity be)) return InteractionResult.PASS;
        ItemStack held = player.m_21120_(hand);

        if (held.m_41619_()) {
            if (player.m_6144_()) {
                ItemStack taken = be.removeLastItem();
                // With nothing to take back, the click passes on. A taken catalyst that does not
                // fit in the inventory is dropped at the player.
                if (taken.m_41619_()) return InteractionResult.PASS;
                if (!player.m_150109_().m_36054_(taken)) player.m_36176_(taken, false);
                return InteractionResult.CONSUME;
            }
            // The transmitter check comes first, so a circle answering both gets the transmitter
            // screen. The receiver screen also gets the channels this player owns in the saved
            // data.
            if ((be.isTransmitter() || be.isReceiver()) && player instanceof ServerPlayer sp) {
                if (be.isTransmitter()) {
                    Messages.sendToPlayer(new PacketOpenTransmitterScreen(pos, be.getRedstoneChannel()), sp);
                } else {
                    Messages.sendToPlayer(new PacketOpenReceiverScreen(pos,
                            RedstoneNetworkSavedData.get(level.m_7654_()).getChannelInfosForPlayer(player.m_20148_()),
                            be.getRedstoneChannel()), sp);
                }
                return InteractionResult.CONSUME;
            }
            be.toggleActive();
            player.m_5661_(Component.m_237113_(be.isActive() ? "§a✦ Círculo de sangue ativado." : "§7✦ Círculo de sangue desativado."), true);
            return InteractionResult.CONSUME;
        }

        // If the block entity refuses the stack, the click passes and the held item is left
        // untouched.
        if (!be.addItem(held)) return InteractionResult.PASS;
        // Creative players keep the item; everyone else loses one.
        if (!player.m_150110_().f_35937_) held.m_41774_(1);
        // The count is checked right after adding, so only the insertion that makes exactly three
        // catalysts seals a scroll circle or triggers a ground circle.
        if (be.getItemCount() == 3) {
            if (state.m_61143_(SCROLL)) {
                BloodCircleSpells.craftScroll(be, level, pos, player);
            } else {
                BloodCircleSpells.checkAndTriggerImmediateSpell(be, level, pos, player);
            }
        }
        return InteractionResult.CONSUME;
    }

    @Override
    public void m_6810_(BlockState state, Level level, BlockPos pos, BlockState newState, boolean isMoving) {
        // Changes that keep the block, such as POWERED flipping, leave the block entity, its items
        // and its registrations in place.
        if (!state.m_60713_(newState.m_60734_())) {
            if (level.m_7702_(pos) instanceof BloodCircleBlockEntity be && !level.m_5776_()) {
                // Catalysts a player put in come back; those of a circle conjured from a scroll
                // (crafted) or just sealed do not.
                if (!be.isSealing() && !be.isCrafted()) {
                    for (ItemStack stack : be.getItems()) {
                        // Each catalyst drops at the centre of the block, 0.1 above its base.
                        Containers.m_18992_(level, pos.m_123341_() + 0.5, pos.m_123342_() + 0.1, pos.m_123343_() + 0.5, stack);
                    }
                }
                // Registrations are keyed by the dimension id and position. The redstone network
                // also needs the owner, so an ownerless circle skips it.
                if (level.m_7654_() != null) {
                    BloodCircleSavedData.get(level.m_7654_()).unregister(level.m_46472_().m_135782_().toString(), pos);
                    if (be.getOwnerUUID() != null) {
                        RedstoneNetworkSavedData.get(level.m_7654_()).unregister(be.getOwnerUUID(), level.m_46472_().m_135782_(), pos, level.m_7654_());
                    }
                }
            }
            // The block entity is read above before super runs, because super removes it once the
            // block changes.
            super.m_6810_(state, level, pos, newState, isMoving);
            // The neighbours stop receiving any power this circle gave.
            updateNeighbours(state, level, pos);
        }
    }

    /** A transmitter follows the redstone power around it and passes it on to its channel. */
    @Override
    public void m_6861_(BlockState state, Level level, BlockPos pos, Block block, BlockPos fromPos, boolean isMoving) {
        // Only server-side transmitters react to neighbour changes.
        if (level.m_5776_() || !(level.m_7702_(pos) instanceof BloodCircleBlockEntity be) || !be.isTransmitter()) return;
        boolean powered = level.m_276867_(pos);
        // An unchanged power level returns early, so repeated neighbour updates neither rewrite
        // the state nor resend the signal to the channel.
        if (powered == be.isRedstonePowered()) return;
        be.setRedstonePowered(powered);
        // Flag 3 notifies neighbours and sends the new POWERED state to clients. The state is only
        // rewritten when it differs.
        if (state.m_61143_(POWERED) != powered) level.m_7731_(pos, state.m_61124_(POWERED, powered), 3);
        // The signal reaches the network only with an owner, a non-empty channel and a server.
        if (be.getOwnerUUID() != null && !be.getRedstoneChannel().isEmpty() && level.m_7654_() != null) {
            RedstoneNetworkSavedData.get(level.m_7654_()).setTransmitterSignal(be.getOwnerUUID(), be.getRedstoneChannel(),
                    level.m_46472_().m_135782_(), pos, powered, level.m_7654_());
        }
    }

    @Override
    public boolean m_7899_(BlockState state) {
        // Every circle counts as a signal source, whatever its state or kind.
        return true;
    }

    /** A powered receiver gives full power to every side; nothing else gives any. */
    @Override
    public int m_6378_(BlockState state, BlockGetter level, BlockPos pos, Direction direction) {
        // For example, a receiver with POWERED set gives 15, while a powered transmitter gives 0.
        return state.m_61143_(POWERED) && level.m_7702_(pos) instanceof BloodCircleBlockEntity be && be.isReceiver() ? 15 : 0;
    }

    /** Tells the neighbours, and those of the block the circle is drawn on, that its power changed. */
    public static void updateNeighbours(BlockState state, Level level, BlockPos pos) {
        Block block = state.m_60734_();
        level.m_46672_(pos, block);
        // The blocks around the support are updated as well. A state without FACE, from another
        // block passed to this public method, skips that second update.
        if (state.m_61138_(FACE)) level.m_46672_(pos.m_121945_(supportSide(state)), block);
    }
}
