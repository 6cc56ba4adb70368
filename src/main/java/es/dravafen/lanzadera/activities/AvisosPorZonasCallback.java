package es.dravafen.lanzadera.activities;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import es.dravafen.lanzadera.adapter.MatrixAdapter;
import es.dravafen.lanzadera.types.Categorias;

import callback.NoArgCallback;

/**
 * One object serves three callback interfaces, and all of them reach the same activity. Register
 * it wherever any of the three is expected.
 */
public final class AvisosPorZonasCallback implements ActivityResultCallback, NoArgCallback, MatrixAdapter.OnItemClickListener {
    public final AvisosPorZonasActivity activity;

    public AvisosPorZonasCallback(AvisosPorZonasActivity activity) {
        this.activity = activity;
    }

    /**
     * The result must be an ActivityResult; any other type throws ClassCastException here.
     */
    @Override
    public final void onActivityResult(Object value) {
        // Dispatches to the Activity instance captured at creation
        AvisosPorZonasActivity.handleActivityResult(activity, (ActivityResult) value);
    }

    @Override
    public final void onNotify() {
        // Dispatches to the Activity instance captured at creation
        AvisosPorZonasActivity.handleRefresh(activity);
    }

    @Override
    public final void onItemClick(int index, Categorias category) {
        // Dispatches to the Activity instance captured at creation
        AvisosPorZonasActivity.handleCategoryClick(activity, index, category);
    }
}
