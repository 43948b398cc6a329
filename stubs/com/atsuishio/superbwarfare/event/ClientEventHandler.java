// Stand-in for Superb Warfare: client view state.
package com.atsuishio.superbwarfare.event;

public class ClientEventHandler {
    public static boolean activeThermalImaging;
}
