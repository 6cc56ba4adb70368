/*
 * Forwards a click, together with one stored value, to a static handler for the stored target,
 * with the pairing chosen by mode. Mode 0 passes a Transporte to
 * NearTransportActivity$2.onActionsClick, and mode 1 passes an ArcGIS Point to
 * NearTransportActivity.onSearchCalloutClick. Every other mode passes a ChannelBO to
 * SubscribeCustomNotificationActivity.onSendClick.
 */
package es.dravafen.lanzadera.activities;

import android.view.View;

import com.esri.arcgisruntime.geometry.Point;

import es.dravafen.lanzadera.types.Transporte;
import es.dravafen.lanzadera.types.bo.ChannelBO;

public final class MultiTargetClickListener implements View.OnClickListener {
    public final int mode;
    public final Object target;
    public final Object value;

    /**
     * The mode comes first here, whereas most listeners in this package take it last. The target
     * and value are not checked until onClick casts them.
     */
    public MultiTargetClickListener(int mode, Object target, Object value) {
        this.mode = mode;
        this.target = target;
        this.value = value;
    }

    @Override
    public final void onClick(View view) {
        int dispatchMode = this.mode;
        Object storedValue = this.value;
        Object storedTarget = this.target;
        switch (dispatchMode) {
            case 0:
                NearTransportActivity$2.onActionsClick(
                        (NearTransportActivity$2) storedTarget,
                        (Transporte) storedValue,
                        view);
                break;
            case 1:
                NearTransportActivity.onSearchCalloutClick(
                        (NearTransportActivity) storedTarget,
                        (Point) storedValue,
                        view);
                break;
            default:
                SubscribeCustomNotificationActivity.onSendClick(
                        (SubscribeCustomNotificationActivity) storedTarget,
                        (ChannelBO) storedValue,
                        view);
                break;
        }
    }
}
