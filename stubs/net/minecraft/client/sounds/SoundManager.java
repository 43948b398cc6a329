// Stand-in for Minecraft 1.20.1: records the sounds played and ticks them.
package net.minecraft.client.sounds;

import java.util.*;
import net.minecraft.client.resources.sounds.*;

public class SoundManager {
    /** Every sound started, with its pitch at the start and after each tick. */
    public final Map<AbstractSoundInstance, List<Float>> played = new LinkedHashMap<>();
    private final List<AbstractSoundInstance> active = new ArrayList<>();

    public void m_120367_(AbstractSoundInstance s) {
        played.computeIfAbsent(s, k -> new ArrayList<>()).add(s.m_7783_());
        active.add(s);
    }

    public boolean m_120403_(AbstractSoundInstance s) { return active.contains(s); }

    /** A client tick: tickable sounds update until stopped; others (no length known here) end. */
    public void m_120389_(boolean paused) {
        if (!paused) active.removeIf(s -> {
            if (!(s instanceof AbstractTickableSoundInstance t) || t.m_7801_()) return true;
            t.m_7788_();
            played.get(s).add(s.m_7783_());
            return t.m_7801_();
        });
    }
}
