// Stand-in for Minecraft 1.20.1: a player's 36 item slots (0-8 the hotbar), 4 armour slots and the offhand.
package net.minecraft.world.entity.player;

import java.util.Arrays;
import java.util.List;

import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;

/**
 * Slots 0-35 map to the main list, 36-39 to armour and 40 to the offhand. m_36054_ merges into
 * matching main slots, then fills empty ones, both in slot order, where the real method tries the
 * selected slot and offhand first.
 */
public class Inventory implements Container {
    public final List<ItemStack> f_35974_ = Arrays.asList(new ItemStack[36]);
    public final List<ItemStack> f_35975_ = Arrays.asList(new ItemStack[4]);
    public final List<ItemStack> f_35976_ = Arrays.asList(new ItemStack[1]);
    public final Player f_35978_;
    public int f_35977_;

    public Inventory(Player player) {
        this.f_35978_ = player;
        for (List<ItemStack> list : List.of(f_35974_, f_35975_, f_35976_)) {
            list.replaceAll(ignored -> ItemStack.f_41583_);
        }
    }

    public ItemStack m_36056_() {
        return f_35974_.get(f_35977_);
    }

    public boolean m_36054_(ItemStack stack) {
        for (int pass = 0; pass < 2 && !stack.m_41619_(); pass++) {
            for (int slot = 0; slot < f_35974_.size() && !stack.m_41619_(); slot++) {
                ItemStack held = f_35974_.get(slot);
                if (pass == 0 && !held.m_41619_() && ItemStack.isSameItemSameTags(held, stack)) {
                    int moved = Math.min(stack.m_41613_(), held.m_41720_().m_41459_() - held.m_41613_());
                    held.setCount(held.m_41613_() + moved);
                    stack.m_41774_(moved);
                } else if (pass == 1 && held.m_41619_()) {
                    int moved = Math.min(stack.m_41613_(), stack.m_41720_().m_41459_());
                    ItemStack placed = stack.m_41777_();
                    placed.setCount(moved);
                    f_35974_.set(slot, placed);
                    stack.m_41774_(moved);
                }
            }
        }
        return stack.m_41619_();
    }

    @Override
    public int m_6643_() {
        return f_35974_.size() + f_35975_.size() + f_35976_.size();
    }

    private List<ItemStack> listFor(int slot) {
        return slot < 36 ? f_35974_ : slot < 40 ? f_35975_ : f_35976_;
    }

    private int indexFor(int slot) {
        return slot < 36 ? slot : slot < 40 ? slot - 36 : slot - 40;
    }

    @Override
    public ItemStack m_8020_(int slot) {
        return listFor(slot).get(indexFor(slot));
    }

    @Override
    public void m_6836_(int slot, ItemStack stack) {
        listFor(slot).set(indexFor(slot), stack);
    }
}
