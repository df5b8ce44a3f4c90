/*
 * Buffers raw beacon samples and, once its time window has passed since the last flush, replaces
 * each beacon's buffered samples with one sample holding their mean level, RSSI and tx power. Each
 * averaged sample goes to a dedupe stage, which feeds a level stage and then the consumer given to
 * the constructor. Flushing is driven only by incoming samples, since no timer is involved.
 */
package com.solbetor.beacon.scanner;

import com.solbetor.beacon.model.Beacon;
import com.solbetor.beacon.callback.SampleConsumer;

import java.util.ArrayList;
import java.util.List;

/**
 * Averages the values of samples buffered within a time window.
 */
public class AveragingStage extends SampleStage {

    /**
     * Buffering window: 1500 ms for precision 3, 6000 ms for precision 1, 3000 ms for any other
     * value.
     */
    private final long windowMillis;

    /**
     * Starts at 0, so the first sample is far past the window and flushes at once.
     */
    private long lastFlush;

    private List<Beacon> samples;

    private final DedupeStage dedupe;

    public AveragingStage(int precision, SampleConsumer sink) {
        this.windowMillis = windowFor(precision);
        this.samples = new ArrayList<>();
        this.dedupe = new DedupeStage(precision, sink);
    }

    @Override
    protected void process(Beacon sample) {
        if (samples == null) {
            samples = new ArrayList<>();
        }
        samples.add(sample);
        // With no new samples, buffered ones wait until the next sample arrives after the window.
        flush();
    }

    private long windowFor(int th) {
        switch (th) {
            case 3:
                return 1500;
            case 1:
                return 6000;
        }

        return 3000;
    }

    private void flush() {
        long now = System.currentTimeMillis();
        long elapsed = now - lastFlush;
        if (elapsed >= windowMillis) {
            // Each beacon buffered in the window is averaged on its own, the oldest first.
            while (!samples.isEmpty()) {
                Beacon s0 = samples.get(0);
                List<Beacon> samplesToAverage = new ArrayList<>();
                for (Beacon s : samples) {
                    // A beacon is identified by equal uuid, major and minor; s0 always matches
                    // itself, so the list is never empty and the divisions below never divide by
                    // zero.
                    if (s.getUuid().equals(s0.getUuid()) && s.getMajor() == s0.getMajor() && s.getMinor() == s0.getMinor()) {
                        samplesToAverage.add(s);
                    }
                }
                double h1 = 0, rssi = 0, txPow = 0;
                for (Beacon s : samplesToAverage) {
                    h1 += s.getLevel();
                    rssi += s.getRssi();
                    txPow += s.getTxPower();
                }
                // Example: levels 1, 2, 2 sum to 5, so the mean is 1.67 and the cast below
                // truncates it to 1; RSSI keeps its fraction.
                h1 /= samplesToAverage.size();
                rssi /= samplesToAverage.size();
                txPow /= samplesToAverage.size();
                Beacon out = new Beacon(s0);
                out.setLevel((int) h1);
                out.setRssi(rssi);
                out.setTxPower((int) txPow);
                // Set only when a flush happens, so the window counts from the last flush, not
                // from the last sample.
                lastFlush = now;
                // Only this beacon's samples are removed; the others are averaged next.
                samples.removeAll(samplesToAverage);
                emit(out);
            }
        }
    }

    @Override
    protected void emit(Beacon sample) {
        dedupe.process(sample);
    }

}
