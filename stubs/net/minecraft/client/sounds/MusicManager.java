// Stand-in for Minecraft 1.20.1: counts down to the next song each tick and plays it; a song ends after a fixed length.
package net.minecraft.client.sounds;

import net.minecraft.client.Minecraft;
import net.minecraft.sounds.Music;

public class MusicManager {
    public static final int SONG_LENGTH_TICKS = 2_400;
    private final Minecraft minecraft;
    private Music currentMusic;
    private int songTicksLeft;
    private int f_120180_ = 100;

    public MusicManager(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    public void tick() {
        Music music = minecraft.m_91107_();
        if (currentMusic != null && --songTicksLeft <= 0) {
            currentMusic = null;
            // Takes the minimum delay, where the game picks a random delay between the music's
            // minimum and maximum.
            f_120180_ = Math.min(f_120180_, music.minDelay());
        }
        f_120180_ = Math.min(f_120180_, music.maxDelay());
        if (currentMusic == null && f_120180_-- <= 0) {
            m_120184_(music);
        }
    }

    public boolean m_120187_(Music music) {
        return currentMusic != null && currentMusic.event().equals(music.event());
    }

    public void m_120184_(Music music) {
        currentMusic = music;
        songTicksLeft = SONG_LENGTH_TICKS;
        f_120180_ = Integer.MAX_VALUE;
    }
}
