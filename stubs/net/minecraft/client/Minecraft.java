// Stand-in for Minecraft 1.20.1: the client and the client start.
package net.minecraft.client;

import com.atsuishio.superbwarfare.resource.model.*;
import com.google.gson.*;
import com.mojang.blaze3d.pipeline.*;
import com.mojang.blaze3d.vertex.*;
import java.io.*;
import java.net.*;
import java.nio.file.*;
import java.util.*;
import java.util.concurrent.*;
import net.minecraft.client.gui.*;
import net.minecraft.client.gui.screens.*;
import net.minecraft.client.multiplayer.*;
import net.minecraft.client.player.*;
import net.minecraft.client.renderer.*;
import net.minecraft.client.renderer.culling.*;
import net.minecraft.client.renderer.entity.*;
import net.minecraft.client.server.*;
import net.minecraft.client.sounds.*;
import net.minecraft.network.chat.*;
import net.minecraft.server.packs.*;
import net.minecraft.server.packs.repository.*;
import net.minecraft.server.packs.resources.*;
import net.minecraft.core.*;
import net.minecraft.util.*;
import net.minecraft.world.level.block.*;
import net.minecraft.world.entity.*;
import net.minecraft.world.phys.*;
import net.minecraftforge.client.event.*;
import net.minecraftforge.common.*;
import net.minecraftforge.event.*;
import net.minecraftforge.eventbus.api.*;
import net.minecraftforge.fml.*;
import net.minecraftforge.fml.event.lifecycle.*;
import net.minecraftforge.userdev.*;
import static net.minecraftforge.registries.ForgeRegistries.*;

public class Minecraft {
    private static Minecraft instance;
    public ClientLevel f_91073_;
    public LocalPlayer f_91074_;
    public Screen f_91080_;
    public final Font f_91062_ = new Font();
    private final SoundManager sounds = new SoundManager();
    private final RenderTarget target = new RenderTarget();
    private IntegratedServer server;
    private final List<RepositorySource> packSources = new ArrayList<>();
    public final List<PreparableReloadListener> reloadListeners = new ArrayList<>();
    private final Map<EntityType<?>, EntityRenderer<?>> renderers = new LinkedHashMap<>();
    private final List<String> faults = new ArrayList<>();

    /**
     * Creates the instance on the first call; Minecraft's getInstance only returns the one its
     * constructor set and never builds it.
     */
    public static synchronized Minecraft m_91087_() { return instance == null ? instance = new Minecraft() : instance; }
    public SoundManager m_91106_() { return sounds; }
    public RenderTarget m_91385_() { return target; }
    public IntegratedServer m_91092_() { return server; }
    /**
     * Runs the task at once on the caller's thread; Minecraft queues it for the client thread when
     * it is called from another thread.
     */
    public void execute(Runnable r) { r.run(); }
    /**
     * Initialises the new screen at a fixed 427 by 240; Minecraft uses the window's GUI-scaled
     * size and first calls removed on the old screen.
     */
    public void m_91152_(Screen screen) { f_91080_ = screen; if (screen != null) screen.m_6575_(this, 427, 240); }

    private ResourceManager resources() throws Exception {
        List<Pack> found = new ArrayList<>();
        packSources.forEach(s -> s.m_7686_(found::add));
        List<PackResources> out = new ArrayList<>();
        for (Pack p : found) if (p.position == Pack.Position.BOTTOM) out.add(p.m_10445_());
        for (URL url : Collections.list(Minecraft.class.getClassLoader().getResources("assets"))) {
            var u = url.toURI();
            if (u.getScheme().equals("jar")) try { FileSystems.newFileSystem(u, Map.of()); } catch (FileSystemAlreadyExistsException e) {}
            out.add(new PathPackResources("classpath", Path.of(u).getParent(), true));
        }
        for (Pack p : found) if (p.position == Pack.Position.TOP) out.add(p.m_10445_());
        return new ResourceManager(PackType.CLIENT_RESOURCES, out);
    }

    /**
     * Loads the English strings and runs every listener synchronously, then returns a future that
     * is already completed or failed; Minecraft reloads asynchronously behind a loading overlay.
     */
    public CompletableFuture<Void> m_91391_() {
        try {
            ResourceManager resources = resources();
            Component.LANG.clear();
            for (var f : resources.m_214159_("lang", id -> id.m_135815_().equals("lang/en_us.json")).values())
                try (var r = new InputStreamReader(f.get())) { JsonParser.parseReader(r).getAsJsonObject().entrySet().forEach(e -> Component.LANG.put(e.getKey(), e.getValue().getAsString())); }
            for (PreparableReloadListener l : reloadListeners) l.m_5540_(resources);
            return CompletableFuture.completedFuture(null);
        } catch (Throwable t) {
            return CompletableFuture.failedFuture(t);
        }
    }

    /** The client part of the stand-in host: client mod-bus events, a resource reload, a frame on spawn, ticks and a frame after them. */
    public static void standInStart(IEventBus modBus) {
        Minecraft mc = m_91087_();
        RegisterShadersEvent shaders;
        try { shaders = post(modBus, new RegisterShadersEvent(mc.resources())); } catch (Exception e) { throw new IllegalStateException(e); }
        say("shaders: " + shaders.shaders.stream().map(x -> x.name).toList());
        FMLClientSetupEvent.fire(modBus);
        say("client setup: render layers " + ItemBlockRenderTypes.LAYERS.size() + ", stencil " + mc.target.isStencilEnabled()
            + ", menu screens " + MenuScreens.SCREENS.size() + ", extension points " + ModLoadingContext.get().extensions.keySet().stream().map(Class::getSimpleName).toList());
        modBus.post(new AddPackFindersEvent(PackType.CLIENT_RESOURCES, mc.packSources));
        List<String> packs = new ArrayList<>();
        mc.packSources.forEach(s -> s.m_7686_(p -> packs.add(p.id + (p.hidden ? " (hidden)" : ""))));
        say("pack finders: " + mc.packSources.size() + " source(s), packs " + packs);
        var listeners = post(modBus, new RegisterClientReloadListenersEvent());
        mc.reloadListeners.addAll(List.of(VehicleModelReloadListener.INSTANCE, VehicleLODModelReloadListener.INSTANCE));
        mc.reloadListeners.addAll(listeners.listeners);
        say("reload listeners: " + listeners.listeners.stream().map(l -> l.getClass().isSynthetic() ? "(lambda)" : l.getClass().getSimpleName()).toList());
        try {
            mc.m_91391_().join();
            say("resource reload: " + mc.reloadListeners.size() + " listeners ran, " + Component.LANG.size() + " translations");
        } catch (Exception e) { e.printStackTrace(); mc.faults.add("resource reload: " + e.getCause()); }
        var particles = post(modBus, new RegisterParticleProvidersEvent());
        say("particle providers: " + particles.providers.keySet().stream().map(PARTICLE_TYPES::getKey).toList());
        var renderers = post(modBus, new EntityRenderersEvent.RegisterRenderers());
        renderers.providers.forEach((type, p) -> mc.renderers.put(type, p.create(new EntityRendererProvider.Context())));
        say("entity renderers: " + renderers.providers.size());

        mc.server = new IntegratedServer(StandInLauncher.level());
        var level = mc.server.m_129783_();
        mc.f_91073_ = new ClientLevel(level);
        mc.f_91074_ = new LocalPlayer(mc.f_91073_, "Player");
        mc.f_91074_.setPos(0.5, 64, 0.5);
        for (int x = -16; x <= 16; x++) for (int z = -8; z <= 24; z++) level.setBlockAndUpdate(new BlockPos(x, 63, z), Blocks.STONE.defaultBlockState());
        int n = 0;
        for (EntityType<?> type : ENTITY_TYPES.getValues()) {
            if (!mc.renderers.containsKey(type)) mc.faults.add(ENTITY_TYPES.getKey(type) + ": no renderer");
            Entity e = type.m_20615_(level);
            e.setPos(-4.75 + n % 8 * 1.5, 64, 3.5 + n++ / 8 * 1.5);
            level.addFreshEntity(e);
        }
        say("frame on spawn:");
        mc.renderFrame();
        int ticks = Integer.getInteger("standin.clientTicks", 60);
        for (int t = 0; t < ticks; t++) {
            level.tick();
            MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
            mc.sounds.m_120389_(false);
            MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
        }
        say("spawned " + n + " entities, ran " + ticks + " ticks; sounds started: " + mc.sounds.played.size());
        mc.sounds.played.forEach((s, p) -> say("sound " + s.m_7904_() + ": pitch " + p.get(0) + " first, " + Collections.max(p) + " max, " + Collections.min(p) + " min, " + p.get(p.size() - 1) + " last of " + p.size()));
        say("frame after " + ticks + " ticks:");
        mc.renderFrame();
        say("HUD drew " + post(MinecraftForge.EVENT_BUS, new RenderGuiEvent.Post(new GuiGraphics())).getGuiGraphics().drawn);
        mc.faults.forEach(f -> say("FAULT " + f));
        if (!mc.faults.isEmpty()) throw new IllegalStateException(mc.faults.size() + " client fault(s)");
    }

    private void renderFrame() {
        Vec3 cam = f_91074_.m_146892_();
        Frustum frustum = new Frustum(cam.x, cam.y, cam.z, 512);
        var drawn = MultiBufferSource.BufferSource.DRAWN;
        for (Entity e : f_91073_.m_104735_()) {
            EntityRenderer r = renderers.get(e.getType());
            if (r == null || e == f_91074_) continue;
            String what = "renderer " + r.getClass().getSimpleName() + " for " + ENTITY_TYPES.getKey(e.getType());
            drawn.clear();
            try {
                if (!r.m_5523_(e, frustum, cam.x, cam.y, cam.z)) { say(what + ": shouldRender false at " + e.position()); continue; }
                PoseStack pose = new PoseStack();
                Vec3 at = e.m_20318_(0.5f);
                pose.m_85837_(at.x - cam.x, at.y - cam.y, at.z - cam.z);
                var buffers = new MultiBufferSource.BufferSource();
                // Every entity gets the fixed partial tick 0.5 and full-bright packed light;
                // Minecraft passes the frame's partial tick and the light sampled at the entity.
                r.m_7392_(e, Mth.lerp(0.5f, e.yRotO, e.getYRot()), 0.5f, pose, buffers, 0xF000F0);
                buffers.m_109911_();
                if (drawn.isEmpty()) say(what + " drew nothing");
                drawn.forEach((type, v) -> say(what + " drew " + v.size() + " vertices in rendertype " + type));
            } catch (Throwable t) {
                t.printStackTrace();
                faults.add(what + ": " + t);
            }
        }
        drawn.clear();
        MinecraftForge.EVENT_BUS.post(new RenderLevelStageEvent(RenderLevelStageEvent.Stage.AFTER_ENTITIES, new PoseStack()));
        say("after the entities drew " + drawn.values().stream().flatMap(List::stream).map(Arrays::toString).toList());
    }

    private static <E extends Event> E post(IEventBus bus, E event) { bus.post(event); return event; }

    private static void say(String line) { System.out.println("[client] " + line); }
}
