package com.github.calberex.hoverlay.core.scene;

/**
 * An overlay scene, kept by id in the {@link SceneRegistry}.
 */
public final class Scene {

    private final String id;

    Scene(String id) {
        this.id = id;
    }

    /** The id the scene is kept under. */
    public String id() {
        return id;
    }
}
