// Stand-in for Minecraft's entity.
package net.minecraft;

public class class_1297 {
    public final String name;
    class_3218 world;

    public class_1297(String name) { this.name = name; }

    /**
     * Gives the entity's list index in its world, where Minecraft gives a block position.
     */
    public int method_24515() { return world.entities.indexOf(this); }

    public void method_31472() { world.entities.remove(this); }
}
