// Stand-in for Mojang's brigadier (not served here): written from what the mod and the host call.
package com.mojang.brigadier;

public class StringReader {
    private final String string;

    public StringReader(String string) {
        this.string = string;
    }

    public String getRemaining() {
        return string;
    }
}
