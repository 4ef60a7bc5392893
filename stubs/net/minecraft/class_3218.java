// Stand-in for Minecraft's server world.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_3218 {
    public record Key(String method_29177) {}

    final Key key;
    final List<class_1297> entities = new ArrayList<>();

    public class_3218(String id) { key = new Key(id); }

    /**
     * Minecraft has no such method; it sets the world link that removal needs.
     */
    public void add(class_1297 entity) {
        entity.world = this;
        entities.add(entity);
    }

    public Key method_27983() { return key; }

    public List<class_1297> method_27909() { return entities; }
}
