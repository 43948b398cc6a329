// Stand-in for SimpleBedrockModel (no registry serves it): the triangle-mesh cutout render type, one per texture.
package com.github.mcmodderanchor.simplebedrockmodel.v1.client.renderer;

import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;

public class BedrockModelRenderTypes {
    public static RenderType polyMeshCutout(ResourceLocation texture) { return RenderType.of("poly_mesh_cutout", texture); }
}
