// Stand-in for Minecraft's collision context; every placed block collides as a full cube here.
package net.minecraft.world.phys.shapes;

public interface CollisionContext {
    static CollisionContext empty() {
        return new CollisionContext() {};
    }
}
