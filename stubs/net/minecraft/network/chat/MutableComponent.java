// Stand-in for Minecraft 1.20.1: a literal or translatable text.
package net.minecraft.network.chat;

import java.util.Arrays;

public class MutableComponent implements Component {
    private final String key;
    private final Object[] args;
    private final boolean literal;

    MutableComponent(String key, Object[] args, boolean literal) { this.key = key; this.args = args; this.literal = literal; }
    @Override public String getString() {
        Object[] a = Arrays.stream(args).map(o -> o instanceof Component c ? c.getString() : o).toArray();
        return literal ? key : String.format(LANG.getOrDefault(key, key), a);
    }
    @Override public boolean equals(Object o) {
        return o instanceof MutableComponent m && m.key.equals(key) && Arrays.equals(m.args, args) && m.literal == literal;
    }
    @Override public int hashCode() { return key.hashCode(); }
    @Override public String toString() { return getString(); }
}
