/*
 * Captures two image views and a MusicaFallasActivity so a view click can reach one of the
 * activity's two static handlers with those views, the instance and the clicked view.
 */
package es.dravafen.lanzadera.activities;

import android.view.View;
import android.widget.ImageView;

// Forwards view clicks to the handler selected by kind.
public final class MusicaFallasClickListener implements View.OnClickListener {
    public final int kind;
    public final ImageView pistaImageView;
    /**
     * Both views are final and fixed at construction, so a listener stays tied to the pair it was
     * built with; nonzero kinds use the second handler.
     */
    public final ImageView playImageView;
    public final MusicaFallasActivity activity;

    public MusicaFallasClickListener(ImageView pistaImageView, ImageView playImageView, MusicaFallasActivity activity, int kind) {
        this.kind = kind;
        this.pistaImageView = pistaImageView;
        this.playImageView = playImageView;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0 -> MusicaFallasActivity.onFirstViewClick(pistaImageView, playImageView, activity, view);
            default -> MusicaFallasActivity.onSecondViewClick(pistaImageView, playImageView, activity, view);
        }
    }
}
