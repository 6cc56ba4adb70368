/*
 * Runnable that, when run, calls a static pending-task method on one of six activity subclasses,
 * chosen by the integer fixed at construction and given the stored activity; it does no work of
 * its own.
 */
package es.dravafen.lanzadera.activities;

// kind selects the activity subclass and its task.
public final class BaseActivityRunnable implements Runnable {
    public final int kind;
    public final BaseActivity activity;

    public BaseActivityRunnable(BaseActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void run() {
        // Every kind outside 0 to 4 reaches NotificationsSettingsActivity, and each branch casts
        // the activity, throwing ClassCastException on a mismatch.
        switch (kind) {
            case 0 -> MapsLayerActivity.runPendingTask((MapsLayerActivity) activity);
            case 1 -> MapsSelectAreaActivity.runPendingTask((MapsSelectAreaActivity) activity);
            case 2 -> MapsSelectLocationActivity.runPendingTask((MapsSelectLocationActivity) activity);
            case 3 -> NearKmActivity.runPendingTask((NearKmActivity) activity);
            case 4 -> NearTransportActivity.runPendingTask((NearTransportActivity) activity);
            default -> NotificationsSettingsActivity.runPendingTask((NotificationsSettingsActivity) activity);
        }
    }
}
