/*
 * Sets up client-side drawing for the mod's two kinetic machines and its thrown grenade. At client
 * setup, both machine block entity types get a Flywheel shaft visual with vanilla rendering left
 * on. At renderer registration, the jammer gets JammerRenderer, the projector a plain
 * ShaftRenderer, and the grenade ThrownItemRenderer. JammerRenderer draws the shaft through its
 * parent. While the jammer runs with a positive radius, it also draws three pulsing cyan line
 * circles around the block centre, with a widened culling box and view distance so the bubble
 * stays visible from far off.
 */
package com.lanvizo.createew.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.lanvizo.createew.CreateEW;
import com.lanvizo.createew.block.JammerBlockEntity;
import com.simibubi.create.content.kinetics.base.KineticBlockEntity;
import com.simibubi.create.content.kinetics.base.KineticBlockEntityRenderer;
import com.simibubi.create.content.kinetics.base.SingleAxisRotatingVisual;

import dev.engine_room.flywheel.lib.visualization.SimpleBlockEntityVisualizer;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.entity.ThrownItemRenderer;
import net.minecraft.util.Mth;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;

/**
 * Client-side registration: kinetic visualization for the two machines and an off-screen
 * renderer for the jammer bubble.
 * This class only runs on the physical client, so referencing renderer classes here is safe.
 */
@EventBusSubscriber(modid = "createew", bus = EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public final class EwClient {

    private EwClient() {
    }

    @SubscribeEvent
    public static void setup(FMLClientSetupEvent event) {
        // enqueueWork moves the visualizer registration onto the main thread. skipVanillaRender
        // returning false keeps the block entity renderers running, so the jammer's rings are
        // still drawn.
        event.enqueueWork(() -> {
            // Both machines are drawn as a plain rotating shaft.
            SimpleBlockEntityVisualizer.builder(CreateEW.JAMMER_BE.get())
                .factory((ctx, be, partialTick) -> SingleAxisRotatingVisual.shaft(ctx, be, partialTick))
                .skipVanillaRender(be -> false)
                .apply();
            SimpleBlockEntityVisualizer.builder(CreateEW.PROJECTOR_BE.get())
                .factory((ctx, be, partialTick) -> SingleAxisRotatingVisual.shaft(ctx, be, partialTick))
                .skipVanillaRender(be -> false)
                .apply();
        });
    }

    @SubscribeEvent
    public static void renderers(EntityRenderersEvent.RegisterRenderers event) {
        // Each constructor below takes the provider Context, so a constructor reference fits the
        // registration.
        event.registerBlockEntityRenderer(CreateEW.JAMMER_BE.get(), JammerRenderer::new);
        event.registerBlockEntityRenderer(CreateEW.PROJECTOR_BE.get(), ShaftRenderer::new);
        event.registerEntityRenderer(CreateEW.GRENADE_ENTITY.get(), ThrownItemRenderer::new);
    }

    /** Shaft rendering plus the bubble's surface, drawn as three rings. */
    static final class JammerRenderer extends KineticBlockEntityRenderer<JammerBlockEntity> {

        JammerRenderer(BlockEntityRendererProvider.Context ctx) {
            super(ctx);
        }

        @Override
        protected BlockState getRenderedBlockState(JammerBlockEntity be) {
            // The drawn model is a plain shaft along the block entity's rotation axis, whatever
            // the block's own model is.
            return shaft(getRotationAxisOf(be));
        }

        @Override
        protected void renderSafe(JammerBlockEntity be, float partialTicks, PoseStack ms,
                                  MultiBufferSource buffer, int light, int overlay) {
            super.renderSafe(be, partialTicks, ms, buffer, light, overlay);

            float r = be.radius();
            // A stopped jammer, or one with radius 0 or less, shows only its shaft.
            if (be.status() != JammerBlockEntity.Status.RUNNING || r <= 0) return;
            // The animation needs game time, so a block entity with no level skips it.
            if (be.getLevel() == null) return;

            // Seconds from ticks at 20 per second, e.g. tick 40 plus partial 0.5 gives 2.025.
            float time = (be.getLevel().getGameTime() + partialTicks) / 20f;
            // Alpha swings between 0.25 and 0.65 and starts at 0.45.
            float pulse = 0.45f + 0.20f * Mth.sin(time * 2.5f);

            VertexConsumer lines = buffer.getBuffer(RenderType.lines());
            ms.pushPose();
            // Centres the rings on the block's middle. The push and pop keep this shift from
            // leaking into later drawing.
            ms.translate(0.5, 0.5, 0.5);
            PoseStack.Pose pose = ms.last();

            // The meridians use 60% of the pulse (0.27 when pulse is 0.45). They sit a quarter
            // turn apart and both spin about Y at 0.35 rad per second.
            ring(lines, pose, r, 0, pulse, Axis.Y, 0);                          // equator
            ring(lines, pose, r, 0, pulse * 0.6f, Axis.X, time * 0.35f);        // meridian
            ring(lines, pose, r, 0, pulse * 0.6f, Axis.X, time * 0.35f + Mth.HALF_PI); // meridian

            ms.popPose();
        }

        private enum Axis { X, Y }

        /**
         * Each circle is split into 96 chords of 3.75 degrees each.
         */
        private static final int SEGMENTS = 96;

        /** One great circle of the bubble about {@code axis}, turned around Y by {@code spin}. */
        private static void ring(VertexConsumer lines, PoseStack.Pose pose, float r, float y,
                                 float alpha, Axis axis, float spin) {
            float cs = Mth.cos(spin);
            float sn = Mth.sin(spin);
            for (int i = 0; i < SEGMENTS; i++) {
                float a0 = i * Mth.TWO_PI / SEGMENTS;
                float a1 = (i + 1) * Mth.TWO_PI / SEGMENTS;
                float[] p0 = point(r, y, a0, axis, cs, sn);
                float[] p1 = point(r, y, a1, axis, cs, sn);
                // The normal is the chord's unit direction. Its length, 2r·sin(π/96), is above
                // zero whenever r is, which renderSafe ensures.
                float nx = p1[0] - p0[0], ny = p1[1] - p0[1], nz = p1[2] - p0[2];
                float len = Mth.sqrt(nx * nx + ny * ny + nz * nz);
                nx /= len; ny /= len; nz /= len;
                lines.addVertex(pose, p0[0], p0[1], p0[2]).setColor(0.35f, 0.9f, 1.0f, alpha).setNormal(pose, nx, ny, nz);
                lines.addVertex(pose, p1[0], p1[1], p1[2]).setColor(0.35f, 0.9f, 1.0f, alpha).setNormal(pose, nx, ny, nz);
            }
        }

        private static float[] point(float r, float y, float a, Axis axis, float cs, float sn) {
            // An equator ring lies flat at height y and ignores spin.
            if (axis == Axis.Y) return new float[] {Mth.cos(a) * r, y, Mth.sin(a) * r};
            // A meridian starts in the XY plane, and its x is turned about Y by spin. At spin π/2
            // it lies in the ZY plane.
            float x = Mth.cos(a) * r;
            float yy = Mth.sin(a) * r;
            return new float[] {x * cs, yy, x * sn};
        }

        @Override
        public boolean shouldRenderOffScreen(JammerBlockEntity be) {
            return true; // draw the bubble even when the block itself is out of view
        }

        @Override
        public int getViewDistance() {
            // Draws up to 160 blocks away instead of the vanilla 64.
            return 160;
        }

        @Override
        public AABB getRenderBoundingBox(JammerBlockEntity be) {
            // Radius is clamped to at least 1, so the box is never smaller than 5 blocks wide. At
            // radius 10 it is 23 wide.
            float r = Math.max(1, be.radius());
            return new AABB(be.getBlockPos()).inflate(r + 1);
        }
    }

    /**
     * Generic over any kinetic block entity. Here it serves the projector and draws only its
     * shaft.
     */
    static final class ShaftRenderer<T extends KineticBlockEntity> extends KineticBlockEntityRenderer<T> {
        ShaftRenderer(BlockEntityRendererProvider.Context ctx) {
            super(ctx);
        }

        @Override
        protected BlockState getRenderedBlockState(T be) {
            return shaft(getRotationAxisOf(be));
        }
    }
}
