/*
 * Binds a SemanaSantaActivity to a view click listener so a click reaches one of four static
 * handlers, named for four social networks, with the instance and the clicked view.
 */
package es.dravafen.lanzadera.activities;

import android.view.View;

// Forwards view clicks to the handler selected by kind.
public final class SemanaSantaClickListener implements View.OnClickListener {
    public final int kind;
    public final SemanaSantaActivity activity;

    public SemanaSantaClickListener(SemanaSantaActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // Kinds 0 to 2 pick the Twitter, Facebook and Instagram handlers; every other value, 3
        // included, picks the YouTube handler.
        switch (kind) {
            case 0 -> SemanaSantaActivity.onTwitterClick(activity, view);
            case 1 -> SemanaSantaActivity.onFacebookClick(activity, view);
            case 2 -> SemanaSantaActivity.onInstagramClick(activity, view);
            default -> SemanaSantaActivity.onYoutubeClick(activity, view);
        }
    }
}
