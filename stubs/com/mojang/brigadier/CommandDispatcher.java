// Stand-in for Brigadier: the command tree; parses a line word by word and runs the command it reaches.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.ArgumentBuilder;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;
import com.mojang.brigadier.context.CommandContextBuilder;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.ArrayList;
import java.util.List;

public class CommandDispatcher<S> {
    private final List<ArgumentBuilder<S, ?>> roots = new ArrayList<>();

    /**
     * Returns the builder here, whereas Brigadier builds and returns the command node.
     */
    public LiteralArgumentBuilder<S> register(LiteralArgumentBuilder<S> command) {
        roots.add(command);
        return command;
    }

    public ParseResults<S> parse(String command, S source) {
        StringReader reader = new StringReader(command);
        CommandContextBuilder<S> context = new CommandContextBuilder<>(source);
        List<ArgumentBuilder<S, ?>> children = roots;
        ArgumentBuilder<S, ?> node = null;
        while (reader.canRead()) {
            int start = reader.getCursor();
            String word = reader.readWord();
            ArgumentBuilder<S, ?> next = null;
            CommandSyntaxException error = null;
            for (ArgumentBuilder<S, ?> child : children) {
                if (!child.getRequirement().test(source)) {
                    continue;
                }
                // Children are tried in registration order, so an argument added before a matching
                // literal wins; Brigadier prefers a matching literal.
                if (child instanceof LiteralArgumentBuilder<?> literal && literal.getLiteral().equals(word)) {
                    next = child;
                    break;
                }
                if (child instanceof RequiredArgumentBuilder<?, ?> argument) {
                    try {
                        context.withArgument(argument.getName(), argument.getType().parse(word));
                        next = child;
                        break;
                    } catch (CommandSyntaxException parseError) {
                        error = parseError.at(command, start);
                    }
                }
            }
            if (next == null) {
                CommandSyntaxException failure = error != null ? error
                    : new CommandSyntaxException(node == null ? "Unknown command" : "Incorrect argument for command", command, start);
                return new ParseResults<>(context, reader, null, failure);
            }
            node = next;
            children = node.getChildren();
        }
        if (node == null || node.getCommand() == null) {
            return new ParseResults<>(context, reader, null,
                new CommandSyntaxException("Unknown or incomplete command", command, command.length()));
        }
        return new ParseResults<>(context, reader, node.getCommand(), null);
    }

    public int execute(ParseResults<S> parse) throws CommandSyntaxException {
        if (parse.error() != null) {
            throw parse.error();
        }
        return parse.command().run(parse.getContext().build());
    }
}
