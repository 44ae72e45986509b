// Stand-in for Brigadier's CommandNode.
package com.mojang.brigadier.tree;

import com.mojang.brigadier.*;
import com.mojang.brigadier.arguments.*;
import java.util.*;
import java.util.function.*;

/**
 * Brigadier's CommandNode is an abstract class, not a record.
 */
public record CommandNode<S>(String name, ArgumentType<?> type, Command<S> command, Predicate<S> requirement, Map<String, CommandNode<S>> children) {
    public CommandNode(String name, ArgumentType<?> type, Command<S> command, Predicate<S> requirement) {
        this(name, type, command, requirement, new LinkedHashMap<>());
    }
}
