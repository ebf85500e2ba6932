// Stand-in for Create's stress values: the stress impact per RPM of each block.
package com.simibubi.create.api.stress;

import com.simibubi.create.api.registry.SimpleRegistry;

import java.util.function.DoubleSupplier;

import net.minecraft.world.level.block.Block;

public final class BlockStressValues {
    public static final SimpleRegistry<Block, DoubleSupplier> IMPACTS = new SimpleRegistry<>();
}
