package com.github.calberex.hupdater.internal;

import com.github.calberex.hupdater.api.UpdateStatus;

import java.net.URI;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.toasts.SystemToast;
import net.minecraft.network.chat.ClickEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;

/**
 * Waits until the player has entered a world, then shows a notification
 * (a system toast plus a chat line) for each available mod update.
 *
 * It touches only vanilla classes.
 */
public final class UpdateNotifier {

    /** How long the corner toast stays up, in milliseconds. */
    private static final long TOAST_DURATION_MS = 10_000L;

    /** Number of polls with a loaded world to wait before showing. */
    private static final int MIN_POLLS = 2;

    private static ScheduledExecutorService executor;
    private static int pollCount = 0;

    private UpdateNotifier() {}

    /** Starts the background poller that watches for the player to be in a world. Idempotent. */
    public static synchronized void startNotifier() {
        if (executor != null) {
            return;
        }
        // A daemon thread, so the poller never keeps the JVM alive at shutdown.
        executor = Executors.newSingleThreadScheduledExecutor((Runnable r) -> {
            Thread t = new Thread(r, "hupdater-notifier");
            t.setDaemon(true);
            return t;
        });
        // The first poll comes after one second, and each later one a second after the previous
        // finishes, so polls never overlap.
        executor.scheduleWithFixedDelay(UpdateNotifier::pollGame, 1, 1, TimeUnit.SECONDS);
    }

    /** Runs on the background thread: schedules the UI work only once a check is done. */
    private static void pollGame() {
        // This catches everything, because a scheduled task that throws suppresses all its later
        // runs.
        try {
            if (!UpdateChecker.getInstance().isDone()) {
                return; // check still running / not yet done
            }
            Minecraft mc = Minecraft.getInstance();
            if (mc == null) {
                return;
            }
            // UI state is read and changed only on the game thread. pollCount needs no lock
            // because only notifyIfReady touches it.
            mc.execute(UpdateNotifier::notifyIfReady);
        } catch (Throwable t) {
            Bootstrap.LOGGER.warn("hupdater: notifier poll failed: {}", t.toString());
        }
    }

    /** Runs on the game thread: shows notifications if a world is loaded and we have waited long enough. */
    private static void notifyIfReady() {
        Minecraft mc = Minecraft.getInstance();
        // Both a player and a world must be loaded client-side.
        if (mc.player == null || mc.level == null) {
            // Reset so we wait for a fresh entry into the world.
            pollCount = 0;
            return;
        }
        // Give the player a moment in the world before notifying.
        if (++pollCount != MIN_POLLS) {
            return;
        }

        // With one-second polls and MIN_POLLS of 2, the first in-world call counts 1 and returns.
        // The second shows the notices, about two seconds after joining, and later ones nothing.
        for (UpdateChecker.ModUpdate update : UpdateChecker.getInstance().getUpdates()) {
            // Each update is isolated, so one failing notice does not stop the rest.
            try {
                showUpdateNotice(mc, update);
                Bootstrap.LOGGER.info("hupdater: update notification shown for '{}' ({})",
                        update.modId(), update.status().version());
            } catch (RuntimeException | LinkageError t) {
                Bootstrap.LOGGER.warn("hupdater: cannot show update notification for '{}': {}",
                        update.modId(), t.toString());
            }
        }
    }

    /** Shows a corner toast plus a chat line for one mod update. */
    private static void showUpdateNotice(Minecraft mc, UpdateChecker.ModUpdate update) {
        UpdateStatus st = update.status();

        // The fallback text is used when the language file lacks the key.
        Component toastTitle = Component.translatableWithFallback("hupdater.toast.title",
                "%s: update available", update.modName());
        Component toastBody = Component.translatableWithFallback("hupdater.toast.description",
                "Version %s", st.version());
        showToast(mc, toastTitle, toastBody);

        // Chat: a single, muted line (not an alert).
        MutableComponent chat = Component.translatableWithFallback("hupdater.chat.available",
                "[%s] Version %s is available (installed: %s).", update.modName(), st.version(), update.installedVersion());

        if (!st.note().isEmpty()) {
            chat.append(" ").append(Component.translatableWithFallback("hupdater.chat.note",
                    "Changes: %s", st.note()));
        }

        // Clickable download link, if a URL is given.
        if (!st.url().isEmpty()) {
            // A malformed URL makes URI.create throw, which drops this chat line even though the
            // toast was already shown.
            ClickEvent click = makeOpenUrlEvent(st.url());
            chat.append(" ").append(Component.translatableWithFallback("hupdater.chat.link", "Download page")
                    .withStyle(s -> s
                            .withColor(ChatFormatting.AQUA)
                            .withUnderlined(true)
                            .withClickEvent(click)));
        }

        sendChatMessage(mc, chat);
    }

    /** Adds a system toast with the given title and description. */
    private static void showToast(Minecraft mc, Component title, Component description) {
        SystemToast.SystemToastId id = new SystemToast.SystemToastId(TOAST_DURATION_MS);
        SystemToast.add(mc.gui.toastManager(), id, title, description);
    }

    /** Builds an "open URL" click event. */
    private static ClickEvent makeOpenUrlEvent(String url) {
        return new ClickEvent.OpenUrl(URI.create(url));
    }

    /** Sends a system message to the player's chat. */
    private static void sendChatMessage(Minecraft mc, Component message) {
        // mc.player is non-null here, because notifyIfReady checks it before any notice is built.
        mc.player.sendSystemMessage(message);
    }
}
