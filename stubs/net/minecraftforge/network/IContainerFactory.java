// Stand-in for Forge 47: builds a menu on the client from the server's extra data.
package net.minecraftforge.network;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;

@FunctionalInterface
public interface IContainerFactory<T> {
    T create(int containerId, Inventory inventory, FriendlyByteBuf data);
}
