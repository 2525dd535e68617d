// Stand-in for Mojang's Brigadier: a plain replacement written for this project, not Mojang's Brigadier's code.
package com.mojang.brigadier.context;

/** What a command's executes-lambda is handed: the source that ran it and the input line. */
public class CommandContext<S> {
    private final S source;
    private final String input;

    public CommandContext(S source, String input) {
        this.source = source;
        this.input = input;
    }

    public S getSource() {
        return source;
    }

    public String getInput() {
        return input;
    }
}
