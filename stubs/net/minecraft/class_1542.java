// Stand-in for Minecraft's item entity, lying on the ground.
package net.minecraft;

public class class_1542 extends class_1297 {
    public record Item(String method_7848) {}

    public record Stack(Item method_7909) {}

    public class_1542(String item) { super(item); }

    public Stack method_6983() { return new Stack(new Item(name)); }
}
