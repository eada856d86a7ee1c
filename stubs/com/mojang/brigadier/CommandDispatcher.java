// Stand-in for Brigadier's dispatcher: one-word literal commands.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.util.HashMap;
import java.util.Map;

public class CommandDispatcher<S> {
    private final Map<String, LiteralArgumentBuilder<S>> literals = new HashMap<>();

    public void register(LiteralArgumentBuilder<S> command) {
        literals.put(command.literal, command);
    }

    public int execute(String input, S source) throws CommandSyntaxException {
        // The whole trimmed input must equal one registered word, whereas Brigadier parses it node
        // by node, with arguments.
        LiteralArgumentBuilder<S> node = literals.get(input.trim());
        if (node == null || node.command == null || !node.requirement.test(source))
            throw new CommandSyntaxException("Unknown or incomplete command");
        return node.command.run(new CommandContext<>(source));
    }
}
