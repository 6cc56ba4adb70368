/*
 * Pairs a NotificationsNearActivity with a selector so a view click reaches one of its three
 * static handlers, which receives the instance and the clicked view.
 */
package es.dravafen.lanzadera.activities;

import android.view.View;

// Forwards view clicks to the handler selected by kind.
public final class NotificationsNearClickListener implements View.OnClickListener {
    public final int kind;
    public final NotificationsNearActivity activity;

    public NotificationsNearClickListener(NotificationsNearActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // 0 and 1 pick the first two handlers; 2 or any other value picks the third.
        switch (kind) {
            case 0 -> NotificationsNearActivity.onFirstViewClick(activity, view);
            case 1 -> NotificationsNearActivity.onSecondViewClick(activity, view);
            default -> NotificationsNearActivity.onThirdViewClick(activity, view);
        }
    }
}
