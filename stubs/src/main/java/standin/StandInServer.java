// The stand-in host: boots a mod the way the loader would, then runs a server with a console.
// Usage: StandInServer <@Mod class> [save folder, default run/world]
package standin;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.stream.Stream;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.locale.Language;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.ModList;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.BuildCreativeModeTabContentsEvent;
import net.neoforged.neoforge.event.level.BlockEvent;
import net.neoforged.neoforge.registries.RegisterEvent;

public final class StandInServer {
    private StandInServer() {}

    /**
     * Loads the mod's language file, registers its event bus subscribers for this side, constructs
     * it with a mod bus and container, then posts the registry events in game order, common setup,
     * the creative tabs and, on the client, client setup and renderer registration.
     */
    public static ModContainer boot(String modClass, Dist dist) throws Exception {
        Class<?> cls = Class.forName(modClass);
        String id = cls.getAnnotation(Mod.class).value();
        ModList.get().add(id);
        Language.getInstance().load(cls.getClassLoader(), id);
        IEventBus modBus = BusBuilder.builder().build();
        ModContainer container = new ModContainer(id);
        // Subscribers are found only among classes in the mod class's package and below, whereas
        // FML finds them from annotation data across the whole mod file.
        for (Class<?> c : classesBeside(cls)) {
            EventBusSubscriber s = c.getAnnotation(EventBusSubscriber.class);
            if (s != null && s.modid().equals(id) && Arrays.asList(s.value()).contains(dist)) {
                (s.bus() == EventBusSubscriber.Bus.MOD ? modBus : NeoForge.EVENT_BUS).register(c);
            }
        }
        cls.getConstructor(IEventBus.class, ModContainer.class).newInstance(modBus, container);
        // Unlike NeoForge, which posts a RegisterEvent for every registry, only these four
        // registries get one here, in this order.
        modBus.post(new RegisterEvent(Registries.BLOCK, BuiltInRegistries.BLOCK));
        modBus.post(new RegisterEvent(Registries.ITEM, BuiltInRegistries.ITEM));
        modBus.post(new RegisterEvent(Registries.BLOCK_ENTITY_TYPE, BuiltInRegistries.BLOCK_ENTITY_TYPE));
        modBus.post(new RegisterEvent(Registries.ENTITY_TYPE, BuiltInRegistries.ENTITY_TYPE));
        modBus.post(new FMLCommonSetupEvent()).runWork();
        for (ResourceKey<CreativeModeTab> tab : CreativeModeTabs.allTabs()) {
            modBus.post(new BuildCreativeModeTabContentsEvent(tab, BuiltInRegistries.CREATIVE_MODE_TAB.get(tab.location())));
        }
        if (dist == Dist.CLIENT) {
            modBus.post(new FMLClientSetupEvent()).runWork();
            modBus.post(new EntityRenderersEvent.RegisterRenderers());
        }
        return container;
    }

    /** Every class in the mod class's package and below, unloaded. */
    private static List<Class<?>> classesBeside(Class<?> cls) throws Exception {
        Path location = Path.of(cls.getProtectionDomain().getCodeSource().getLocation().toURI());
        Path root = Files.isDirectory(location) ? location : FileSystems.newFileSystem(location).getPath("/");
        try (Stream<Path> files = Files.walk(root.resolve(cls.getPackageName().replace('.', '/')))) {
            return files.map(p -> root.relativize(p).toString()).filter(n -> n.endsWith(".class"))
                    .<Class<?>>map(n -> {
                        try {
                            return Class.forName(n.substring(0, n.length() - 6).replace('/', '.'), false, cls.getClassLoader());
                        } catch (ClassNotFoundException e) {
                            throw new IllegalStateException(e);
                        }
                    }).toList();
        }
    }

    /** An entity places a block, as the game does it: the placement is undone if a listener cancels it. */
    public static boolean place(Level level, Entity placer, BlockPos pos, BlockState state) {
        BlockState old = level.getBlockState(pos);
        level.setBlock(pos, state, 3);
        if (NeoForge.EVENT_BUS.post(new BlockEvent.EntityPlaceEvent(placer, state)).isCanceled()) {
            level.setBlock(pos, old, 3);
            return false;
        }
        // The stack passed is always empty here, whereas the game's block item placement passes
        // the stack that was used.
        state.getBlock().setPlacedBy(level, pos, state, placer instanceof LivingEntity l ? l : null, ItemStack.EMPTY);
        return true;
    }

    /** Ticks the overworld 20 times a second and runs each console line as a command, until stop or end of input. */
    public static void main(String[] args) throws Exception {
        String id = boot(args[0], Dist.DEDICATED_SERVER).getModId();
        MinecraftServer server = new MinecraftServer(Path.of(args.length > 1 ? args[1] : "run/world"));
        System.out.println(id + " loaded. Type commands (for example: ew), or stop.");
        BlockingQueue<String> lines = new LinkedBlockingQueue<>();
        Thread console = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in))) {
                for (String line; (line = in.readLine()) != null; ) lines.add(line.trim());
            } catch (IOException ignored) {
            }
            // End of input stops the server here; the vanilla dedicated server's console reader
            // just ends without stopping it.
            lines.add("stop");
        }, "console");
        console.setDaemon(true);
        console.start();
        long next = System.nanoTime();
        while (true) {
            String line;
            while ((line = lines.poll()) != null) {
                if (line.equals("stop") || line.equals("/stop")) {
                    server.stop();
                    System.out.println("Stopped.");
                    return;
                }
                if (!line.isEmpty()) server.getCommands().performPrefixedCommand(server.createCommandSourceStack(), line);
            }
            server.tickServer();
            next += 50_000_000L;
            Thread.sleep(Math.max(0, (next - System.nanoTime()) / 1_000_000));
        }
    }
}
