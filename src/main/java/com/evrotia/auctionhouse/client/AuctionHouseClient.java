/*
 * Client-side code that registers the auction menu's screen and a key that cycles through
 * music-frequency presets, then decides on each client tick whether music may start. The chosen
 * preset is an index into a fixed array. It is loaded from a properties file during client setup,
 * changed by the key, and saved again on every change. The tick handler, reached through the
 * nested subscriber, shares static counters with the cycle method and rewrites a private field of
 * the game's music object by reflection. The nested screen class draws the auction panel and its
 * six-by-nine slot grid.
 */
package com.evrotia.auctionhouse.client;

import com.evrotia.auctionhouse.AuctionHouseMod;
import com.evrotia.auctionhouse.menu.AuctionHouseMenu;
import com.mojang.blaze3d.platform.InputConstants;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Properties;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.toasts.SystemToast;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.Music;
import net.minecraft.world.entity.player.Inventory;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.client.settings.KeyConflictContext;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;

@Mod.EventBusSubscriber(modid = AuctionHouseMod.MOD_ID, bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public final class AuctionHouseClient {
    private static final KeyMapping MUSIC_FREQUENCY_KEY = new KeyMapping(
            "key.auctionhouse.music_frequency",
            KeyConflictContext.IN_GAME,
            InputConstants.Type.KEYSYM,
            75,
            "key.categories.auctionhouse"
    );

    /**
     * Order matters: the config file stores the array position, not the label, so reordering or
     * inserting entries changes what existing files select. Intervals are client ticks at 20 per
     * second, so 6,000 is 5 minutes; -1 leaves music to the game and 0 blocks it.
     */
    private static final MusicFrequency[] MUSIC_FREQUENCIES = {
            new MusicFrequency("Vanilla", -1, "Minecraft chooses when music starts."),
            new MusicFrequency("Off", 0, "Kinetic Commerce will not start music."),
            new MusicFrequency("Every 5 min", 6_000, "Music can start every 5 minutes."),
            new MusicFrequency("Every 10 min", 12_000, "Music can start every 10 minutes."),
            new MusicFrequency("Every 30 min", 36_000, "Music can start every 30 minutes."),
            new MusicFrequency("Every 60 min", 72_000, "Music can start every 60 minutes.")
    };
    private static final String MUSIC_CONFIG_FILE = "kineticcommerce-client.properties";

    /**
     * Static state is shared by the tick handler, the key cycle and the config load; index 0
     * (Vanilla) stays selected when no config file exists.
     */
    private static int musicFrequencyIndex = 0;
    /**
     * Counts silent ticks since a song last started. It is reset when a new song starts, on a key
     * press, when there is no world, and after this code starts music.
     */
    private static long ticksSinceMusicStart = 0L;
    private static boolean wasMusicPlaying = false;
    /**
     * Looked up on the first successful call and reused afterwards; it stays null while the lookup
     * fails.
     */
    private static Field nextSongDelayField;

    private AuctionHouseClient() {
    }

    /**
     * Only setup and key registration go on the mod bus; the tick handler is picked up by the
     * annotation on ClientEvents.
     */
    public static void register(IEventBus modEventBus) {
        modEventBus.addListener(AuctionHouseClient::onClientSetup);
        modEventBus.addListener(AuctionHouseClient::onRegisterKeyMappings);
    }

    private static void onClientSetup(FMLClientSetupEvent event) {
        // Runs through enqueueWork so that screen registration and loading the saved preset happen
        // together as queued setup work.
        event.enqueueWork(() -> {
            MenuScreens.m_96206_(AuctionHouseMod.AUCTION_MENU.get(), AuctionHouseScreen::new);
            loadMusicFrequency();
        });
    }

    private static void onRegisterKeyMappings(RegisterKeyMappingsEvent event) {
        event.register(MUSIC_FREQUENCY_KEY);
    }

    private static void clientTick(Minecraft minecraft) {
        // The loop drains every buffered press, so two presses within one tick advance the preset
        // twice.
        while (MUSIC_FREQUENCY_KEY.m_90859_()) {
            cycleMusicFrequency(minecraft);
        }

        // Without a world, the counter and edge tracker reset, so timing restarts from zero on
        // return.
        if (minecraft.f_91074_ == null || minecraft.f_91073_ == null) {
            wasMusicPlaying = false;
            ticksSinceMusicStart = 0L;
            return;
        }

        MusicFrequency frequency = MUSIC_FREQUENCIES[musicFrequencyIndex];
        Music music = minecraft.m_91107_();
        boolean musicPlaying = minecraft.m_91397_().m_120187_(music);
        // A song counts as new when it was not playing last tick and is playing now; the count
        // restarts at that point.
        if (musicPlaying && !wasMusicPlaying) {
            ticksSinceMusicStart = 0L;
        }
        wasMusicPlaying = musicPlaying;

        // Vanilla mode leaves everything to the game, and no ticks are counted while a song plays.
        if (frequency.intervalTicks() < 0 || musicPlaying) {
            return;
        }

        // Off mode rewrites the field every tick and never starts music itself.
        if (frequency.intervalTicks() == 0) {
            keepVanillaMusicWaiting(minecraft);
            return;
        }

        // Example for Every 5 min (6,000): the field is rewritten on silent ticks 20, 40 and so
        // on, and music starts on the 6,000th silent tick, which is 5 minutes of silence.
        ticksSinceMusicStart++;
        if (ticksSinceMusicStart % 20L == 0L) {
            keepVanillaMusicWaiting(minecraft);
        }
        // Reaching the interval starts the current music directly and shows a toast; the next tick
        // then sees a new song and resets the count again without effect.
        if (ticksSinceMusicStart >= frequency.intervalTicks()) {
            minecraft.m_91397_().m_120184_(music);
            ticksSinceMusicStart = 0L;
            showMusicStartToast(minecraft, frequency);
        }
    }

    private static void cycleMusicFrequency(Minecraft minecraft) {
        // Wraps around: from index 5 (Every 60 min) the next press selects 0 (Vanilla).
        musicFrequencyIndex = (musicFrequencyIndex + 1) % MUSIC_FREQUENCIES.length;
        // Resetting here means the new interval is measured in full from the key press.
        ticksSinceMusicStart = 0L;
        saveMusicFrequency();
        showMusicFrequencyToast(minecraft, true);
    }

    private static void keepVanillaMusicWaiting(Minecraft minecraft) {
        try {
            if (nextSongDelayField == null) {
                // The field is looked up on the runtime class of the object returned by m_91397_,
                // and only a successful lookup is cached.
                nextSongDelayField = minecraft.m_91397_().getClass().getDeclaredField("f_120180_");
                nextSongDelayField.setAccessible(true);
            }
            // Writes 1,200 on each call, which is every tick in Off mode and every 20 silent ticks
            // in the timed modes.
            nextSongDelayField.setInt(minecraft.m_91397_(), 1_200);
        } catch (ReflectiveOperationException ignored) {
            // Vanilla's private field is unavailable in this runtime; the next call retries quietly.
        }
    }

    private static void showMusicStartToast(Minecraft minecraft, MusicFrequency frequency) {
        SystemToast.m_94869_(
                minecraft.m_91300_(),
                SystemToast.SystemToastIds.PERIODIC_NOTIFICATION,
                Component.m_237113_("Kinetic Music"),
                Component.m_237113_("Now playing. Frequency: " + frequency.label())
        );
    }

    /**
     * The title depends on the flag, and the body joins label and description, for example "Off -
     * Kinetic Commerce will not start music."
     */
    private static void showMusicFrequencyToast(Minecraft minecraft, boolean changedByPlayer) {
        MusicFrequency frequency = MUSIC_FREQUENCIES[musicFrequencyIndex];
        SystemToast.m_94869_(
                minecraft.m_91300_(),
                SystemToast.SystemToastIds.PERIODIC_NOTIFICATION,
                Component.m_237113_(changedByPlayer ? "Music Frequency Updated" : "Kinetic Music Loaded"),
                Component.m_237113_(frequency.label() + " - " + frequency.description())
        );
    }

    private static void loadMusicFrequency() {
        Properties properties = new Properties();
        Path path = getMusicConfigPath();
        // A missing file leaves the current index, 0 at startup, unchanged.
        if (!Files.exists(path)) {
            return;
        }

        try (InputStream input = Files.newInputStream(path)) {
            properties.load(input);
            // A missing key reads as "0", and out-of-range numbers are clamped, so 9 becomes 5 and
            // -3 becomes 0; a read error or non-numeric text falls back to 0.
            musicFrequencyIndex = clampFrequencyIndex(Integer.parseInt(properties.getProperty("musicFrequency", "0")));
        } catch (IOException | NumberFormatException ignored) {
            musicFrequencyIndex = 0;
        }
    }

    private static void saveMusicFrequency() {
        Properties properties = new Properties();
        // Only the index is written, and the file is overwritten with this single property.
        properties.setProperty("musicFrequency", Integer.toString(musicFrequencyIndex));

        Path path = getMusicConfigPath();
        try {
            // Creates the config directory when it is absent, so the first save on a fresh setup
            // can succeed.
            Files.createDirectories(path.getParent());
            try (OutputStream output = Files.newOutputStream(path)) {
                properties.store(output, "Kinetic Commerce client settings");
            }
        } catch (IOException ignored) {
            // The key still changes for this session if the config file cannot be written.
        }
    }

    private static Path getMusicConfigPath() {
        // Resolves config/kineticcommerce-client.properties under the directory held in the client
        // instance's f_91069_ field.
        return Minecraft.m_91087_().f_91069_.toPath().resolve("config").resolve(MUSIC_CONFIG_FILE);
    }

    private static int clampFrequencyIndex(int index) {
        // Keeps a loaded index within 0 to length minus 1, so the array lookups in the tick and
        // toast code stay in bounds.
        return Math.max(0, Math.min(MUSIC_FREQUENCIES.length - 1, index));
    }

    /**
     * With no bus argument, this subscriber goes on the Forge game bus, where client tick events
     * are posted, rather than on the mod bus.
     */
    @Mod.EventBusSubscriber(modid = AuctionHouseMod.MOD_ID, value = Dist.CLIENT)
    public static final class ClientEvents {
        private ClientEvents() {
        }

        @SubscribeEvent
        public static void onClientTick(TickEvent.ClientTickEvent event) {
            // Client tick events fire in both the START and END phases; filtering to END runs the
            // music logic once per tick.
            if (event.phase == TickEvent.Phase.END) {
                clientTick(Minecraft.m_91087_());
            }
        }
    }

    public static class AuctionHouseScreen extends AbstractContainerScreen<AuctionHouseMenu> {
        public AuctionHouseScreen(AuctionHouseMenu menu, Inventory inventory, Component title) {
            super(menu, inventory, title);
            // The background uses the first two fields as panel width and height (214 by 222). The
            // value 128 is the y position of the third label in the label pass.
            this.f_97726_ = 214;
            this.f_97727_ = 222;
            this.f_97731_ = 128;
        }

        @Override
        protected void m_7286_(GuiGraphics guiGraphics, float partialTick, int mouseX, int mouseY) {
            int x = f_97735_;
            int y = f_97736_;

            guiGraphics.m_280024_(x, y, x + f_97726_, y + f_97727_, 0xF0222836, 0xF00E121C);
            guiGraphics.m_280509_(x + 3, y + 3, x + f_97726_ - 3, y + f_97727_ - 3, 0xAA462353);
            guiGraphics.m_280024_(x + 5, y + 5, x + f_97726_ - 5, y + f_97727_ - 5, 0xF0121624, 0xF0090C15);

            guiGraphics.m_280024_(x + 8, y + 18, x + 206, y + 108, 0xCC161B2A, 0xCC0D101A);
            guiGraphics.m_280024_(x + 8, y + 112, x + 206, y + 130, 0xAA3A243E, 0xAA201628);
            guiGraphics.m_280024_(x + 8, y + 140, x + 206, y + 198, 0xCC131722, 0xCC0B0E15);
            guiGraphics.m_280509_(x + 8, y + 18, x + 206, y + 19, 0xFFFFD67A);
            guiGraphics.m_280509_(x + 8, y + 139, x + 206, y + 140, 0xFF7DE1FF);

            // Draws six rows of nine slots at an 18-pixel pitch starting at (8, 18); for row 2,
            // column 3 the slot starts at (x + 62, y + 54). Each slot paints an 18×18 border, a
            // 16×16 middle and a 14×14 inner square, each over the last. The sixth row uses dimmer
            // colors than the first five.
            for (int row = 0; row < 6; row++) {
                for (int col = 0; col < 9; col++) {
                    int slotX = x + 8 + col * 18;
                    int slotY = y + 18 + row * 18;
                    int slotMid = row < 5 ? 0x55E9D8FF : 0x334F6488;
                    int slotBorder = row < 5 ? 0x66281939 : 0x66111721;
                    guiGraphics.m_280509_(slotX - 1, slotY - 1, slotX + 17, slotY + 17, slotBorder);
                    guiGraphics.m_280509_(slotX, slotY, slotX + 16, slotY + 16, slotMid);
                    guiGraphics.m_280509_(slotX + 1, slotY + 1, slotX + 15, slotY + 15, 0xCC0D101A);
                }
            }
        }

        @Override
        protected void m_280003_(GuiGraphics guiGraphics, int mouseX, int mouseY) {
            // Coordinates here are relative to the panel: the title is drawn at (16, 8), the
            // subtitle at (16, 18), and the third label 7 pixels right of f_97730_ at height
            // f_97731_.
            guiGraphics.m_280614_(f_96547_, f_96539_.m_6881_().m_130938_(style -> style.m_131136_(true)), 16, 8, 0xF7E7A9, false);
            // The CLAIMS view mode shows the reclaim text; any other mode shows the market text.
            Component subtitle = f_97732_.getViewMode() == AuctionHouseMenu.ViewMode.CLAIMS
                    ? Component.m_237113_("Expired listings waiting for reclaim")
                    : Component.m_237113_("Global market listings");
            guiGraphics.m_280614_(f_96547_, subtitle, 16, 18, 0xC4B5D9, false);
            guiGraphics.m_280614_(f_96547_, f_169604_, f_97730_ + 7, f_97731_, 0xD8D7E7, false);
        }

        @Override
        public void m_88315_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
            // Order matters: m_280273_ runs before the superclass render so its output lies
            // underneath, and m_280072_ runs after so its output draws on top.
            m_280273_(guiGraphics);
            super.m_88315_(guiGraphics, mouseX, mouseY, partialTick);
            m_280072_(guiGraphics, mouseX, mouseY);
        }
    }

    private record MusicFrequency(String label, int intervalTicks, String description) {
    }
}
