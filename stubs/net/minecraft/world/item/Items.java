// Stand-in for Minecraft 1.20.1: the vanilla items the mod names, registered under their ids.
package net.minecraft.world.item;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.food.FoodProperties;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Every item here is a plain Item with default properties, apart from two foods; in Minecraft, the
 * armour, block, arrow and compass items use their own Item subclasses.
 */
public final class Items {
    public static final Item f_41852_ = register("air", new Item(new Item.Properties()));
    public static final Item f_42406_ = register("bread", new Item(new Item.Properties().m_41489_(new FoodProperties(5))));
    public static final Item f_42572_ = register("cookie", new Item(new Item.Properties().m_41489_(new FoodProperties(2))));
    public static final Item f_41960_ = register("crafting_table", new Item(new Item.Properties()));
    public static final Item f_42616_ = register("emerald", new Item(new Item.Properties()));
    public static final Item f_42476_ = register("golden_helmet", new Item(new Item.Properties()));
    public static final Item f_42477_ = register("golden_chestplate", new Item(new Item.Properties()));
    public static final Item f_42478_ = register("golden_leggings", new Item(new Item.Properties()));
    public static final Item f_42479_ = register("golden_boots", new Item(new Item.Properties()));
    public static final Item f_42412_ = register("arrow", new Item(new Item.Properties()));
    public static final Item f_42737_ = register("barrier", new Item(new Item.Properties()));
    public static final Item f_42438_ = register("oak_sign", new Item(new Item.Properties()));
    public static final Item f_42009_ = register("chest", new Item(new Item.Properties()));
    public static final Item f_42522_ = register("compass", new Item(new Item.Properties()));
    public static final Item f_42587_ = register("gold_nugget", new Item(new Item.Properties()));
    public static final Item f_42183_ = register("black_stained_glass_pane", new Item(new Item.Properties()));

    private Items() {
    }

    private static Item register(String id, Item item) {
        ForgeRegistries.ITEMS.register(new ResourceLocation(id), item);
        return item;
    }
}
