/*
 * Holds the beacon detection filters; the reference is null when none were supplied.
 */
package com.solbetor.finder.entities.unsorted;

import com.solbetor.finder.entities.filters.DetectionFilters;

public class Beacons {

    private DetectionFilters detectionFilters;

    public DetectionFilters getDetectionFilters() {
        return detectionFilters;
    }
}
