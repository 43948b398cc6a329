// Stand-in for Forge 1.20.1: keyboard input events.
package net.minecraftforge.client.event;

import net.minecraftforge.eventbus.api.*;

public class InputEvent extends Event {
    public static class Key extends InputEvent {
        private final int key, action;

        /**
         * No scan code or modifiers, unlike Forge.
         */
        public Key(int key, int action) { this.key = key; this.action = action; }
        public int getKey() { return key; }
        public int getAction() { return action; }
    }
}
