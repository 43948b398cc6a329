// Stand-in for Minecraft 1.20.1 + Forge: the main framebuffer's flags.
package com.mojang.blaze3d.pipeline;

public class RenderTarget {
    private boolean stencil;

    public void enableStencil() { stencil = true; }

    public boolean isStencilEnabled() { return stencil; }
}
