// Stand-in for Forge 1.20.1: particle providers from sprite sets.
package net.minecraftforge.client.event;

import java.util.*;
import net.minecraft.client.particle.*;
import net.minecraft.core.particles.*;
import net.minecraftforge.eventbus.api.*;

public class RegisterParticleProvidersEvent extends Event {
    public final Map<ParticleType<?>, ParticleProvider<?>> providers = new LinkedHashMap<>();

    public <T extends ParticleOptions> void registerSpriteSet(ParticleType<T> type, SpriteParticleRegistration<T> registration) {
        // Gives an empty sprite set, where the game supplies loaded sprites.
        if (providers.put(type, registration.m_107419_(new SpriteSet() {})) != null) throw new IllegalStateException("Duplicate particle provider " + type);
    }

    public interface SpriteParticleRegistration<T extends ParticleOptions> { ParticleProvider<T> m_107419_(SpriteSet sprites); }
}
