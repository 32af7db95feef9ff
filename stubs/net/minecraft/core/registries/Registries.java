// Stand-in for Minecraft 1.20.1: the registry keys the mod names.
package net.minecraft.core.registries;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public final class Registries {
    public static final ResourceKey<Object> f_256858_ = ResourceKey.createRegistryKey(new ResourceLocation("dimension"));

    private Registries() {
    }
}
