// Stand-in for the game.
package net.minecraft.client.gui;

import net.minecraft.client.gui.components.toasts.ToastManager;

/** The in-game screen, with its toast manager. */
public record Gui(ToastManager toastManager) {
}
