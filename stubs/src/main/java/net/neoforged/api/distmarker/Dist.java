// Stand-in for the NeoForge loader (FML and NeoForge for 1.21.1): written from what the mod calls, not the real code.
package net.neoforged.api.distmarker;

public enum Dist {
    CLIENT, DEDICATED_SERVER
}
