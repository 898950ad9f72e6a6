package core;

import java.util.concurrent.atomic.AtomicReference;

/**
 * Whether a report run is under way.
 */
public enum ReportState {
    IDLE, REPORTING;

    public static final AtomicReference<ReportState> current = new AtomicReference<ReportState>(IDLE);
}
