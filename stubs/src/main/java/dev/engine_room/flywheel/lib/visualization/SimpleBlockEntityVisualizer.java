// Stand-in for Flywheel's block entity visualizer builder; the stand-in draws nothing, it only keeps
// which block entity types got a visualizer.
package dev.engine_room.flywheel.lib.visualization;

import dev.engine_room.flywheel.api.visualization.VisualizationContext;

import java.util.HashSet;
import java.util.Set;
import java.util.function.Predicate;

import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;

public final class SimpleBlockEntityVisualizer {
    public static final Set<BlockEntityType<?>> VISUALIZED = new HashSet<>();

    public static <T extends BlockEntity> Builder<T> builder(BlockEntityType<T> type) {
        return new Builder<>(type);
    }

    @FunctionalInterface
    public interface Factory<T extends BlockEntity> {
        Object create(VisualizationContext context, T be, float partialTick);
    }

    public static final class Builder<T extends BlockEntity> {
        private final BlockEntityType<T> type;

        Builder(BlockEntityType<T> type) {
            this.type = type;
        }

        /**
         * factory and skipVanillaRender drop their arguments, where Flywheel's builder keeps them
         * for apply, so a predicate given here never hides the vanilla renderer.
         */
        public Builder<T> factory(Factory<T> factory) { return this; }
        public Builder<T> skipVanillaRender(Predicate<T> skip) { return this; }

        public void apply() {
            VISUALIZED.add(type);
        }
    }
}
