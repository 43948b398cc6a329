// Stand-in for Superb Warfare: a bone model that can be posed and drawn.
package com.atsuishio.superbwarfare.client.model.entity;

import com.google.gson.*;
import com.mojang.blaze3d.vertex.*;
import java.util.*;
import net.minecraft.client.renderer.*;
import org.joml.*;

public class VehicleModelInstance {
    private final Model model;
    public final Bone[] bones;

    public VehicleModelInstance(Model model) {
        this.model = model;
        bones = new Bone[model.parent.length];
        for (int i = 0; i < bones.length; i++) bones[i] = new Bone();
    }

    public Model baseModel() { return model; }
    public Bone getBone(String name) { int i = getIndex(name); return i < 0 ? null : bones[i]; }
    public int getIndex(String name) { return model.index.getOrDefault(name, -1); }

    /** Bone to model space, in blocks. */
    public Matrix4f getGlobalTransform(int i) {
        Matrix4f m = model.parent[i] < 0 ? new Matrix4f() : getGlobalTransform(model.parent[i]);
        Vector3f p = model.pivot[i];
        Bone b = bones[i];
        return m.translate(p).rotate(b.rotation).scale(b.xScale, b.yScale, b.zScale).translate(-p.x, -p.y, -p.z);
    }

    public Matrix4f getQueryTransform(String name) {
        Object[] q = model.queries.get(name);
        return q == null ? null : getGlobalTransform((Integer) q[0]).translate((Vector3f) q[1]);
    }

    public void renderToBuffer(PoseStack pose, MultiBufferSource buffers, RenderType type, RenderType polyType, int light, int overlay) {
        for (int i = 0; i < bones.length; i++) {
            if (!bones[i].visible) continue;
            Matrix4f m = new Matrix4f(pose.m_85850_().m_252922_()).mul(getGlobalTransform(i));
            VertexConsumer vc = model.cubes.get(i).isEmpty() ? null : buffers.m_6299_(type);
            for (float[] c : model.cubes.get(i)) cube(vc, m, c, light, overlay);
            vc = model.polys.get(i).isEmpty() ? null : buffers.m_6299_(polyType);
            for (float[][] t : model.polys.get(i)) {
                Vector3f n = new Vector3f(t[1][0] - t[0][0], t[1][1] - t[0][1], t[1][2] - t[0][2]).cross(t[2][0] - t[0][0], t[2][1] - t[0][1], t[2][2] - t[0][2]);
                for (float[] v : t) vertex(vc, m, v[0], v[1], v[2], v[3], v[4], n, light, overlay);
            }
        }
    }

    private static final int[][] FACES = {{0, 4, 6, 2}, {1, 3, 7, 5}, {0, 1, 5, 4}, {2, 6, 7, 3}, {0, 2, 3, 1}, {4, 5, 7, 6}};

    /** A box {x0, y0, z0, x1, y1, z1} (blocks) as six quads; corner bit 1 = x1, 2 = y1, 4 = z1. */
    public static void cube(VertexConsumer vc, Matrix4f m, float[] c, int light, int overlay) {
        for (int f = 0; f < 6; f++) {
            Vector3f n = new Vector3f().setComponent(f / 2, f % 2 * 2 - 1);
            for (int k = 0; k < 4; k++) {
                int b = FACES[f][k];
                vertex(vc, m, c[(b & 1) * 3], c[1 + (b >> 1 & 1) * 3], c[2 + (b >> 2 & 1) * 3], k == 1 || k == 2 ? 1 : 0, k < 2 ? 1 : 0, n, light, overlay);
            }
        }
    }

    private static void vertex(VertexConsumer vc, Matrix4f m, float x, float y, float z, float u, float v, Vector3f normal, int light, int overlay) {
        Vector3f p = m.transformPosition(new Vector3f(x, y, z)), n = m.transformDirection(new Vector3f(normal)).normalize();
        vc.m_5954_(p.x, p.y, p.z, 1f, 1f, 1f, 1f, u, v, overlay, light, n.x, n.y, n.z);
    }

    public static final class Bone {
        public boolean visible = true;
        public final Quaternionf rotation = new Quaternionf();
        public float xScale = 1f, yScale = 1f, zScale = 1f;
    }

    /** A parsed model; the JSON format is at the top of VehicleModelReloadListener. */
    public static final class Model {
        final Map<String, Integer> index = new HashMap<>();
        final Map<String, Object[]> queries = new HashMap<>();
        final List<List<float[]>> cubes = new ArrayList<>();
        final List<List<float[][]>> polys = new ArrayList<>();
        final int[] parent;
        final Vector3f[] pivot;

        public Model(JsonObject json) {
            JsonArray bones = json.getAsJsonArray("bones");
            int n = bones.size();
            parent = new int[n]; pivot = new Vector3f[n];
            for (int i = 0; i < n; i++) {
                JsonObject b = bones.get(i).getAsJsonObject();
                if (index.put(b.get("name").getAsString(), i) != null) throw new JsonParseException("Duplicate bone " + b.get("name"));
                JsonElement p = b.get("parent");
                parent[i] = p == null || p.isJsonNull() ? -1 : index.getOrDefault(p.getAsString(), -2);
                if (parent[i] == -2) throw new JsonParseException("Bone " + b.get("name") + " is listed before its parent " + p);
                pivot[i] = vec(b.get("pivot"));
                List<float[]> cs = new ArrayList<>();
                for (JsonElement c : array(b, "cubes")) {
                    Vector3f from = vec(c.getAsJsonObject().get("from")), to = vec(c.getAsJsonObject().get("to"));
                    cs.add(new float[] {from.x, from.y, from.z, to.x, to.y, to.z});
                }
                cubes.add(cs);
                List<float[][]> ts = new ArrayList<>();
                for (JsonElement t : array(b, "poly")) {
                    float[][] tri = new float[3][5];
                    for (int k = 0; k < 15; k++) tri[k / 5][k % 5] = t.getAsJsonArray().get(k / 5).getAsJsonArray().get(k % 5).getAsFloat() / (k % 5 < 3 ? 16 : 1);
                    ts.add(tri);
                }
                polys.add(ts);
            }
            if (json.has("queries")) json.getAsJsonObject("queries").entrySet().forEach(e -> {
                JsonObject q = e.getValue().getAsJsonObject();
                Integer bone = index.get(q.get("bone").getAsString());
                if (bone == null) throw new JsonParseException("Query " + e.getKey() + " names no bone");
                queries.put(e.getKey(), new Object[] {bone, vec(q.get("offset"))});
            });
        }

        private static JsonArray array(JsonObject o, String k) { return o.has(k) ? o.getAsJsonArray(k) : new JsonArray(); }

        /** Pixels to blocks. */
        private static Vector3f vec(JsonElement e) {
            if (e == null) return new Vector3f();
            JsonArray a = e.getAsJsonArray();
            return new Vector3f(a.get(0).getAsFloat(), a.get(1).getAsFloat(), a.get(2).getAsFloat()).div(16);
        }
    }
}
