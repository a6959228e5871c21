// Stand-in for the NeoForge loader (FML and NeoForge for 1.21.1): written from what the mod calls, not the real code.
package net.neoforged.neoforge.event;

import net.neoforged.bus.api.Event;

/** Posted when a world's tags arrive, as on joining. */
public class TagsUpdatedEvent extends Event {
}
