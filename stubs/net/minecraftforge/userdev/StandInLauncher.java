// Stand-in host (Forge's run configurations; no registry serves Forge): loads the mod as FML would, then runs its GameTests or a client session.
package net.minecraftforge.userdev;

import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.stream.Stream;
import net.minecraft.client.Minecraft;
import net.minecraft.core.registries.Registries;
import net.minecraft.gametest.framework.GameTestRunner;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.*;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.config.ModConfigEvent;
import net.minecraftforge.gametest.GameTestHolder;
import net.minecraftforge.registries.*;
import thedarkcolour.kotlinforforge.KotlinModLoadingContext;

public final class StandInLauncher {
    private static final String PACKAGE = "com.example.sbwhelldiver";
    private static final List<ModConfig> loaded = new ArrayList<>();
    private static List<Class<?>> classes;
    private static IEventBus modBus;
    private static boolean client;
    private static ServerLevel level;

    public static void main(String[] args) {
        String start = args.length > 0 ? args[0] : "gametest";
        if (start.equals("client")) runClient();
        else if (!start.equals("gametest")) { System.err.println("usage: StandInLauncher gametest|client"); System.exit(2); }
        else if (!runGameTests()) System.exit(1);
    }

    /** A later client load adds the client side to an earlier server load. */
    public static synchronized void load(boolean asClient) {
        if (modBus == null) {
            classes = scan();
            // The first class carrying Mod, in sorted scan order, is taken as the mod; FML matches
            // the mod id declared in the mod's metadata instead.
            var modClass = classes.stream().filter(c -> c.isAnnotationPresent(Mod.class)).findFirst().orElseThrow();
            String modId = modClass.getAnnotation(Mod.class).value();
            ModLoadingContext.get().modId = modId;
            modBus = new KotlinModLoadingContext(new EventBus()).getKEventBus();
            try { modClass.getConstructor().newInstance(); } catch (ReflectiveOperationException e) { throw new IllegalStateException(e); }
            subscribe(asClient ? Dist.CLIENT : Dist.DEDICATED_SERVER, null);
            List<String> counts = new ArrayList<>();
            RegisterEvent e = null;
            // FML posts RegisterEvent for every registry, but only these eight are posted here,
            // and the creative tab loop below relies on e being the last of them.
            for (String name : List.of("block", "item", "entity_type", "sound_event", "particle_type", "mob_effect", "menu", "creative_mode_tab")) {
                modBus.post(e = new RegisterEvent(name));
                counts.add(name + " " + e.getRegistry().getValues().size());
            }
            say("registers filled: " + String.join(", ", counts));
            ForgeRegistries.SOUND_EVENTS.getValues().forEach(s -> say("sound " + s.getLocation() + " range " + s.m_215668_(1f)));
            for (Object tab : e.getRegistry().getValues())
                say("creative tab: " + ((CreativeModeTab) tab).displayItems().stream().map(s -> ForgeRegistries.ITEMS.getKey(s.m_41720_())).toList());
            configs(asClient);
            // FML posts this only for ids that a loaded save has and the registries lack; here one
            // fixed item id is posted at load, to show whether a handler ignores it.
            MissingMappingsEvent.Mapping<?> m = new MissingMappingsEvent.Mapping<>(new ResourceLocation(modId, "supply_hellpod_stratagem"));
            MinecraftForge.EVENT_BUS.post(new MissingMappingsEvent(Registries.f_256913_, List.of(m)));
            say("missing item mapping " + m.getKey() + ": " + (m.getAction() == MissingMappingsEvent.Action.IGNORE ? "ignored" : "not handled"));
        } else if (asClient && !client) {
            subscribe(Dist.CLIENT, Dist.DEDICATED_SERVER);
            configs(true);
        }
        client |= asClient;
    }

    public static synchronized void reloadConfigs() {
        for (ModConfig c : loaded) {
            c.spec().load(configDir().resolve(c.getFileName()));
            modBus.post(new ModConfigEvent.Reloading(c));
        }
    }

    /** The run folder is "run" beside the mod's classes root (target/run), whatever the working directory. */
    public static Path configDir() {
        return ModList.get().getModFileById(ModLoadingContext.get().modId).getFile().findResource("..", "run", "config").normalize();
    }

    public static synchronized ServerLevel level() { return level == null ? level = new ServerLevel() : level; }

    public static boolean runGameTests() {
        load(false);
        return GameTestRunner.runAll(level(), classes.stream().filter(c -> c.isAnnotationPresent(GameTestHolder.class)).toList());
    }

    public static void runClient() {
        load(true);
        Minecraft.standInStart(modBus);
    }

    private static void subscribe(Dist dist, Dist skip) {
        for (Class<?> c : classes) {
            Mod.EventBusSubscriber s = c.getAnnotation(Mod.EventBusSubscriber.class);
            if (s == null || !s.modid().isEmpty() && !s.modid().equals(ModLoadingContext.get().modId)) continue;
            List<Dist> dists = List.of(s.value());
            if (!dists.contains(dist) || skip != null && dists.contains(skip)) continue;
            Object target = c; // Kotlin for Forge: an object by its instance
            try { target = c.getField("INSTANCE").get(null); } catch (ReflectiveOperationException e) {}
            (s.bus() == Mod.EventBusSubscriber.Bus.MOD ? modBus : MinecraftForge.EVENT_BUS).register(target);
            say("subscriber " + c.getSimpleName() + " on the " + s.bus() + " bus");
        }
    }

    private static void configs(boolean asClient) {
        for (ModConfig c : ModLoadingContext.get().configs) {
            // FML loads SERVER configs per world when a server starts; here every non-client
            // config loads at startup from run/config, and an already loaded config is skipped, so
            // a later client load adds only the client ones.
            if (loaded.contains(c) || c.type() == ModConfig.Type.CLIENT && !asClient) continue;
            Path file = configDir().resolve(c.getFileName());
            try { Files.createDirectories(file.getParent()); } catch (IOException e) { throw new UncheckedIOException(e); }
            say("config " + Path.of("").toAbsolutePath().relativize(file) + (c.spec().load(file) ? " written" : " read"));
            loaded.add(c);
            modBus.post(new ModConfigEvent.Loading(c));
        }
    }

    // Every classpath root holding the mod's package (main and test classes are separate roots).
    private static List<Class<?>> scan() {
        ClassLoader loader = StandInLauncher.class.getClassLoader();
        List<Class<?>> found = new ArrayList<>();
        try {
            for (var url : Collections.list(loader.getResources(PACKAGE.replace('.', '/')))) {
                Path root = Path.of(url.toURI());
                try (Stream<Path> files = Files.walk(root)) {
                    for (Path p : files.filter(p -> p.toString().endsWith(".class")).sorted().toList()) {
                        String rel = root.relativize(p).toString();
                        found.add(Class.forName(PACKAGE + "." + rel.substring(0, rel.length() - 6).replace(File.separatorChar, '.'), false, loader));
                    }
                }
            }
        } catch (Exception e) { throw new IllegalStateException("scanning " + PACKAGE, e); }
        return found;
    }

    private static void say(String line) { System.out.println("[host] " + line); }
}
