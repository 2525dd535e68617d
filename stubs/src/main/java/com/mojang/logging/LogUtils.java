// Stand-in for Minecraft 1.20.1 (Mojang logging): a plain replacement written for this project, not Minecraft 1.20.1 (Mojang logging)'s code.
package com.mojang.logging;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class LogUtils {
    private LogUtils() {
    }

    public static Logger getLogger() {
        String caller = StackWalker.getInstance().walk(frames -> frames.skip(1).findFirst()
                .map(StackWalker.StackFrame::getClassName).orElse("minecraft"));
        return LoggerFactory.getLogger(caller);
    }
}
