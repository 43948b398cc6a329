// Stand-in for Minecraft 1.20.1: block settings.
package net.minecraft.world.level.block.state;

public abstract class BlockBehaviour {
    protected final Properties properties;
    protected BlockBehaviour(Properties properties) { this.properties = properties; }
    public static class Properties {
        public boolean hasCollision = true;
        public static Properties m_284310_() { return new Properties(); }
        /**
         * Clears only collision; the game's version also turns off occlusion.
         */
        public Properties m_60910_() { hasCollision = false; return this; }
    }
}
