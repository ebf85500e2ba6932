// Stand-in for Minecraft's chunk: only the ticker each ticking block entity is bound to, the target
// of the mod's tick hook mixin. The stand-in host weaves no mixin; a caller may set "woven" to run
// what a woven handler would run around each block entity tick.
package net.minecraft.world.level.chunk;

import java.util.function.BiConsumer;

import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;

public class LevelChunk {
    public static BiConsumer<BlockEntity, Runnable> woven = (be, tick) -> tick.run();

    public static class BoundTickingBlockEntity<T extends BlockEntity> {
        private final T blockEntity;
        private final BlockEntityTicker<T> ticker;

        public BoundTickingBlockEntity(T blockEntity, BlockEntityTicker<T> ticker) {
            this.blockEntity = blockEntity;
            this.ticker = ticker;
        }

        public boolean isRemoved() {
            return blockEntity.isRemoved();
        }

        public void tick() {
            if (isRemoved()) return;
            woven.accept(blockEntity, () -> ticker.tick(blockEntity.getLevel(), blockEntity.getBlockPos(), blockEntity.getBlockState(), blockEntity));
        }
    }
}
