// Stand-in for Mojang's Brigadier: a plain replacement written for this project, not Mojang's Brigadier's code.
package com.mojang.brigadier.exceptions;

public class CommandSyntaxException extends Exception {
    public CommandSyntaxException(String message) {
        super(message);
    }
}
