// Stand-in for Minecraft 1.20.1: blocks (air by default), entities, game time, voxel raycast, sounds as Forge events.
package net.minecraft.world.level;

import java.util.*;
import java.util.function.Predicate;
import net.minecraft.core.*;
import net.minecraft.sounds.*;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.*;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.PlayLevelSoundEvent;

public abstract class Level {
    public final boolean isClientSide;
    protected long gameTime;
    protected final Map<UUID, Entity> entities = new LinkedHashMap<>();
    private final Map<BlockPos, BlockState> blocks = new HashMap<>();
    private final DamageSources damageSources = new DamageSources();

    protected Level(boolean isClientSide) { this.isClientSide = isClientSide; }
    public long m_46467_() { return gameTime; }
    public long getGameTime() { return gameTime; }
    public int getMinBuildHeight() { return -64; }
    public int getMaxBuildHeight() { return 320; }
    public DamageSources damageSources() { return damageSources; }

    public BlockState getBlockState(BlockPos p) { return blocks.getOrDefault(p, Blocks.AIR.defaultBlockState()); }
    /**
     * Only the stored state changes here; Minecraft also notifies neighbouring blocks and clients.
     */
    public boolean setBlockAndUpdate(BlockPos p, BlockState s) {
        if (s.isAir()) blocks.remove(p); else blocks.put(p, s);
        return true;
    }
    public boolean m_46597_(BlockPos p, BlockState s) { return setBlockAndUpdate(p, s); }
    // Y above the highest non-air block of the column, or the bottom of the world.
    public int getHeight(Heightmap.Types type, int x, int z) {
        // The heightmap type is ignored, so any non-air block counts; in Minecraft each type
        // counts different blocks, such as motion-blocking ones or ones that are not leaves.
        for (int y = getMaxBuildHeight() - 1; y >= getMinBuildHeight(); y--) if (!getBlockState(new BlockPos(x, y, z)).isAir()) return y + 1;
        return getMinBuildHeight();
    }

    public BlockHitResult clip(ClipContext c) {
        BlockHitResult hit = clip(c.from, c.to);
        // A miss always reports the face UP here; Minecraft takes the miss face from the ray's
        // direction. The block and fluid modes of the context are ignored.
        return hit != null ? hit : BlockHitResult.miss(c.to, Direction.UP, BlockPos.containing(c.to));
    }
    // First non-air block on the segment, walking the voxels it crosses (every block is a full cube).
    public BlockHitResult clip(Vec3 from, Vec3 to) {
        double[] o = {from.x, from.y, from.z}, d = {to.x - from.x, to.y - from.y, to.z - from.z};
        int[] c = new int[3], step = new int[3];
        double[] next = new double[3], delta = new double[3];
        Direction[][] faces = {{Direction.EAST, Direction.WEST}, {Direction.UP, Direction.DOWN}, {Direction.SOUTH, Direction.NORTH}};
        for (int i = 0; i < 3; i++) {
            c[i] = (int) Math.floor(o[i]);
            step[i] = d[i] > 0 ? 1 : d[i] < 0 ? -1 : 0;
            delta[i] = step[i] == 0 ? Double.POSITIVE_INFINITY : Math.abs(1 / d[i]);
            next[i] = step[i] == 0 ? Double.POSITIVE_INFINITY : (step[i] > 0 ? c[i] + 1 - o[i] : o[i] - c[i]) * delta[i];
        }
        int m = Math.abs(d[0]) >= Math.abs(d[1]) ? (Math.abs(d[0]) >= Math.abs(d[2]) ? 0 : 2) : (Math.abs(d[1]) >= Math.abs(d[2]) ? 1 : 2);
        Direction face = faces[m][step[m] > 0 ? 1 : 0];
        double t = 0;
        while (true) {
            BlockPos p = new BlockPos(c[0], c[1], c[2]);
            if (getBlockState(p).blocksMotion()) return new BlockHitResult(new Vec3(o[0] + d[0] * t, o[1] + d[1] * t, o[2] + d[2] * t), face, p, t == 0);
            int a = next[0] < next[1] ? (next[0] < next[2] ? 0 : 2) : (next[1] < next[2] ? 1 : 2);
            t = next[a];
            if (t > 1) return null;
            c[a] += step[a];
            next[a] += delta[a];
            face = faces[a][step[a] > 0 ? 1 : 0];
        }
    }

    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> c, AABB box, Predicate<? super T> filter) {
        List<T> out = new ArrayList<>();
        for (Entity e : entities.values())
            if (c.isInstance(e) && e.getBoundingBox().intersects(box) && filter.test(c.cast(e))) out.add(c.cast(e));
        return out;
    }
    public <T extends Entity> List<T> m_6443_(Class<T> c, AABB box, Predicate<? super T> filter) { return getEntitiesOfClass(c, box, filter); }
    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> c, AABB box) { return getEntitiesOfClass(c, box, e -> true); }
    public boolean addFreshEntity(Entity e) {
        if (e.isRemoved() || entities.containsKey(e.getUUID())) return false;
        entities.put(e.getUUID(), e);
        return true;
    }
    public boolean m_7967_(Entity e) { return addFreshEntity(e); }
    public void removeEntity(Entity e) { entities.remove(e.getUUID(), e); }

    public void playSound(Player except, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {
        // The except player is ignored, and the event's cancellation is not read; Minecraft leaves
        // that player out of the sound and drops a cancelled sound.
        MinecraftForge.EVENT_BUS.post(new PlayLevelSoundEvent.AtPosition(this, new Vec3(x, y, z), Holder.direct(sound), source, volume, pitch));
    }
}
