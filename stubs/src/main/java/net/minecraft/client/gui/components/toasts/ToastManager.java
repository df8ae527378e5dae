// Stand-in for the game.
package net.minecraft.client.gui.components.toasts;

import java.util.ArrayList;
import java.util.List;

/** Keeps the toasts shown in the corner of the screen. */
public final class ToastManager {

    public final List<String> toasts = new ArrayList<>();
}
