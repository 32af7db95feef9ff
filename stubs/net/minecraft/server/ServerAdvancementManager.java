// Stand-in for Minecraft 1.20.1: the advancements of the data packs on the classpath (data/<namespace>/advancements/<path>.json).
package net.minecraft.server;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

import net.minecraft.advancements.Advancement;
import net.minecraft.resources.ResourceLocation;

/**
 * Loads each advancement lazily from the classpath and keeps only its criteria names, where the
 * real manager loads all of them on data-pack reload.
 */
public class ServerAdvancementManager {
    private final Map<ResourceLocation, Optional<Advancement>> advancements = new HashMap<>();

    public Advancement m_136041_(ResourceLocation id) {
        return advancements.computeIfAbsent(id, ServerAdvancementManager::read).orElse(null);
    }

    private static Optional<Advancement> read(ResourceLocation id) {
        String path = "data/" + id.m_135827_() + "/advancements/" + id.m_135815_() + ".json";
        try (InputStream input = ServerAdvancementManager.class.getClassLoader().getResourceAsStream(path)) {
            if (input == null) {
                return Optional.empty();
            }
            JsonObject json = JsonParser.parseReader(new InputStreamReader(input, StandardCharsets.UTF_8)).getAsJsonObject();
            return Optional.of(new Advancement(id, json.getAsJsonObject("criteria").keySet()));
        } catch (IOException error) {
            throw new IllegalStateException("Couldn't read advancement " + id, error);
        }
    }
}
