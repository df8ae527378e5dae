// Stand-in for the game's start.
package net.minecraft.client.main;

import net.minecraft.SharedConstants;
import net.minecraft.WorldVersion;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraftforge.fml.common.Mod;

/** The host: constructs the @Mod classes named in args, then plays a few seconds in a world. */
public final class Main {

    private Main() {}

    /** Starts the game, at version -Dminecraft.version, for -Dminecraft.seconds (5 by default). */
    public static void main(String[] args) throws Exception {
        String version = System.getProperty("minecraft.version");
        SharedConstants.version = version == null ? null : new WorldVersion(version);
        Minecraft minecraft = new Minecraft();
        for (String name : args) {
            Class<?> modClass = Class.forName(name);
            if (modClass.isAnnotationPresent(Mod.class)) {
                modClass.getConstructor().newInstance();
            }
        }
        minecraft.player = new LocalPlayer();
        minecraft.level = new ClientLevel();
        long end = System.currentTimeMillis() + 1000L * Long.getLong("minecraft.seconds", 5);
        while (System.currentTimeMillis() < end) {
            minecraft.runTasks();
            Thread.sleep(50);
        }
    }
}
