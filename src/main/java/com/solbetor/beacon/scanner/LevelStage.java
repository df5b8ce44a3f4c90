/*
 * Corrects a sample's level from its previous level, keeping a change only when the RSSI clears a
 * boundary scaled by a precision threshold, then hands an adjusted copy to the consumer.
 */
package com.solbetor.beacon.scanner;

import com.solbetor.beacon.model.Beacon;
import com.solbetor.beacon.callback.SampleConsumer;

/**
 * Adjusts sample levels based on hysteresis.
 */
public class LevelStage extends SampleStage {

    private final double threshold;
    private final SampleConsumer sink;

    public LevelStage(int precision, SampleConsumer sink) {
        // 0.5 for precision 3, 0.15 for precision 1, 0.25 for any other value.
        threshold = thresholdFor(precision);
        this.sink = sink;
    }

    @Override
    protected void process(Beacon sample) {
        int nextLevel = nextLevel(sample);
        // The input sample is left unchanged; only the copy gets the new level.
        Beacon adjusted = new Beacon(sample);
        adjusted.setLevel(nextLevel);
        emit(adjusted);
    }

    private double thresholdFor(int th) {
        switch (th) {
            case 3:
                return 0.5;
            case 1:
                return 0.15;
        }
        return 0.25;
    }

    @Override
    protected void emit(Beacon sample) {
        sink.accept(sample);
    }

    private int nextLevel(Beacon sample) {
        // Advance 1 step at a time
        int h0 = sample.getLevel();
        int h1 = sample.getPreviousLevel();
        // A zero on either side, or no change, passes the level through as it is.
        if (h1 == 0 || h1 == h0 || h0 == 0) {
            return h0;
        }

        int nextLevel = 1;
        // Falling level. Example with threshold 0.15 and new level 1: RSSI below 0.85 keeps 1,
        // otherwise 2 is used.
        if (h0 < h1) {
            switch (h0) {
                case 1:
                    nextLevel = sample.getRssi() < 1 * (1 - threshold) ? 1 : 2;
                    break;
                case 2:
                    nextLevel = sample.getRssi() < 2 * (1 - threshold) ? 2 : 3;
                    break;
                case 3:
                default:
                    nextLevel = h0;
                    break;
            }
        } else {
            // Rising level. Example with threshold 0.15 and new level 3: RSSI above 2.3 keeps 3,
            // otherwise 2 is used. Levels outside 1 to 3 are kept in either direction.
            switch (h0) {
                case 3:
                    nextLevel = sample.getRssi() > 2 * (1 + threshold) ? 3 : 2;
                    break;
                case 2:
                    nextLevel = sample.getRssi() > 1 * (1 + threshold) ? 2 : 1;
                    break;
                case 1:
                default:
                    nextLevel = h0;
                    break;
            }
        }

        return nextLevel;
    }

}
