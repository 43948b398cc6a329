// Stand-in for Minecraft 1.20.1: NBT compound over a map, mapped and SRG names.
package net.minecraft.nbt;

import java.util.*;
import net.minecraft.network.FriendlyByteBuf;

/**
 * Keeps keys in insertion order, where Minecraft's compound uses a hash map, and its
 * FriendlyByteBuf form is a format of its own, not NBT's binary encoding.
 */
public class CompoundTag implements Tag {
    private final Map<String, Object> map = new LinkedHashMap<>();

    @Override public byte getId() { return 10; }
    public boolean contains(String k) { return map.containsKey(k); }
    public void remove(String k) { map.remove(k); }
    public void put(String k, Tag t) { map.put(k, t); }
    public void putDouble(String k, double v) { map.put(k, v); }
    public void putFloat(String k, float v) { map.put(k, v); }
    public void putInt(String k, int v) { map.put(k, v); }
    public void putLong(String k, long v) { map.put(k, v); }
    public void m_128356_(String k, long v) { putLong(k, v); }
    public void m_128365_(String k, Tag t) { put(k, t); }
    public void m_128405_(String k, int v) { putInt(k, v); }
    public int m_128451_(String k) { return getInt(k); }
    public long m_128454_(String k) { return getLong(k); }
    public CompoundTag m_128469_(String k) { return getCompound(k); }
    public Set<String> m_128431_() { return map.keySet(); }
    public void putBoolean(String k, boolean v) { map.put(k, v ? 1 : 0); }
    public void putString(String k, String v) { map.put(k, v); }
    /**
     * A UUID is kept as itself, so getIntArray on its key gives an empty array here, while
     * Minecraft stores it as a four-int array.
     */
    public void putUUID(String k, UUID v) { map.put(k, v); }
    public void putIntArray(String k, int[] v) { map.put(k, v.clone()); }
    public int[] getIntArray(String k) { return map.get(k) instanceof int[] a ? a : new int[0]; }
    public double getDouble(String k) { return map.get(k) instanceof Number n ? n.doubleValue() : 0; }
    public float getFloat(String k) { return (float) getDouble(k); }
    /**
     * Casts through long, which truncates: a stored -1.5 reads as -1 here but -2 in Minecraft,
     * which floors.
     */
    public int getInt(String k) { return (int) getLong(k); }
    public long getLong(String k) { return map.get(k) instanceof Number n ? n.longValue() : 0; }
    public boolean getBoolean(String k) { return getInt(k) != 0; }
    public boolean m_128471_(String k) { return getBoolean(k); }
    public void m_128359_(String k, String v) { putString(k, v); }
    public String m_128461_(String k) { return getString(k); }
    public String getString(String k) { return map.get(k) instanceof String s ? s : ""; }
    public boolean hasUUID(String k) { return map.get(k) instanceof UUID; }
    public boolean m_128403_(String k) { return hasUUID(k); }
    public UUID getUUID(String k) { return (UUID) map.get(k); }
    public CompoundTag getCompound(String k) { return map.get(k) instanceof CompoundTag c ? c : new CompoundTag(); }
    public ListTag getList(String k, int type) {
        return map.get(k) instanceof ListTag l && (l.isEmpty() || l.get(0).getId() == type) ? l : new ListTag();
    }
    // Wire form for FriendlyByteBuf: key, type letter, value.
    public void write(FriendlyByteBuf b) {
        b.writeInt(map.size());
        map.forEach((k, v) -> {
            b.writeUtf(k);
            if (v instanceof Integer i) b.writeUtf("I").writeInt(i);
            else if (v instanceof Long l) b.writeUtf("J").writeLong(l);
            else if (v instanceof Float f) b.writeUtf("F").writeFloat(f);
            else if (v instanceof Double d) b.writeUtf("D").writeDouble(d);
            else if (v instanceof String s) b.writeUtf("S").writeUtf(s);
            else if (v instanceof UUID u) b.writeUtf("U").writeUUID(u);
            else if (v instanceof int[] a) { b.writeUtf("A").writeInt(a.length); for (int x : a) b.writeInt(x); }
            else if (v instanceof CompoundTag c) { b.writeUtf("C"); c.write(b); }
            else if (v instanceof ListTag l) { b.writeUtf("L").writeInt(l.size()); l.forEach(t -> ((CompoundTag) t).write(b)); }
        });
    }
    public static CompoundTag read(FriendlyByteBuf b) {
        CompoundTag t = new CompoundTag();
        for (int n = b.readInt(); n > 0; n--) {
            String k = b.readUtf();
            t.map.put(k, switch (b.readUtf()) {
                case "I" -> b.readInt();
                case "J" -> b.readLong();
                case "F" -> b.readFloat();
                case "D" -> b.readDouble();
                case "S" -> b.readUtf();
                case "U" -> b.readUUID();
                case "A" -> { int[] a = new int[b.readInt()]; for (int i = 0; i < a.length; i++) a[i] = b.readInt(); yield a; }
                case "C" -> read(b);
                default -> { ListTag l = new ListTag(); for (int i = b.readInt(); i > 0; i--) l.add(read(b)); yield l; }
            });
        }
        return t;
    }
}
