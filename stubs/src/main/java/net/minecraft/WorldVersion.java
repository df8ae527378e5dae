// Stand-in for the game.
package net.minecraft;

/** The version of the running game. */
public record WorldVersion(String name) {
}
