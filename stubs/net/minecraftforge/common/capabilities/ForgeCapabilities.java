// Stand-in for Forge 47: the item handler capability that hoppers and pipes use.
package net.minecraftforge.common.capabilities;

import net.minecraftforge.items.IItemHandler;

public final class ForgeCapabilities {
    public static final Capability<IItemHandler> ITEM_HANDLER = new Capability<>("forge:item_handler");

    private ForgeCapabilities() {
    }
}
