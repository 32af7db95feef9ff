// Stand-in for Brigadier: a command line that could not be parsed or run, with where it went wrong.
package com.mojang.brigadier.exceptions;

public class CommandSyntaxException extends Exception {
    private final String input;
    private final int cursor;

    /**
     * This takes a plain string, while Brigadier's exception takes an exception type and a
     * Message.
     */
    public CommandSyntaxException(String message) {
        this(message, null, -1);
    }

    public CommandSyntaxException(String message, String input, int cursor) {
        super(message, null, false, false);
        this.input = input;
        this.cursor = cursor;
    }

    public CommandSyntaxException at(String input, int cursor) {
        return new CommandSyntaxException(super.getMessage(), input, cursor);
    }

    @Override
    public String getMessage() {
        if (input == null || cursor < 0) {
            return super.getMessage();
        }
        int from = Math.max(0, cursor - 10);
        return super.getMessage() + " at position " + cursor + ": " + (from > 0 ? "..." : "")
            + input.substring(from, Math.min(input.length(), cursor)) + "<--[HERE]";
    }
}
