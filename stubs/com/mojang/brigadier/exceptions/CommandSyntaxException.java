// Stand-in for Brigadier's CommandSyntaxException.
package com.mojang.brigadier.exceptions;

/**
 * Takes a plain message string, while Brigadier takes an exception type and a Message.
 */
public class CommandSyntaxException extends Exception {
    private final String input;
    private final int cursor;
    public CommandSyntaxException(String message) { this(message, null, -1); }

    public CommandSyntaxException(String message, String input, int cursor) {
        super(message);
        this.input = input;
        this.cursor = cursor;
    }

    public CommandSyntaxException at(String input, int cursor) {
        return input == this.input ? this : new CommandSyntaxException(super.getMessage(), input, cursor);
    }

    @Override
    public String getMessage() {
        if (input == null) {
            return super.getMessage();
        }
        String before = input.substring(Math.max(0, cursor - 10), Math.min(cursor, input.length()));
        return super.getMessage() + " at position " + cursor + ": " + (cursor > 10 ? "..." : "") + before + "<--[HERE]";
    }
}
