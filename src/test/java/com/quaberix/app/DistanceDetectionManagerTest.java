/*
 * Checks that processNewDistance returns the mean of at most the last twenty values, dropping the
 * oldest once a twenty-first arrives.
 */
package com.quaberix.app;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class DistanceDetectionManagerTest {

    @Test
    public void averagesTheLastTwentyValues() {
        DistanceDetectionManager manager = new DistanceDetectionManager();
        assertEquals(5f, manager.processNewDistance(5f), 0f);
        // (5 + 7) / 2 = 6 while fewer than twenty values are held.
        assertEquals(6f, manager.processNewDistance(7f), 0f);
        for (int i = 0; i < 18; i++) {
            manager.processNewDistance(6f);
        }
        // The 21st value takes the place of the first: (7 + 18 × 6 + 25) / 20
        assertEquals(7f, manager.processNewDistance(25f), 0f);
    }
}
