// Stand-in for Create's Flywheel visual of a part turning about one axis.
package com.simibubi.create.content.kinetics.base;

import dev.engine_room.flywheel.api.visualization.VisualizationContext;

public class SingleAxisRotatingVisual<T extends KineticBlockEntity> {
    private SingleAxisRotatingVisual() {}

    public static <T extends KineticBlockEntity> SingleAxisRotatingVisual<T> shaft(VisualizationContext context, T be, float partialTick) {
        return new SingleAxisRotatingVisual<>();
    }
}
