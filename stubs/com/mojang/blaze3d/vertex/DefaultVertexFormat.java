// Stand-in for Minecraft 1.20.1: the vertex layouts used here.
package com.mojang.blaze3d.vertex;

public class DefaultVertexFormat {
    public static final VertexFormat f_85812_ = new VertexFormat("new_entity");
}
