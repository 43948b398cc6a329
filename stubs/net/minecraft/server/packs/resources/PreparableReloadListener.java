// Stand-in for Minecraft 1.20.1: a resource reload step (synchronous here).
package net.minecraft.server.packs.resources;

public interface PreparableReloadListener {
    void m_5540_(ResourceManager resources);
}
