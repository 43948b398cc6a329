// Stand-in for Minecraft 1.20.1 (no registry serves it): the client (level, player, sounds, screens, resource reload) and the client start.
package net.minecraft.client;

import com.atsuishio.superbwarfare.resource.model.*;
import com.google.gson.JsonParser;
import com.mojang.blaze3d.pipeline.RenderTarget;
import com.mojang.blaze3d.vertex.PoseStack;
import java.io.InputStreamReader;
import java.net.URI;
import java.nio.file.*;
import java.util.*;
import java.util.concurrent.CompletableFuture;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.*;
import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.client.renderer.entity.*;
import net.minecraft.client.server.IntegratedServer;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.network.chat.Component;
import net.minecraft.server.packs.*;
import net.minecraft.server.packs.repository.*;
import net.minecraft.server.packs.resources.*;
import net.minecraft.core.BlockPos;
import net.minecraft.util.Mth;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.entity.*;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.client.event.*;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.AddPackFindersEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.userdev.StandInLauncher;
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
    public final List<RepositorySource> packSources = new ArrayList<>();
    public final List<PreparableReloadListener> reloadListeners = new ArrayList<>();
    public final Map<EntityType<?>, EntityRenderer<?>> renderers = new LinkedHashMap<>();

    public static synchronized Minecraft m_91087_() { return instance == null ? instance = new Minecraft() : instance; }
    public SoundManager m_91106_() { return sounds; }
    public RenderTarget m_91385_() { return target; }
    public IntegratedServer m_91092_() { return server; }
    public void execute(Runnable r) { r.run(); }
    public void m_91152_(Screen screen) { f_91080_ = screen; if (screen != null) screen.m_6575_(this, 427, 240); }

    /** The packs, lowest first: BOTTOM packs, each classpath root holding assets/, TOP packs. */
    public List<PackResources> openPacks() throws Exception {
        List<Pack> found = new ArrayList<>();
        packSources.forEach(s -> s.m_7686_(found::add));
        List<PackResources> out = new ArrayList<>();
        for (Pack p : found) if (p.position == Pack.Position.BOTTOM) out.add(p.m_10445_());
        for (URI u : Collections.list(Minecraft.class.getClassLoader().getResources("assets")).stream().map(u -> URI.create(u.toString())).toList()) {
            if (u.getScheme().equals("jar")) try { FileSystems.newFileSystem(u, Map.of()); } catch (FileSystemAlreadyExistsException e) {}
            out.add(new PathPackResources("classpath", Path.of(u).getParent(), true));
        }
        for (Pack p : found) if (p.position == Pack.Position.TOP) out.add(p.m_10445_());
        return out;
    }

    /** Reopens the packs, loads en_us, then runs every reload listener; fails if one throws. */
    public CompletableFuture<Void> m_91391_() {
        try {
            ResourceManager resources = new ResourceManager(PackType.CLIENT_RESOURCES, openPacks());
            Map<String, String> lang = new HashMap<>();
            for (var f : resources.m_214159_("lang", id -> id.m_135815_().equals("lang/en_us.json")).values())
                try (var r = new InputStreamReader(f.get())) { JsonParser.parseReader(r).getAsJsonObject().entrySet().forEach(e -> lang.put(e.getKey(), e.getValue().getAsString())); }
            Component.LANG.clear();
            Component.LANG.putAll(lang);
            for (PreparableReloadListener l : reloadListeners) l.m_5540_(resources);
            return CompletableFuture.completedFuture(null);
        } catch (Throwable t) {
            return CompletableFuture.failedFuture(t);
        }
    }

    /** The client part of the stand-in host: client mod-bus events, a resource reload, ticks and one frame. */
    public static void standInStart(IEventBus modBus) {
        Minecraft mc = m_91087_();
        List<String> faults = new ArrayList<>();
        RegisterShadersEvent shaders;
        try { shaders = new RegisterShadersEvent(new ResourceManager(PackType.CLIENT_RESOURCES, mc.openPacks())); } catch (Exception e) { throw new IllegalStateException(e); }
        modBus.post(shaders);
        say("shaders: " + shaders.shaders.stream().map(x -> x.name).toList());
        FMLClientSetupEvent.fire(modBus);
        say("client setup: render layers " + ItemBlockRenderTypes.LAYERS.size() + ", stencil " + mc.target.isStencilEnabled()
            + ", menu screens " + MenuScreens.SCREENS.size() + ", extension points " + ModLoadingContext.get().extensions.keySet().stream().map(Class::getSimpleName).toList());
        modBus.post(new AddPackFindersEvent(PackType.CLIENT_RESOURCES, mc.packSources));
        List<String> packs = new ArrayList<>();
        mc.packSources.forEach(s -> s.m_7686_(p -> packs.add(p.id + (p.hidden ? " (hidden)" : ""))));
        say("pack finders: " + mc.packSources.size() + " source(s), packs " + packs);
        RegisterClientReloadListenersEvent listeners = new RegisterClientReloadListenersEvent();
        modBus.post(listeners);
        mc.reloadListeners.addAll(List.of(VehicleModelReloadListener.INSTANCE, VehicleLODModelReloadListener.INSTANCE));
        mc.reloadListeners.addAll(listeners.listeners);
        say("reload listeners: " + listeners.listeners.stream().map(l -> l.getClass().isSynthetic() ? "(lambda)" : l.getClass().getSimpleName()).toList());
        try {
            mc.m_91391_().join();
            say("resource reload: " + mc.reloadListeners.size() + " listeners ran, " + Component.LANG.size() + " translations");
        } catch (Exception e) { e.printStackTrace(); faults.add("resource reload: " + e.getCause()); }
        RegisterParticleProvidersEvent particles = new RegisterParticleProvidersEvent();
        modBus.post(particles);
        say("particle providers: " + particles.providers.keySet().stream().map(PARTICLE_TYPES::getKey).toList());
        EntityRenderersEvent.RegisterRenderers renderers = new EntityRenderersEvent.RegisterRenderers();
        modBus.post(renderers);
        renderers.providers.forEach((type, p) -> mc.renderers.put(type, p.create(new EntityRendererProvider.Context())));
        say("entity renderers: " + renderers.providers.size());

        mc.server = new IntegratedServer(StandInLauncher.level());
        mc.f_91073_ = new ClientLevel(mc.server.m_129783_());
        mc.f_91074_ = new LocalPlayer(mc.f_91073_, "Player");
        mc.f_91074_.setPos(0.5, 64, 0.5);
        for (int x = -16; x <= 16; x++) for (int z = -8; z <= 24; z++) mc.server.m_129783_().setBlockAndUpdate(new BlockPos(x, 63, z), Blocks.STONE.defaultBlockState());
        int n = 0;
        for (EntityType<?> type : ENTITY_TYPES.getValues()) {
            if (!mc.renderers.containsKey(type)) faults.add(ENTITY_TYPES.getKey(type) + ": no renderer");
            Entity e = type.m_20615_(mc.server.m_129783_());
            if (e == null) { say(ENTITY_TYPES.getKey(type) + ": create returned null, skipped"); continue; }
            e.setPos(-4.75 + n % 8 * 1.5, 64, 3.5 + n++ / 8 * 1.5);
            mc.server.m_129783_().addFreshEntity(e);
        }
        say("frame on spawn:");
        mc.renderFrame(0.5f, faults);
        int ticks = Integer.getInteger("standin.clientTicks", 60);
        for (int t = 0; t < ticks; t++) {
            mc.server.m_129783_().tick();
            MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
            mc.sounds.m_120389_(false);
            MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
        }
        say("spawned " + n + " entities, ran " + ticks + " ticks; sounds started: " + mc.sounds.played.size());
        mc.sounds.played.forEach((s, p) -> say("sound " + s.m_7904_() + ": pitch " + p.get(0) + " first, " + Collections.max(p) + " max, " + Collections.min(p) + " min, " + p.get(p.size() - 1) + " last of " + p.size()));
        say("frame after " + ticks + " ticks:");
        mc.renderFrame(0.5f, faults);
        GuiGraphics gui = new GuiGraphics();
        MinecraftForge.EVENT_BUS.post(new RenderGuiEvent.Post(gui));
        say("HUD drew " + gui.drawn);
        faults.forEach(f -> say("FAULT " + f));
        if (!faults.isEmpty()) throw new IllegalStateException(faults.size() + " client fault(s)");
    }

    /** Draws every entity but the player into recording buffers and prints what each renderer drew. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void renderFrame(float partial, List<String> faults) {
        Vec3 cam = f_91074_.m_146892_();
        Frustum frustum = new Frustum(cam.x, cam.y, cam.z, 512);
        for (Entity e : f_91073_.m_104735_()) {
            EntityRenderer r = renderers.get(e.getType());
            if (r == null || e == f_91074_) continue;
            String what = r.getClass().getSimpleName() + " for " + ENTITY_TYPES.getKey(e.getType());
            MultiBufferSource.BufferSource.DRAWN.clear();
            try {
                if (!r.m_5523_(e, frustum, cam.x, cam.y, cam.z)) { say("renderer " + what + ": shouldRender false at " + e.position()); continue; }
                PoseStack pose = new PoseStack();
                Vec3 at = e.m_20318_(partial);
                pose.m_85837_(at.x - cam.x, at.y - cam.y, at.z - cam.z);
                MultiBufferSource.BufferSource buffers = new MultiBufferSource.BufferSource();
                r.m_7392_(e, Mth.lerp(partial, e.yRotO, e.getYRot()), partial, pose, buffers, 0xF000F0);
                buffers.m_109911_();
                if (MultiBufferSource.BufferSource.DRAWN.isEmpty()) say("renderer " + what + " drew nothing");
                MultiBufferSource.BufferSource.DRAWN.forEach((type, v) -> say("renderer " + what + " drew " + v.size() + " vertices in rendertype " + type));
            } catch (Throwable t) {
                t.printStackTrace();
                faults.add("renderer " + what + ": " + t);
            }
        }
    }

    private static void say(String line) { System.out.println("[client] " + line); }
}
