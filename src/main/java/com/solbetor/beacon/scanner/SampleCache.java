package com.solbetor.beacon.scanner;

import android.content.Context;
import android.os.Handler;

import com.solbetor.beacon.model.Beacon;
import com.solbetor.beacon.callback.SampleConsumer;
import com.solbetor.beacon.service.SampleSink;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Keeps the latest sample per beacon and forwards each change to the sink, including a level of 0
 * once a beacon goes quiet.
 */
public class SampleCache implements SampleConsumer {

    private final Context context;

    private final Map<String,Beacon> samples;

    private final Timer timer;
    private final TimerTask cleanupTask;
    private final Handler handler;
    private final AveragingStage averager;

    private SampleSink sink;


    public SampleCache(Context context, SampleSink sink) {
        this.context = context;
        this.samples = new HashMap<>();
        this.averager = new AveragingStage(3, this);
        this.handler = new Handler();
        this.timer = new Timer();
        this.cleanupTask = new CleanupTask(this);
        // Runs eviction every 15 seconds on the timer thread, which also touches the map that
        // accept updates.
        this.timer.schedule(cleanupTask, 0, 15000);
        this.sink = sink;
    }

    public void add(Beacon sample) {
        // A known beacon's last-seen time is updated here, so raw samples keep it from being
        // evicted even when the pipeline drops them, and its level goes in as the previous one.
        refreshExisting(sample);
        // The sample passes through averaging, dedupe and level steps before it can come back
        // through accept.
        averager.process(sample);
    }

    public void stop() {
        cleanupTask.cancel();
        timer.cancel();
    }

    private void forward(Beacon sample) {
        sink.deliver(sample);
    }

    private synchronized void refreshExisting(Beacon sample) {
        String key = keyOf(sample);
        Beacon found = samples.get(key);
        if (found != null) {
            found.setLastSeen(sample.getLastSeen());
            // The level step compares the new level with this one.
            sample.setPreviousLevel(found.getLevel());
        }
    }

    @Override
    public synchronized void accept(Beacon sample) {
        String key = keyOf(sample);
        Beacon found = samples.get(key);
        if (found != null) {
            // Keeps the old level on the stored sample, as the level step saw it.
            sample.setPreviousLevel(found.getLevel());
            samples.remove(key);
        }
        samples.put(key, sample);
        forward(sample);
    }

    private String keyOf(Beacon sample) {
        // Uuid, major and minor are joined with no separator, so different triples can produce the
        // same key.
        return sample.getUuid() + sample.getMajor() + sample.getMinor();
    }

    final synchronized void evictExpired() {
        Iterator<Map.Entry<String,Beacon>> it = samples.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String,Beacon> entry = it.next();
            Beacon value = entry.getValue();
            // An entry not seen for more than 15 seconds is reported once with level 0 and then
            // dropped.
            if (value.getLastSeen() < System.currentTimeMillis() - 15000) {
                value.setPreviousLevel(value.getLevel());
                value.setLevel(0);
                forward(value);
                it.remove();
            }
        }
    }


}
