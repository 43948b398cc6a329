// Stand-in for Minecraft 1.20.1: a vertex layout, named only.
package com.mojang.blaze3d.vertex;

public record VertexFormat(String name) {
    public enum Mode { QUADS }
}
