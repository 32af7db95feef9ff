// Stand-in for Create Numismatics: registers its currency item numismatics:spur, a plain item that stacks to 64.
package dev.ithundxr.createnumismatics;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraftforge.registries.ForgeRegistries;

public final class CreateNumismatics {
    public static final Item SPUR = new Item(new Item.Properties());

    static {
        ForgeRegistries.ITEMS.register(ResourceLocation.fromNamespaceAndPath("numismatics", "spur"), SPUR);
    }

    private CreateNumismatics() {
    }
}
