// Stand-in for the game.
package net.minecraft;

/** Chat colours. */
public enum ChatFormatting {
    AQUA
}
