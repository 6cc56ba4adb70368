/*
 * Routes one click in a camera dialog to a static CameraUtils handler. The handler is picked by
 * the mode fixed at construction. The stored CameraUtils, activity and dialog are passed along
 * with the clicked view, so each button needs its own listener instance.
 */
package es.dravafen.lanzadera.utils;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

public final class CameraDialogListener implements View.OnClickListener {
    public final int mode;
    public final CameraUtils cameraUtils;
    public final Activity activity;
    public final Dialog dialog;

    public CameraDialogListener(CameraUtils cameraUtils, Activity activity, Dialog dialog, int mode) {
        this.mode = mode;
        this.cameraUtils = cameraUtils;
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        int mode = this.mode;
        CameraUtils cameraUtils = this.cameraUtils;
        Dialog dialog = this.dialog;
        Activity activity = this.activity;
        // Only 0 selects the camera handler; 1, a negative value or any other number goes to the
        // gallery handler.
        switch (mode) {
            case 0:
                CameraUtils.onCameraButtonClick(cameraUtils, activity, dialog, view);
                return;
            default:
                CameraUtils.onGalleryButtonClick(cameraUtils, activity, dialog, view);
                return;
        }
    }
}
