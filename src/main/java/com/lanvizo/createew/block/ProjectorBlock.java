/*
 * Fires an EMP shot along FACING when the redstone signal rises, driven by a shaft on the face
 * opposite the direction it points. POWERED holds the last seen signal. neighborChanged compares
 * the live signal with it, stores any change and calls ProjectorBlockEntity.trigger only on a
 * false-to-true change. Placement stores the current signal directly and does not go through that
 * comparison, so a signal already present does not count as a rise. The placing server player
 * becomes the block entity's owner.
 */
package com.lanvizo.createew.block;

import com.lanvizo.createew.CreateEW;
import com.simibubi.create.content.kinetics.base.DirectionalKineticBlock;
import com.simibubi.create.foundation.block.IBE;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;

/**
 * The EMP Projector: fires along FACING and takes its shaft at the back. POWERED remembers the
 * redstone signal, so only a rising edge triggers a shot.
 */
public class ProjectorBlock extends DirectionalKineticBlock implements IBE<ProjectorBlockEntity> {
    public static final BooleanProperty POWERED = BlockStateProperties.POWERED;

    public ProjectorBlock(Properties properties) {
        super(properties);
        registerDefaultState(defaultBlockState().setValue(POWERED, false));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        // Super adds FACING; without this call FACING would be missing from the state definition.
        super.createBlockStateDefinition(builder);
        builder.add(POWERED);
    }

    @Override
    public Direction.Axis getRotationAxis(BlockState state) {
        // The rotation axis follows the facing, for example NORTH gives the Z axis.
        return state.getValue(FACING).getAxis();
    }

    @Override
    public boolean hasShaftTowards(LevelReader world, BlockPos pos, BlockState state, Direction face) {
        // Only the back face takes a shaft; facing EAST, the shaft must enter through the west
        // face.
        return face == state.getValue(FACING).getOpposite();
    }

    @Override
    protected void neighborChanged(BlockState state, Level level, BlockPos pos, Block neighborBlock, BlockPos neighborPos,
                                   boolean movedByPiston) {
        boolean powered = level.hasNeighborSignal(pos);
        // An unchanged signal returns here, so updates while the signal stays on never fire again.
        if (powered == state.getValue(POWERED)) return;
        // POWERED is stored before the trigger, so the edge is already used up when trigger runs.
        level.setBlock(pos, state.setValue(POWERED, powered), 2);
        // A falling edge only clears POWERED; only a later rise fires again.
        if (powered) withBlockEntityDo(level, pos, ProjectorBlockEntity::trigger);
    }

    /** A projector placed on a live signal takes it up without firing. */
    @Override
    public void onPlace(BlockState state, Level level, BlockPos pos, BlockState oldState, boolean movedByPiston) {
        super.onPlace(state, level, pos, oldState, movedByPiston);
        // Writing POWERED here instead of calling neighborChanged is what skips the trigger.
        // Losing the signal and getting it back later then fires as usual.
        if (!oldState.is(this)) level.setBlock(pos, state.setValue(POWERED, level.hasNeighborSignal(pos)), 2);
    }

    @Override
    public void setPlacedBy(Level level, BlockPos pos, BlockState state, LivingEntity placer, ItemStack stack) {
        super.setPlacedBy(level, pos, state, placer, stack);
        // As with the jammer, only a ServerPlayer placer becomes the owner.
        if (placer instanceof ServerPlayer player) withBlockEntityDo(level, pos, be -> be.setOwner(player));
    }

    @Override
    public Class<ProjectorBlockEntity> getBlockEntityClass() {
        return ProjectorBlockEntity.class;
    }

    @Override
    public BlockEntityType<? extends ProjectorBlockEntity> getBlockEntityType() {
        return CreateEW.PROJECTOR_BE.get();
    }
}
