// Stand-in for Minecraft 1.20.1: the server level; ticks entities, posts EntityJoinLevelEvent, counts particles.
package net.minecraft.server.level;

import java.util.*;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;

public class ServerLevel extends Level {
    private final ServerChunkCache chunkSource = new ServerChunkCache();
    public final Map<ParticleOptions, Integer> particlesSent = new HashMap<>();

    public ServerLevel() { super(false); }
    public ServerChunkCache getChunkSource() { return chunkSource; }
    public Entity getEntity(UUID id) { return entities.get(id); }
    public Entity m_8791_(UUID id) { return getEntity(id); }
    public Collection<Entity> getAllEntities() { return Collections.unmodifiableCollection(entities.values()); }

    @Override public boolean addFreshEntity(Entity e) {
        if (e.isRemoved() || entities.containsKey(e.getUUID())) return false;
        MinecraftForge.EVENT_BUS.post(new EntityJoinLevelEvent(e, this));
        return super.addFreshEntity(e);
    }
    /**
     * Only tallies counts per type and returns the count, unlike Minecraft, which sends to nearby
     * players and returns how many received it.
     */
    public int sendParticles(ParticleOptions type, double x, double y, double z, int count, double dx, double dy, double dz, double speed) {
        particlesSent.merge(type, count, Integer::sum);
        return count;
    }
    public void tick() {
        gameTime++;
        for (Entity e : new ArrayList<>(entities.values())) if (!e.isRemoved()) e.m_8119_();
    }
}
