/*
 * Lights a one-shot fuse from redstone and, when it burns out, removes the block and sets off an
 * ownerless pulse at its position. Both a neighbour update and placement lead to the same check,
 * which sets LIT and schedules a tick that is the configured fuse length away. LIT is the visible
 * fuse and also the guard that lets the fuse start only once. The scheduled tick does nothing
 * unless LIT is set.
 */
package com.lanvizo.createew.block;

import com.lanvizo.createew.EwConfig;
import com.lanvizo.createew.core.EwEffects;
import com.lanvizo.createew.core.WorldPos;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;

/**
 * The EMP Charge: a redstone signal lights the fuse (LIT); when it burns down the block is gone and
 * an ownerless EMP pulse goes off at its centre.
 */
public class EmpChargeBlock extends Block {
    public static final BooleanProperty LIT = BlockStateProperties.LIT;

    public EmpChargeBlock(Properties properties) {
        super(properties);
        registerDefaultState(defaultBlockState().setValue(LIT, false));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(LIT);
    }

    @Override
    protected void neighborChanged(BlockState state, Level level, BlockPos pos, Block neighborBlock, BlockPos neighborPos,
                                   boolean movedByPiston) {
        // The LIT check stops a later neighbour update from scheduling a second fuse while one is
        // burning.
        if (level.isClientSide || state.getValue(LIT) || !level.hasNeighborSignal(pos)) return;
        // Flag 3 both updates neighbours and sends the new state to clients.
        level.setBlock(pos, state.setValue(LIT, true), 3);
        // The fuse is counted in ticks; with 60, ChargeAndGrenadeTest still finds the block after
        // 59 ticks and air after the 60th.
        level.scheduleTick(pos, this, EwConfig.CHARGE_FUSE.get());
    }

    @Override
    protected void onPlace(BlockState state, Level level, BlockPos pos, BlockState oldState, boolean movedByPiston) {
        // The oldState check skips the call when this block only changed its own state, such as
        // setting LIT.
        if (!oldState.is(this)) neighborChanged(state, level, pos, this, pos, movedByPiston);
    }

    @Override
    protected void tick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        if (!state.getValue(LIT)) return;
        // The block goes before the pulse is tried, so it is consumed even when the rules make the
        // pulse fizzle, as pulseWhereTheRulesDenyItFizzles expects.
        level.removeBlock(pos, false);
        // Seconds times 20 gives ticks. A null owner and empty name leave it ownerless, so /ew
        // status lists it with no "of" part.
        EwEffects.pulse(level, WorldPos.of(level, pos), EwConfig.CHARGE_RADIUS.get(), EwConfig.CHARGE_SECONDS.get() * 20,
                null, "", "EMP Charge");
    }
}
