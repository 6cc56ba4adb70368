/*
 * Sends each view click to a static click handler on one of four activity subclasses, picked by
 * the integer fixed at construction, passing the stored activity and the clicked view.
 */
package es.dravafen.lanzadera.activities;

import android.view.View;

// kind selects the activity subclass whose click handler is called.
public final class BaseActivityClickListener implements View.OnClickListener {
    public final int kind;
    public final BaseActivity activity;

    public BaseActivityClickListener(BaseActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // Kinds other than 0 to 2 all reach TraficoActivity, and an activity of the wrong subclass
        // fails its cast with ClassCastException.
        switch (kind) {
            case 0 -> NotificationsActivity.onViewClick((NotificationsActivity) activity, view);
            case 1 -> NotificationsSettingsActivity.onViewClick((NotificationsSettingsActivity) activity, view);
            case 2 -> SubscriptionSuccesfullyActivity.onViewClick((SubscriptionSuccesfullyActivity) activity, view);
            default -> TraficoActivity.onViewClick((TraficoActivity) activity, view);
        }
    }
}
