/*
 * Periodically warns every player, then counts and acts on ground item entities in each world, on
 * a repeating five-minute cycle. The server start event stores the server and begins the cycle,
 * and the stopping event shuts the executor down. Each periodic run queues a delayed warning, and
 * the warning queues the clear 30 seconds later. Messages and entity work are passed to the server
 * with execute.
 */
package DA.daclearlag;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.stream.StreamSupport;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.minecraft.class_1297;
import net.minecraft.class_1542;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Daclearlag implements ModInitializer {

    private static final Logger LOGGER = LoggerFactory.getLogger("DAClearLag");
    /**
     * With WARNING_TIME at 30, each cycle warns 270 seconds after it starts and clears at 300
     * seconds.
     */
    private static final int CLEAR_LAG_INTERVAL = 300; // 清理物品的时间间隔（秒）
    private static final int WARNING_TIME = 30; // 提前警告的时间（秒）
    /**
     * A single thread runs the periodic run and the warning, and hands the messages and the clear
     * to the server thread, so they never overlap each other.
     */
    private ScheduledExecutorService scheduler = Executors.newScheduledThreadPool(1);
    private MinecraftServer server;

    @Override
    public void onInitialize() {
        LOGGER.info("Initializing DAClearLag mod...");

        ServerLifecycleEvents.SERVER_STARTED.register(server -> {
            this.server = server;
            // A stop shuts this executor down, and a shut-down executor rejects new tasks, so a
            // later start in the same process needs a fresh one.
            if (scheduler.isShutdown()) {
                scheduler = Executors.newScheduledThreadPool(1);
            }
            LOGGER.info("Server started, scheduling clear lag task.");
            startClearLagCycle();
        });

        ServerLifecycleEvents.SERVER_STOPPING.register(server -> {
            LOGGER.info("Server stopping, shutting down scheduler...");
            scheduler.shutdown();
            try {
                // After shutdown, already-queued delayed warnings or clears may still run, so this
                // waits up to 5 seconds, then cancels whatever remains.
                if (!scheduler.awaitTermination(5, TimeUnit.SECONDS)) {
                    scheduler.shutdownNow();
                }
            } catch (InterruptedException e) {
                LOGGER.error("Error while shutting down scheduler", e);
                scheduler.shutdownNow();
            }
        });
    }

    private void startClearLagCycle() {
        // The first run fires at once, then every 300 seconds; run k's clear lands at 300·(k+1)
        // seconds, the same moment run k+1 starts.
        scheduler.scheduleAtFixedRate(() -> {
            // The field is set before the cycle is first scheduled, so this guard only matters if
            // that order changes.
            if (server == null) {
                LOGGER.warn("Server instance is null, skipping clear lag cycle.");
                return;
            }

            scheduler.schedule(() -> {
                // 发送警告消息
                server.execute(() -> broadcastMessage("§4[DAClearLag]: All ground items will be cleared in 30 seconds!"));
                LOGGER.info("Broadcasted 30-second warning.");

                // This delay counts from the warning, not from the periodic run.
                scheduler.schedule(() -> server.execute(() -> {
                    // Entity scanning and removal run inside server.execute, keeping world access
                    // off the executor thread.
                    int clearedItems = clearGroundItems();
                    broadcastMessage("§6[DAClearLag]: Cleared " + clearedItems + " ground items.");
                    LOGGER.info("Clearing task completed.");
                }), WARNING_TIME, TimeUnit.SECONDS);

            }, CLEAR_LAG_INTERVAL - WARNING_TIME, TimeUnit.SECONDS);
        }, 0, CLEAR_LAG_INTERVAL, TimeUnit.SECONDS);
    }

    private void broadcastMessage(String message) {
        if (server != null) {
            for (class_3222 player : server.method_3760().method_14571()) {
                player.method_7353(class_2561.method_43470(message), false);
            }
        } else {
            LOGGER.warn("Cannot broadcast message: server is null.");
        }
    }

    private int clearGroundItems() {
        int clearedItems = 0;
        if (server != null) {
            // The count is summed over all worlds, so the broadcast total covers every dimension.
            for (class_3218 world : server.method_3738()) {
                if (world != null) {
                    LOGGER.info("Scanning world: {}", world.method_27983().method_29177());
                    // The loop walks a list collected up front rather than the live iterable,
                    // while entities are being acted on.
                    for (class_1297 entity : StreamSupport.stream(world.method_27909().spliterator(), false).toList()) {
                        if (entity instanceof class_1542 item) {
                            LOGGER.debug("Found ItemEntity at {}: {}", item.method_24515(), item.method_6983().method_7909().method_7848());
                            item.method_31472();
                            clearedItems++;
                        }
                    }
                } else {
                    LOGGER.warn("Encountered null world during item clearing.");
                }
            }
            LOGGER.info("Cleared {} items from all worlds.", clearedItems);
        } else {
            LOGGER.warn("Cannot clear items: server is null.");
        }
        // Returns 0 when the server is null, so the caller still broadcasts a count.
        return clearedItems;
    }

}
