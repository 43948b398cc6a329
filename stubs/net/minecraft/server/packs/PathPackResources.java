// Stand-in for Minecraft 1.20.1: a pack read from a folder.
package net.minecraft.server.packs;

import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.stream.*;
import net.minecraft.resources.*;
import net.minecraft.server.packs.resources.*;

public class PathPackResources implements PackResources {
    private final Path root;

    /**
     * Drops the id and builtin flag, which Minecraft keeps as the pack's name and built-in status.
     */
    public PathPackResources(String id, Path root, boolean builtin) { this.root = root; }

    private static IoSupplier<InputStream> open(Path file) { return Files.isRegularFile(file) ? () -> Files.newInputStream(file) : null; }

    public IoSupplier<InputStream> m_8017_(String... path) { return open(root.resolve(String.join("/", path))); }

    public IoSupplier<InputStream> m_214146_(PackType type, ResourceLocation location) {
        return open(root.resolve(type.m_10305_()).resolve(location.getNamespace()).resolve(location.m_135815_()));
    }

    public void m_8031_(PackType type, String namespace, String path, ResourceOutput output) {
        Path base = root.resolve(type.m_10305_()).resolve(namespace), dir = base.resolve(path);
        if (!Files.isDirectory(dir)) return;
        try (Stream<Path> files = Files.walk(dir)) {
            files.filter(Files::isRegularFile).sorted().forEach(f ->
                output.accept(new ResourceLocation(namespace, base.relativize(f).toString().replace('\\', '/')), open(f)));
        } catch (IOException e) { throw new UncheckedIOException(e); }
    }

    public Set<String> m_5698_(PackType type) {
        Set<String> out = new TreeSet<>();
        try (Stream<Path> dirs = Files.list(root.resolve(type.m_10305_()))) {
            // Keeps every folder, unlike Minecraft, which skips invalid namespace names.
            dirs.filter(Files::isDirectory).forEach(d -> out.add(d.getFileName().toString()));
        } catch (IOException e) {}
        return out;
    }
}
