// Stand-in for Minecraft 1.20.1: a menu's screen, centred; its slots' items are drawn as coloured squares with their counts.
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;

public abstract class AbstractContainerScreen<T extends AbstractContainerMenu> extends Screen {
    protected int f_97726_ = 176;
    protected int f_97727_ = 166;
    protected int f_97730_ = 8;
    protected int f_97731_ = f_97727_ - 94;
    protected int f_97735_;
    protected int f_97736_;
    protected final T f_97732_;
    protected final Component f_169604_;

    protected AbstractContainerScreen(T menu, Inventory inventory, Component title) {
        super(title);
        this.f_97732_ = menu;
        this.f_169604_ = Component.m_237113_("Inventory");
    }

    @Override
    protected void m_7856_() {
        this.f_97735_ = (f_96543_ - f_97726_) / 2;
        this.f_97736_ = (f_96544_ - f_97727_) / 2;
    }

    @Override
    public void m_88315_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        m_7286_(guiGraphics, partialTick, mouseX, mouseY);
        super.m_88315_(guiGraphics, mouseX, mouseY, partialTick);
        guiGraphics.translate(f_97735_, f_97736_);
        for (Slot slot : f_97732_.f_38839_) {
            ItemStack stack = slot.m_7993_();
            if (!stack.m_41619_()) {
                // Items are drawn as flat squares coloured from the hash of their registry key,
                // not as item icons as in the game.
                int color = 0xFF000000 | String.valueOf(ForgeRegistries.ITEMS.getKey(stack.m_41720_())).hashCode() & 0xFFFFFF;
                guiGraphics.m_280509_(slot.f_40220_ + 2, slot.f_40221_ + 2, slot.f_40220_ + 14, slot.f_40221_ + 14, color);
                if (stack.m_41613_() > 1) {
                    guiGraphics.m_280614_(f_96547_, Component.m_237113_(Integer.toString(stack.m_41613_())), slot.f_40220_ + 9, slot.f_40221_ + 9, 0xFFFFFF, true);
                }
            }
        }
        m_280003_(guiGraphics, mouseX, mouseY);
        guiGraphics.translate(-f_97735_, -f_97736_);
    }

    protected void m_280072_(GuiGraphics guiGraphics, int mouseX, int mouseY) {
        for (Slot slot : f_97732_.f_38839_) {
            int x = f_97735_ + slot.f_40220_;
            int y = f_97736_ + slot.f_40221_;
            if (!slot.m_7993_().m_41619_() && mouseX >= x && mouseX < x + 16 && mouseY >= y && mouseY < y + 16) {
                // Draws only the hover name as plain text, where the game draws a tooltip box with
                // all tooltip lines.
                guiGraphics.m_280614_(f_96547_, slot.m_7993_().m_41786_(), mouseX + 12, mouseY - 12, 0xFFFFFF, true);
            }
        }
    }

    protected abstract void m_7286_(GuiGraphics guiGraphics, float partialTick, int mouseX, int mouseY);

    protected abstract void m_280003_(GuiGraphics guiGraphics, int mouseX, int mouseY);
}
