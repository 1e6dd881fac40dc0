// Stand-in for brigadier's CommandDispatcher (brigadier is not served here): walks the registered command
// trees word by word (fixed words before typed arguments), skipping nodes whose requirement fails, and
// runs the command of the node the line ends on.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.ArgumentBuilder;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommandDispatcher<S> {
    private final List<ArgumentBuilder<S, ?>> roots = new ArrayList<>();

    public void register(LiteralArgumentBuilder<S> command) {
        roots.add(command);
    }

    public int execute(String input, S source) throws CommandSyntaxException {
        // Each argument here takes exactly one whitespace-separated word, unlike brigadier, which
        // reads through a StringReader where quoted strings and greedy arguments can span spaces.
        String[] words = input.trim().split("\\s+");
        Map<String, Object> arguments = new HashMap<>();
        List<ArgumentBuilder<S, ?>> candidates = roots;
        ArgumentBuilder<S, ?> node = null;
        for (int i = 0; i < words.length; i++) {
            ArgumentBuilder<S, ?> next = null;
            CommandSyntaxException error = null;
            for (ArgumentBuilder<S, ?> child : candidates) {
                if (child instanceof LiteralArgumentBuilder<?> literal && literal.getLiteral().equals(words[i])
                        && child.getRequirement().test(source)) {
                    next = child;
                    break;
                }
            }
            for (int c = 0; next == null && c < candidates.size(); c++) {
                if (candidates.get(c) instanceof RequiredArgumentBuilder<?, ?> argument && candidates.get(c).getRequirement().test(source)) {
                    try {
                        arguments.put(argument.getName(), argument.getType().parse(words[i]));
                        next = candidates.get(c);
                    } catch (CommandSyntaxException e) {
                        error = e;
                    }
                }
            }
            if (next == null) {
                throw error != null ? error
                        : new CommandSyntaxException(node == null ? "Unknown command: " + words[i] : "Incorrect argument for command at '" + words[i] + "'");
            }
            node = next;
            candidates = next.getChildren();
        }
        if (node == null || node.getCommand() == null) {
            throw new CommandSyntaxException("Unknown or incomplete command");
        }
        return node.getCommand().run(new CommandContext<>(source, arguments));
    }
}
