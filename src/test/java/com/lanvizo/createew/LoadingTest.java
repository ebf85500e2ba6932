/*
 * Confirms that boot registered the mod's blocks, items, block entity and entity types, the
 * creative tab contents, the server config and the /ew command. It also checks that Create stress
 * impacts read the live config.
 */
package com.lanvizo.createew;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.simibubi.create.api.stress.BlockStressValues;

import java.util.List;
import java.util.function.DoubleSupplier;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.neoforged.fml.config.ModConfig;

import org.junit.jupiter.api.Test;

class LoadingTest extends EwTestBase {
    private static ResourceLocation id(String path) {
        return ResourceLocation.fromNamespaceAndPath(CreateEW.MODID, path);
    }

    private static List<Item> tab(ResourceKey<CreativeModeTab> key) {
        // Items come back in the tab's display order, so the equality checks below also check
        // order.
        return BuiltInRegistries.CREATIVE_MODE_TAB.get(key.location()).getDisplayItems().stream().map(ItemStack::getItem).toList();
    }

    @Test
    void bootRegistersTheBlocksItemsTabsConfigAndCommand() {
        for (String block : List.of("ew_jammer", "emp_projector", "emp_charge")) {
            assertNotNull(BuiltInRegistries.BLOCK.get(id(block)), block);
            assertInstanceOf(BlockItem.class, BuiltInRegistries.ITEM.get(id(block)), block);
        }
        assertEquals(16, new ItemStack(BuiltInRegistries.ITEM.get(id("emp_grenade"))).getMaxStackSize());
        assertNotNull(BuiltInRegistries.ITEM.get(id("emp_coil")));
        assertNotNull(BuiltInRegistries.BLOCK_ENTITY_TYPE.get(id("ew_jammer")));
        assertNotNull(BuiltInRegistries.BLOCK_ENTITY_TYPE.get(id("emp_projector")));
        assertNotNull(BuiltInRegistries.ENTITY_TYPE.get(id("emp_grenade")));

        List<Item> blocks = List.of(CreateEW.JAMMER_ITEM.get(), CreateEW.PROJECTOR_ITEM.get(), CreateEW.CHARGE_ITEM.get());
        // The same three block items appear, in this order, in both the functional and the
        // redstone tab.
        assertEquals(blocks, tab(CreativeModeTabs.FUNCTIONAL_BLOCKS));
        assertEquals(blocks, tab(CreativeModeTabs.REDSTONE_BLOCKS));
        assertEquals(List.of(CreateEW.GRENADE.get(), CreateEW.CHARGE_ITEM.get()), tab(CreativeModeTabs.COMBAT));
        assertEquals(List.of(CreateEW.COIL.get()), tab(CreativeModeTabs.INGREDIENTS));

        assertSame(EwConfig.SPEC, MOD.getConfig(ModConfig.Type.SERVER));
        assertTrue(run("ew").startsWith("Electronic warfare is on."));
    }

    @Test
    void stressImpactsReadTheConfig() {
        // The supplier reads the config each time it is asked, so setting JAMMER_STRESS changes it
        // from the default 16 to 4 without registering again.
        DoubleSupplier jammer = BlockStressValues.IMPACTS.get(CreateEW.JAMMER.get());
        assertEquals(16.0, jammer.getAsDouble());
        EwConfig.JAMMER_STRESS.set(4.0);
        assertEquals(4.0, jammer.getAsDouble());
        assertEquals(8.0, BlockStressValues.IMPACTS.get(CreateEW.PROJECTOR.get()).getAsDouble());
    }
}
