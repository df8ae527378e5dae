package com.github.calberex.hoverlay.core.scene;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Keeps the scenes by id. Other mods call it from their own threads while the game draws.
 */
public final class SceneRegistry {

    private final Map<String, Scene> scenes = new ConcurrentHashMap<>();

    /** Returns the scene kept under the id, creating and keeping it on the first call. */
    public Scene scene(String id) {
        return scenes.computeIfAbsent(id, Scene::new);
    }

    /** Drops the scene kept under the id; true if one was there. */
    public boolean remove(String id) {
        return scenes.remove(id) != null;
    }

    /** Drops every scene. */
    public void clear() {
        scenes.clear();
    }

    /** Returns the scenes kept now. */
    public Collection<Scene> all() {
        return List.copyOf(scenes.values());
    }
}
