package com.github.calberex.hupdater.internal;

import net.minecraft.SharedConstants;
import net.minecraft.client.Minecraft;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Initialises the update checker on the client. Does nothing on a dedicated server.
 * Runs only once, however often it is called.
 */
public final class Bootstrap {

    public static final String MOD_ID = "hupdater";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    /** Versión propia del propio mod HUpdater (para el User-Agent). */
    public static final String MOD_VERSION = "1.0.0";

    /** Last-resort fallback if the running Minecraft version can't be determined. */
    public static final String FALLBACK_VERSION = "26.2";

    private static boolean initialized = false;

    private Bootstrap() {}

    /**
     * The flag is set before the client check, so a call on a server, or one whose start throws,
     * is never retried. Synchronized, so two concurrent callers cannot both get past it.
     */
    public static synchronized void initialize(String loaderName) {
        if (initialized) {
            return;
        }
        initialized = true;

        // Ensure we only ever touch client-only classes on the client.
        if (!isClientEnvironment()) {
            LOGGER.info("{} {} ({}): not a client, update checks disabled", MOD_ID, MOD_VERSION, loaderName);
            return;
        }

        String mcVersion = getMinecraftVersion();
        LOGGER.info("{} {} initialising ({} / Minecraft {})",
                MOD_ID, MOD_VERSION, loaderName, mcVersion);

        // Sent as the User-Agent, for example "hupdater/1.0.0".
        String userAgent = MOD_ID + "/" + MOD_VERSION;

        UpdateChecker.getInstance().start(mcVersion, userAgent, new UpdateListener() {
            @Override
            public void info(String message) {
                LOGGER.info("{}: {}", MOD_ID, message);
            }

            @Override
            public void warn(String message) {
                LOGGER.warn("{}: {}", MOD_ID, message);
            }
        });

        UpdateNotifier.startNotifier();
    }

    private static boolean isClientEnvironment() {
        try {
            // The class literal forces the client class to load. If it is absent, loading fails
            // with a LinkageError and this returns false.
            return Minecraft.class != null;
        } catch (RuntimeException | LinkageError t) {
            return false;
        }
    }

    /**
     * Returns the Minecraft version of the running game, read from {@link SharedConstants},
     * or the fallback version if it cannot be determined.
     */
    public static String getMinecraftVersion() {
        try {
            // Only a RuntimeException falls back; errors such as a missing class propagate to the
            // caller.
            return SharedConstants.getCurrentVersion().name();
        } catch (RuntimeException t) {
            LOGGER.warn("{}: running Minecraft version unavailable ({}), using {}",
                    MOD_ID, t.toString(), FALLBACK_VERSION);
            return FALLBACK_VERSION;
        }
    }
}
