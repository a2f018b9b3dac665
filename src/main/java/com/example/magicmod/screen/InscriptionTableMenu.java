/*
 * Builds the inscription table's container on both sides. The 36 player slots are added first, at
 * menu indices 0–35. When the block entity has an item handler, its six slots follow at indices
 * 36–41, and the last of them only gives items out. Taking from that output looks up an
 * inscription recipe over the five inputs; if one matches, it removes one item from each input and
 * plays a sound at the block. Shift-clicks route stacks between player and table slots by item
 * kind, and two data values are synced to the client.
 */
package com.example.magicmod.screen;

import com.example.magicmod.block.entity.InscriptionTableBlockEntity;
import com.example.magicmod.init.ModBlocks;
import com.example.magicmod.init.ModMenus;
import com.example.magicmod.recipe.InscriptionRecipe;

import java.util.Optional;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.inventory.SimpleContainerData;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.items.SlotItemHandler;

public class InscriptionTableMenu extends AbstractContainerMenu {
    public final InscriptionTableBlockEntity blockEntity;
    private final Level level;
    private final ContainerData data;

    // Construtor Cliente
    public InscriptionTableMenu(int pContainerId, Inventory inv, FriendlyByteBuf extraData) {
        // Reads a block position from the opening buffer and fetches the block entity at it in the
        // player's own level. A fresh two-value data holder then receives the values synced from
        // the server.
        this(pContainerId, inv, inv.f_35978_.m_9236_().m_7702_(extraData.m_130135_()), new SimpleContainerData(2));
    }

    // Construtor Servidor
    public InscriptionTableMenu(int pContainerId, Inventory inv, BlockEntity entity, ContainerData data) {
        super(ModMenus.INSCRIPTION_TABLE_MENU.get(), pContainerId);
        m_38869_(inv, 6);
        this.blockEntity = ((InscriptionTableBlockEntity) entity);
        this.level = inv.f_35978_.m_9236_();
        this.data = data;

        // Player slots must be added before the table's slots so that they take indices 0–35,
        // which every shift-click range below relies on.
        addPlayerInventory(inv);
        addPlayerHotbar(inv);

        this.blockEntity.getCapability(ForgeCapabilities.ITEM_HANDLER).ifPresent(handler -> {
            // SLOT 0: Pergaminho (26, 20)
            this.m_38897_(new SlotItemHandler(handler, 0, 26, 20) {
                @Override
                public boolean m_5857_(ItemStack stack) { return stack.m_41720_() == Items.f_42516_; }
            });

            // SLOT 1: Encantamento (44, 20)
            this.m_38897_(new SlotItemHandler(handler, 1, 44, 20) {
                @Override
                public boolean m_5857_(ItemStack stack) {
                    return stack.m_41720_() == Items.f_42534_ || stack.m_41720_() == Items.f_42451_;
                }
            });

            // SLOTS 2-4: Espinhas (8 48 / 26 48 / 44 48)
            for (int i = 0; i < 3; i++) {
                // Places the three slots 18 pixels apart: i=0,1,2 gives x=8,26,44 at y=48. They
                // accept anything except the item kind reserved for the first slot.
                this.m_38897_(new SlotItemHandler(handler, 2 + i, 8 + i * 18, 48) {
                    @Override
                    public boolean m_5857_(ItemStack stack) { return stack.m_41720_() != Items.f_42516_; }
                });
            }

            // SLOT 5: Resultado (124, 35)
            this.m_38897_(new SlotItemHandler(handler, 5, 124, 35) {
                // Nothing can be inserted into the output, so it only ever empties.
                @Override public boolean m_5857_(ItemStack stack) { return false; }

                @Override
                public void m_142406_(Player pPlayer, ItemStack pStack) {
                    // Consumption runs only on the server, so the inputs are not also removed by
                    // the client copy of the menu.
                    if (!InscriptionTableMenu.this.level.m_5776_()) {

                        // Copia os 5 slots de entrada para procurar a receita
                        SimpleContainer tempInv = new SimpleContainer(5);
                        for(int i=0; i<5; i++) {
                            tempInv.m_6836_(i, handler.getStackInSlot(i));
                        }

                        // Tenta achar a receita
                        Optional<InscriptionRecipe> match = InscriptionTableMenu.this.level.m_7465_().m_44015_(InscriptionRecipe.Type.INSTANCE, tempInv, InscriptionTableMenu.this.level);

                        // SÓ consome se a receita existir
                        if (match.isPresent()) {
                            // Always removes exactly one item from each of the five input slots,
                            // whatever the matched recipe contains.
                            for (int i = 0; i < 5; i++) { handler.extractItem(i, 1, false); }
                            InscriptionTableMenu.this.level.m_5594_(null, InscriptionTableMenu.this.blockEntity.m_58899_(), SoundEvents.f_11887_, SoundSource.BLOCKS, 1.0F, 1.0F);
                        }
                    }
                    // The base take handling runs whether or not a recipe matched.
                    super.m_142406_(pPlayer, pStack);
                }
                @Override
                public boolean m_8010_(Player playerIn) { return true; }
            });
        });

        // Registers the two data values so their changes are synced to the client.
        this.m_38884_(data);
    }

    private void addPlayerInventory(Inventory playerInventory) {
        for (int i = 0; i < 3; ++i) {
            for (int l = 0; l < 9; ++l) {
                // Inventory slots 9–35 form three rows of nine. For example, i=2 and l=8 give slot
                // 35 at (152, 120).
                this.m_38897_(new Slot(playerInventory, l + i * 9 + 9, 8 + l * 18, 84 + i * 18));
            }
        }
    }

    private void addPlayerHotbar(Inventory playerInventory) {
        // Hotbar slots 0–8 form one row at y=142, below the three inventory rows.
        for (int i = 0; i < 9; ++i) { this.m_38897_(new Slot(playerInventory, i, 8 + i * 18, 142)); }
    }

    @Override
    public ItemStack m_7648_(Player playerIn, int index) {
        Slot sourceSlot = this.f_38839_.get(index);
        // An empty or missing slot moves nothing and returns an empty stack.
        if (sourceSlot == null || !sourceSlot.m_6657_()) return ItemStack.f_41583_;
        ItemStack sourceStack = sourceSlot.m_7993_();
        ItemStack copyOfSourceStack = sourceStack.m_41777_();

        // The range end bounds are exclusive. So 36..37 targets only the first table slot, 37..38
        // only the second, and 38..41 the three extra inputs. The second item kind falls back to
        // those extra inputs when its own slot is full.
        if (index < 36) {
            if(sourceStack.m_41720_() == Items.f_42516_) { if(!this.m_38903_(sourceStack, 36, 37, false)) return ItemStack.f_41583_; }
            else if(sourceStack.m_41720_() == Items.f_42534_ || sourceStack.m_41720_() == Items.f_42451_) { if(!this.m_38903_(sourceStack, 37, 38, false) && !this.m_38903_(sourceStack, 38, 41, false)) return ItemStack.f_41583_; }
            else { if(!this.m_38903_(sourceStack, 38, 41, false)) return ItemStack.f_41583_; }
        } else if (index == 41) {
            // Output stacks go back into the player's slots, filling from the end of the range.
            // The quick-craft hook receives the before and after stacks.
            if(!this.m_38903_(sourceStack, 0, 36, true)) return ItemStack.f_41583_;
            sourceSlot.m_40234_(sourceStack, copyOfSourceStack);
        } else if (index < 41) {
            // Input slots 36–40 move into any player slot. Any index above 41 moves nothing.
            if(!this.m_38903_(sourceStack, 0, 36, false)) return ItemStack.f_41583_;
        } else { return ItemStack.f_41583_; }

        // Clears the slot once its stack is used up; otherwise marks it changed so the remainder
        // is saved and synced.
        if (sourceStack.m_41613_() == 0) { sourceSlot.m_5852_(ItemStack.f_41583_); } else { sourceSlot.m_6654_(); }
        // Runs the slot's take handler on every shift-click. For the output slot, this is what
        // consumes the inputs and plays the sound.
        sourceSlot.m_142406_(playerIn, sourceStack);
        return copyOfSourceStack;
    }

    @Override
    public boolean m_6875_(Player pPlayer) {
        // Keeps the menu open only while the player stays near the table's position and the block
        // there is still the inscription table.
        return m_38889_(ContainerLevelAccess.m_39289_(level, blockEntity.m_58899_()), pPlayer, ModBlocks.INSCRIPTION_TABLE.get());
    }
}
