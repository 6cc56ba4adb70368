/*
 * Wraps one of five static AgendaDestacadaFragment actions in a Runnable, with the int code given
 * at construction deciding which action run() calls on the held fragment.
 */
package es.dravafen.lanzadera.fragments;

public final  class AgendaDestacadaRunnable implements Runnable {
    public final int action;
    public final AgendaDestacadaFragment fragment;

    public AgendaDestacadaRunnable(AgendaDestacadaFragment fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        // Codes 0 to 3 pick the empty result, the generic error, the no-internet error and
        // stopping the refresh.
        switch (action) {
            case 0: {
                AgendaDestacadaFragment.showEmptyResult(fragment);
                break;
            }
            case 1: {
                AgendaDestacadaFragment.showGenericError(fragment);
                break;
            }
            case 2: {
                AgendaDestacadaFragment.showNoInternetError(fragment);
                break;
            }
            case 3: {
                AgendaDestacadaFragment.stopRefreshing(fragment);
                break;
            }
            // Every code outside 0 to 3 lands here, so 4 or -1 both start the background load.
            default: {
                AgendaDestacadaFragment.loadDataInBackground(fragment);
            }
        }
    }
}
