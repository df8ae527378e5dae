// Stand-in for the game.
package net.minecraft.client.gui.components.toasts;

import net.minecraft.network.chat.Component;

/** A plain toast with a title and a description. */
public final class SystemToast {

    private SystemToast() {}

    public record SystemToastId(long displayTime) {
    }

    /** Adds a toast to the manager and prints it. */
    public static void add(ToastManager manager, SystemToastId id, Component title, Component description) {
        String toast = title.getString() + " / " + description.getString();
        manager.toasts.add(toast);
        System.out.println("[toast] " + toast);
    }
}
