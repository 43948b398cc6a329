// Stand-in for Superb Warfare: draws a vehicle from its current model entry.
package com.atsuishio.superbwarfare.client.renderer.entity;

import com.atsuishio.superbwarfare.client.model.entity.*;
import com.atsuishio.superbwarfare.entity.vehicle.*;
import com.atsuishio.superbwarfare.entity.vehicle.base.*;
import com.github.mcmodderanchor.simplebedrockmodel.v1.client.renderer.*;
import com.mojang.blaze3d.vertex.*;
import com.mojang.math.*;
import net.minecraft.client.renderer.*;
import net.minecraft.client.renderer.culling.*;
import net.minecraft.client.renderer.entity.*;
import net.minecraft.client.renderer.texture.*;
import net.minecraft.resources.*;
import net.minecraft.util.*;
import org.joml.*;

public class BasicAutoAimableRenderer extends EntityRenderer<AutoAimableEntity> {
    protected float turretYRot, turretXRot;

    public BasicAutoAimableRenderer(EntityRendererProvider.Context context) { super(context); }

    public ResourceLocation m_5478_(AutoAimableEntity e) { return e.modelEntries.isEmpty() ? null : e.modelEntries.get(0).texture(); }
    public boolean m_5523_(AutoAimableEntity e, Frustum f, double x, double y, double z) { return shouldRender(e, f, x, y, z); }
    public void m_7392_(AutoAimableEntity e, float yaw, float partial, PoseStack pose, MultiBufferSource buffers, int light) { render(e, yaw, partial, pose, buffers, light); }
    public boolean shouldRender(AutoAimableEntity e, Frustum f, double x, double y, double z) { return super.m_5523_(e, f, x, y, z); }
    public void rotateVehicleAxis(AutoAimableEntity e, PoseStack pose, float yaw, float partial) { pose.m_252781_(Axis.f_252436_.m_252977_(180 - yaw)); }
    public float renderScale() { return 1f; }
    public void transformCustomModelPart(AutoAimableEntity e, VehicleModelInstance instance, PoseStack pose, float yaw, float partial) {}

    public VehicleModelEntry getCurrentModelEntry(PoseStack pose, AutoAimableEntity e) {
        double d = pose.m_85850_().m_252922_().getTranslation(new Vector3f()).length();
        VehicleModelEntry best = null;
        for (VehicleModelEntry m : e.modelEntries) if (m.lodDistance() <= d && (best == null || m.lodDistance() > best.lodDistance())) best = m;
        return best;
    }

    /** Bones start each frame unrotated; visibility and scale carry over. */
    public void render(AutoAimableEntity e, float yaw, float partial, PoseStack pose, MultiBufferSource buffers, int light) {
        VehicleModelEntry entry = getCurrentModelEntry(pose, e);
        if (entry == null) return;
        turretYRot = Mth.lerp(partial, e.turretYRotO, e.turretYRot);
        turretXRot = Mth.lerp(partial, e.turretXRotO, e.turretXRot);
        for (VehicleModelInstance.Bone b : entry.instance().bones) b.rotation.identity();
        pose.m_85836_();
        try {
            rotateVehicleAxis(e, pose, yaw, partial);
            pose.m_85841_(renderScale(), renderScale(), renderScale());
            transformCustomModelPart(e, entry.instance(), pose, yaw, partial);
            entry.instance().renderToBuffer(pose, buffers, RenderType.m_110473_(entry.texture()), BedrockModelRenderTypes.polyMeshCutout(entry.texture()), light, OverlayTexture.f_118083_);
        } finally {
            pose.m_85849_();
        }
    }
}
