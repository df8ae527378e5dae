// Stand-in for the game.
package net.minecraft.client.player;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;

/** The player on this client. */
public final class LocalPlayer {

    public final List<String> messages = new ArrayList<>();

    /** Keeps the line and prints it. */
    public void sendSystemMessage(Component message) {
        messages.add(message.getString());
        System.out.println("[chat] " + message.getString());
    }
}
