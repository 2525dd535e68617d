// Stand-in for Mojang's Brigadier: a plain replacement written for this project, not Mojang's Brigadier's code.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.tree.CommandNode;
import com.mojang.brigadier.tree.LiteralCommandNode;
import com.mojang.brigadier.tree.RootCommandNode;

public class CommandDispatcher<S> {
    private final RootCommandNode<S> root = new RootCommandNode<>();

    public LiteralCommandNode<S> register(LiteralArgumentBuilder<S> command) {
        LiteralCommandNode<S> built = command.build();
        root.addChild(built);
        return built;
    }

    public RootCommandNode<S> getRoot() {
        return root;
    }

    public int execute(String input, S source) throws CommandSyntaxException {
        String line = input.trim();
        if (line.isEmpty()) throw new CommandSyntaxException("Unknown command at position 0: <--[HERE]");
        CommandNode<S> node = root;
        int position = 0;
        // Words are split on spaces and matched only as literal children by name, whereas
        // Brigadier parses with a StringReader and also handles argument nodes, redirects and
        // forks.
        for (String word : line.split(" +")) {
            CommandNode<S> child = node.getChild(word);
            if (child == null || !child.canUse(source)) {
                throw new CommandSyntaxException((node == root ? "Unknown command" : "Incorrect argument for command")
                        + " at position " + position + ": " + line.substring(0, position) + "<--[HERE]");
            }
            node = child;
            position += word.length() + 1;
        }
        Command<S> command = node.getCommand();
        if (command == null) throw new CommandSyntaxException("Unknown or incomplete command: " + line);
        return command.run(new CommandContext<>(source, input));
    }
}
