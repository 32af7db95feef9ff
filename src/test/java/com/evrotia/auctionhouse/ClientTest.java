/*
 * Tests the client side: registration of the key mapping and screen, drawing of the claim-depot
 * screen, and the music-frequency setting. The K key cycles that setting, saves it to a properties
 * file, and client setup reads it back. Each test joins the single `Minecraft` instance to the
 * test server's level with a client `Player` built from Alice's profile, then drives it with key
 * presses and client ticks.
 */
package com.evrotia.auctionhouse;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.evrotia.auctionhouse.client.AuctionHouseClient;
import com.evrotia.auctionhouse.menu.AuctionHouseMenu;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.toasts.SystemToast;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.fml.ModLoader;

class ClientTest {
    private MinecraftServer server;
    private Minecraft minecraft;
    private ServerPlayer alice;

    @BeforeEach
    void joinAWorld() {
        server = TestGame.server();
        minecraft = Minecraft.m_91087_();
        alice = server.login("Alice");
        minecraft.f_91073_ = server.m_129783_();
        minecraft.f_91074_ = new Player(server.m_129783_(), alice.m_36316_());
    }

    private SystemToast toast() {
        return minecraft.m_91300_().getToasts().get(0);
    }

    private void pressK() {
        // Key code 75 matches the registered music key. One client tick lets the press be handled.
        minecraft.pressKey(75);
        minecraft.tick();
    }

    private void chooseFrequency(String label) {
        // Presses until the toast message starts with the label followed by " - ". It never ends
        // if no option has that label.
        while (!toast().message().getString().startsWith(label + " - ")) {
            pressK();
        }
    }

    /**
     * Runs the given number of client ticks, then returns whether the music check on `m_91397_`
     * holds for `m_91107_`.
     */
    private boolean musicAfter(int ticks) {
        for (int tick = 0; tick < ticks; tick++) {
            minecraft.tick();
        }
        return minecraft.m_91397_().m_120187_(minecraft.m_91107_());
    }

    @Test
    void clientSetupRegistersTheScreenAndTheMusicKey() {
        // The music key is the first registered mapping, on code 75, in the mod's own category.
        KeyMapping key = minecraft.keyMappings.get(0);
        assertEquals("key.auctionhouse.music_frequency", key.getName());
        assertEquals(75, key.getKeyCode());
        assertEquals("key.categories.auctionhouse", key.getCategory());

        // Typing `/ah` must open the mod's screen on the client.
        TestGame.type(alice, "/ah");

        assertInstanceOf(AuctionHouseClient.AuctionHouseScreen.class, minecraft.screen);
    }

    private int pixel(GuiGraphics graphics, int x, int y) {
        return graphics.image().getRGB(x, y);
    }

    @Test
    void theScreensAreBuiltFromTheServersExtraDataAndDrawn() throws IOException {
        // `/ah claims` opens the shared menu in CLAIMS mode.
        TestGame.type(alice, "/ah claims");
        AuctionHouseMenu menu = (AuctionHouseMenu) minecraft.f_91074_.f_36096_;
        assertEquals(AuctionHouseMenu.ViewMode.CLAIMS, menu.getViewMode());
        GuiGraphics graphics = new GuiGraphics(480, 270);

        minecraft.screen.m_88315_(graphics, 0, 0, 0.0F);
        // Writes the drawn image to the target folder so the screen can be viewed.
        graphics.save(new File("target/claim-depot-screen.png"));

        // A 214 x 222 screen centered in 480 x 270 gives left = 133 and top = 24.
        int left = (480 - 214) / 2;
        int top = (270 - 222) / 2;
        assertEquals(0xFFFFD67A, pixel(graphics, left + 190, top + 18));
        assertEquals(0xFF7DE1FF, pixel(graphics, left + 100, top + 139));
        // Counts title-coloured pixels in a 104 x 9 box. More than 20 shows that title text was
        // drawn there.
        int titlePixels = 0;
        for (int x = left + 16; x < left + 120; x++) {
            for (int y = top + 8; y < top + 17; y++) {
                titlePixels += pixel(graphics, x, y) == 0xFFF7E7A9 ? 1 : 0;
            }
        }
        assertTrue(titlePixels > 20);
    }

    @Test
    void theKeyCyclesAndSavesTheFrequencyAndSetupReadsItBack() throws IOException {
        // The first press shows the update toast and writes a musicFrequency entry to the config
        // file.
        pressK();
        assertEquals("Music Frequency Updated", toast().title().getString());
        String chosen = toast().message().getString();
        Path config = minecraft.f_91069_.toPath().resolve("config/kineticcommerce-client.properties");
        assertTrue(Files.readString(config).contains("musicFrequency="));

        // An out-of-range value is read at setup, and the next press lands on Vanilla.
        Files.writeString(config, "musicFrequency=99");
        ModLoader.clientSetup();
        pressK();
        assertEquals("Vanilla - Minecraft chooses when music starts.", toast().message().getString());
        // A value that is not a number is read at setup, and the next press lands on Off instead.
        Files.writeString(config, "musicFrequency=five");
        ModLoader.clientSetup();
        pressK();
        assertEquals("Off - Kinetic Commerce will not start music.", toast().message().getString());
        assertNotEquals("", chosen);
    }

    @Test
    void musicFollowsTheChosenFrequency() {
        // One press first, so a toast exists before `chooseFrequency` reads it.
        pressK();
        chooseFrequency("Off");
        // Each run checks music only at its end: never with Off, playing after 1,300 ticks with
        // Vanilla, then not playing 2,400 ticks later.
        assertFalse(musicAfter(2_000));
        chooseFrequency("Vanilla");
        assertTrue(musicAfter(1_300));
        assertFalse(musicAfter(2_400));

        chooseFrequency("Every 5 min");
        assertFalse(musicAfter(3_000));
        // One tick with no client player restarts the countdown.
        minecraft.f_91074_ = null;
        musicAfter(1);
        minecraft.f_91074_ = new Player(server.m_129783_(), alice.m_36316_());
        // From that restart, music has not started after 5,999 ticks and starts on the 6,000th,
        // with a "Kinetic Music" toast.
        assertFalse(musicAfter(5_999));
        assertTrue(musicAfter(1));
        assertEquals("Kinetic Music", toast().title().getString());
    }
}
