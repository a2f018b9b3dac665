/*
 * Draws the inscription table menu. The background texture is centered in the window, the title is
 * centered above it with a shadow, and the inventory label sits above the player rows. Each frame
 * dims the screen first, then lets the base class draw slots and labels, and draws the hovered
 * item's tooltip last so it stays on top.
 */
package com.example.magicmod.screen;

import com.mojang.blaze3d.systems.RenderSystem;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;

public class InscriptionTableScreen extends AbstractContainerScreen<InscriptionTableMenu> {
    private static final ResourceLocation TEXTURE = new ResourceLocation("grimal", "textures/gui/inscription_table_gui.png");

    public InscriptionTableScreen(InscriptionTableMenu pMenu, Inventory pPlayerInventory, Component pTitle) {
        super(pMenu, pPlayerInventory, pTitle);
    }

    @Override
    protected void m_7856_() {
        super.m_7856_();

        // Posições dos labels: título centralizado
        this.f_97728_ = (this.f_97726_ - this.f_96547_.m_92852_(this.f_96539_)) / 2;
        this.f_97729_ = 5;
        this.f_97730_ = 8;
        this.f_97731_ = 74; // Logo acima do inventário
    }

    @Override
    protected void m_280003_(GuiGraphics pGuiGraphics, int pMouseX, int pMouseY) {
        // Desenha os textos
        int titleX = (this.f_97726_ - this.f_96547_.m_92852_(this.f_96539_)) / 2;
        pGuiGraphics.m_280614_(this.f_96547_, this.f_96539_, titleX, this.f_97729_, 0xFFE6A0, true);
        pGuiGraphics.m_280614_(this.f_96547_, this.f_169604_, this.f_97730_, this.f_97731_, 0xC5B8A5, false);
    }

    @Override
    protected void m_7286_(GuiGraphics pGuiGraphics, float pPartialTick, int pMouseX, int pMouseY) {
        RenderSystem.setShader(GameRenderer::m_172817_);
        // Resets the shader color to opaque white so the texture is drawn without a tint.
        RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F);
        RenderSystem.setShaderTexture(0, TEXTURE);

        // Centers the image in the window: half of the space left on each axis.
        int x = (this.f_96543_ - this.f_97726_) / 2;
        int y = (this.f_96544_ - this.f_97727_) / 2;

        pGuiGraphics.m_280218_(TEXTURE, x, y, 0, 0, this.f_97726_, this.f_97727_);
    }

    @Override
    public void m_88315_(GuiGraphics guiGraphics, int mouseX, int mouseY, float delta) {
        m_280273_(guiGraphics); // Desenha o fundo escuro
        super.m_88315_(guiGraphics, mouseX, mouseY, delta);
        m_280072_(guiGraphics, mouseX, mouseY);
    }
}
