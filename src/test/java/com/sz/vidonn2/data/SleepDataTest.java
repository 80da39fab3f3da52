/*
 * Checks that a night from 22 to 1 lists its hours across midnight, and that setRolls ignores
 * positions outside those hours.
 */
package com.sz.vidonn2.data;

import static org.junit.Assert.assertArrayEquals;

import org.junit.Test;

public class SleepDataTest {

    @Test
    public void hoursWrapAtMidnightAndRollsOutsideTheNightAreLeftOut() {
        SleepData.SleepItem_Day night = new SleepData().getSleepItem(3);
        night.initHour(4, 22, 1, "2024-03-06 22", "2024-03-07 01");
        assertArrayEquals(new int[] {22, 23, 0, 1}, night.getHour());
        // The first argument is a position in the hour list: position 3 gets 6, while positions 4
        // and -12 fall outside the four hours and change nothing.
        night.setRolls(3, 6);
        night.setRolls(4, 9);
        night.setRolls(-12, 9);
        assertArrayEquals(new int[] {0, 0, 0, 6}, night.getRolls());
    }
}
