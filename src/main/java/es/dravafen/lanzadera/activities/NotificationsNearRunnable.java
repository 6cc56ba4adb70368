/*
 * Runnable carrying two untyped values that are cast according to the selector and passed to a
 * static handler on one of three classes, so one type serves both deferred list updates and a
 * future's completion.
 */
package es.dravafen.lanzadera.activities;

import com.esri.arcgisruntime.concurrent.ListenableFuture;

import java.util.List;

// kind selects the target and how the two values are cast.
public final class NotificationsNearRunnable implements Runnable {
    public final int kind;
    public final Object task;
    public final Object request;

    public NotificationsNearRunnable(int kind, Object task, Object request) {
        this.kind = kind;
        this.task = task;
        this.request = request;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0 -> NotificationsNearActivity$getNotifications$1.applyList((NotificationsNearActivity) task, (List) request);
            // In this branch the future is in task and the activity in request, the reverse of the
            // other two branches.
            case 1 -> MapsActivity.onFutureDone((ListenableFuture<?>) task, (MapsActivity) request);
            default -> PartiesActivity.applyList((PartiesActivity) task, (List) request);
        }
    }
}
