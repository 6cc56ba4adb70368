/*
 * Routes a click on a category card to one of five adapter handlers chosen by an action code,
 * passing the stored item and its position along with the clicked view. The item field is typed
 * Object so it can hold either a Categorias or a File.
 */
package es.dravafen.lanzadera.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import es.dravafen.lanzadera.types.Categorias;

import java.io.File;

public final class CategoriasClickListener implements View.OnClickListener {
    public final int action;
    public final RecyclerView.Adapter adapter;
    public final Object categoria;
    public final int position;

    public CategoriasClickListener(RecyclerView.Adapter adapter, Categorias categoria, int position, int action) {
        this.action = action;
        this.adapter = adapter;
        this.categoria = categoria;
        this.position = position;
    }

    /**
     * This constructor always sets action 2 and stores a File, which is what the preview branch
     * casts to. Building action 2 through the other constructor would hand a Categorias to that
     * cast, and the click would fail.
     */
    public CategoriasClickListener(IncidenciasResumeAdapter adapter, int position, File categoria) {
        this.action = 2;
        this.adapter = adapter;
        this.position = position;
        this.categoria = categoria;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0:
                FallasAdapter.dispatchCategoryClick((FallasAdapter) adapter, (Categorias) categoria, position, view);
                break;
            case 1:
                FallasLlibretsAdapter.onCardClick((FallasLlibretsAdapter)adapter, (Categorias) categoria, position, view);
                break;
            case 2:
                // Unlike the other branches, openPreview takes the position before the item.
                IncidenciasResumeAdapter.openPreview((IncidenciasResumeAdapter) adapter, position, (File) categoria, view);
                break;
            case 3:
                SemanaSantaAdapter.dispatchItemClick((SemanaSantaAdapter)adapter, (Categorias) categoria, position, view);
                break;
            default:
                SemanaSantaPublicacionesAdapter.onCategoriaClick((SemanaSantaPublicacionesAdapter)adapter, (Categorias) categoria, position, view);
                break;
        }
    }
}
