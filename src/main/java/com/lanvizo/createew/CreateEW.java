/*
 * Declares the mod's blocks, items, block entity types and grenade entity in deferred registers,
 * attaches those registers and the server config to the mod event bus, and hooks game events to
 * command registration, placement checks and EwEffects. The static holders resolve only after
 * registration, so every supplier that calls get() on another holder depends on that holder's
 * register running first. Each server level's post-tick drives EwEffects.levelTick, and a server
 * stop resets it. Common setup hands the jammer and projector stress impacts to Create, and
 * creative-tab building places the five items.
 */
package com.lanvizo.createew;

import com.mojang.logging.LogUtils;
import com.lanvizo.createew.block.EmpChargeBlock;
import com.lanvizo.createew.block.JammerBlock;
import com.lanvizo.createew.block.JammerBlockEntity;
import com.lanvizo.createew.block.ProjectorBlock;
import com.lanvizo.createew.block.ProjectorBlockEntity;
import com.lanvizo.createew.core.EwCommands;
import com.lanvizo.createew.core.EwEffects;
import com.lanvizo.createew.core.EwGuard;
import com.lanvizo.createew.item.EmpGrenade;
import com.lanvizo.createew.item.EmpGrenadeItem;
import com.simibubi.create.api.stress.BlockStressValues;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.MapColor;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.BuildCreativeModeTabContentsEvent;
import net.neoforged.neoforge.event.server.ServerStoppedEvent;
import net.neoforged.neoforge.event.tick.LevelTickEvent;
import net.neoforged.neoforge.registries.DeferredBlock;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;

import org.slf4j.Logger;

/**
 * CreateEW entry point: registers blocks, items, block entities, entities, the config and the
 * event listeners.
 */
@Mod(CreateEW.MODID)
public final class CreateEW {
    /**
     * Namespace for every registered id, the grenade's entity type name and the tooltip
     * translation keys.
     */
    public static final String MODID = "createew";
    public static final Logger LOGGER = LogUtils.getLogger();

    /**
     * Deferred registers collect suppliers now and create the objects only when the mod bus fires
     * registration, which is why the constructor must attach all four.
     */
    public static final DeferredRegister.Blocks BLOCKS = DeferredRegister.createBlocks(MODID);
    public static final DeferredRegister.Items ITEMS = DeferredRegister.createItems(MODID);
    public static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITIES =
        DeferredRegister.create(Registries.BLOCK_ENTITY_TYPE, MODID);
    public static final DeferredRegister<EntityType<?>> ENTITIES =
        DeferredRegister.create(Registries.ENTITY_TYPE, MODID);

    // ---- blocks -------------------------------------------------------------------------

    public static final DeferredBlock<JammerBlock> JAMMER = BLOCKS.register("ew_jammer",
        () -> new JammerBlock(BlockBehaviour.Properties.of()
            .mapColor(MapColor.COLOR_YELLOW).strength(3.0F, 6.0F).requiresCorrectToolForDrops()
            .sound(SoundType.METAL).noOcclusion()
            .lightLevel(s -> s.getValue(JammerBlock.ACTIVE) ? 7 : 0)));

    public static final DeferredBlock<ProjectorBlock> PROJECTOR = BLOCKS.register("emp_projector",
        () -> new ProjectorBlock(BlockBehaviour.Properties.of()
            .mapColor(MapColor.METAL).strength(3.0F, 6.0F).requiresCorrectToolForDrops()
            .sound(SoundType.METAL).noOcclusion()));

    /**
     * The charge lights up to 10 while LIT, and the jammer glows at 7 while ACTIVE. These light
     * functions read block state properties, so the properties must exist on those blocks.
     */
    public static final DeferredBlock<EmpChargeBlock> CHARGE = BLOCKS.register("emp_charge",
        () -> new EmpChargeBlock(BlockBehaviour.Properties.of()
            .mapColor(MapColor.COLOR_LIGHT_BLUE).strength(1.5F, 3.0F).sound(SoundType.COPPER)
            .lightLevel(s -> s.getValue(EmpChargeBlock.LIT) ? 10 : 0)));

    // ---- items --------------------------------------------------------------------------

    public static final DeferredItem<BlockItem> JAMMER_ITEM = ITEMS.register("ew_jammer",
        () -> new TooltipBlockItem(JAMMER.get(), new Item.Properties().rarity(Rarity.UNCOMMON), "ew_jammer", 4));
    /**
     * Each item supplier calls get() on its block, which works because blocks register before
     * items. The last constructor argument is the number of tooltip lines shown, such as 4 for the
     * jammer and projector and 2 for the charge.
     */
    public static final DeferredItem<BlockItem> PROJECTOR_ITEM = ITEMS.register("emp_projector",
        () -> new TooltipBlockItem(PROJECTOR.get(), new Item.Properties().rarity(Rarity.UNCOMMON), "emp_projector", 4));
    public static final DeferredItem<BlockItem> CHARGE_ITEM = ITEMS.register("emp_charge",
        () -> new TooltipBlockItem(CHARGE.get(), new Item.Properties(), "emp_charge", 2));
    /**
     * Grenades stack to 16, and the coil is a plain ingredient item with no behaviour of its own.
     */
    public static final DeferredItem<EmpGrenadeItem> GRENADE = ITEMS.register("emp_grenade",
        () -> new EmpGrenadeItem(new Item.Properties().stacksTo(16)));
    public static final DeferredItem<Item> COIL = ITEMS.register("emp_coil", () -> new Item(new Item.Properties()));

    // ---- block entities + entities ------------------------------------------------------

    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<JammerBlockEntity>> JAMMER_BE =
        BLOCK_ENTITIES.register("ew_jammer", () -> BlockEntityType.Builder
            .of((pos, state) -> new JammerBlockEntity(CreateEW.JAMMER_BE.get(), pos, state), JAMMER.get()).build(null));
    /**
     * The factory refers to its own holder, which is safe because it runs only when a block entity
     * is created, long after registration. build(null) passes no data-fixer type.
     */
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<ProjectorBlockEntity>> PROJECTOR_BE =
        BLOCK_ENTITIES.register("emp_projector", () -> BlockEntityType.Builder
            .of((pos, state) -> new ProjectorBlockEntity(CreateEW.PROJECTOR_BE.get(), pos, state), PROJECTOR.get()).build(null));
    /**
     * The grenade uses a 0.25-block hitbox, a tracking range of 4 chunks and position updates
     * every 10 ticks. It is named by the full namespaced id.
     */
    public static final DeferredHolder<EntityType<?>, EntityType<EmpGrenade>> GRENADE_ENTITY =
        ENTITIES.register("emp_grenade", () -> EntityType.Builder.<EmpGrenade>of(EmpGrenade::new, MobCategory.MISC)
            .sized(0.25F, 0.25F).clientTrackingRange(4).updateInterval(10)
            .build(MODID + ":" + "emp_grenade"));

    public CreateEW(IEventBus modBus, ModContainer container) {
        BLOCKS.register(modBus);
        ITEMS.register(modBus);
        BLOCK_ENTITIES.register(modBus);
        ENTITIES.register(modBus);
        // SERVER config values are loaded per world when the server starts, not at mod
        // construction.
        container.registerConfig(ModConfig.Type.SERVER, EwConfig.SPEC);
        modBus.addListener(this::commonSetup);
        modBus.addListener(this::creativeTabs);
        NeoForge.EVENT_BUS.addListener(EwCommands::register);
        NeoForge.EVENT_BUS.addListener(EwGuard::onPlace);
        // Runs after each level finishes its tick. Client levels fail the instanceof check, so
        // EwEffects only ever ticks on the server.
        NeoForge.EVENT_BUS.addListener((LevelTickEvent.Post e) -> {
            if (e.getLevel() instanceof ServerLevel level) {
                EwEffects.levelTick(level);
            }
        });
        // Clears EwEffects when a server stops, before another may start in the same game session.
        NeoForge.EVENT_BUS.addListener((ServerStoppedEvent e) -> EwEffects.reset());
    }

    private void commonSetup(FMLCommonSetupEvent event) {
        // enqueueWork defers the registration to the main thread, because setup listeners may run
        // in parallel.
        event.enqueueWork(() -> {
            // The stress values are read through suppliers instead of being copied here, since the
            // server config is not loaded yet during common setup.
            BlockStressValues.IMPACTS.register(JAMMER.get(), () -> EwConfig.JAMMER_STRESS.get());
            BlockStressValues.IMPACTS.register(PROJECTOR.get(), () -> EwConfig.PROJECTOR_STRESS.get());
        });
    }

    private void creativeTabs(BuildCreativeModeTabContentsEvent event) {
        // A tab can match at most one branch, but the charge item is added under both the block
        // tabs and the combat tab.
        if (event.getTabKey() == CreativeModeTabs.FUNCTIONAL_BLOCKS
                || event.getTabKey() == CreativeModeTabs.REDSTONE_BLOCKS) {
            event.accept(JAMMER_ITEM);
            event.accept(PROJECTOR_ITEM);
            event.accept(CHARGE_ITEM);
        }
        if (event.getTabKey() == CreativeModeTabs.COMBAT) {
            event.accept(GRENADE);
            event.accept(CHARGE_ITEM);
        }
        if (event.getTabKey() == CreativeModeTabs.INGREDIENTS) {
            event.accept(COIL);
        }
    }

    /** Block item that shows a fixed number of translated gray tooltip lines. */
    private static final class TooltipBlockItem extends BlockItem {
        /**
         * Translation key segment and the number of numbered lines to emit.
         */
        private final String key;
        private final int lines;

        TooltipBlockItem(Block block, Item.Properties props, String key, int lines) {
            super(block, props);
            this.key = key;
            this.lines = lines;
        }

        @Override
        public void appendHoverText(ItemStack stack, TooltipContext ctx, List<Component> tooltip, TooltipFlag flag) {
            // Lines are numbered from 1, so key "emp_charge" with 2 lines adds
            // tooltip.createew.emp_charge.1 and .2. A count of 0 adds nothing.
            for (int i = 1; i <= lines; i++) {
                tooltip.add(Component.translatable("tooltip." + MODID + "." + key + "." + i)
                    .withStyle(ChatFormatting.GRAY));
            }
        }
    }
}
