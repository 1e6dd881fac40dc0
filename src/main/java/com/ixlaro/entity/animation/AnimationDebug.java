/*
 * Writes "[anim]"-prefixed info messages to the mod logger, but only when the JVM system property
 * ixlaro.animdebug was true at class load.
 */
package com.ixlaro.entity.animation;

import com.ixlaro.IxlaRo;

public final class AnimationDebug {
    private static final boolean ENABLED = Boolean.getBoolean("ixlaro.animdebug");

    private AnimationDebug() {
    }

    public static void log(String message, Object... args) {
        if (ENABLED) {
            IxlaRo.LOGGER.info("[anim] " + message, args);
        }
    }
}
