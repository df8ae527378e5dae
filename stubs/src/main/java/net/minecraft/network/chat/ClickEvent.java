// Stand-in for the game.
package net.minecraft.network.chat;

import java.net.URI;

/** What clicking a piece of chat does. */
public interface ClickEvent {

    record OpenUrl(URI uri) implements ClickEvent {
    }
}
