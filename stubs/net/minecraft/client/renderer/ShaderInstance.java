// Stand-in for Minecraft 1.20.1 (no registry serves it): a core shader program; loading reads and checks its shaders/core JSON.
package net.minecraft.client.renderer;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.blaze3d.vertex.VertexFormat;
import java.io.IOException;
import java.io.Reader;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;

public class ShaderInstance {
    public final ResourceLocation name;

    public ShaderInstance(ResourceManager resources, ResourceLocation name, VertexFormat format) throws IOException {
        this.name = name;
        try (Reader r = resources.m_215597_(new ResourceLocation(name.getNamespace(), "shaders/core/" + name.m_135815_() + ".json"))) {
            JsonObject json = JsonParser.parseReader(r).getAsJsonObject();
            for (String stage : new String[] {"vertex", "fragment"}) {
                String program = json.get(stage).getAsString();
                ResourceLocation id = ResourceLocation.m_135820_(program);
                resources.m_215595_(new ResourceLocation(id.getNamespace(), "shaders/core/" + id.m_135815_() + (stage.equals("vertex") ? ".vsh" : ".fsh"))).close();
            }
        }
    }
}
