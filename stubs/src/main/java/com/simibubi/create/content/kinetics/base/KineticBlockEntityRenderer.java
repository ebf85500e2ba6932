// Stand-in for Create's kinetic renderer: picks the block state it would draw turning; the stand-in
// draws nothing for it.
package com.simibubi.create.content.kinetics.base;

import com.mojang.blaze3d.vertex.PoseStack;
import com.simibubi.create.foundation.blockEntity.renderer.SafeBlockEntityRenderer;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;

public class KineticBlockEntityRenderer<T extends KineticBlockEntity> extends SafeBlockEntityRenderer<T> {
    private static final Block SHAFT = new Block(BlockBehaviour.Properties.of()) {
        @Override
        protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
            builder.add(BlockStateProperties.AXIS);
        }
    };

    public KineticBlockEntityRenderer(BlockEntityRendererProvider.Context context) {}

    @Override
    protected void renderSafe(T be, float partialTicks, PoseStack ms, MultiBufferSource buffer, int light, int overlay) {
        // This stub only computes the state and draws nothing, whereas Create renders that state
        // turning at the block entity's speed.
        getRenderedBlockState(be);
    }

    protected BlockState getRenderedBlockState(T be) {
        return be.getBlockState();
    }

    public static BlockState shaft(Direction.Axis axis) {
        // The state comes from a private placeholder block with an axis property, not from
        // Create's shaft block.
        return SHAFT.defaultBlockState().setValue(BlockStateProperties.AXIS, axis);
    }

    public static Direction.Axis getRotationAxisOf(KineticBlockEntity be) {
        BlockState state = be.getBlockState();
        return ((IRotate) state.getBlock()).getRotationAxis(state);
    }
}
