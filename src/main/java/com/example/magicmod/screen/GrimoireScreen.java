/*
 * Draws the grimoire container: a 176x166 background centred in the window and, when the menu
 * holds a grimoire stack, a gold frame around the slot the grimoire marks as active. The render
 * pass dims the world, lets the base container screen draw the background, slots and items, and
 * then draws the hovered item's tooltip.
 */
package com.example.magicmod.screen;

import com.example.magicmod.inventory.GrimoireMenu;
import com.example.magicmod.item.BoundGrimoireItem;
import com.mojang.blaze3d.systems.RenderSystem;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;

public class GrimoireScreen extends AbstractContainerScreen<GrimoireMenu> {
    private static final ResourceLocation TEXTURE = new ResourceLocation("grimal", "textures/gui/container/grimoire_gui.png");

    public GrimoireScreen(GrimoireMenu menu, Inventory inventory, Component title) {
        super(menu, inventory, title);
        // The image size must match the region taken from TEXTURE and the centring done in the
        // background method.
        this.f_97726_ = 176;
        this.f_97727_ = 166;
        this.f_97728_ = 8;
        this.f_97729_ = 12;
        this.f_97730_ = 8;
        this.f_97731_ = 74;
    }

    @Override
    protected void m_7286_(GuiGraphics guiGraphics, float partialTick, int mouseX, int mouseY) {
        RenderSystem.setShader(GameRenderer::m_172817_);
        RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F);
        RenderSystem.setShaderTexture(0, TEXTURE);
        
        // With a 400-wide window, x = (400 - 176) / 2 = 112.
        int x = (this.f_96543_ - this.f_97726_) / 2;
        int y = (this.f_96544_ - this.f_97727_) / 2;
        
        // Renderiza o background padrão da GUI
        guiGraphics.m_280218_(TEXTURE, x, y, 0, 0, this.f_97726_, this.f_97727_);

        // Destaca o slot ativo do grimório
        ItemStack grimoire = this.f_97732_.getGrimoireStack();
        if (!grimoire.m_41619_()) {
            int activeSlot = BoundGrimoireItem.getActiveSlot(grimoire);
            
            // Left edges of the five slots, 22 pixels apart. An index outside 0 to 4, such as -1,
            // draws no frame.
            int[] slotXs = {36, 58, 80, 102, 124};
            if (activeSlot >= 0 && activeSlot < slotXs.length) {
                // Moving back 2 pixels lets four 1-pixel strips form a 20x20 frame. For example,
                // active slot 2 gives a frame from x + 78 to x + 98.
                int slotX = x + slotXs[activeSlot] - 2; // 18 é o tamanho do slot padrão, -2 para fazer a borda
                int slotY = y + 37 - 2;
                
                // Pinta uma borda dourada pra indicar que esse é o Slot Ativo
                int color = 0xFFFFF066; // Amarelo dourado opaco
                guiGraphics.m_280509_(slotX, slotY, slotX + 20, slotY + 1, color); // Topo
                guiGraphics.m_280509_(slotX, slotY + 19, slotX + 20, slotY + 20, color); // Baixo
                guiGraphics.m_280509_(slotX, slotY, slotX + 1, slotY + 20, color); // Esquerda
                guiGraphics.m_280509_(slotX + 19, slotY, slotX + 20, slotY + 20, color); // Direita
            }
        }
    }

    @Override
    public void m_88315_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        // The dimmed background is drawn before the container, and the hovered-slot tooltip after
        // it, so the tooltip ends up on top.
        this.m_280273_(guiGraphics);
        super.m_88315_(guiGraphics, mouseX, mouseY, partialTick);
        this.m_280072_(guiGraphics, mouseX, mouseY);
    }
}
