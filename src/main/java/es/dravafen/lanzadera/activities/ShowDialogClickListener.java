/*
 * Routes clicks inside NearTransportActivity.ShowDialog to a toggle handler by mode. Mode 0 calls
 * onBikeToggleClick and every other value calls onGasStationToggleClick, each with the dialog and
 * the clicked view.
 */
package es.dravafen.lanzadera.activities;

import android.view.View;

public final class ShowDialogClickListener implements View.OnClickListener {
    public final int mode;
    public final NearTransportActivity.ShowDialog dialog;

    public ShowDialogClickListener(NearTransportActivity.ShowDialog dialog, int mode) {
        this.mode = mode;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0:
                NearTransportActivity.ShowDialog.onBikeToggleClick(dialog, view);
                break;
            default:
                NearTransportActivity.ShowDialog.onGasStationToggleClick(dialog, view);
                break;
        }
    }
}
