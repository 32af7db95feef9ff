// Stand-in for Minecraft 1.20.1: who runs a command, at which permission level.
package net.minecraft.commands;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;

public class CommandSourceStack {
    private final Entity entity;
    private final MinecraftServer server;
    private final int permissionLevel;
    private final boolean silent;

    public CommandSourceStack(Entity entity, MinecraftServer server, int permissionLevel, boolean silent) {
        this.entity = entity;
        this.server = server;
        this.permissionLevel = permissionLevel;
        this.silent = silent;
    }

    public boolean m_6761_(int level) {
        return permissionLevel >= level;
    }

    public int permissionLevel() {
        return permissionLevel;
    }

    public Entity m_81373_() {
        return entity;
    }

    public MinecraftServer m_81377_() {
        return server;
    }

    /**
     * The game makes a failure message red; this stub sends it as given.
     */
    public void m_81352_(Component message) {
        if (silent) {
            return;
        }
        if (entity != null) {
            entity.m_213846_(message);
        } else {
            server.print("[server] " + message.getString());
        }
    }

    public CommandSourceStack m_81325_(int level) {
        return new CommandSourceStack(entity, server, level, silent);
    }

    public CommandSourceStack m_81324_() {
        return new CommandSourceStack(entity, server, permissionLevel, true);
    }
}
