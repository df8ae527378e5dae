/*
 * Runs HUpdaterForge end to end against a local HTTP server and the game classes, and checks
 * Bootstrap's version fallback. The first test writes three mod jars into ./mods, constructs the
 * mod and waits for UpdateChecker to finish. It then drives the game thread in and out of a world
 * to see when toasts and chat lines appear. Both tests write the static SharedConstants.version,
 * so each one sets it before use.
 */
package com.github.calberex.hupdater;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.github.calberex.hupdater.api.UpdateStatus;
import com.github.calberex.hupdater.internal.Bootstrap;
import com.github.calberex.hupdater.internal.UpdateChecker;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;

import net.minecraft.SharedConstants;
import net.minecraft.WorldVersion;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;

import org.junit.jupiter.api.Test;

class HUpdaterForgeTest {

    /**
     * Static so that jar() can build each update URL; it must be set before any jar is written.
     */
    private static String url;

    @Test
    void startChecksTheModsAndNotifiesOncePerWorldEntry() throws Exception {
        // Port 0 lets the system pick a free port, which is read back below.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        List<String> userAgents = new CopyOnWriteArrayList<>();
        server.createContext("/", exchange -> {
            userAgents.add(exchange.getRequestHeaders().getFirst("User-Agent"));
            // Only /alpha and /gamma answer; single quotes are turned into double ones to give
            // valid JSON.
            byte[] body = (switch (exchange.getRequestURI().getPath()) {
                case "/alpha" -> "{'homepage': 'https://x.org/a', '1.21.5': {'1.10.0': 'Faster'},"
                        + " 'promos': {'1.21.5-latest': '1.10.0', '1.20-recommended': '9'}}";
                case "/gamma" -> "{'promos': {'1.21.5-recommended': '3.0.0', '1.21.5-latest': '3.1.0'}}";
                default -> "";
            }).replace('\'', '"').getBytes(UTF_8);
            // An empty body is sent as a 404 with length -1, meaning no body, which UpdateChecker
            // reports as HTTP 404.
            exchange.sendResponseHeaders(body.length == 0 ? 404 : 200, body.length == 0 ? -1 : body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        url = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        Files.createDirectories(Path.of("mods"));
        // Installed 1.9.0 against the 1.21.5 latest of 1.10.0 gives the one expected update; the
        // 1.20 promo of 9 is ignored because the game version is 1.21.5.
        jar("alpha", "1.9.0", "displayName=\"Alpha\"");
        // The placeholder resolves to the manifest's 3.0.0, equal to the recommended 3.0.0, so
        // there is no update although latest is 3.1.0; the extra gammalib entry names no update
        // URL and is not counted.
        jar("gamma", "${file.jarVersion}", "[[mods]]\nmodId=\"gammalib\"\nversion=\"1\"");
        // The server has no /delta path, so this mod's check fails with 404.
        jar("delta", "1.0", "");

        SharedConstants.version = new WorldVersion("1.21.5");
        Minecraft minecraft = new Minecraft();
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        PrintStream err = System.err;
        // Output is captured from System.err, where the test expects the checker's messages to
        // appear.
        System.setErr(new PrintStream(log, true, UTF_8));
        new HUpdaterForge();
        // Polls up to 200 times at 50 ms, about ten seconds, for the background check.
        for (int i = 0; i < 200 && !UpdateChecker.getInstance().isDone(); i++) {
            Thread.sleep(50);
        }
        System.setErr(err);
        server.stop(0);
        assertTrue(log.toString(UTF_8).matches("(?s).*checking 3 mods.*cannot check delta: java.io.IOException: HTTP 404.*"));
        assertEquals(List.of(new UpdateChecker.ModUpdate("alpha", "Alpha", "1.9.0",
                new UpdateStatus("1.10.0", "Faster", "https://x.org/a"))), UpdateChecker.getInstance().getUpdates());
        // One request per checked mod, each with the same User-Agent header.
        assertEquals(Collections.nCopies(3, "hupdater/1.0.0"), userAgents);

        // Tasks run with no player or level, and they are expected to show nothing yet.
        minecraft.runTasks(); // polls made out of a world
        LocalPlayer player = play(minecraft, true, 4_500);
        assertEquals(List.of("Alpha: update available / Version 1.10.0"), minecraft.gui.toastManager().toasts);
        // The game's chat text renders the link as its URL in angle brackets after the text.
        assertEquals(List.of("[Alpha] Version 1.10.0 is available (installed: 1.9.0). Changes: Faster"
                + " Download page <https://x.org/a>"), player.messages);
        play(minecraft, false, 1_500);
        // After leaving the world, entering again with a new player brings exactly one more chat
        // line and a second toast.
        assertEquals(1, play(minecraft, true, 3_000).messages.size());
        assertEquals(2, minecraft.gui.toastManager().toasts.size());
    }

    @Test
    void minecraftVersionFallsBackBeforeTheGameKnowsIt() {
        // With no version set, getCurrentVersion throws; Bootstrap is expected to return a fixed
        // fallback instead.
        SharedConstants.version = null;
        assertEquals("26.2", Bootstrap.getMinecraftVersion());
    }

    /** Writes mods/ID.jar of Implementation-Version 3.0.0 whose mods.toml checks ID, then more. */
    private static void jar(String modId, String version, String more) throws Exception {
        // Writes into mods under the working directory, the same relative folder UpdateChecker
        // lists.
        try (JarOutputStream out = new JarOutputStream(Files.newOutputStream(Path.of("mods", modId + ".jar")))) {
            out.putNextEntry(new JarEntry("META-INF/MANIFEST.MF"));
            out.write("Manifest-Version: 1.0\nImplementation-Version: 3.0.0\n".getBytes(UTF_8));
            out.putNextEntry(new JarEntry("META-INF/mods.toml"));
            out.write("[[mods]]\nmodId=\"%s\"\nversion=\"%s\"\nupdateJSONURL=\"%s%1$s\"\n%s\n"
                    .formatted(modId, version, url, more).getBytes(UTF_8));
        }
    }

    /** Runs the game thread for the given time, with a new player in a world or none; returns the player. */
    private static LocalPlayer play(Minecraft minecraft, boolean inWorld, long millis) throws InterruptedException {
        // A new player each time, so its messages hold only what this run showed.
        minecraft.player = inWorld ? new LocalPlayer() : null;
        minecraft.level = inWorld ? new ClientLevel() : null;
        // Acts as the game loop, running queued tasks every 50 ms until the time runs out.
        for (long end = System.currentTimeMillis() + millis; System.currentTimeMillis() < end; ) {
            minecraft.runTasks();
            Thread.sleep(50);
        }
        return minecraft.player;
    }
}
