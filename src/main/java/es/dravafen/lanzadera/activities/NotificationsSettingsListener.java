/*
 * Makes a NotificationsSettingsActivity serve as a no-argument callback, an interest-subscription
 * listener and an info-click listener for its settings adapter; each callback is forwarded with
 * the stored instance to a matching static handler on the activity.
 */
package es.dravafen.lanzadera.activities;

import es.dravafen.lanzadera.adapter.NotificacionesSettingsAdapter;
import es.dravafen.lanzadera.contract.SubscribeInterestListener;
import es.dravafen.lanzadera.types.bo.ChannelBO;

public final class NotificationsSettingsListener implements NotificacionesSettingsAdapter.InfoClickListener, SubscribeInterestListener, callback.NoArgCallback {
    public final NotificationsSettingsActivity activity;

    public NotificationsSettingsListener(NotificationsSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCallback() {
        NotificationsSettingsActivity.handleCallback(activity);
    }

    @Override
    public void onClick(ChannelBO c, boolean isGeo) {
        // The ChannelBO and its isGeo flag pass through unchanged.
        NotificationsSettingsActivity.onSubscribeInterestClick(activity, c, isGeo);
    }

    @Override
    public void onInfoClickListener(String text) {
        NotificationsSettingsActivity.onInfoClick(activity, text);
    }
}
