/*
 * Holds a six-slot item inventory for a block and keeps slot 5 filled with the result of whichever
 * InscriptionRecipe matches slots 0 to 4. Any server-side change to an input slot runs
 * craftIfValid, which rebuilds the output from the current inputs. The same handler is exposed
 * through the Forge item-handler capability, saved and loaded under the "inventory" tag, and
 * handed to InscriptionTableMenu. The capability is empty until onLoad and is invalidated again by
 * invalidateCaps.
 */
package com.example.magicmod.block.entity;

import com.example.magicmod.init.ModBlockEntities;
import com.example.magicmod.recipe.InscriptionRecipe;
import com.example.magicmod.screen.InscriptionTableMenu;

import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.Containers;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.items.IItemHandler;
import net.minecraftforge.items.ItemStackHandler;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class InscriptionTableBlockEntity extends BlockEntity implements MenuProvider {
    /**
     * Slots 0 to 4 are recipe inputs and slot 5 holds the computed output.
     */
    private final ItemStackHandler itemHandler = new ItemStackHandler(6) {
        @Override
        protected void onContentsChanged(int slot) {
            InscriptionTableBlockEntity.this.m_6596_();
            // Slot 5 is the output; only input changes trigger crafting
            if (InscriptionTableBlockEntity.this.f_58857_ != null
                    && !InscriptionTableBlockEntity.this.f_58857_.m_5776_() && slot != 5) {
                // craftIfValid writes slot 5, which calls back into this method with slot 5, so
                // the slot guard above keeps that write from crafting again.
                craftIfValid();
            }
        }
    };

    /**
     * Stays empty until onLoad, so getCapability returns an empty optional before the block entity
     * has loaded.
     */
    private LazyOptional<IItemHandler> lazyItemHandler = LazyOptional.empty();

    /**
     * Reports zero values to the menu: the count is 0, every read returns 0 and writes are
     * ignored.
     */
    protected final ContainerData data = new ContainerData() {
        @Override public int m_6413_(int pIndex) { return 0; }
        @Override public void m_8050_(int pIndex, int pValue) { }
        @Override public int m_6499_() { return 0; }
    };

    public InscriptionTableBlockEntity(BlockPos pPos, BlockState pBlockState) {
        super(ModBlockEntities.INSCRIPTION_TABLE_BE.get(), pPos, pBlockState);
    }

    @Override
    public Component m_5446_() {
        return Component.m_237113_("Mesa de Inscrição");
    }

    @Nullable
    @Override
    public AbstractContainerMenu m_7208_(int pContainerId, Inventory pPlayerInventory, Player pPlayer) {
        return new InscriptionTableMenu(pContainerId, pPlayerInventory, this, this.data);
    }

    @Override
    @NotNull
    public <T> LazyOptional<T> getCapability(@NotNull Capability<T> cap, @Nullable Direction side) {
        if (cap == ForgeCapabilities.ITEM_HANDLER) {
            return lazyItemHandler.cast();
        }
        return super.getCapability(cap, side);
    }

    @Override
    public void onLoad() {
        super.onLoad();
        lazyItemHandler = LazyOptional.of(() -> itemHandler);
    }

    @Override
    public void invalidateCaps() {
        super.invalidateCaps();
        // Invalidating tells holders of the earlier LazyOptional that the handler is gone; onLoad
        // assigns a fresh one.
        lazyItemHandler.invalidate();
    }

    @Override
    protected void m_183515_(CompoundTag pTag) {
        // Stored under "inventory", the same key m_142466_ reads back with deserializeNBT.
        pTag.m_128365_("inventory", itemHandler.serializeNBT());
        super.m_183515_(pTag);
    }

    @Override
    public void m_142466_(CompoundTag pTag) {
        super.m_142466_(pTag);
        itemHandler.deserializeNBT(pTag.m_128469_("inventory"));
    }

    public void drops() {
        // Copies the input slots 0–4 into a temporary container for dropping; slot 5 is only the
        // recipe's preview.
        SimpleContainer inventory = new SimpleContainer(5);
        for (int i = 0; i < 5; i++) {
            inventory.m_6836_(i, itemHandler.getStackInSlot(i));
        }
        Containers.m_19002_(this.f_58857_, this.f_58858_, inventory);
    }

    /**
     * Builds the lookup container from the five inputs without consuming them, then puts the
     * matching recipe's m_5874_ result in slot 5, or empties slot 5 when nothing matches. It
     * relies on the caller having checked f_58857_ for null.
     */
    private void craftIfValid() {
        SimpleContainer inventory = new SimpleContainer(5);
        for (int i = 0; i < 5; i++) {
            inventory.m_6836_(i, itemHandler.getStackInSlot(i));
        }

        Optional<InscriptionRecipe> match = f_58857_.m_7465_()
                .m_44015_(InscriptionRecipe.Type.INSTANCE, inventory, f_58857_);

        if (match.isPresent()) {
            itemHandler.setStackInSlot(5,
                    match.get().m_5874_(inventory, f_58857_.m_9598_()));
        } else {
            itemHandler.setStackInSlot(5, ItemStack.f_41583_);
        }
    }

    /**
     * Returns the handler field itself, so input changes made through it still run craftIfValid.
     */
    public ItemStackHandler getItemHandler() {
        return itemHandler;
    }
}
