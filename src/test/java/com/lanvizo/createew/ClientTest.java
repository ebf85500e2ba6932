/*
 * Checks what the client shows. Every translation key the code builds must resolve, projector
 * status texts must show their number as a percentage, and block items must have a set number of
 * tooltip lines with no raw keys. Client setup must register the visualizers and renderers. The
 * jammer's bubble must be drawn as vertices that all lie on a sphere around the block centre, and
 * nothing must be drawn when the shaft stops.
 */
package com.lanvizo.createew;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lanvizo.createew.block.JammerBlockEntity;
import com.lanvizo.createew.block.ProjectorBlockEntity;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import dev.engine_room.flywheel.lib.visualization.SimpleBlockEntityVisualizer;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.phys.AABB;
import net.neoforged.neoforge.client.event.EntityRenderersEvent.RegisterRenderers;

import org.joml.Vector3f;
import org.junit.jupiter.api.Test;

class ClientTest extends EwTestBase {
    @Test
    void everyKeyTheCodeBuildsResolvesAndTooltipsHaveTheirLines() {
        List<String> keys = new ArrayList<>(List.of("block.createew.ew_jammer", "block.createew.emp_projector", "block.createew.emp_charge",
                "item.createew.emp_grenade", "item.createew.emp_coil", "entity.createew.emp_grenade", "goggles.createew.radius",
                "goggles.createew.jammed", "goggles.createew.owner", "goggles.createew.linked", "goggles.createew.redstone",
                "goggles.createew.last_shot", "message.createew.ops_only"));
        // Status keys come from the lowercased enum names, so a new status constant needs its own
        // language entry or this test fails.
        for (JammerBlockEntity.Status s : JammerBlockEntity.Status.values()) keys.add("status.createew.jammer." + s.name().toLowerCase(Locale.ROOT));
        for (ProjectorBlockEntity.Status s : ProjectorBlockEntity.Status.values()) {
            String key = "status.createew.projector." + s.name().toLowerCase(Locale.ROOT);
            keys.add(key);
            // Each projector status text must show its first argument followed by a percent sign,
            // so 42 gives "42%".
            assertTrue(Component.translatable(key, 42).getString().contains("42%"), key);
        }
        // A key with no translation renders as itself, so a different string proves that the entry
        // exists.
        for (String key : keys) assertNotEquals(key, Component.translatable(key, "x", 1).getString());

        // Expected tooltip lines: 4 for the jammer, 4 for the projector and 2 for the charge.
        for (Map.Entry<Item, Integer> item : Map.<Item, Integer>of(CreateEW.JAMMER_ITEM.get(), 4, CreateEW.PROJECTOR_ITEM.get(), 4, CreateEW.CHARGE_ITEM.get(), 2).entrySet()) {
            List<Component> lines = new ArrayList<>();
            item.getKey().appendHoverText(new ItemStack(item.getKey()), Item.TooltipContext.EMPTY, lines, TooltipFlag.NORMAL);
            assertEquals(item.getValue(), lines.size());
            // A line starting with "tooltip." would be a key that did not resolve.
            lines.forEach(line -> assertFalse(line.getString().startsWith("tooltip."), line.getString()));
        }
    }

    @SuppressWarnings("unchecked")
    @Test
    void clientBootRegistersTheRenderersAndTheBubbleIsDrawnOnItsSphere() {
        assertTrue(SimpleBlockEntityVisualizer.VISUALIZED.containsAll(List.of(CreateEW.JAMMER_BE.get(), CreateEW.PROJECTOR_BE.get())));
        assertTrue(RegisterRenderers.BLOCK_ENTITY_RENDERERS.containsKey(CreateEW.PROJECTOR_BE.get()));
        assertTrue(RegisterRenderers.ENTITY_RENDERERS.containsKey(CreateEW.GRENADE_ENTITY.get()));
        BlockEntityRenderer<JammerBlockEntity> renderer = ((BlockEntityRendererProvider<JammerBlockEntity>)
                RegisterRenderers.BLOCK_ENTITY_RENDERERS.get(CreateEW.JAMMER_BE.get())).create(new BlockEntityRendererProvider.Context());
        JammerBlockEntity jammer = jammer(at, player("Steve", 0, 0, 64, 3), 64);
        tick(1);
        List<Vector3f> vertices = render(renderer, jammer);
        // 3 × 96 × 2 gives 576 recorded vertices for the bubble at speed 64.
        assertEquals(3 * 96 * 2, vertices.size());
        // Every vertex is 12 from the block centre (0.5, 0.5, 0.5), so the bubble is a sphere of
        // radius 12.
        for (Vector3f v : vertices) assertEquals(12f, v.distance(0.5f, 0.5f, 0.5f), 1e-3f);
        AABB box = renderer.getRenderBoundingBox(jammer);
        // The render box must reach past the sphere: minX is -13 and its top is 14 above y 64.
        assertEquals(-13, box.minX);
        assertEquals(14, box.maxY - 64);

        jammer.setSpeed(0);
        tick(1);
        // After the speed drops to 0 and a tick passes, nothing is drawn.
        assertTrue(render(renderer, jammer).isEmpty());
    }

    private static List<Vector3f> render(BlockEntityRenderer<JammerBlockEntity> renderer, JammerBlockEntity be) {
        List<Vector3f> vertices = new ArrayList<>();
        // The sink records only positions; colour and normal calls return without storing
        // anything.
        VertexConsumer sink = new VertexConsumer() {
            @Override
            public VertexConsumer addVertex(float x, float y, float z) {
                vertices.add(new Vector3f(x, y, z));
                return this;
            }

            @Override
            public VertexConsumer setColor(float r, float g, float b, float a) {
                return this;
            }

            @Override
            public VertexConsumer setNormal(float x, float y, float z) {
                return this;
            }
        };
        // Every render type writes into the same sink, with partial tick, packed light and overlay
        // all 0.
        renderer.render(be, 0, new PoseStack(), type -> sink, 0, 0);
        return vertices;
    }
}
