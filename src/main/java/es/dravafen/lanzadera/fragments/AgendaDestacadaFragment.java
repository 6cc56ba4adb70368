/*
 * Shows up to 50 featured agenda entries fetched through DataLayer.getAgendaDestacada in a
 * vertical RecyclerView, and opens an entry's URL when it is tapped. Loading starts when the view
 * is created and again on swipe-to-refresh. The fetch runs on a worker thread, and its outcome
 * (entries, empty result, generic error or no-internet error) is posted to the UI thread, where it
 * is dropped if the fragment is no longer added. The static methods only forward to the private
 * instance handlers so the lambdas can reach them.
 */
package es.dravafen.lanzadera.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ViewFlipper;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import es.dravafen.lanzadera.R;
import es.dravafen.lanzadera.activities.BaseActivity;
import es.dravafen.lanzadera.adapter.AgendaDestacadaAdapter;
import es.dravafen.lanzadera.constant.Language;
import es.dravafen.lanzadera.data.DataLayer;
import es.dravafen.lanzadera.types.EntryData;
import es.dravafen.lanzadera.types.ViewEntry;
import es.dravafen.lanzadera.utils.LocaleUtils;
import es.dravafen.lanzadera.utils.Utils;

public class AgendaDestacadaFragment extends Fragment {

	/**
	 * Maximum number of entries requested from DataLayer per download.
	 */
	private static final int REQUEST_EVENTS_COUNT = 50;

	private ViewFlipper mViewFlipper;
	private RecyclerView mList;
	private SwipeRefreshLayout mSwipeRefreshLayout;

	/**
	 * The current worker thread, kept so that a new download can stop the previous one before it
	 * starts.
	 */
	private Thread mDownloadDataTh = null;

	/**
	 * Devuelve una nueva instancia de la clase
	 */
	public static AgendaDestacadaFragment newInstance() {
		AgendaDestacadaFragment f = new AgendaDestacadaFragment();
		return f;
	}

	@Override
	@Nullable
	public View onCreateView(LayoutInflater inflater,
							 @Nullable ViewGroup container, Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.fragment_agenda_destacada,
			container, false);
		mViewFlipper = (ViewFlipper) root.findViewById(R.id.viewFlipper);

		mSwipeRefreshLayout = (SwipeRefreshLayout) root.findViewById(R.id.swipeRefresh);
		// Pulling to refresh restarts the download; the spinner is cleared by stopRefreshing once
		// that download reports back.
		mSwipeRefreshLayout.setOnRefreshListener(
			() -> startDownload(AgendaDestacadaFragment.this)
		);

		setUpRecyclerView(root);
		return root;
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// The first load runs here, after onCreateView has set the list and flipper fields that
		// the result handlers use.
		downloadDataAsync();
	}

	/**
	 * Inicia la descarga de los datos remotos
	 */
	private void downloadDataAsync() {
		// The previous thread is passed to Utils.stopThread before the field is replaced, so a
		// refresh during a running download asks the old one to stop.
		Utils.stopThread(mDownloadDataTh);
		mDownloadDataTh = Utils.startThread(() -> loadDataInBackground(this));
	}

	/**
	 * Carga los datos de forma remota
	 */
	private void fetchDataAndPost() {
		ViewEntry[] data = downloadData();
		// A null array is reported as an error, and an empty one, also returned when the fragment
		// is detached, as no result.
		if (data != null) {
			if (data.length > 0) {
				runOnUiThread(() -> onDataLoaded(AgendaDestacadaFragment.this,
					data));
			} else {
				runOnUiThread(() -> showEmptyResult(this));
			}
		} else {
			// For a null result, network availability picks between the generic error and the
			// no-internet message.
			if (Utils.isNetworkAvailable(getContext())) {
				runOnUiThread(() -> showGenericError(this));
			} else {
				runOnUiThread(() -> showNoInternetError(this));
			}
		}
		// Posted after the outcome in every branch, so the refresh spinner stops even after an
		// error.
		runOnUiThread(() -> stopRefreshing(this));
	}

	/**
	 * Obtiene los datos remotos
	 */
	private ViewEntry[] downloadData() {
		// Runs on the download thread; if the fragment is already detached there is nothing to
		// load and an empty result is returned, which runOnUiThread then drops.
		Context context = getContext();
		if (context == null) {
			return new ViewEntry[0];
		}
		ViewEntry[] ves = DataLayer.getAgendaDestacada(context
				.getApplicationContext(), REQUEST_EVENTS_COUNT);
		return ves;
	}

	/**
	 * Carga la lista con los datos proporcionados
	 */
	private void fillDataList(ViewEntry[] ves) {
		// Each new result replaces the adapter, so the list shows only the latest download.
		AgendaDestacadaAdapter adapter = new AgendaDestacadaAdapter(getActivity().getApplicationContext(), ves);
		adapter.setOnItemClickListener((position, entry) -> onEntryClicked(AgendaDestacadaFragment.this, position, entry));
		mList.setAdapter(adapter);
	}

	/**
	 * Maneja el evento de pulsacion en un elemento
	 */
	private void handleEntryClicked(int position, ViewEntry entry) {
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
			// from UrlCas when langInt is LANGUAGE_ES_INDEX or UrlVal when it is LANGUAGE_VA_INDEX.
			// Every value is read from the key "0".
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
		// Entries without a URL for the current language do nothing on tap, even when a title was
		// found.
		if (url != null) {
			Utils.openUrl((BaseActivity) getActivity(), url, title);
		}
	}

	/**
	 * Posts and runs only while attached; results from a download that ends after detach are dropped.
	 */
	private void runOnUiThread(Runnable runnable) {
		Activity activity = getActivity();
		if (activity != null) {
			activity.runOnUiThread(() -> {
				// isAdded is checked again on the UI thread because the fragment can detach
				// between posting and running.
				if (isAdded()) {
					runnable.run();
				}
			});
		}
	}

	/**
	 * The orientation is fixed as vertical and not reversed; fillDataList attaches the adapter
	 * later.
	 */
	private void setUpRecyclerView(View view) {
		mList = (RecyclerView) view.findViewById(R.id.recyclerView);
		RecyclerView.LayoutManager mLayoutManager =
			new LinearLayoutManager(getActivity().getApplicationContext(), LinearLayoutManager.VERTICAL,false);
		mList.setLayoutManager(mLayoutManager);
	}

	/**
	 * Muestra el texto que informa de que no hay datos
	 * remotos o locales
	 */
	private void showEmptyList() {
		((BaseActivity) getActivity()).showError(R.drawable.ic_alert, R.string.err_no_result);
	}

	private void showList() {
		// Index 2 selects the third child of the ViewFlipper in fragment_agenda_destacada; the
		// error paths call BaseActivity.showError instead of changing the flipper.
		mViewFlipper.setDisplayedChild(2);
	}

	private void handleDataLoaded(ViewEntry[] ves) {
		fillDataList(ves);
		showList();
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

	private void handleStopRefreshing() {
		mSwipeRefreshLayout.setRefreshing(false);
	}

	/**
	 * Entry point of the worker thread: fetchDataAndPost runs off the UI thread and must post
	 * every UI change through runOnUiThread.
	 */
	public static void loadDataInBackground(AgendaDestacadaFragment agendaDestacadaFragment) {
		agendaDestacadaFragment.fetchDataAndPost();
	}

	public static void onEntryClicked(AgendaDestacadaFragment agendaDestacadaFragment, int position, ViewEntry entry) {
		agendaDestacadaFragment.handleEntryClicked(position, entry);
	}

	public static void showNoInternetError(AgendaDestacadaFragment agendaDestacadaFragment) {
		agendaDestacadaFragment.handleNoInternetError();
	}

	public static void showGenericError(AgendaDestacadaFragment agendaDestacadaFragment) {
		agendaDestacadaFragment.handleGenericError();
	}

	/**
	 * Runs on the UI thread only after a download that returned at least one entry.
	 */
	public static void onDataLoaded(AgendaDestacadaFragment agendaDestacadaFragment, ViewEntry[] data) {
		agendaDestacadaFragment.handleDataLoaded(data);
	}

	public static void showEmptyResult(AgendaDestacadaFragment agendaDestacadaFragment) {
		agendaDestacadaFragment.handleEmptyResult();
	}

	public static void stopRefreshing(AgendaDestacadaFragment agendaDestacadaFragment) {
		agendaDestacadaFragment.handleStopRefreshing();
	}

	public static void startDownload(AgendaDestacadaFragment agendaDestacadaFragment) {
		agendaDestacadaFragment.handleStartDownload();
	}

	private void handleStartDownload() {
		downloadDataAsync();
	}
}
