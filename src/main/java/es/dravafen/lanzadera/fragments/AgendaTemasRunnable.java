/*
 * Wraps one of four static AgendaTemasFragment actions in a Runnable, with the int code fixed at
 * construction choosing which one run() calls on the held fragment.
 */
package es.dravafen.lanzadera.fragments;

public final  class AgendaTemasRunnable implements Runnable {
    public final int action;
    public final AgendaTemasFragment fragment;

    public AgendaTemasRunnable(AgendaTemasFragment fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        switch (action) {
            case 0: {
                AgendaTemasFragment.loadDataInBackground(fragment);
                break;
            }
            case 1: {
                AgendaTemasFragment.showEmptyResult(fragment);
                break;
            }
            case 2: {
                AgendaTemasFragment.showGenericError(fragment);
                break;
            }
            // Any code other than 0, 1 or 2 shows the no-internet error; the numbering differs
            // from AgendaDestacadaRunnable, where 0 means an empty result.
            default: {
                AgendaTemasFragment.showNoInternetError(fragment);
            }
        }
    }
}
