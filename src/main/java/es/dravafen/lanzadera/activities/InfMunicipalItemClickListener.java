/*
 * Adapts MatrixAdapter item clicks to one of two static category-click handlers on
 * InfMunicipalActivity, passing the stored activity, the clicked position and the Categorias item.
 */
package es.dravafen.lanzadera.activities;

import es.dravafen.lanzadera.adapter.MatrixAdapter;
import es.dravafen.lanzadera.types.Categorias;

// Forwards item clicks to the handler selected by kind.
public final class InfMunicipalItemClickListener implements MatrixAdapter.OnItemClickListener {
    public final int kind;
    public final InfMunicipalActivity activity;

    public InfMunicipalItemClickListener(InfMunicipalActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onItemClick(int position, Categorias item) {
        // Kind 0 selects the first handler; every other value selects the second.
        switch (kind) {
            case 0 -> InfMunicipalActivity.onFirstCategoryClick(activity, position, item);
            default -> InfMunicipalActivity.onSecondCategoryClick(activity, position, item);
        }
    }
}
