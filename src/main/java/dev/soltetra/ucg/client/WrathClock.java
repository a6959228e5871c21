package dev.soltetra.ucg.client;

public final class WrathClock {
    private WrathClock() {
    }

    public record Step(long remaining, long lastDayTime, String world) {
    }

    // A world change only resets the reference time; backwards day time never adds ticks
    public static Step step(long remaining, long previous, String previousWorld, long now, String world) {
        if (!world.equals(previousWorld)) return new Step(remaining, now, world);
        // With remaining 24,000 and previous 1,000: now 1,050 leaves 23,950, while now 900 leaves
        // 24,000.
        return new Step(Math.max(0L, remaining - (now >= previous ? now - previous : 0L)), now, world);
    }
}
