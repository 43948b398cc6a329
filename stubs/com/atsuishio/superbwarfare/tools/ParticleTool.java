// Stand-in for Superb Warfare: explosion particle sizes.
package com.atsuishio.superbwarfare.tools;

public class ParticleTool {
    public enum ParticleType { SMALL, MEDIUM, HUGE }
}
