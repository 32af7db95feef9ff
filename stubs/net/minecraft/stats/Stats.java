// Stand-in for Minecraft 1.20.1: the custom statistics the mod reads.
package net.minecraft.stats;

import net.minecraft.resources.ResourceLocation;

public final class Stats {
    public static final StatType<ResourceLocation> f_12988_ = new StatType<>();
    public static final ResourceLocation f_12926_ = new ResourceLocation("jump");
    public static final ResourceLocation f_12994_ = new ResourceLocation("walk_one_cm");
    public static final ResourceLocation f_12936_ = new ResourceLocation("mob_kills");
    public static final ResourceLocation f_12931_ = new ResourceLocation("damage_taken");
    public static final ResourceLocation f_12935_ = new ResourceLocation("deaths");

    private Stats() {
    }
}
