// Stand-in for brigadier's ArgumentType (brigadier is not served here): turns the typed word (or, for a
// greedy type, the rest of the line) into a value.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

public interface ArgumentType<T> {
    T parse(String text) throws CommandSyntaxException;

    default boolean isGreedy() {
        return false;
    }
}
