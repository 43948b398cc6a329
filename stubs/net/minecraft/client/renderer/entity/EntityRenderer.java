// Stand-in for Minecraft 1.20.1 (no registry serves it): base entity renderer with frustum culling.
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

    public boolean m_5523_(T entity, Frustum frustum, double x, double y, double z) {
        return entity.m_6000_(x, y, z) && frustum.m_113029_(entity.m_20191_().m_82400_(0.5));
    }
}
