/*
 * Binds one EmivasaActivity to two callbacks: a no-argument notification that triggers
 * refreshStatus, and an adapter item click that hands the clicked Aplicacion to onAppClick. Both
 * forward the same activity captured in the constructor.
 */
package es.dravafen.lanzadera.activities;

import es.dravafen.lanzadera.adapter.EmivasaAdapter;
import es.dravafen.lanzadera.entity.Aplicacion;

import callback.NoArgCallback;

public final class EmivasaListener implements EmivasaAdapter.OnItemClickListener, NoArgCallback {
    public final EmivasaActivity activity;

    public EmivasaListener(EmivasaActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onNotify() {
        // Forwards the parameter loaded from the constructor
        EmivasaActivity.refreshStatus(activity);
    }

    @Override
    public final void onItemClickListener(Aplicacion item) {
        // Forwards the parameter loaded from the constructor
        EmivasaActivity.onAppClick(activity, item);
    }
}
