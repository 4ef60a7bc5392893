// Stand-in for Fabric API's ServerLifecycleEvents.
package net.fabricmc.fabric.api.event.lifecycle.v1;

import java.util.ArrayList;
import java.util.function.Consumer;
import net.minecraft.server.MinecraftServer;

public final class ServerLifecycleEvents {
    public static final Event SERVER_STARTED = new Event(), SERVER_STOPPING = new Event();

    public static final class Event extends ArrayList<Consumer<MinecraftServer>> {
        /**
         * Listeners are kept in a plain list, where Fabric's Event calls them through invoker().
         */
        public void register(Consumer<MinecraftServer> listener) { add(listener); }
    }
}
