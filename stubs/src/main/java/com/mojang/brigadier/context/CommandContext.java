// Stand-in for Mojang's brigadier (not served here): written from what the mod and the host call.
package com.mojang.brigadier.context;

/** What a command runs with; the mod's commands read nothing of it. */
public class CommandContext<S> {
}
