// Stand-in for Minecraft 1.20.1: render state pieces (blending, shader).
package net.minecraft.client.renderer;

import java.util.function.*;

/**
 * The constructor drops its name and the setup and clear runnables Minecraft runs.
 */
public abstract class RenderStateShard {
    protected static final TransparencyStateShard f_110135_ = new TransparencyStateShard(), f_110136_ = new TransparencyStateShard(), f_110139_ = new TransparencyStateShard();

    public RenderStateShard(String name, Runnable setupState, Runnable clearState) {}
    RenderStateShard() {}

    public static class TransparencyStateShard extends RenderStateShard {}

    public static class ShaderStateShard extends RenderStateShard {
        final Supplier<ShaderInstance> shader;

        public ShaderStateShard(Supplier<ShaderInstance> shader) { this.shader = shader; }
    }
}
