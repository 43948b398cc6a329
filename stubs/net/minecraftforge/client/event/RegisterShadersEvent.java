// Stand-in for Forge 1.20.1: loads shader programs.
package net.minecraftforge.client.event;

import java.util.*;
import java.util.function.*;
import net.minecraft.client.renderer.*;
import net.minecraft.server.packs.resources.*;
import net.minecraftforge.eventbus.api.*;

public class RegisterShadersEvent extends Event {
    private final ResourceManager resources;
    public final List<ShaderInstance> shaders = new ArrayList<>();

    public RegisterShadersEvent(ResourceManager resources) { this.resources = resources; }

    public ResourceManager getResourceProvider() { return resources; }

    /**
     * Runs onLoaded at once; Forge queues it until all shaders have loaded.
     */
    public void registerShader(ShaderInstance shader, Consumer<ShaderInstance> onLoaded) { shaders.add(shader); onLoaded.accept(shader); }
}
