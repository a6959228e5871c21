// Stand-in for the game (Minecraft 1.21.1): written from what the mod calls, not the real code.
package net.minecraft;

import java.io.File;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class Util {
    private Util() {
    }

    public static OS getPlatform() {
        return OS.LINUX;
    }

    public enum OS {
        LINUX;

        /** What the game was asked to open, in order; the host prints it. */
        public static final List<File> OPENED = new CopyOnWriteArrayList<>();

        public void openFile(File file) {
            OPENED.add(file);
        }
    }
}
