// Stand-in for Forge 47: an item handler over a list of stacks, saved as NBT.
package net.minecraftforge.items;

import java.util.Arrays;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.world.item.ItemStack;

public class ItemStackHandler implements IItemHandler {
    protected ItemStack[] stacks;

    public ItemStackHandler(int size) {
        this.stacks = new ItemStack[size];
        Arrays.fill(stacks, ItemStack.f_41583_);
    }

    @Override
    public ItemStack getStackInSlot(int slot) {
        return stacks[slot];
    }

    public void setStackInSlot(int slot, ItemStack stack) {
        stacks[slot] = stack;
        onContentsChanged(slot);
    }

    @Override
    public ItemStack insertItem(int slot, ItemStack stack, boolean simulate) {
        // There is no slot-range or isItemValid check here; Forge's handler throws
        // RuntimeException for a slot out of range and returns the stack unchanged when
        // isItemValid refuses it.
        if (stack.m_41619_()) {
            return ItemStack.f_41583_;
        }
        ItemStack existing = stacks[slot];
        if (!existing.m_41619_() && !ItemStack.isSameItemSameTags(existing, stack)) {
            return stack;
        }
        int limit = Math.min(getSlotLimit(slot), stack.m_41720_().m_41459_()) - existing.m_41613_();
        if (limit <= 0) {
            return stack;
        }
        int moved = Math.min(limit, stack.m_41613_());
        if (!simulate) {
            ItemStack placed = stack.m_41777_();
            placed.setCount(existing.m_41613_() + moved);
            stacks[slot] = placed;
            onContentsChanged(slot);
        }
        if (moved == stack.m_41613_()) {
            return ItemStack.f_41583_;
        }
        ItemStack rest = stack.m_41777_();
        rest.setCount(stack.m_41613_() - moved);
        return rest;
    }

    @Override
    public ItemStack extractItem(int slot, int amount, boolean simulate) {
        ItemStack existing = stacks[slot];
        int moved = Math.min(amount, existing.m_41613_());
        if (moved <= 0) {
            return ItemStack.f_41583_;
        }
        ItemStack taken = existing.m_41777_();
        taken.setCount(moved);
        if (!simulate) {
            ItemStack rest = existing.m_41777_();
            rest.setCount(existing.m_41613_() - moved);
            stacks[slot] = rest.m_41619_() ? ItemStack.f_41583_ : rest;
            onContentsChanged(slot);
        }
        return taken;
    }

    @Override
    public int getSlotLimit(int slot) {
        return 64;
    }

    protected void onContentsChanged(int slot) {
    }

    public CompoundTag serializeNBT() {
        ListTag items = new ListTag();
        for (int slot = 0; slot < stacks.length; slot++) {
            if (!stacks[slot].m_41619_()) {
                CompoundTag item = stacks[slot].m_41739_(new CompoundTag());
                item.m_128405_("Slot", slot);
                items.add(item);
            }
        }
        CompoundTag tag = new CompoundTag();
        tag.m_128365_("Items", items);
        tag.m_128405_("Size", stacks.length);
        return tag;
    }

    public void deserializeNBT(CompoundTag tag) {
        stacks = new ItemStack[tag.m_128441_("Size") ? tag.m_128451_("Size") : stacks.length];
        Arrays.fill(stacks, ItemStack.f_41583_);
        // Forge skips entries whose Slot lies outside the size and calls onLoad afterwards; here
        // an out-of-range slot throws, and there is no onLoad.
        for (Tag entry : tag.m_128437_("Items", 10)) {
            CompoundTag item = (CompoundTag) entry;
            stacks[item.m_128451_("Slot")] = ItemStack.m_41712_(item);
        }
    }
}
