// Stand-in for the NeoForge loader (FML and NeoForge for 1.21.1): written from what the mod calls, not the real code.
package net.neoforged.fml;

/** Something a mod hands the loader through its container. */
public interface IExtensionPoint {
}
