/*
 * Serves a NotificationsNearActivity as both a no-argument callback and an adapter's
 * unsubscribe-click listener. The callback goes to the activity's static handler and the
 * unsubscribe click to NotificationsNearActivity$getNotifications$1, each with the stored
 * instance.
 */
package es.dravafen.lanzadera.activities;

import es.dravafen.lanzadera.adapter.NotificacionesAdapter;
import es.dravafen.lanzadera.types.bo.ChannelBO;

public final class NotificationsNearListener implements NotificacionesAdapter.UnsubscribeClickListener, callback.NoArgCallback {
    public final NotificationsNearActivity activity;

    public NotificationsNearListener(NotificationsNearActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCallback() {
        NotificationsNearActivity.handleCallback(activity);
    }

    @Override
    public void onUnsubscribeClick(ChannelBO c) {
        NotificationsNearActivity$getNotifications$1.onUnsubscribeClick(activity, c);
    }
}
