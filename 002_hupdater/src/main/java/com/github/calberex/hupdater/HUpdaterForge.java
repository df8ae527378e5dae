package com.github.calberex.hupdater;

import com.github.calberex.hupdater.internal.Bootstrap;

import net.minecraftforge.fml.common.Mod;

/**
 * Forge entry point for HUpdater. Kept minimal: all logic lives in the shared internal layer.
 */
@Mod("hupdater")
public final class HUpdaterForge {

    public HUpdaterForge() {
        // The loader name only tags log lines; Bootstrap ignores repeated calls.
        Bootstrap.initialize("forge");
    }
}
