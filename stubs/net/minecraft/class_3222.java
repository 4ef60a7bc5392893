// Stand-in for Minecraft's server player.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_3222 {
    public final String name;
    public final List<String> messages = new ArrayList<>();

    public class_3222(String name) { this.name = name; }

    /**
     * The overlay flag is ignored, where Minecraft shows overlay text above the hotbar instead of
     * in chat.
     */
    public void method_7353(class_2561 message, boolean overlay) {
        messages.add(message.string());
        System.out.println("[" + name + "] " + message.string());
    }
}
