// Stand-in for Forge's event bus (no registry serves it): base class of every posted event.
package net.minecraftforge.eventbus.api;

public class Event {}
