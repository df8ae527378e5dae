// Stand-in for the game.
package net.minecraft.network.chat;

/** A piece of chat text. */
public interface Component {

    String getString();

    /** The fallback formatted with the args, as no language file exists here. */
    static MutableComponent translatableWithFallback(String key, String fallback, Object... args) {
        return new MutableComponent(String.format(fallback, args));
    }
}
