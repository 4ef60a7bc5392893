// Stand-in for Minecraft's dedicated server; main loads the mod like Fabric.
package net.minecraft.server;

import java.util.*;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.minecraft.*;

public class MinecraftServer {
    private final List<class_3218> worlds = new ArrayList<>();
    private final PlayerList players = new PlayerList(new ArrayList<>());

    public record PlayerList(List<class_3222> method_14571) {}

    // players=NAME,... and WORLD=ENTITY,... (item:ID for an item)
    public static MinecraftServer of(String... args) {
        MinecraftServer server = new MinecraftServer();
        for (String arg : args) {
            String[] pair = arg.split("=", 2);
            class_3218 world = new class_3218(pair[0]);
            for (String name : pair[1].split(",")) {
                if (pair[0].equals("players")) {
                    server.players.method_14571().add(new class_3222(name));
                } else if (!name.isEmpty()) {
                    world.add(name.startsWith("item:") ? new class_1542(name.substring(5)) : new class_1297(name));
                }
            }
            if (!pair[0].equals("players")) {
                server.worlds.add(world);
            }
        }
        return server;
    }

    public List<class_3218> method_3738() { return worlds; }

    public PlayerList method_3760() { return players; }

    /**
     * Runs the task at once on the caller's thread, where Minecraft queues tasks from other
     * threads for its server thread.
     */
    public void execute(Runnable task) { task.run(); }

    public void start() { ServerLifecycleEvents.SERVER_STARTED.forEach(listener -> listener.accept(this)); }

    public void stop() { ServerLifecycleEvents.SERVER_STOPPING.forEach(listener -> listener.accept(this)); }

    public static void main(String[] args) throws Exception {
        String json = new String(MinecraftServer.class.getResourceAsStream("/fabric.mod.json").readAllBytes());
        // Only one class name is taken from the JSON, where Fabric loads every listed main
        // entrypoint.
        String main = json.replaceAll("(?s).*\"main\"[^\"]*\"([^\"]+).*", "$1");
        ((ModInitializer) Class.forName(main).getConstructor().newInstance()).onInitialize();
        MinecraftServer server = of(args);
        server.start();
        Scanner console = new Scanner(System.in);
        while (console.hasNextLine() && !console.nextLine().equals("stop")) {
        }
        server.stop();
    }
}
