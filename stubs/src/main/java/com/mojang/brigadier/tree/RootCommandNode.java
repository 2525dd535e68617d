// Stand-in for Mojang's Brigadier: a plain replacement written for this project, not Mojang's Brigadier's code.
package com.mojang.brigadier.tree;

public class RootCommandNode<S> extends CommandNode<S> {
    public RootCommandNode() {
        super(null, s -> true);
    }

    @Override
    public String getName() {
        return "";
    }
}
