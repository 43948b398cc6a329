// Stand-in for Minecraft 1.20.1: offers packs to a repository.
package net.minecraft.server.packs.repository;

import java.util.function.*;

@FunctionalInterface
public interface RepositorySource {
    void m_7686_(Consumer<Pack> onLoad);
}
