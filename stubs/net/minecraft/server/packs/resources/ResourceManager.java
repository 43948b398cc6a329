// Stand-in for Minecraft 1.20.1: resources over packs, the last pack winning.
package net.minecraft.server.packs.resources;

import java.io.*;
import java.nio.charset.*;
import java.util.*;
import java.util.function.*;
import net.minecraft.resources.*;
import net.minecraft.server.packs.*;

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

    /** Later packs override earlier ones. */
    public Map<ResourceLocation, IoSupplier<InputStream>> m_214159_(String path, Predicate<ResourceLocation> filter) {
        Map<ResourceLocation, IoSupplier<InputStream>> out = new TreeMap<>((a, b) -> a.toString().compareTo(b.toString()));
        for (PackResources p : packs)
            for (String ns : p.m_5698_(type))
                p.m_8031_(type, ns, path, (id, s) -> { if (filter.test(id)) out.put(id, s); });
        return out;
    }
}
