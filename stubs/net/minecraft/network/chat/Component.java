// Stand-in for Minecraft 1.20.1: text that renders through LANG (filled by the client stand-in).
package net.minecraft.network.chat;

import java.util.*;

public interface Component {
    /**
     * Minecraft resolves keys through its Language instance, not a shared map.
     */
    Map<String, String> LANG = new HashMap<>();
    String getString();
    static MutableComponent translatable(String key, Object... args) { return new MutableComponent(key, args, false); }
    static MutableComponent m_237115_(String key) { return translatable(key); }
    static MutableComponent m_237110_(String key, Object... args) { return translatable(key, args); }
    static MutableComponent literal(String text) { return new MutableComponent(text, new Object[0], true); }
    static MutableComponent m_237113_(String text) { return literal(text); }
}
