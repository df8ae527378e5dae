/*
 * Checks HOverlay's static scene calls and its debug mode switch only through what they return.
 */
package com.github.calberex.hoverlay;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.github.calberex.hoverlay.core.scene.Scene;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

class HOverlayTest {

    @Test
    void scenesAreKeptById() {
        // Scenes are kept in shared static state, so the count of 2 below holds only while no
        // other test has left scenes behind.
        Scene hud = HOverlay.scene("hud");
        assertSame(hud, HOverlay.scene("hud"));
        assertEquals("hud", hud.id());
        HOverlay.scene("map");
        assertEquals(2, HOverlay.allScenes().size());
        assertTrue(HOverlay.removeScene("hud"));
        // The second removal returns false because the first one already dropped the scene.
        assertFalse(HOverlay.removeScene("hud"));
        HOverlay.clearScenes();
        assertTrue(HOverlay.allScenes().isEmpty());
    }

    @ParameterizedTest
    @CsvSource({"off,false,false,false", "lines,true,false,false", "Fill,true,true,false", "see,true,false,true", "ALL,true,true,true"})
    void debugModeSetsTheFlagsAndAnUnknownOneKeepsThem(String mode, boolean lines, boolean fill, boolean seeThrough) {
        String state = "debug lines=" + lines + " fill=" + fill + " seeThrough=" + seeThrough;
        // Per the rows "Fill" and "ALL", mode names match whatever their case, and the reply
        // reports all three flags.
        assertEquals(state, HOverlay.Debug.setMode(mode));
        // An unknown mode keeps the flags the line above set, and its reply ends with that state.
        assertTrue(HOverlay.Debug.setMode("sparkle").endsWith("actuel: " + state));
    }
}
