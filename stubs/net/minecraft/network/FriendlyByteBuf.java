// Stand-in for Minecraft 1.20.1: growable byte buffer with separate read and write indices.
package net.minecraft.network;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.UUID;
import net.minecraft.nbt.CompoundTag;

public class FriendlyByteBuf {
    private ByteBuffer buf = ByteBuffer.allocate(256);
    private int reader;

    private ByteBuffer out(int n) {
        if (buf.remaining() < n) buf = ByteBuffer.allocate((buf.capacity() + n) * 2).put(buf.flip());
        return buf;
    }
    private ByteBuffer in(int n) {
        if (reader + n > buf.position()) throw new IndexOutOfBoundsException("read past end of buffer");
        ByteBuffer b = buf.duplicate().position(reader);
        reader += n;
        return b;
    }
    public FriendlyByteBuf writeDouble(double v) { out(8).putDouble(v); return this; }
    public double readDouble() { return in(8).getDouble(); }
    public FriendlyByteBuf writeFloat(float v) { out(4).putFloat(v); return this; }
    public float readFloat() { return in(4).getFloat(); }
    public FriendlyByteBuf writeLong(long v) { out(8).putLong(v); return this; }
    public long readLong() { return in(8).getLong(); }
    public FriendlyByteBuf writeInt(int v) { out(4).putInt(v); return this; }
    public int readInt() { return in(4).getInt(); }
    /**
     * Writes a fixed four-byte int, unlike Minecraft, whose VarInt takes one to five bytes
     * depending on the value.
     */
    public FriendlyByteBuf writeVarInt(int v) { return writeInt(v); }
    public int readVarInt() { return readInt(); }
    public FriendlyByteBuf writeBoolean(boolean v) { out(1).put((byte) (v ? 1 : 0)); return this; }
    public boolean readBoolean() { return in(1).get() != 0; }
    public FriendlyByteBuf writeEnum(Enum<?> v) { return writeInt(v.ordinal()); }
    public <T extends Enum<T>> T readEnum(Class<T> c) { return c.getEnumConstants()[readInt()]; }
    public FriendlyByteBuf writeUUID(UUID v) { return writeLong(v.getMostSignificantBits()).writeLong(v.getLeastSignificantBits()); }
    public UUID readUUID() { return new UUID(readLong(), readLong()); }
    public FriendlyByteBuf writeUtf(String s) {
        byte[] b = s.getBytes(StandardCharsets.UTF_8);
        writeInt(b.length); out(b.length).put(b); return this;
    }
    public String readUtf() { byte[] b = new byte[readInt()]; in(b.length).get(b); return new String(b, StandardCharsets.UTF_8); }
    /**
     * Marks null with a boolean, unlike Minecraft, which writes a single end-tag byte of 0.
     */
    public FriendlyByteBuf writeNbt(CompoundTag t) { writeBoolean(t != null); if (t != null) t.write(this); return this; }
    public CompoundTag readNbt() { return readBoolean() ? CompoundTag.read(this) : null; }
}
