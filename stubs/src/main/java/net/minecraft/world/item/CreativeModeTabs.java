// Stand-in for Minecraft's vanilla creative tabs.
package net.minecraft.world.item;

import java.util.List;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public final class CreativeModeTabs {
    public static final ResourceKey<CreativeModeTab> FUNCTIONAL_BLOCKS = create("functional_blocks"), REDSTONE_BLOCKS = create("redstone_blocks"),
            COMBAT = create("combat"), INGREDIENTS = create("ingredients");

    private static ResourceKey<CreativeModeTab> create(String name) {
        ResourceKey<CreativeModeTab> key = ResourceKey.create(Registries.CREATIVE_MODE_TAB, ResourceLocation.withDefaultNamespace(name));
        // Each tab starts with no items, where Minecraft fills the vanilla tabs with theirs.
        BuiltInRegistries.CREATIVE_MODE_TAB.register(key.location(), new CreativeModeTab());
        return key;
    }

    public static List<ResourceKey<CreativeModeTab>> allTabs() {
        return List.of(FUNCTIONAL_BLOCKS, REDSTONE_BLOCKS, COMBAT, INGREDIENTS);
    }
}
