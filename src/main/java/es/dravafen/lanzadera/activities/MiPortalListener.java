/*
 * Gives a MiPortalActivity three callback roles: an activity result, a no-argument callback and
 * MatrixAdapter item clicks. Each is forwarded with the stored instance to a matching static
 * handler, and since there is no selector, each callback has one fixed target.
 */
package es.dravafen.lanzadera.activities;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import es.dravafen.lanzadera.adapter.MatrixAdapter;
import es.dravafen.lanzadera.types.Categorias;

public final class MiPortalListener implements callback.NoArgCallback, ActivityResultCallback, MatrixAdapter.OnItemClickListener {
    public final MiPortalActivity activity;

    public MiPortalListener(MiPortalActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onActivityResult(Object result) {
        // The untyped result is cast to ActivityResult, so any other type throws
        // ClassCastException.
        MiPortalActivity.handleActivityResult(activity, (ActivityResult) result);
    }

    @Override
    public void onCallback() {
        MiPortalActivity.handleCallback(activity);
    }

    @Override
    public void onItemClick(int position, Categorias item) {
        MiPortalActivity.onCategoryClick(activity, position, item);
    }
}
