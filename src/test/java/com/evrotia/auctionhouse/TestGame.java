/*
 * Shared helpers that start a test server, send command lines as a player, read back chat and
 * advance ticks. server makes sure a Minecraft client exists, then builds and starts a
 * MinecraftServer over a map of named CompoundTags. type sends the raw line, slash included,
 * through the player's server.
 */
package com.evrotia.auctionhouse;

import java.io.IOException;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

final class TestGame {
    private TestGame() {
    }

    static MinecraftServer server() {
        return server(new HashMap<>());
    }

    static MinecraftServer server(Map<String, CompoundTag> world) {
        // A client is made only when m_91087_ gives null. A temp-directory failure becomes an
        // unchecked exception, so callers need no throws clause.
        if (Minecraft.m_91087_() == null) {
            try {
                new Minecraft(Files.createTempDirectory("kinetic-client").toFile());
            } catch (IOException error) {
                throw new IllegalStateException(error);
            }
        }
        MinecraftServer server = new MinecraftServer(world);
        server.start();
        return server;
    }

    static void type(ServerPlayer player, String command) {
        player.f_8924_.m_129892_().m_230957_(player.m_20203_(), command);
    }

    static String lastMessage(ServerPlayer player) {
        List<String> messages = player.messages;
        // With no message yet this returns an empty string, so equals and startsWith checks fail
        // instead of throwing.
        return messages.isEmpty() ? "" : messages.get(messages.size() - 1);
    }

    static void tick(MinecraftServer server, int ticks) {
        for (int tick = 0; tick < ticks; tick++) {
            server.tick();
        }
    }
}
