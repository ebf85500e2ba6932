// Stand-in for Minecraft's state definition: the properties a block declares.
package net.minecraft.world.level.block.state;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.properties.Property;

public class StateDefinition {
    public static class Builder<O, S> {
        private final Map<Property<?>, Comparable<?>> values = new LinkedHashMap<>();

        public Builder<O, S> add(Property<?>... properties) {
            for (Property<?> p : properties) values.put(p, p.getPossibleValues().get(0));
            return this;
        }

        /**
         * Makes only the default state, not every combination as Minecraft does.
         */
        public BlockState create(Block block) {
            return new BlockState(block, values);
        }
    }
}
