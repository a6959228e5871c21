/*
 * Checks WrathClock.step, which takes the remaining ticks, the last day time and world, and the
 * new day time and world.
 */
package dev.soltetra.ucg.client;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class WrathClockTest {
    @Test
    void onlyForwardDayTimeInTheSameWorldCounts() {
        // Forward time in the same world is subtracted (1,000 to 1,050 takes 50), going back or
        // changing world takes nothing, and 100 minus 49,000 clamps to 0.
        assertEquals(new WrathClock.Step(23_950, 1_050, "w"), WrathClock.step(24_000, 1_000, "w", 1_050, "w"));
        assertEquals(new WrathClock.Step(24_000, 900, "w"), WrathClock.step(24_000, 1_000, "w", 900, "w"));
        assertEquals(new WrathClock.Step(24_000, 90_000, "other"), WrathClock.step(24_000, 1_000, "w", 90_000, "other"));
        assertEquals(new WrathClock.Step(0, 50_000, "w"), WrathClock.step(100, 1_000, "w", 50_000, "w"));
    }
}
