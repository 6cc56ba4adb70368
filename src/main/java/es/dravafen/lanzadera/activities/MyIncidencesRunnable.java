/*
 * Defers delivery of a list to a MyIncidencesActivity: when run, the stored list and instance go
 * to one of two static list-ready handlers.
 */
package es.dravafen.lanzadera.activities;

import java.util.List;

// Passes the list to the handler selected by kind.
public final class MyIncidencesRunnable implements Runnable {
    public final int kind;
    public final MyIncidencesActivity activity;
    public final List source;

    public MyIncidencesRunnable(MyIncidencesActivity activity, List source, int kind) {
        this.kind = kind;
        this.activity = activity;
        this.source = source;
    }

    @Override
    public final void run() {
        // Kind 0 selects the first handler; every other value selects the second.
        switch (kind) {
            case 0 -> MyIncidencesActivity.onFirstListReady(activity, source);
            default -> MyIncidencesActivity.onSecondListReady(activity, source);
        }
    }
}
