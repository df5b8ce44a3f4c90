/*
 * Runs a repeating scan cycle on the main looper: startTask starts the scanner and schedules
 * pauseTask, which stops it and schedules startTask again, so only one of the two is pending at a
 * time. The scanner class is chosen by SDK level, and the filter lists and foreground state are
 * read again at each start. Samples come in through onSample, the wanted ones go into the sample
 * cache, and what the cache delivers is posted to the main thread. onDestroy removes both tasks
 * before stopping the scanner and cache, so no cycle restarts afterwards.
 */
package com.solbetor.beacon.service;

import android.app.ActivityManager;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.solbetor.beacon.callback.ScanServiceHost;
import com.solbetor.beacon.callback.Scanner;
import com.solbetor.beacon.model.Beacon;
import com.solbetor.beacon.scanner.SampleCache;
import com.solbetor.beacon.strategy.LegacyBleScanner;
import com.solbetor.beacon.strategy.LollipopBleScanner;

import java.util.ArrayList;

/**
 * Scans for beacons in cycles (scan for a period, then pause), with the foreground periods while
 * the app is in front and the background ones otherwise. Samples whose uuid is not in
 * {@link #getBeaconUuids()}, or whose major is not in a non-empty {@link #getBeaconMajors()}, are
 * dropped; the rest go through the sample cache, and each detection it delivers is handed to
 * {@link #onBeaconDetected(Beacon)} on the main thread.
 */
public abstract class FilteredBeaconScanService extends Service implements ScanServiceHost, SampleSink {

    /** Scan levels passed to the scanner: 1 scans in low latency mode, 2 in low power mode. */
    private static final int FOREGROUND = 1;
    private static final int BACKGROUND = 2;

    private Handler mainHandler;
    private Scanner scanner;
    private SampleCache cache;
    /**
     * Set at each start, so the pause that follows uses that mode's pause period even if the app
     * has changed state in between.
     */
    private boolean foreground;
    /**
     * Both lists start empty, so every sample fails the uuid check until the first start. volatile
     * makes the lists that startScan swaps in on the main thread visible to onSample on other
     * threads; this class only replaces them whole.
     */
    private volatile ArrayList<String> uuids = new ArrayList<>();
    private volatile ArrayList<Integer> majors = new ArrayList<>();

    private final Runnable startTask = new Runnable() {
        @Override
        public void run() {
            startScan();
        }
    };

    private final Runnable pauseTask = new Runnable() {
        @Override
        public void run() {
            pauseScan();
        }
    };

    /** Scan time and pause time in milliseconds, in the foreground and in the background. */
    protected abstract int getScanPeriod();

    protected abstract int getBetweenScanPeriod();

    protected abstract int getBackgroundScanPeriod();

    protected abstract int getBackgroundBetweenScanPeriod();

    protected abstract ArrayList<String> getBeaconUuids();

    protected abstract ArrayList<Integer> getBeaconMajors();

    protected abstract boolean isBeaconTestMode();

    /** Milliseconds between creation and the first scan. */
    protected abstract long getStartDelay();

    public abstract void onBeaconDetected(Beacon beacon);

    @Override
    public void onCreate() {
        super.onCreate();
        mainHandler = new Handler(Looper.getMainLooper());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            scanner = new LollipopBleScanner(this);
        } else {
            scanner = new LegacyBleScanner(this);
        }
        cache = new SampleCache(this, this);
        // The first scan waits getStartDelay milliseconds; after that the two tasks do all the
        // timing.
        mainHandler.postDelayed(startTask, getStartDelay());
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service can only be started, not bound.
        return null;
    }

    @Override
    public void onDestroy() {
        // Removing the pending tasks first keeps a queued start from running the scanner again
        // once it has been stopped.
        mainHandler.removeCallbacks(startTask);
        mainHandler.removeCallbacks(pauseTask);
        scanner.stop();
        cache.stop();
        super.onDestroy();
    }

    /**
     * Filters are read again at every cycle, since they arrive with the app's init after the
     * service has started.
     */
    private void startScan() {
        uuids = getBeaconUuids();
        majors = getBeaconMajors();
        foreground = isAppInForeground();
        scanner.start(foreground ? FOREGROUND : BACKGROUND);
        // In the foreground with a 10000 ms scan period and a 5000 ms pause, the scanner runs 10 s
        // and rests 5 s in each cycle.
        mainHandler.postDelayed(pauseTask, foreground ? getScanPeriod() : getBackgroundScanPeriod());
    }

    private void pauseScan() {
        scanner.stop();
        // Uses the foreground flag recorded at the start of this cycle.
        mainHandler.postDelayed(startTask, foreground ? getBetweenScanPeriod() : getBackgroundBetweenScanPeriod());
    }

    private boolean isAppInForeground() {
        ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo();
        ActivityManager.getMyMemoryState(info);
        // Only IMPORTANCE_FOREGROUND counts as in front, so a visible app that is not in the
        // foreground is treated as background.
        return info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
    }

    private boolean isWanted(Beacon s) {
        boolean uuidMatch = false;
        for (String uuid : uuids) {
            // Case is ignored, so configured uuids in upper case match the lower-case text
            // SampleFactory produces; null entries are skipped.
            if (uuid != null && uuid.equalsIgnoreCase(s.getUuid())) {
                uuidMatch = true;
                break;
            }
        }
        // An empty majors list accepts every major of a matching uuid, while an empty uuid list
        // rejects every sample.
        return uuidMatch && (majors.isEmpty() || majors.contains(s.getMajor()));
    }

    @Override
    public Service getService() {
        return this;
    }

    /**
     * Non-beacon advertisements arrive as null samples and are dropped here with the filtered
     * ones.
     */
    @Override
    public void onSample(Beacon s) {
        if (s != null && isWanted(s)) {
            cache.add(s);
        }
    }

    /**
     * The cache delivers from the scan callback's thread or its timer thread; the detection is
     * handed on from the main thread.
     */
    @Override
    public void deliver(final Beacon sample) {
        // sample is final so that the runnable can capture it, and the handler runs the posted
        // detections in delivery order.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                onBeaconDetected(sample);
            }
        });
    }

    /** The scan cycle is timed here, so the scanners' notices need no action. */
    @Override
    public void notifyBatchComplete() {
    }

    @Override
    public void notifyScanStopped() {
    }

    @Override
    public void notifyScanFinished() {
    }
}
