/*
 * Shows up to 200 agenda entries fetched through DataLayer.getAgendaDia in an ExpandableListView,
 * and opens an entry's URL when it is tapped. The fetch runs on a worker thread and posts one
 * outcome (entries, empty result, generic error or no-internet error) to the UI thread, where it
 * is dropped if the fragment is no longer added. Unlike the featured agenda screen, no refresh
 * gesture is wired, so loading starts only when the view is created. The static methods only
 * forward to the private instance handlers.
 */
package es.dravafen.lanzadera.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ViewFlipper;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import es.dravafen.lanzadera.R;
import es.dravafen.lanzadera.activities.BaseActivity;
import es.dravafen.lanzadera.adapter.AgendaTemasAdapter;
import es.dravafen.lanzadera.constant.Language;
import es.dravafen.lanzadera.data.DataLayer;
import es.dravafen.lanzadera.types.EntryData;
import es.dravafen.lanzadera.types.ViewEntry;
import es.dravafen.lanzadera.utils.LocaleUtils;
import es.dravafen.lanzadera.utils.Utils;

public class AgendaTemasFragment extends Fragment {
    private ViewFlipper mViewFlipper;
    private ExpandableListView mList;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Maximum number of entries requested from DataLayer.getAgendaDia per download.
     */
    private static final int REQUEST_EVENTS_COUNT = 200;
    /**
     * The current worker thread, stopped before a new one is started.
     */
    private Thread mDownloadDataTh = null;

    /**
     * Devuelve una nueva instancia de la clase
     */
    public static AgendaTemasFragment newInstance() {
        AgendaTemasFragment f = new AgendaTemasFragment();
        return f;
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_agenda,
                container, false);
        // The list is looked up here and gets its adapter only when data arrives.
        mList = (ExpandableListView) root.findViewById(R.id.expandable_list);

        mViewFlipper = (ViewFlipper) root.findViewById(R.id.viewFlipper);
        return root;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // onViewCreated is the only caller of downloadDataAsync, so data is fetched once per
        // created view.
        downloadDataAsync();
    }

    /**
     * Inicia la descarga de los datos remotos
     */
    private void downloadDataAsync() {
        // The previous thread is handed to Utils.stopThread before the field is replaced, so a
        // recreated view asks the old download to stop.
        Utils.stopThread(mDownloadDataTh);
        mDownloadDataTh = Utils.startThread(() -> loadDataInBackground(this));
    }

    /**
     * Carga los datos de forma remota
     */
    private void fetchDataAndPost() {
        ViewEntry[] data = downloadData();
        // A null array is reported as an error, and an empty one, also returned when detached, as
        // no result.
        if (data != null) {
            if (data.length > 0) {
                runOnUiThread(() -> onDataLoaded(AgendaTemasFragment.this,
                        data));
            } else {
                runOnUiThread(() -> showEmptyResult(this));
            }
        } else {
            // Network availability decides which error message a null result shows.
            if (Utils.isNetworkAvailable(getContext())) {
                runOnUiThread(() -> showGenericError(this));
            } else {
                runOnUiThread(() -> showNoInternetError(this));
            }
        }
    }

    /**
     * Obtiene los datos remotos
     */
    private ViewEntry[] downloadData() {
        // Runs on the download thread; if the fragment is no longer attached nothing is requested
        // and the empty result is dropped by runOnUiThread.
        Context context = getActivity();
        if (context == null)
            return new ViewEntry[0];
        ViewEntry[] ves = DataLayer.getAgendaDia(context
                .getApplicationContext(), REQUEST_EVENTS_COUNT);
        return ves;
    }

    /**
     * Carga la lista con los datos proporcionados
     */
    private void fillDataList(ViewEntry[] ves) {
        Context context = getActivity();
        // This runs on the UI thread after the isAdded check, yet it still returns without
        // touching the list if there is no activity.
        if (context == null)
            return;
        AgendaTemasAdapter adapter = new AgendaTemasAdapter(context.getApplicationContext(), ves);
        adapter.setOnItemClickListener(entry -> onEntryClicked(AgendaTemasFragment.this, entry));
        // Each new result replaces the adapter, so only the latest download is shown.
        mList.setAdapter(adapter);
    }

    /**
     * Maneja el evento de pulsacion en un elemento
     */
    private void handleEntryClicked(ViewEntry entry) {
        openUrl(entry);
    }

    /**
     * Envia a un activity externo o incrustado para mostrar la url
     * seleccionada
     */
    private void openUrl(ViewEntry entry) {
        int langInt = LocaleUtils.getLangInt(getActivity());
        String url = null;
        String title = "";
        EntryData[] eds = entry.getEntryData();
        for (EntryData ed : eds) {
            String name = ed.getName();
            // Title comes from "texto" or "textoVal", whichever appears last. The URL comes only
            // from UrlCas for langInt LANGUAGE_ES_INDEX or UrlVal for LANGUAGE_VA_INDEX, so other
            // languages open nothing.
            if (name.equalsIgnoreCase("texto")) {
                if (ed.getText() != null
                        && ed.getText().containsKey("0")) {
                    title = ed.getText().get("0");
                }
            } else if (name.equalsIgnoreCase("textoVal")) {
                if (ed.getText() != null
                        && ed.getText().containsKey("0")) {
                    title = ed.getText().get("0");
                }
            } else if (name.equalsIgnoreCase("UrlCas")
                    && langInt == Language.LANGUAGE_ES_INDEX) {
                if (ed.getText() != null
                        && ed.getText().containsKey("0")) {
                    url = ed.getText().get("0");
                }
            } else if (name.equalsIgnoreCase("UrlVal")
                    && langInt == Language.LANGUAGE_VA_INDEX) {
                if (ed.getText() != null
                        && ed.getText().containsKey("0")) {
                    url = ed.getText().get("0");
                }
            }
        }
        // Entries with no URL for the current language do nothing on tap, even when a title was
        // found.
        if (url != null) {
            Utils.openUrl((BaseActivity) getActivity(), url, title);
        }
    }

    private void runOnUiThread(Runnable runnable) {
        // Posts and runs only while attached, otherwise the result is dropped.
        Activity activity = getActivity();
        if (activity != null) {
            activity.runOnUiThread(() -> {
                // Checked again on the UI thread because the fragment can detach between posting
                // and running.
                if (isAdded()) {
                    runnable.run();
                }
            });
        }
    }

    /**
     * Muestra el texto que informa de que no hay datos
     * remotos o locales
     */
    private void showEmptyList() {
        ((BaseActivity) getActivity()).showError(R.drawable.ic_alert, R.string.err_no_result);
    }

    private void showList() {
        // Index 2 is the third child of the flipper in fragment_agenda; the error paths call
        // BaseActivity.showError and leave the flipper as it is.
        mViewFlipper.setDisplayedChild(2);
    }

    private void handleGenericError() {
        ((BaseActivity) getActivity()).showError(R.drawable.ic_alert, R.string.err_inesperado);
    }

    private void handleNoInternetError() {
        ((BaseActivity) getActivity()).showError(R.drawable.ic_no_internet, R.string.err_no_internet);
    }

    private void handleEmptyResult() {
        showEmptyList();
    }

    /**
     * Worker-thread entry point; every UI change from fetchDataAndPost goes through runOnUiThread.
     */
    public static void loadDataInBackground(AgendaTemasFragment agendaTemasFragment) {
        agendaTemasFragment.fetchDataAndPost();
    }

    public static void showNoInternetError(AgendaTemasFragment agendaTemasFragment) {
        agendaTemasFragment.handleNoInternetError();
    }

    public static void showGenericError(AgendaTemasFragment agendaTemasFragment) {
        agendaTemasFragment.handleGenericError();
    }

    /**
     * Runs on the UI thread only for a non-empty result.
     */
    public static void onDataLoaded(AgendaTemasFragment agendaTemasFragment, ViewEntry[] data) {
        agendaTemasFragment.handleDataLoaded(data);
    }

    private void handleDataLoaded(ViewEntry[] ves) {
        fillDataList(ves);
        showList();
    }

    /**
     * Unlike the featured agenda adapter, the click callback here passes the entry without a
     * position.
     */
    public static void onEntryClicked(AgendaTemasFragment agendaTemasFragment, ViewEntry entry) {
        agendaTemasFragment.handleEntryClicked(entry);
    }

    public static void showEmptyResult(AgendaTemasFragment agendaTemasFragment) {
        agendaTemasFragment.handleEmptyResult();
    }
}
