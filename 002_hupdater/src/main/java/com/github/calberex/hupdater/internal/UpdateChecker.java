/*
 * Finds newer versions of installed mods by reading each jar's META-INF/mods.toml and fetching the
 * update JSON URL it names. start runs check on a daemon thread. check first gathers InstalledMod
 * entries through readMods, then sends one GET per mod and keeps a ModUpdate when the promoted
 * version for the given Minecraft version is newer than the installed one. Results reach other
 * threads through two volatile fields: updates is written before done, so a caller that sees
 * isDone() true also sees the final list. A failing jar or mod goes to the listener as a warning,
 * and the loop moves on to the next.
 */
package com.github.calberex.hupdater.internal;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.toml.TomlParser;
import com.github.calberex.hupdater.api.UpdateStatus;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.util.ArrayList;
import java.util.List;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import org.apache.maven.artifact.versioning.ComparableVersion;

/**
 * Checks the jars in the game directory's mods folder against their update JSON, touching no loader API.
 */
public final class UpdateChecker {

    private static final UpdateChecker INSTANCE = new UpdateChecker();

    /**
     * Written by the checker thread and read from any other; volatile makes each write visible to
     * those readers.
     */
    private volatile boolean done;
    private volatile List<ModUpdate> updates = List.of();

    private UpdateChecker() {}

    /** An update found for an installed mod. */
    public record ModUpdate(String modId, String modName, String installedVersion, UpdateStatus status) {
    }

    /** A [[mods]] entry of an installed jar that names an update URL. */
    private record InstalledMod(String modId, String modName, String version, String url) {
    }

    /** Returns the one checker. */
    public static UpdateChecker getInstance() {
        return INSTANCE;
    }

    /** Starts the check on a daemon thread and returns at once. */
    public void start(String mcVersion, String userAgent, UpdateListener listener) {
        Thread thread = new Thread(() -> {
            try {
                // If check throws, this assignment is skipped and updates stays the empty list.
                updates = check(mcVersion, userAgent, listener);
            } finally {
                // Set in finally, so a failed check still ends with isDone() true and pollers stop
                // waiting.
                done = true;
            }
        }, "hupdater-checker");
        thread.setDaemon(true);
        thread.start();
    }

    /** True once the check has ended, whatever happened. */
    public boolean isDone() {
        return done;
    }

    /** The updates found; empty until the check is done. */
    public List<ModUpdate> getUpdates() {
        return updates;
    }

    private static List<ModUpdate> check(String mcVersion, String userAgent, UpdateListener listener) {
        List<InstalledMod> mods = new ArrayList<>();
        // The path is relative, so it resolves against the process's working directory; listFiles
        // returns null when that folder is missing, which the loop below turns into no jars.
        File[] jars = new File("mods").listFiles((dir, name) -> name.endsWith(".jar"));
        for (File jar : jars == null ? new File[0] : jars) {
            try {
                readMods(jar, mods);
            } catch (IOException | RuntimeException e) {
                // The jar is reported and skipped, but entries it added before the failure stay in
                // the list.
                listener.warn("cannot read " + jar.getName() + ": " + e);
            }
        }
        listener.info("checking " + mods.size() + " mods for updates");

        // Requests go one after another on this thread, so the check takes longer with each mod.
        HttpClient http = HttpClient.newHttpClient();
        List<ModUpdate> found = new ArrayList<>();
        for (InstalledMod mod : mods) {
            try {
                HttpResponse<String> response = http.send(HttpRequest.newBuilder(URI.create(mod.url()))
                        .header("User-Agent", userAgent).build(), HttpResponse.BodyHandlers.ofString());
                // Any status but 200, such as 404, becomes an IOException, so the catch below
                // reports it like any other failure.
                if (response.statusCode() != 200) {
                    throw new IOException("HTTP " + response.statusCode());
                }
                JsonObject json = JsonParser.parseString(response.body()).getAsJsonObject();
                JsonObject promos = json.getAsJsonObject("promos");
                // The recommended promo wins over the latest one: promos
                // {"1.21.5-recommended":"3.0.0","1.21.5-latest":"3.1.0"} give 3.0.0.
                String newest = text(promos, mcVersion + "-recommended");
                if (newest.isEmpty()) {
                    newest = text(promos, mcVersion + "-latest");
                }
                // ComparableVersion compares the parts as numbers, so 1.10.0 is newer than 1.9.0
                // even though "1.10.0" sorts first as text; 3.0.0 against an installed 3.0.0 gives
                // 0 and no update.
                if (!newest.isEmpty()
                        && new ComparableVersion(newest).compareTo(new ComparableVersion(mod.version())) > 0) {
                    UpdateStatus status = new UpdateStatus(newest,
                            text(json.getAsJsonObject(mcVersion), newest), text(json, "homepage"));
                    found.add(new ModUpdate(mod.modId(), mod.modName(), mod.version(), status));
                    listener.info("update for " + mod.modName() + ": " + mod.version() + " -> " + newest);
                }
            } catch (Exception e) {
                // Catches every exception, including bad URLs, network errors and malformed JSON,
                // so one broken mod does not stop the others from being checked.
                listener.warn("cannot check " + mod.modId() + ": " + e);
            }
        }
        // The copy is unmodifiable, so callers of getUpdates() cannot change the published list.
        return List.copyOf(found);
    }

    /** Adds each [[mods]] entry of the jar's mods.toml that names an update URL. */
    private static void readMods(File file, List<InstalledMod> mods) throws IOException {
        try (JarFile jar = new JarFile(file)) {
            JarEntry entry = jar.getJarEntry("META-INF/mods.toml");
            // A jar without mods.toml contributes nothing.
            if (entry == null) {
                return;
            }
            Config toml = new TomlParser().parse(jar.getInputStream(entry));
            // A file with no mods array is read as empty.
            for (Config mod : toml.<List<Config>>getOrElse("mods", List.of())) {
                String url = mod.get("updateJSONURL");
                // Only entries that name an update URL are kept, so the other entries of a jar
                // holding several mods are skipped.
                if (url == null) {
                    continue;
                }
                String modId = mod.get("modId");
                String version = mod.get("version");
                // This placeholder is replaced by the manifest's Implementation-Version; any other
                // version string is used as written.
                if ("${file.jarVersion}".equals(version)) {
                    version = jar.getManifest().getMainAttributes().getValue("Implementation-Version");
                }
                // displayName falls back to the modId.
                mods.add(new InstalledMod(modId, mod.getOrElse("displayName", modId), version, url));
            }
        }
    }

    /** The member's text, or "" when the object or the member is missing. */
    private static String text(JsonObject object, String key) {
        // Accepting a null object lets callers pass the result of a getAsJsonObject lookup that
        // found nothing.
        return object != null && object.has(key) ? object.get(key).getAsString() : "";
    }
}
