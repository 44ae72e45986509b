// Stand-in for Brigadier's CommandDispatcher.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.*;
import com.mojang.brigadier.context.*;
import com.mojang.brigadier.exceptions.*;
import com.mojang.brigadier.tree.*;

public class CommandDispatcher<S> {
    private final CommandNode<S> root = new CommandNode<>("", null, null, source -> true);

    public CommandNode<S> register(LiteralArgumentBuilder<S> command) {
        CommandNode<S> node = command.build();
        // A literal with the same name replaces the earlier node here, while Brigadier merges the
        // two nodes' children.
        root.children().put(node.name(), node);
        return node;
    }

    public int execute(String input, S source) throws CommandSyntaxException {
        CommandContext<S> context = new CommandContext<>(source);
        CommandNode<S> node = root;
        int cursor = 0;
        for (String token : input.trim().split(" +")) {
            CommandNode<S> next = null;
            CommandSyntaxException error = null;
            // The first matching child in registration order wins, while Brigadier prefers a
            // literal that matches the token over argument nodes.
            for (CommandNode<S> child : node.children().values()) {
                if (!child.requirement().test(source)) {
                    continue;
                }
                if (child.type() == null ? child.name().equals(token) : (error = context.parse(child, token)) == null) {
                    next = child;
                    break;
                }
            }
            if (next == null) {
                throw error != null ? error.at(input, cursor) : new CommandSyntaxException(
                    node.command() == null ? "Unknown or incomplete command, see below for error" : "Incorrect argument for command", input, cursor);
            }
            node = next;
            cursor += token.length() + 1;
        }
        if (node.command() == null) {
            throw new CommandSyntaxException("Unknown or incomplete command, see below for error", input, input.length());
        }
        return node.command().run(context);
    }
}
