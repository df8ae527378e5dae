package com.github.calberex.hoverlay;

import com.github.calberex.hoverlay.core.scene.Scene;
import com.github.calberex.hoverlay.core.scene.SceneRegistry;

import java.util.Collection;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class HOverlay {
    public static final String MOD_ID = "hoverlay";
    public static final Logger   LOGGER     = LoggerFactory.getLogger(MOD_ID);
    public static final String   VERSION    = "1.0.0";
    public static final String   MINECRAFT  = "1.21.5";

    /**
     * This single registry backs every static drawing method below.
     */
    private static final SceneRegistry REGISTRY = new SceneRegistry();

    private HOverlay() {}

    /** Journalise le demarrage du mod avec le nom du chargeur. */
    public static void init(String loader) {
        LOGGER.info("hoverlay {} initialising ({} / Minecraft {})", VERSION, loader, MINECRAFT);
    }

    // ─── DRAWING API ───────────────────────────────────────────────────────

    /** Scene par ID, fournie par le registre. */
    public static Scene scene(String id)   { return REGISTRY.scene(id); }
    /** Supprime une scene par ID. */
    public static boolean removeScene(String id) { return REGISTRY.remove(id); }
    public static void clearScenes() { REGISTRY.clear(); }
    public static Collection<Scene> allScenes() { return REGISTRY.all(); }

    // ─── DEBUG MODE ─────────────────────────────────────────────────────────

    /**
     * Debug global : trois overlays independants (lines, fill, seeThrough).
     */
    public static final class Debug {
        /**
         * Each flag is volatile on its own, so another thread may see a mix of old and new values
         * while setMode runs.
         */
        public static volatile boolean lines      = true;
        public static volatile boolean fill       = true;
        public static volatile boolean seeThrough = true;
        private Debug() {}
        /** Vrai si au moins un overlay de debug est actif. */
        public static boolean isEnabled() { return lines || fill || seeThrough; }
        /** Definit le mode global et renvoie l'etat courant (ou l'aide si le mode est inconnu). */
        public static String setMode(String mode) {
            // A null mode throws here. Every mode except "off" turns lines on, so fill or
            // see-through is never shown without lines.
            switch (mode.toLowerCase()) {
                case "off"        -> { lines=false; fill=false; seeThrough=false; }
                case "lines"      -> { lines=true;  fill=false; seeThrough=false; }
                case "fill"       -> { lines=true;  fill=true;  seeThrough=false; }
                case "seethrough","see" -> { lines=true; fill=false; seeThrough=true; }
                case "full","all" -> { lines=true;  fill=true;  seeThrough=true; }
                // An unknown mode changes no flag, and the help text ends with the unchanged
                // state.
                default           -> { return "Modes: off | lines | fill | seethrough | full — actuel: " + describe(); }
            }
            return describe();
        }
        public static String describe() {
            return "debug lines=" + lines + " fill=" + fill + " seeThrough=" + seeThrough;
        }
    }
}
