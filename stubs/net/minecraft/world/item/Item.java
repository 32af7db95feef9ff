// Stand-in for Minecraft 1.20.1: an item kind, named in English from its registry id.
package net.minecraft.world.item;

import java.util.Arrays;
import java.util.Locale;
import java.util.stream.Collectors;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.food.FoodProperties;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * m_41459_ gives 64 for every item, and m_41466_ builds an English name from the registry path
 * instead of a translatable one.
 */
public class Item {
    private final FoodProperties food;

    public Item(Properties properties) {
        this.food = properties.food;
    }

    public int m_41459_() {
        return 64;
    }

    public FoodProperties getFoodProperties() {
        return food;
    }

    public Component m_41466_() {
        ResourceLocation id = ForgeRegistries.ITEMS.getKey(this);
        String path = id == null ? "item" : id.m_135815_();
        return Component.m_237113_(Arrays.stream(path.split("_"))
            .map(word -> word.substring(0, 1).toUpperCase(Locale.ROOT) + word.substring(1))
            .collect(Collectors.joining(" ")));
    }

    public static class Properties {
        private FoodProperties food;

        public Properties m_41489_(FoodProperties food) {
            this.food = food;
            return this;
        }
    }
}
