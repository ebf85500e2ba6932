// Stand-in for Create's block entity with behaviours, ticked by its IBE block.
package com.simibubi.create.foundation.blockEntity;

import com.simibubi.create.foundation.blockEntity.behaviour.BehaviourType;
import com.simibubi.create.foundation.blockEntity.behaviour.BlockEntityBehaviour;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

public class SmartBlockEntity extends BlockEntity {
    private final List<BlockEntityBehaviour> behaviours = new ArrayList<>();

    public SmartBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
        addBehaviours(behaviours);
    }

    public void addBehaviours(List<BlockEntityBehaviour> behaviours) {}

    @SuppressWarnings("unchecked")
    public <T extends BlockEntityBehaviour> T getBehaviour(BehaviourType<T> type) {
        for (BlockEntityBehaviour b : behaviours) if (b.getType() == type) return (T) b;
        return null;
    }

    /**
     * Only ticks the behaviours, where Create's tick also runs initialize once and then a lazy
     * tick on a countdown.
     */
    public void tick() {
        behaviours.forEach(BlockEntityBehaviour::tick);
    }

    /** Sends the block entity to the clients; the stand-in has none, so it only marks it changed. */
    public void sendData() {
        setChanged();
    }

    /** The block is gone. */
    public void remove() {}

    /** The block entity leaves the level. */
    public void invalidate() {}

    @Override
    public void setRemoved() {
        super.setRemoved();
        remove();
        invalidate();
    }

    /**
     * write and read here store and load nothing, where Create's pass the tag on to each
     * behaviour.
     */
    protected void write(CompoundTag tag, HolderLookup.Provider registries, boolean clientPacket) {}

    protected void read(CompoundTag tag, HolderLookup.Provider registries, boolean clientPacket) {}

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        write(tag, registries, false);
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        read(tag, registries, false);
    }
}
