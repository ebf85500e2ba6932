/*
 * A kinetic block turned by a vertical shaft, which keeps its redstone input in POWERED and
 * records the player who placed it on its block entity. Neighbour updates and placement share one
 * comparison that writes POWERED only when the signal differs. ACTIVE is declared and given a
 * default of false here, and nothing in this class changes it. The block entity class and type
 * link the block to JammerBlockEntity.
 */
package com.lanvizo.createew.block;

import com.lanvizo.createew.CreateEW;
import com.simibubi.create.content.kinetics.base.KineticBlock;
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
 * The EW Jammer: a kinetic block driven by a shaft from above or below. ACTIVE shows a running field
 * (and gives light); POWERED follows the redstone signal, which switches the jammer off.
 */
public class JammerBlock extends KineticBlock implements IBE<JammerBlockEntity> {
    public static final BooleanProperty ACTIVE = BooleanProperty.create("active");
    public static final BooleanProperty POWERED = BlockStateProperties.POWERED;

    public JammerBlock(Properties properties) {
        super(properties);
        registerDefaultState(defaultBlockState().setValue(ACTIVE, false).setValue(POWERED, false));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(ACTIVE, POWERED);
    }

    @Override
    public Direction.Axis getRotationAxis(BlockState state) {
        // A fixed Y axis matches the shafts accepted on the up and down faces.
        return Direction.Axis.Y;
    }

    @Override
    public boolean hasShaftTowards(LevelReader world, BlockPos pos, BlockState state, Direction face) {
        // Only the top and bottom faces connect to a shaft; side faces never do.
        return face.getAxis() == Direction.Axis.Y;
    }

    @Override
    protected void neighborChanged(BlockState state, Level level, BlockPos pos, Block neighborBlock, BlockPos neighborPos,
                                   boolean movedByPiston) {
        boolean powered = level.hasNeighborSignal(pos);
        // Writing only on a change avoids needless updates. Flag 2 sends the state to clients
        // without notifying neighbours, so this write does not cause another neighbour update.
        if (powered != state.getValue(POWERED)) level.setBlock(pos, state.setValue(POWERED, powered), 2);
    }

    @Override
    public void onPlace(BlockState state, Level level, BlockPos pos, BlockState oldState, boolean movedByPiston) {
        // The kinetic placement handling in super runs first. The oldState check skips the signal
        // read when POWERED being rewritten replaces a state of this same block.
        super.onPlace(state, level, pos, oldState, movedByPiston);
        if (!oldState.is(this)) neighborChanged(state, level, pos, this, pos, movedByPiston);
    }

    @Override
    public void setPlacedBy(Level level, BlockPos pos, BlockState state, LivingEntity placer, ItemStack stack) {
        super.setPlacedBy(level, pos, state, placer, stack);
        // Only a ServerPlayer placer is recorded, which leaves out client-side calls and placers
        // that are not players.
        if (placer instanceof ServerPlayer player) withBlockEntityDo(level, pos, be -> be.setOwner(player));
    }

    @Override
    public Class<JammerBlockEntity> getBlockEntityClass() {
        return JammerBlockEntity.class;
    }

    @Override
    public BlockEntityType<? extends JammerBlockEntity> getBlockEntityType() {
        return CreateEW.JAMMER_BE.get();
    }
}
