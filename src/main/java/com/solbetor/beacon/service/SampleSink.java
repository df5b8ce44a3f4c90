/*
 * Final stage of the sample pipeline, implemented by the scan service.
 */
package com.solbetor.beacon.service;

import com.solbetor.beacon.model.Beacon;

/**
 * Receives each sample that made it through the pipeline.
 */
public interface SampleSink {

    void deliver(Beacon sample);
}
