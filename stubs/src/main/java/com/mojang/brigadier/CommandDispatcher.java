// Stand-in for Brigadier's dispatcher: matches a command line against the registered trees, word by
// word, through the nodes the source is allowed to use, and runs the command where the line ends.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.ArgumentBuilder;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.ArrayList;
import java.util.List;

public class CommandDispatcher<S> {
    private final List<ArgumentBuilder<S, ?>> roots = new ArrayList<>();

    public LiteralArgumentBuilder<S> register(LiteralArgumentBuilder<S> command) {
        roots.add(command);
        return command;
    }

    public int execute(String input, S source) throws CommandSyntaxException {
        CommandContext<S> context = new CommandContext<>(source);
        Command<S> command = find(roots, new StringReader(input), context);
        if (command == null) throw new CommandSyntaxException("Unknown or incomplete command: " + input);
        return command.run(context);
    }

    /**
     * Takes the first path, in registration order, that ends on a command, whereas Brigadier
     * parses every matching branch and picks the best parse.
     */
    private Command<S> find(List<ArgumentBuilder<S, ?>> nodes, StringReader reader, CommandContext<S> context) {
        int start = reader.getCursor();
        for (ArgumentBuilder<S, ?> node : nodes) {
            reader.setCursor(start);
            if (!node.getRequirement().test(context.getSource()) || !node.parse(reader, context)) continue;
            if (!reader.canRead()) {
                if (node.getCommand() != null) return node.getCommand();
                continue;
            }
            if (reader.peek() != ' ') continue;
            reader.skip();
            Command<S> found = find(node.getArguments(), reader, context);
            if (found != null) return found;
        }
        return null;
    }
}
