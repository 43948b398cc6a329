// Stand-in for Minecraft 1.20.1: a sound the client plays.
package net.minecraft.client.resources.sounds;

import net.minecraft.resources.*;
import net.minecraft.sounds.*;
import net.minecraft.util.*;

/**
 * Drops the source and random that Minecraft keeps.
 */
public abstract class AbstractSoundInstance {
    protected final ResourceLocation f_119570_;
    protected float f_119573_ = 1f, f_119574_ = 1f;
    protected double f_119575_, f_119576_, f_119577_;
    protected boolean f_119578_, f_119582_;

    protected AbstractSoundInstance(SoundEvent sound, SoundSource source, RandomSource random) { f_119570_ = sound.getLocation(); }

    public ResourceLocation m_7904_() { return f_119570_; }
    public float m_7783_() { return f_119574_; }
}
