// Stand-in for Minecraft 1.20.1's net.minecraft.client.gui.screens.inventory.AbstractContainerScreen: only what the mod calls, written from its calls.
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;

/** A screen over a menu: background, widgets, the menu's slots, then the labels. */
public abstract class AbstractContainerScreen<T extends AbstractContainerMenu> extends Screen {
    /** menu */
    protected final T f_97732_;
    /** playerInventoryTitle */
    protected final Component f_169604_;
    /** imageWidth */
    protected int f_97726_ = 176;
    /** imageHeight */
    protected int f_97727_ = 166;
    /** titleLabelX */
    protected int f_97728_ = 8;
    /** titleLabelY */
    protected int f_97729_ = 6;
    /** inventoryLabelX */
    protected int f_97730_ = 8;
    /** inventoryLabelY */
    protected int f_97731_;
    /** leftPos */
    protected int f_97735_;
    /** topPos */
    protected int f_97736_;

    public AbstractContainerScreen(T menu, Inventory inventory, Component title) {
        super(title);
        this.f_97732_ = menu;
        this.f_169604_ = Component.m_237115_("container.inventory");
        this.f_97731_ = this.f_97727_ - 94;
    }

    @Override
    protected void m_7856_() {
        f_97735_ = (f_96543_ - f_97726_) / 2;
        f_97736_ = (f_96544_ - f_97727_) / 2;
    }

    /** renderBg */
    protected abstract void m_7286_(GuiGraphics graphics, float partialTick, int mouseX, int mouseY);

    /** renderLabels: the title and the player inventory's title, relative to the panel */
    protected void m_280003_(GuiGraphics graphics, int mouseX, int mouseY) {
        graphics.m_280614_(f_96547_, f_96539_, f_97728_, f_97729_, 0x404040, false);
        graphics.m_280614_(f_96547_, f_169604_, f_97730_, f_97731_, 0x404040, false);
    }

    /** renderTooltip: the hovered slot's item; the stand-in has no mouse over slots */
    protected void m_280072_(GuiGraphics graphics, int mouseX, int mouseY) {}

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        m_7286_(graphics, partialTick, mouseX, mouseY);
        super.m_88315_(graphics, mouseX, mouseY, partialTick);
        for (int i = 0; i < f_97732_.f_38839_.size(); i++) {
            ItemStack stack = f_97732_.f_38839_.get(i).m_7993_();
            if (!stack.m_41619_()) {
                graphics.note("slot " + i + ": " + ForgeRegistries.ITEMS.getKey(stack.m_41720_()) + " x" + stack.m_41613_());
            }
        }
        graphics.m_280168_().m_85836_();
        graphics.m_280168_().m_252880_(f_97735_, f_97736_, 0.0f);
        m_280003_(graphics, mouseX, mouseY);
        graphics.m_280168_().m_85849_();
    }

    /** onClose: the player closes the menu too */
    @Override
    public void m_7379_() {
        f_96541_.f_91074_.m_6915_();
        super.m_7379_();
    }

    @Override
    public boolean m_7043_() {
        return false;
    }
}
