// Stand-in for Minecraft 1.20.1: a core shader program, checked on load.
package net.minecraft.client.renderer;

import com.google.gson.*;
import com.mojang.blaze3d.vertex.*;
import java.io.*;
import net.minecraft.resources.*;
import net.minecraft.server.packs.resources.*;

/**
 * Only opens the JSON and both stage sources; nothing compiles, and uniforms, samplers and format
 * go unread.
 */
public class ShaderInstance {
    public final ResourceLocation name;

    public ShaderInstance(ResourceManager resources, ResourceLocation name, VertexFormat format) throws IOException {
        this.name = name;
        try (Reader r = resources.m_215597_(new ResourceLocation(name.getNamespace(), "shaders/core/" + name.m_135815_() + ".json"))) {
            JsonObject json = JsonParser.parseReader(r).getAsJsonObject();
            for (String stage : new String[] {"vertex", "fragment"}) {
                ResourceLocation id = ResourceLocation.m_135820_(json.get(stage).getAsString());
                resources.m_215595_(new ResourceLocation(id.getNamespace(), "shaders/core/" + id.m_135815_() + (stage.equals("vertex") ? ".vsh" : ".fsh"))).close();
            }
        }
    }
}
