// Stand-in for Minecraft 1.20.1: opens a resource on demand.
package net.minecraft.server.packs.resources;

import java.io.*;

@FunctionalInterface
public interface IoSupplier<T> {
    T get() throws IOException;
}
