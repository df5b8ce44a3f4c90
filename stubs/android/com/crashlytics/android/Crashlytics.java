// Stand-in for the Crashlytics kit handed to Fabric.with; reports go through com.reporting.crash.ErrorReporter.
package com.crashlytics.android;

/**
 * Empty in this stub, unlike the real Crashlytics class, which offers static logging calls such as
 * logException.
 */
public class Crashlytics {
}
