// Stand-in for Minecraft 1.20.1: a music choice with the delays between songs.
package net.minecraft.sounds;

public record Music(SoundEvent event, int minDelay, int maxDelay) {
}
