// Stand-in for Google Play services vision's MultiProcessor: one Tracker per detected item id. A new
// id gets a tracker from the factory (onNewItem, then onUpdate); a seen id gets onUpdate; an id gone
// from a frame gets onMissing, and onDone once it has been gone for more than maxGapFrames frames.
package com.google.android.gms.vision;

import android.util.SparseArray;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MultiProcessor<T> implements Detector.Processor<T> {

    public interface Factory<T> {
        Tracker<T> create(T item);
    }

    public static class Builder<T> {
        private final Factory<T> factory;

        public Builder(Factory<T> factory) {
            if (factory == null) {
                throw new IllegalArgumentException("No factory supplied.");
            }
            this.factory = factory;
        }

        public MultiProcessor<T> build() {
            // The gap here is always 3 frames, while the Play services Builder also has
            // setMaxGapFrames to change it.
            return new MultiProcessor<T>(factory, 3);
        }
    }

    private static final class Tracked<T> {
        final Tracker<T> tracker;
        int missedFrames;

        Tracked(Tracker<T> tracker) {
            this.tracker = tracker;
        }
    }

    private final Factory<T> factory;
    private final int maxGapFrames;
    private final Map<Integer, Tracked<T>> tracked = new HashMap<Integer, Tracked<T>>();

    private MultiProcessor(Factory<T> factory, int maxGapFrames) {
        this.factory = factory;
        this.maxGapFrames = maxGapFrames;
    }

    @Override
    public synchronized void receiveDetections(Detector.Detections<T> detections) {
        SparseArray<T> items = detections.getDetectedItems();
        for (int i = 0; i < items.size(); i++) {
            int id = items.keyAt(i);
            T item = items.valueAt(i);
            Tracked<T> entry = tracked.get(id);
            if (entry == null) {
                Tracker<T> tracker = factory.create(item);
                if (tracker == null) {
                    continue;
                }
                entry = new Tracked<T>(tracker);
                tracked.put(id, entry);
                tracker.onNewItem(id, item);
            }
            entry.missedFrames = 0;
            entry.tracker.onUpdate(detections, item);
        }
        List<Integer> gone = new ArrayList<Integer>();
        for (Map.Entry<Integer, Tracked<T>> entry : tracked.entrySet()) {
            if (items.indexOfKey(entry.getKey()) >= 0) {
                continue;
            }
            Tracked<T> missing = entry.getValue();
            missing.missedFrames++;
            if (missing.missedFrames > maxGapFrames) {
                missing.tracker.onDone();
                gone.add(entry.getKey());
            } else {
                missing.tracker.onMissing(detections);
            }
        }
        for (Integer id : gone) {
            tracked.remove(id);
        }
    }

    @Override
    public synchronized void release() {
        for (Tracked<T> entry : tracked.values()) {
            entry.tracker.onDone();
        }
        tracked.clear();
    }
}
