// Stand-in for Minecraft 1.20.1: a sound, by id.
package net.minecraft.sounds;

public record SoundEvent(String id) {
}
