// Stand-in for NeoForge's block events.
package net.neoforged.neoforge.event.level;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.ICancellableEvent;

public abstract class BlockEvent extends Event {
    /** An entity placed a block; cancelling it takes the block back. */
    public static class EntityPlaceEvent extends BlockEvent implements ICancellableEvent {
        private final Entity entity;
        private final BlockState placedBlock;

        public EntityPlaceEvent(Entity entity, BlockState placedBlock) {
            this.entity = entity;
            this.placedBlock = placedBlock;
        }

        public Entity getEntity() { return entity; }
        public BlockState getPlacedBlock() { return placedBlock; }
    }
}
