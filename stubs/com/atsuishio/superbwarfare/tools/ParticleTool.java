// Stand-in for Superb Warfare (no registry serves it): explosion particle sizes.
package com.atsuishio.superbwarfare.tools;

public class ParticleTool {
    public enum ParticleType { SMALL, MEDIUM, HUGE }
}
