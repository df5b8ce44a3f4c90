// Stand-in for the crash-reporting kit's custom event (a named event sent to its event log).
package com.reporting.crash.events;

public class ErrorEvent {

    private final String name;

    public ErrorEvent(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
