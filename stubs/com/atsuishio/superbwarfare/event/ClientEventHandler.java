// Stand-in for Superb Warfare (no registry serves it): client view state.
package com.atsuishio.superbwarfare.event;

public class ClientEventHandler {
    public static boolean activeThermalImaging;
}
