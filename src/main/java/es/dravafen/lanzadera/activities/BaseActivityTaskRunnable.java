/*
 * Runnable whose run casts an activity and two untyped values and hands them to a static handler
 * on MapsLayerActivity or PartiesActivity, chosen by the integer fixed at construction.
 */
package es.dravafen.lanzadera.activities;

import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.layers.Layer;

import java.util.ArrayList;
import java.util.List;

// kind selects the activity subclass and how the two values are cast.
public final class BaseActivityTaskRunnable implements Runnable {
    public final int kind;
    public final BaseActivity activity;
    public final Object task;
    /**
     * For kind 0, task must be a ListenableFuture and layer a Layer; for any other kind they must
     * be an ArrayList and a List, or the casts in run throw.
     */
    public final Object layer;

    public BaseActivityTaskRunnable(BaseActivity activity, Object task, Object layer, int kind) {
        this.kind = kind;
        this.activity = activity;
        this.task = task;
        this.layer = layer;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0 -> MapsLayerActivity.onLayerFutureDone((MapsLayerActivity) activity, (ListenableFuture) task, (Layer) layer);
            default -> PartiesActivity.applyLists((PartiesActivity) activity, (ArrayList) task, (List) layer);
        }
    }
}
