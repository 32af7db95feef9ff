// Stand-in for Minecraft 1.20.1: the server's command dispatcher; vanilla commands the stand-in doesn't rebuild are printed.
package net.minecraft.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.ParseResults;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.Set;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.CommandEvent;

public class Commands {
    private static final Set<String> VANILLA_NOT_REBUILT = Set.of("locate", "scoreboard");
    private final CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();

    public static LiteralArgumentBuilder<CommandSourceStack> m_82127_(String name) {
        return LiteralArgumentBuilder.literal(name);
    }

    public static <T> RequiredArgumentBuilder<CommandSourceStack, T> m_82129_(String name, ArgumentType<T> type) {
        return RequiredArgumentBuilder.argument(name, type);
    }

    public CommandDispatcher<CommandSourceStack> m_82094_() {
        return dispatcher;
    }

    public int m_230957_(CommandSourceStack source, String command) {
        String line = command.startsWith("/") ? command.substring(1) : command;
        ParseResults<CommandSourceStack> parse = dispatcher.parse(line, source);
        CommandEvent event = new CommandEvent(parse);
        if (MinecraftForge.EVENT_BUS.post(event)) {
            return 0;
        }
        // Commands in this set are only printed with the permission level, not run as the game
        // would.
        if (VANILLA_NOT_REBUILT.contains(line.split(" ")[0])) {
            source.m_81377_().print("[server] /" + line + " (permission " + source.permissionLevel() + ")");
            return 1;
        }
        try {
            return dispatcher.execute(event.getParseResults());
        } catch (CommandSyntaxException error) {
            source.m_81352_(Component.m_237113_(error.getMessage()).m_130940_(ChatFormatting.RED));
            return 0;
        }
    }
}
