// Stand-in for Minecraft 1.20.1: the particle kinds the mod sends.
package net.minecraft.core.particles;

public final class ParticleTypes {
    public static final ParticleOptions f_123748_ = new Simple("minecraft:end_rod");
    public static final ParticleOptions f_123809_ = new Simple("minecraft:enchant");
    public static final ParticleOptions f_123810_ = new Simple("minecraft:happy_villager");
    public static final ParticleOptions f_175828_ = new Simple("minecraft:wax_on");

    private ParticleTypes() {
    }

    private record Simple(String id) implements ParticleOptions {
    }
}
