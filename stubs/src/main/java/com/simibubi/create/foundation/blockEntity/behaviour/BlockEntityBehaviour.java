// Stand-in for Create's block entity behaviour.
package com.simibubi.create.foundation.blockEntity.behaviour;

import com.simibubi.create.foundation.blockEntity.SmartBlockEntity;

import net.minecraft.world.level.block.entity.BlockEntity;

public abstract class BlockEntityBehaviour {
    public SmartBlockEntity blockEntity;

    protected BlockEntityBehaviour(SmartBlockEntity be) {
        blockEntity = be;
    }

    public abstract BehaviourType<?> getType();

    /**
     * Empty here; Create's base tick also counts down and runs lazyTick.
     */
    public void tick() {}

    public static <T extends BlockEntityBehaviour> T get(BlockEntity be, BehaviourType<T> type) {
        return be instanceof SmartBlockEntity s ? s.getBehaviour(type) : null;
    }
}
