// Stand-in for Minecraft 1.20.1 + Forge: the block render layer map.
package net.minecraft.client.renderer;

import java.util.*;
import net.minecraft.world.level.block.*;

public class ItemBlockRenderTypes {
    public static final Map<Block, RenderType> LAYERS = new HashMap<>();

    @Deprecated
    public static void setRenderLayer(Block block, RenderType type) { LAYERS.put(block, type); }
}
