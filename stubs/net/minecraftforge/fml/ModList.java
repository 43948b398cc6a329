// Stand-in for Forge: finds the loaded mod's file, the classpath root holding its META-INF/mods.toml.
package net.minecraftforge.fml;

import java.nio.file.Path;

public class ModList {
    private static final ModList INSTANCE = new ModList();

    public static ModList get() { return INSTANCE; }

    public boolean isLoaded(String modId) { return getModFileById(modId) != null; }

    public ModFile getModFileById(String modId) {
        if (!modId.equals(ModLoadingContext.get().modId)) return null;
        try {
            return new ModFile(Path.of(ModList.class.getClassLoader().getResource("META-INF/mods.toml").toURI()).getParent().getParent());
        } catch (java.net.URISyntaxException e) { throw new IllegalStateException(e); }
    }

    /** Both the mod file info and the mod file. */
    public record ModFile(Path root) {
        public ModFile getFile() { return this; }

        public Path findResource(String... path) { return root.resolve(String.join("/", path)); }
    }
}
