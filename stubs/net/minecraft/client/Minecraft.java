// Stand-in for Minecraft 1.20.1: the client: its game directory, world and player, music, toasts, key mappings and screen.
package net.minecraft.client;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.components.toasts.ToastComponent;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.sounds.MusicManager;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.Music;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.level.Level;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.fml.ModLoader;

public class Minecraft {
    public static final Music MENU_MUSIC = new Music(new SoundEvent("minecraft:music.menu"), 20, 600);
    public static final Music GAME_MUSIC = new Music(new SoundEvent("minecraft:music.game"), 12_000, 24_000);
    private static Minecraft instance;
    public final File f_91069_;
    public Level f_91073_;
    public Player f_91074_;
    public Screen screen;
    public final List<KeyMapping> keyMappings = new ArrayList<>();
    private final MusicManager musicManager = new MusicManager(this);
    private final ToastComponent toasts = new ToastComponent();

    public Minecraft(File gameDirectory) {
        this.f_91069_ = gameDirectory;
        instance = this;
        ModLoader.load(Dist.CLIENT);
    }

    public static Minecraft m_91087_() {
        return instance;
    }

    /**
     * Only whether a player exists picks the music here; the game also weighs the open screen,
     * dimension and biome.
     */
    public Music m_91107_() {
        return f_91074_ == null ? MENU_MUSIC : GAME_MUSIC;
    }

    public MusicManager m_91397_() {
        return musicManager;
    }

    public ToastComponent m_91300_() {
        return toasts;
    }

    public void tick() {
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
        musicManager.tick();
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
    }

    public void pressKey(int keyCode) {
        keyMappings.stream().filter(key -> key.getKeyCode() == keyCode).forEach(KeyMapping::click);
    }

    public void openMenu(ServerPlayer serverPlayer, AbstractContainerMenu serverMenu, int containerId, Component title, FriendlyByteBuf extraData) {
        if (f_91074_ == null || !f_91074_.m_20148_().equals(serverPlayer.m_20148_())) {
            return;
        }
        AbstractContainerMenu menu = serverMenu.m_6772_().create(containerId, f_91074_.m_150109_(), extraData);
        f_91074_.f_36096_ = menu;
        serverMenu.remote = menu;
        serverMenu.m_38946_();
        screen = MenuScreens.create(menu, f_91074_.m_150109_(), title);
        if (screen != null) {
            // Screens always get a 480 by 270 size here; the game uses the window's scaled GUI
            // size.
            screen.init(480, 270);
        }
    }
}
