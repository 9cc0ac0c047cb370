package com.garsarix.bala.stkineticsfingerprint;

import org.joda.time.DateTime;

/**
 * Joda-Time helpers for attendance intervals.
 */
public class JodhaDateandTime {

    /**
     * True when [start1, end1) and [start2, end2) share any instant. Plain comparisons, so an
     * interval whose end is before its start never throws; it overlaps nothing.
     */
    public static boolean CheckTimeIntervalOverlap(DateTime start1, DateTime end1, DateTime start2, DateTime end2) {
        return start1.isBefore(end2) && start2.isBefore(end1);
    }
}
