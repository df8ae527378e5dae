// Stand-in for the game.
package net.minecraft;

/** Game-wide constants. */
public final class SharedConstants {

    /** Set by the host at start. */
    public static volatile WorldVersion version;

    private SharedConstants() {}

    /** Throws IllegalStateException until the host has set the version. */
    public static WorldVersion getCurrentVersion() {
        if (version == null) {
            throw new IllegalStateException("Game version not set");
        }
        return version;
    }
}
