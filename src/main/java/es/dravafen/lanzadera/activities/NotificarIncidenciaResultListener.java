/*
 * Receives results of activities launched through the AndroidX result API and hands them, with the
 * stored NotificarIncidenciaActivity, to one of two static result handlers.
 */
package es.dravafen.lanzadera.activities;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

// Forwards activity results to the handler selected by kind.
public final class NotificarIncidenciaResultListener implements ActivityResultCallback {
    public final int kind;
    public final NotificarIncidenciaActivity activity;

    public NotificarIncidenciaResultListener(NotificarIncidenciaActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onActivityResult(Object result) {
        // The cast happens before the switch, so a value that is not an ActivityResult throws
        // ClassCastException whichever kind is set.
        ActivityResult activityResult = (ActivityResult) result;
        switch (kind) {
            case 0 -> NotificarIncidenciaActivity.onFirstActivityResult(activity, activityResult);
            default -> NotificarIncidenciaActivity.onSecondActivityResult(activity, activityResult);
        }
    }
}
