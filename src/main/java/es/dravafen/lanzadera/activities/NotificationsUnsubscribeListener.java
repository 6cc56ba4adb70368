/*
 * Routes an adapter's unsubscribe clicks, with the tapped ChannelBO, to one of two static handlers
 * on NotificationsActivity$2, passing the stored NotificationsActivity$2 instance rather than an
 * activity.
 */
package es.dravafen.lanzadera.activities;

import es.dravafen.lanzadera.adapter.NotificacionesAdapter;
import es.dravafen.lanzadera.types.bo.ChannelBO;

// Forwards unsubscribe clicks to the handler selected by kind.
public final class NotificationsUnsubscribeListener implements NotificacionesAdapter.UnsubscribeClickListener {
    public final int kind;
    public final NotificationsActivity$2 activity;

    public NotificationsUnsubscribeListener(NotificationsActivity$2 activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onUnsubscribeClick(ChannelBO c) {
        // Kind 0 picks the first handler; any other value picks the second.
        switch (kind) {
            case 0 -> NotificationsActivity$2.onFirstUnsubscribeClick(activity, c);
            default -> NotificationsActivity$2.onSecondUnsubscribeClick(activity, c);
        }
    }
}
