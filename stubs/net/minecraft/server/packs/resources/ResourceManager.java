// Stand-in for Minecraft 1.20.1 (no registry serves it): resources resolved over packs, the last pack winning.
package net.minecraft.server.packs.resources;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.Predicate;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.PackResources;
import net.minecraft.server.packs.PackType;

public class ResourceManager {
    private final PackType type;
    private final List<PackResources> packs;

    public ResourceManager(PackType type, List<PackResources> packs) { this.type = type; this.packs = packs; }

    public InputStream m_215595_(ResourceLocation id) throws IOException {
        for (int i = packs.size() - 1; i >= 0; i--) {
            IoSupplier<InputStream> s = packs.get(i).m_214146_(type, id);
            if (s != null) return s.get();
        }
        throw new FileNotFoundException(id.toString());
    }

    public BufferedReader m_215597_(ResourceLocation id) throws IOException {
        return new BufferedReader(new InputStreamReader(m_215595_(id), StandardCharsets.UTF_8));
    }

    /** Resources under a folder of every namespace, later packs overriding earlier ones. */
    public Map<ResourceLocation, IoSupplier<InputStream>> m_214159_(String path, Predicate<ResourceLocation> filter) {
        Map<ResourceLocation, IoSupplier<InputStream>> out = new TreeMap<>((a, b) -> a.toString().compareTo(b.toString()));
        for (PackResources p : packs)
            for (String ns : p.m_5698_(type))
                p.m_8031_(type, ns, path, (id, s) -> { if (filter.test(id)) out.put(id, s); });
        return out;
    }
}
