// Small working replacement for Create: Better Targeting's fire control report.
package com.lanvizo.bettertargeting.control;

public record FireReport(Status status, long time) {
    public enum Status { FIRING, HOLDING }

    public static FireReport simple(Status status, long time) {
        return new FireReport(status, time);
    }
}
