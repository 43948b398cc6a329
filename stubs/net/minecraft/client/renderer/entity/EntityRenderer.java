// Stand-in for Minecraft 1.20.1: base entity renderer with frustum culling.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.*;
import net.minecraft.client.renderer.*;
import net.minecraft.client.renderer.culling.*;
import net.minecraft.resources.*;
import net.minecraft.world.entity.*;

public abstract class EntityRenderer<T extends Entity> {
    protected EntityRenderer(EntityRendererProvider.Context context) {}

    public abstract ResourceLocation m_5478_(T entity);

    public void m_7392_(T entity, float yaw, float partial, PoseStack pose, MultiBufferSource buffers, int light) {}

    /** renderNameTag: the stand-in rasterises no font; it draws one quad a character in a render type named by the text. */
    protected void m_7649_(T entity, net.minecraft.network.chat.Component text, PoseStack pose, MultiBufferSource buffers, int light) {
        VertexConsumer v = buffers.m_6299_(RenderType.of("text \"" + text.getString() + "\"", null));
        for (int i = 0; i < text.getString().length() * 4; i++) v.m_5483_(i / 4 + i % 2, entity.m_20206_() + .5 + i / 2 % 2, 0).m_5752_();
    }

    public boolean m_5523_(T entity, Frustum frustum, double x, double y, double z) {
        return entity.m_6000_(x, y, z) && frustum.m_113029_(entity.m_20191_().m_82400_(0.5));
    }
}
