package com.github.calberex.hoverlay;

import net.minecraftforge.fml.common.Mod;

/**
 * Forge entry point for HOverlay.
 */
@Mod(HOverlay.MOD_ID)
public final class HOverlayForge {

    /** Constructed by Forge when it loads the mod. */
    public HOverlayForge() {
        HOverlay.init("forge");
    }
}
