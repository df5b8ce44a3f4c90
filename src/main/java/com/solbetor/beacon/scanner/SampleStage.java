/*
 * Base for pipeline steps: process takes a sample in, emit hands a result on.
 */
package com.solbetor.beacon.scanner;

import com.solbetor.beacon.model.Beacon;

public abstract class SampleStage {

    protected abstract void process(Beacon sample);
    protected abstract void emit(Beacon sample);

}
