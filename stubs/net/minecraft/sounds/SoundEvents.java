// Stand-in for Minecraft 1.20.1: the sounds the mod plays.
package net.minecraft.sounds;

public final class SoundEvents {
    public static final SoundEvent f_12509_ = new SoundEvent("minecraft:entity.experience_orb.pickup");
    public static final SoundEvent f_144243_ = new SoundEvent("minecraft:block.amethyst_block.chime");

    private SoundEvents() {
    }
}
