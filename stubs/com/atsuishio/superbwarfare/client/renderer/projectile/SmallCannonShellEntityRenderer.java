// Stand-in for Superb Warfare: draws a shell as a box along its flight.
package com.atsuishio.superbwarfare.client.renderer.projectile;

import com.atsuishio.superbwarfare.client.model.entity.*;
import com.atsuishio.superbwarfare.entity.projectile.*;
import com.mojang.blaze3d.vertex.*;
import net.minecraft.client.renderer.*;
import net.minecraft.client.renderer.entity.*;
import net.minecraft.client.renderer.texture.*;
import net.minecraft.resources.*;
import org.joml.*;

public class SmallCannonShellEntityRenderer extends EntityRenderer<SmallCannonShellEntity> {
    private static final ResourceLocation TEXTURE = new ResourceLocation("superbwarfare", "textures/entity/cannon_shell.png");

    public SmallCannonShellEntityRenderer(EntityRendererProvider.Context context) { super(context); }

    public ResourceLocation m_5478_(SmallCannonShellEntity e) { return TEXTURE; }

    public void m_7392_(SmallCannonShellEntity e, float yaw, float partial, PoseStack pose, MultiBufferSource buffers, int light) {
        var d = e.getDeltaMovement();
        Vector3f v = new Vector3f((float) d.x, (float) d.y, (float) d.z);
        Matrix4f m = new Matrix4f(pose.m_85850_().m_252922_()).rotate(new Quaternionf().rotationTo(new Vector3f(0, 0, 1), v.lengthSquared() > 1e-8 ? v : new Vector3f(0, 0, 1)));
        VehicleModelInstance.cube(buffers.m_6299_(RenderType.m_110458_(TEXTURE)), m, new float[] {-.05f, -.05f, -.2f, .05f, .05f, .2f}, light, OverlayTexture.f_118083_);
    }
}
