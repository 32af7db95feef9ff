// Stand-in for Minecraft 1.20.1: a server on a world of three flat levels: players, commands, ticks and saved data.
package net.minecraft.server;

import com.mojang.authlib.GameProfile;

import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.DimensionDataStorage;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.server.ServerStartedEvent;

/**
 * Builds one level per dimension name, overworld first, each over its own slice of the shared
 * world map. Unlike the real server, tick posts only level tick events with no server tick event,
 * and stop only saves each level's data storage.
 */
public class MinecraftServer {
    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    private final PlayerList playerList = new PlayerList();
    private final Commands commands = new Commands();
    private final ServerAdvancementManager advancements = new ServerAdvancementManager();
    private final Map<UUID, Integer> operators = new HashMap<>();
    public final List<String> log = new ArrayList<>();
    public PrintStream echo;

    public MinecraftServer(Map<String, CompoundTag> world) {
        for (String name : List.of("overworld", "the_nether", "the_end")) {
            ResourceKey<Level> dimension = ResourceKey.m_135785_(Registries.f_256858_, new ResourceLocation(name));
            levels.put(dimension, new ServerLevel(dimension, new DimensionDataStorage(world, name + "/")));
        }
    }

    public void start() {
        MinecraftForge.EVENT_BUS.post(new RegisterCommandsEvent(commands.m_82094_()));
        MinecraftForge.EVENT_BUS.post(new ServerStartedEvent(this));
    }

    public void tick() {
        for (ServerLevel level : levels.values()) {
            MinecraftForge.EVENT_BUS.post(new TickEvent.LevelTickEvent(TickEvent.Phase.START, level));
            level.tick();
            MinecraftForge.EVENT_BUS.post(new TickEvent.LevelTickEvent(TickEvent.Phase.END, level));
        }
    }

    public void stop() {
        levels.values().forEach(level -> level.m_8895_().m_78151_());
    }

    public ServerPlayer login(String name) {
        UUID id = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        ServerPlayer player = new ServerPlayer(this, m_129783_(), new GameProfile(id, name));
        player.m_19890_(0.5, 64.0, 0.5, 0.0F, 0.0F);
        playerList.m_11314_().add(player);
        m_129783_().m_6907_().add(player);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
        return player;
    }

    public void op(ServerPlayer player, int level) {
        operators.put(player.m_20148_(), level);
    }

    /**
     * Operator levels come only from op; any profile never given one gets 0.
     */
    public int m_129944_(GameProfile profile) {
        return operators.getOrDefault(profile.getId(), 0);
    }

    public void print(String line) {
        log.add(line);
        if (echo != null) {
            echo.println(line);
        }
    }

    public ServerLevel m_129783_() {
        return levels.values().iterator().next();
    }

    public ServerLevel m_129880_(ResourceKey<Level> dimension) {
        return levels.get(dimension);
    }

    public PlayerList m_6846_() {
        return playerList;
    }

    public Commands m_129892_() {
        return commands;
    }

    public CommandSourceStack m_129893_() {
        return new CommandSourceStack(null, this, 4, false);
    }

    public ServerAdvancementManager m_129889_() {
        return advancements;
    }
}
