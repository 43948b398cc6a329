// Stand-in for Forge: posted when a level plays a sound.
package net.minecraftforge.event;

import net.minecraft.core.Holder;
import net.minecraft.sounds.*;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.eventbus.api.Event;

public class PlayLevelSoundEvent extends Event {
    private final Level level;
    private final Holder<SoundEvent> sound;
    private final SoundSource source;

    /**
     * Drops volume and pitch, which Forge keeps and lets handlers change along with the sound and
     * source.
     */
    protected PlayLevelSoundEvent(Level level, Holder<SoundEvent> sound, SoundSource source, float volume, float pitch) {
        this.level = level; this.sound = sound; this.source = source;
    }
    public Level getLevel() { return level; }
    public Holder<SoundEvent> getSound() { return sound; }
    public SoundSource getSource() { return source; }

    public static class AtPosition extends PlayLevelSoundEvent {
        private final Vec3 position;
        public AtPosition(Level level, Vec3 position, Holder<SoundEvent> sound, SoundSource source, float volume, float pitch) {
            super(level, sound, source, volume, pitch);
            this.position = position;
        }
        public Vec3 getPosition() { return position; }
    }
}
