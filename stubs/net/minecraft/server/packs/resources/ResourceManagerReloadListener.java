// Stand-in for Minecraft 1.20.1: a reload listener needing only the resources.
package net.minecraft.server.packs.resources;

@FunctionalInterface
public interface ResourceManagerReloadListener extends PreparableReloadListener {
    void m_6213_(ResourceManager resources);

    default void m_5540_(ResourceManager resources) { m_6213_(resources); }
}
