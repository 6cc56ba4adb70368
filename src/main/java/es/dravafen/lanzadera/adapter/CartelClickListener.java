/*
 * Forwards an image click on a poster list to one of two adapters, with the item position captured
 * when the listener was built; the position is not read again at click time.
 */
package es.dravafen.lanzadera.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class CartelClickListener implements View.OnClickListener {
    public final int action;
    public final RecyclerView.Adapter adapter;
    public final int position;

    public CartelClickListener(RecyclerView.Adapter adapter, int position, int action) {
        this.action = action;
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        // Code 0 selects the Fallas adapter; any other value selects the Semana Santa one.
        if (action != 0) {
            SemanaSantaCartelesAdapter.onImageClick((SemanaSantaCartelesAdapter)adapter, position, view);
        } else {
            FallasCartelesAdapter.onImageClick((FallasCartelesAdapter)adapter, position, view);
        }
    }
}
