// Stand-in for Brigadier's CommandContext.
package com.mojang.brigadier.context;

import com.mojang.brigadier.exceptions.*;
import com.mojang.brigadier.tree.*;
import java.util.*;

public class CommandContext<S> {
    private final S source;
    private final Map<String, Object> arguments = new HashMap<>();
    public CommandContext(S source) { this.source = source; }
    public S getSource() { return source; }

    public <V> V getArgument(String name, Class<V> type) {
        if (!arguments.containsKey(name)) {
            throw new IllegalArgumentException("No such argument '" + name + "' exists on this command");
        }
        return type.cast(arguments.get(name));
    }

    /** Parses the word for an argument node; returns the error, or null once the value is stored. */
    public CommandSyntaxException parse(CommandNode<S> node, String word) {
        try {
            arguments.put(node.name(), node.type().parse(word));
            return null;
        } catch (CommandSyntaxException e) { return e; }
    }
}
