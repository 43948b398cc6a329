// Stand-in for Forge 1.20.1 (no registry serves it): lets render-type holders load their shader programs.
package net.minecraftforge.client.event;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import net.minecraft.client.renderer.ShaderInstance;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraftforge.eventbus.api.Event;

public class RegisterShadersEvent extends Event {
    private final ResourceManager resources;
    public final List<ShaderInstance> shaders = new ArrayList<>();

    public RegisterShadersEvent(ResourceManager resources) { this.resources = resources; }

    public ResourceManager getResourceProvider() { return resources; }

    public void registerShader(ShaderInstance shader, Consumer<ShaderInstance> onLoaded) { shaders.add(shader); onLoaded.accept(shader); }
}
