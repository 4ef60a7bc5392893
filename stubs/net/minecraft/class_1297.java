// Stand-in for Minecraft's entity.
package net.minecraft;

public class class_1297 {
    public final String name;
    Pos pos;
    class_3218 world;

    public record Pos(int x, int y, int z) {}

    public class_1297(String name) { this.name = name; }

    public Pos method_24515() { return pos; }

    public void method_31472() { world.entities.remove(this); }
}
