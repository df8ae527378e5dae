// Stand-in for the game.
package net.minecraft.client.multiplayer;

/** The world the player is in. */
public final class ClientLevel {
}
