// Stand-in for SimpleBedrockModel: the triangle-mesh cutout render type.
package com.github.mcmodderanchor.simplebedrockmodel.v1.client.renderer;

import net.minecraft.client.renderer.*;
import net.minecraft.resources.*;

public class BedrockModelRenderTypes {
    public static RenderType polyMeshCutout(ResourceLocation texture) { return RenderType.of("poly_mesh_cutout", texture); }
}
