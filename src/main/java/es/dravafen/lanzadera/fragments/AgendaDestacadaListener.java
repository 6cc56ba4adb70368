/*
 * Forwards two callbacks to one AgendaDestacadaFragment: adapter item clicks go to onEntryClicked
 * with the position and entry, and b() from j_2 goes to startDownload, each with the held fragment
 * passed first.
 */
package es.dravafen.lanzadera.fragments;

import es.dravafen.lanzadera.adapter.AgendaDestacadaAdapter;
import es.dravafen.lanzadera.types.ViewEntry;

import i0.j_2;

public final class AgendaDestacadaListener implements AgendaDestacadaAdapter.OnItemClickListener, j_2 {

    public final AgendaDestacadaFragment fragment;

    public AgendaDestacadaListener(AgendaDestacadaFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void b() {
        AgendaDestacadaFragment.startDownload(this.fragment);
    }

    @Override
    public final void onItemClick(int position, ViewEntry entry) {
        AgendaDestacadaFragment.onEntryClicked(this.fragment, position, entry);
    }
}
