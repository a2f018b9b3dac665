package com.example.magicmod.screen;

import com.example.magicmod.inventory.StaffMenu;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.Slot;

/**
 * Plain screen for the staff menu: the standard 176x166 panel with the scroll slot and the player
 * inventory. No texture exists for it, so the panel and slots are plain fills.
 */
public class StaffScreen extends AbstractContainerScreen<StaffMenu> {

    public StaffScreen(StaffMenu menu, Inventory inventory, Component title) {
        super(menu, inventory, title);
    }

    @Override
    protected void m_7286_(GuiGraphics guiGraphics, float partialTick, int mouseX, int mouseY) {
        int x = (this.f_96543_ - this.f_97726_) / 2;
        int y = (this.f_96544_ - this.f_97727_) / 2;
        guiGraphics.m_280509_(x, y, x + this.f_97726_, y + this.f_97727_, 0xFFC6C6C6);
        // One 18x18 square behind each slot, whose position is its item's top-left corner.
        for (Slot slot : this.f_97732_.f_38839_) {
            guiGraphics.m_280509_(x + slot.f_40220_ - 1, y + slot.f_40221_ - 1, x + slot.f_40220_ + 17, y + slot.f_40221_ + 17, 0xFF8B8B8B);
        }
    }

    @Override
    public void m_88315_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        this.m_280273_(guiGraphics);
        super.m_88315_(guiGraphics, mouseX, mouseY, partialTick);
        this.m_280072_(guiGraphics, mouseX, mouseY);
    }
}
