// Stand-in for brigadier's ArgumentType (brigadier is not served here): turns one typed word into a value.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

public interface ArgumentType<T> {
    T parse(String text) throws CommandSyntaxException;
}
