// Stand-in for Minecraft 1.20.1: a kind of entity, registered under its id.
package net.minecraft.world.entity;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;

public final class EntityType<T extends Entity> {
    public static final EntityType<Entity> f_20532_ = register("player");
    public static final EntityType<Entity> f_20461_ = register("item");

    private EntityType() {
    }

    public static <T extends Entity> EntityType<T> register(String id) {
        EntityType<T> type = new EntityType<>();
        ForgeRegistries.ENTITY_TYPES.register(new ResourceLocation(id), type);
        return type;
    }
}
