// Stand-in for Minecraft 1.20.1: a menu's slots and the item on the cursor; a plain click swaps the two; changes
// are copied to the client's copy of the menu, when there is one.
package net.minecraft.world.inventory;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public abstract class AbstractContainerMenu {
    public final List<Slot> f_38839_ = new ArrayList<>();
    private final MenuType<?> menuType;
    private ItemStack carried = ItemStack.f_41583_;
    public AbstractContainerMenu remote;

    protected AbstractContainerMenu(MenuType<?> menuType, int containerId) {
        this.menuType = menuType;
    }

    public MenuType<?> m_6772_() {
        return menuType;
    }

    protected Slot m_38897_(Slot slot) {
        f_38839_.add(slot);
        return slot;
    }

    public void m_150399_(int slotId, int button, ClickType clickType, Player player) {
        if (slotId < 0 || slotId >= f_38839_.size()) {
            return;
        }
        Slot slot = f_38839_.get(slotId);
        ItemStack inSlot = slot.m_7993_();
        if ((inSlot.m_41619_() || slot.m_8010_(player)) && (carried.m_41619_() || slot.m_5857_(carried))) {
            slot.m_5852_(carried);
            carried = inSlot;
        }
    }

    public void m_38946_() {
        if (remote != null) {
            for (int slot = 0; slot < f_38839_.size(); slot++) {
                remote.f_38839_.get(slot).m_5852_(f_38839_.get(slot).m_7993_().m_41777_());
            }
        }
    }

    public abstract boolean m_6875_(Player player);

    public abstract ItemStack m_7648_(Player player, int index);
}
