// Stand-in for Minecraft 1.20.1 + Forge: one pack's readable contents.
package net.minecraft.server.packs;

import java.io.*;
import java.util.*;
import java.util.function.*;
import net.minecraft.resources.*;
import net.minecraft.server.packs.resources.*;

public interface PackResources extends AutoCloseable {
    IoSupplier<InputStream> m_8017_(String... path);
    IoSupplier<InputStream> m_214146_(PackType type, ResourceLocation location);
    void m_8031_(PackType type, String namespace, String path, ResourceOutput output);
    Set<String> m_5698_(PackType type);

    default boolean isHidden() { return false; }

    /**
     * Does nothing by default; Minecraft gives close no default body.
     */
    @Override default void close() {}

    interface ResourceOutput extends BiConsumer<ResourceLocation, IoSupplier<InputStream>> {}
}
