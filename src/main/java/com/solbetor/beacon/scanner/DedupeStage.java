/*
 * Passes a sample on to a level stage only if a sample with the same key was not passed within the
 * window. The key includes level and previous level, so a change of level passes at once.
 */
package com.solbetor.beacon.scanner;

import com.solbetor.beacon.model.Beacon;
import com.solbetor.beacon.callback.SampleConsumer;

import java.util.HashMap;
import java.util.Map;

/**
 * Filters out frequent duplicates emitted by the scanner.
 */
public class DedupeStage extends SampleStage {

    /**
     * 30 s for precision 3, 90 s for precision 1, 60 s for any other value.
     */
    private final long windowMillis;

    private final Map<String,Long> lastSeen;

    private final LevelStage next;

    public DedupeStage(int precision, SampleConsumer sink) {
        this.lastSeen = new HashMap<>();
        this.windowMillis = windowFor(precision);
        // The level stage always uses precision 1, whatever precision this stage was given.
        this.next = new LevelStage(1, sink);
    }

    @Override
    protected void process(Beacon sample) {
        long now = System.currentTimeMillis();
        String key = keyOf(sample);
        Long lastSeenMillis = lastSeen.get(key);
        // Example with a 30 s window: a key passed at 0 s is dropped at 20 s and passed at 31 s;
        // dropped samples do not reset the time.
        if (lastSeenMillis == null || (now - lastSeenMillis) > windowMillis) {
            lastSeen.remove(key);
            lastSeen.put(key, now);
            emit(sample);
        }
    }

    private long windowFor(int th) {
        switch (th) {
            case 3:
                return 1000 * 30;
            case 1:
                return 1000 * 90;
        }
        return 1000 * 60;
    }

    private String keyOf(Beacon sample) {
        // Parts are joined with no separator.
        return sample.getUuid() + sample.getMajor() + sample.getMinor() + sample.getLevel() + sample.getPreviousLevel();
    }

    @Override
    protected void emit(Beacon sample) {
        next.process(sample);
    }

}
