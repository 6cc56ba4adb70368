/*
 * Shows municipal news in an expandable list with two tabs: type 0 builds a fixed list of topic
 * entries on the device, and type 1 asks DataLayer for the latest items. Every load runs through a
 * LoadInfo task: onPreExecute shows the loading state, doInBackground builds or fetches the items,
 * and onPostExecute groups them by title-cased category, sorts the groups and hands them to
 * setUpRecyclerView, or shows an error when the result is null. The type field and the current
 * task reference are shared between the tab handlers, the refresh gesture and the task. Because
 * AsyncTask instances run only once, every reload creates a new LoadInfo.
 */
package es.dravafen.lanzadera.fragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import es.dravafen.lanzadera.R;
import es.dravafen.lanzadera.activities.BaseActivity;
import es.dravafen.lanzadera.data.DataLayer;
import es.dravafen.lanzadera.types.ExpandableListAdapter;
import es.dravafen.lanzadera.types.RssMunicipal;
import es.dravafen.lanzadera.utils.LocaleUtils;
import es.dravafen.lanzadera.utils.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Tabs Fragment de noticias municipales
 */
@SuppressWarnings({"Convert2Diamond", "CodeBlock2Expr"})
public class InfoMunicipal extends Fragment {

    // Bundle key under which newInstance stores the section number and onCreateView reads it back
    // into type.
    private static final String ARG_SECTION_NUMBER = "section_number";
    // 0 selects the topic list and 1 the latest news. It is read by doInBackground on the worker
    // thread and passed to the adapter, so a tab switch changes both what is loaded and how it is
    // drawn.
    private int type;
    // Latest started task, kept so a pull-to-refresh can see whether one is still running and a
    // tab switch can cancel it.
    private LoadInfo getRSSInfo;
    // Child 0 is shown while loading (onPreExecute), child 1 for errors (showError) and child 2
    // for the list (setUpRecyclerView).
    private ViewFlipper viewFlipper;
    private ExpandableListView mRecyclerView;
    private SwipeRefreshLayout mSwipeRefreshLayout;


    /**
     * Cargo información municipal
     */
    private void loadInfo() {

        // Used by pull-to-refresh: a running task is left alone, so repeated pulls never stack
        // loads. Unlike the tab handlers, nothing is cancelled here.
        if(getRSSInfo != null) {
            // Every task is executed as soon as it is created, so a task that is not running has
            // finished and cannot be executed again; a new instance replaces it.
            if(getRSSInfo.getStatus() != AsyncTask.Status.RUNNING) {
                getRSSInfo = new LoadInfo(getContext());
                getRSSInfo.execute();
            }
        }else{
            getRSSInfo = new LoadInfo(getContext());
            getRSSInfo.execute();
        }
    }


    /**
     * Selecciono ultimas noticias
     */
    private void showSectionOne(AppCompatImageView unselectedIcon, AppCompatTextView unselectedText,
                                AppCompatImageView selectedIcon, AppCompatTextView selectedText, View v) {
        // type is set before any task starts because doInBackground reads the field when it runs.
        // A load already running is cancelled and restarted.
        type = 1;
        // The first icon and text pair passed in is greyed and the second is tinted, so the
        // caller's argument order decides which tab looks active.
        unselectHeader(unselectedIcon, unselectedText);
        selectHeader(selectedIcon, selectedText);
        if(getRSSInfo != null) {
            if(getRSSInfo.getStatus() != AsyncTask.Status.RUNNING) {
                getRSSInfo = new LoadInfo(getContext());
                getRSSInfo.execute();
            }else{
                // cancel(true) asks for the worker thread to be interrupted. The new task goes
                // through AsyncTask's default serial executor, so its doInBackground starts only
                // after the old one returns.
                getRSSInfo.cancel(true);
                getRSSInfo = new LoadInfo(getContext());
                getRSSInfo.execute();
            }
        }else{
            getRSSInfo = new LoadInfo(getContext());
            getRSSInfo.execute();
        }
    }


    /**
     * Selecciono noticias por temas
     */
    private void showSectionZero(AppCompatImageView unselectedIcon, AppCompatTextView unselectedText,
                                 AppCompatImageView selectedIcon, AppCompatTextView selectedText, View v) {
        // As on the latest-news tab, a running load is cancelled here. A cancelled AsyncTask does
        // not reach onPostExecute, so its results never replace the topic list.
        type = 0;
        unselectHeader(unselectedIcon, unselectedText);
        selectHeader(selectedIcon, selectedText);
        if(getRSSInfo != null) {
            if(getRSSInfo.getStatus() != AsyncTask.Status.RUNNING) {
                getRSSInfo = new LoadInfo(getContext());
                getRSSInfo.execute();
            }else{
                // Same cancel-and-restart as the latest-news tab, so the last tab tapped decides
                // what is displayed.
                getRSSInfo.cancel(true);
                getRSSInfo = new LoadInfo(getContext());
                getRSSInfo.execute();
            }
        }else{
            getRSSInfo = new LoadInfo(getContext());
            getRSSInfo.execute();
        }
    }


    /**
     * Creo fragment seleccionado
     */
    public static InfoMunicipal newInstance(int sectionNumber) {
        // Keeping the number in the arguments bundle lets onCreateView restore type when the
        // system recreates the fragment.
        InfoMunicipal fragment = new InfoMunicipal();
        Bundle args = new Bundle();
        args.putInt(ARG_SECTION_NUMBER, sectionNumber);
        fragment.setArguments(args);
        return fragment;
    }



    /**
     * Construyo cada uno de los tabs
     */
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // getArguments() is dereferenced directly, so the fragment must be created through
        // newInstance.
        type = getArguments().getInt(ARG_SECTION_NUMBER);

        View rootView = inflater.inflate(R.layout.fragment_one, container, false);
        final AppCompatTextView newsSection = (AppCompatTextView) rootView.findViewById(R.id.news_text);
        final AppCompatTextView lastSection = (AppCompatTextView) rootView.findViewById(R.id.last_text);
        final AppCompatImageView newsImage = (AppCompatImageView) rootView.findViewById(R.id.news_image);
        final AppCompatImageView lastImage = (AppCompatImageView) rootView.findViewById(R.id.last_image);

        // The card visibility and the header highlight are set only here, from the initial type.
        // Later tab switches recolor the headers but do not change the card. For type 0 neither
        // header is recolored at creation.
        CardView alertDialog = (CardView) rootView.findViewById(R.id.news_divider_view);
        if(type == 1){
            alertDialog.setVisibility(View.VISIBLE);
            selectHeader(lastImage, lastSection);
        }else{
            alertDialog.setVisibility(View.GONE);
        }
        viewFlipper = (ViewFlipper) rootView.findViewById(R.id.viewFlipper);
        mSwipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipeRefresh);
        mRecyclerView = (ExpandableListView) rootView.findViewById(R.id.mercadosList);
        mRecyclerView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Top of the first visible row, negative when it is partly scrolled off. For
                // example, item 0 visible with top at -20 px disables refresh, so a downward drag
                // scrolls the list instead of triggering a reload.
                int topRowVerticalPosition =
                        (mRecyclerView == null || mRecyclerView.getChildCount() == 0) ?
                                0 : mRecyclerView.getChildAt(0).getTop();
                mSwipeRefreshLayout.setEnabled(firstVisibleItem == 0 && topRowVerticalPosition >= 0);
            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {}
        });
        mSwipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.colorAccent));
        // A pull while a load is running only shows the spinner that load already set, because
        // loadInfo skips running tasks. That load's onPostExecute then stops it.
        mSwipeRefreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        // This method performs the actual data-refresh operation.
                        // The method calls setRefreshing(false) when it's finished.
                        loadInfo();
                    }

                }
        );

        LinearLayout lastNews = (LinearLayout) rootView.findViewById(R.id.last_news_selector);
        // Tapping latest news greys the topics header, tints the latest header and loads type 1.
        lastNews.setOnClickListener(v -> showSectionOne(newsImage,
                newsSection, lastImage, lastSection, v));
        LinearLayout announces = (LinearLayout) rootView.findViewById(R.id.news_selector);
        // Same handler shape with the pairs swapped: the latest header is greyed and topics is
        // tinted.
        announces.setOnClickListener(v -> showSectionZero(lastImage,
                lastSection, newsImage, newsSection, v));

        // Every creation of the view starts a fresh load for the current type, whatever getRSSInfo
        // held before.
        getRSSInfo = new LoadInfo(getContext());
        getRSSInfo.execute();

        return rootView;
    }


    /**
     * Cargo información del ayuntamiento
     */
    @SuppressLint("StaticFieldLeak") public class LoadInfo extends AsyncTask<Void, ArrayList<RssMunicipal>, ArrayList<RssMunicipal>> {

        /**
         * Context captured when the task is created. The topic branch uses it to get the language
         * number appended to each topic link.
         */
        private final Context mContext;

        public LoadInfo(Context context) {
            mContext = context;
        }


        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // Runs on the main thread before the background work, so each load, including one
            // started by a tab tap, first shows the loading child and the spinner.
            viewFlipper.setDisplayedChild(0);
            mSwipeRefreshLayout.setRefreshing(true);

        }

        @Override
        public ArrayList<RssMunicipal> doInBackground(Void... params) {
            try {
                // The topic branch needs no network: it creates fourteen entries, each passing the
                // same localised string as first and fourth argument, with a link carrying its
                // topic id and the current language number. Their order here does not matter
                // because onPostExecute sorts the headers.
                if(type == 0) {
                    ArrayList<RssMunicipal> heads = new ArrayList<RssMunicipal>();
                    heads.add(new RssMunicipal(getString(R.string.news_alcaldia), "http://www.ciudad.example/ciudad/noticias/temas/index.htm?seccion=5&nivel=5_2_1&temId=1&lang=" + LocaleUtils.getLangInt(mContext), "", getString(R.string.news_alcaldia)));
                    heads.add(new RssMunicipal(getString(R.string.news_ayuntamiento), "http://www.ciudad.example/ciudad/noticias/temas/index.htm?seccion=5&nivel=5_2_2&temId=2&lang=" + LocaleUtils.getLangInt(mContext), "", getString(R.string.news_ayuntamiento)));
                    heads.add(new RssMunicipal(getString(R.string.news_bienestar), "http://www.ciudad.example/ciudad/noticias/temas/index.htm?seccion=5&nivel=5_2_3&temId=3&lang=" + LocaleUtils.getLangInt(mContext), "", getString(R.string.news_bienestar)));
                    heads.add(new RssMunicipal(getString(R.string.news_cultura), "http://www.ciudad.example/ciudad/noticias/temas/index.htm?seccion=5&nivel=5_2_4&temId=4&lang=" + LocaleUtils.getLangInt(mContext), "", getString(R.string.news_cultura)));
                    heads.add(new RssMunicipal(getString(R.string.news_educacion), "http://www.ciudad.example/ciudad/noticias/temas/index.htm?seccion=5&nivel=5_2_5&temId=5&lang=" + LocaleUtils.getLangInt(mContext), "", getString(R.string.news_educacion)));
                    heads.add(new RssMunicipal(getString(R.string.news_economia), "http://www.ciudad.example/ciudad/noticias/temas/index.htm?seccion=5&nivel=5_2_6&temId=6&lang=" + LocaleUtils.getLangInt(mContext), "", getString(R.string.news_economia)));
                    heads.add(new RssMunicipal(getString(R.string.news_hacienda), "http://www.ciudad.example/ciudad/noticias/temas/index.htm?seccion=5&nivel=5_2_7&temId=7&lang=" + LocaleUtils.getLangInt(mContext), "", getString(R.string.news_hacienda)));
                    heads.add(new RssMunicipal(getString(R.string.news_innovacion), "http://www.ciudad.example/ciudad/noticias/temas/index.htm?seccion=5&nivel=5_2_13&temId=13&lang=" + LocaleUtils.getLangInt(mContext), "", getString(R.string.news_innovacion)));
                    heads.add(new RssMunicipal(getString(R.string.news_juventud), "http://www.ciudad.example/ciudad/noticias/temas/index.htm?seccion=5&nivel=5_2_8&temId=8&lang=" + LocaleUtils.getLangInt(mContext), "", getString(R.string.news_juventud)));
                    heads.add(new RssMunicipal(getString(R.string.news_medio_ambiente), "http://www.ciudad.example/ciudad/noticias/temas/index.htm?seccion=5&nivel=5_2_9&temId=9&lang=" + LocaleUtils.getLangInt(mContext), "", getString(R.string.news_medio_ambiente)));
                    heads.add(new RssMunicipal(getString(R.string.news_salud), "http://www.ciudad.example/ciudad/noticias/temas/index.htm?seccion=5&nivel=5_2_14&temId=14&lang=" + LocaleUtils.getLangInt(mContext), "", getString(R.string.news_salud)));
                    heads.add(new RssMunicipal(getString(R.string.news_seguridad), "http://www.ciudad.example/ciudad/noticias/temas/index.htm?seccion=5&nivel=5_2_10&temId=10&lang=" + LocaleUtils.getLangInt(mContext), "", getString(R.string.news_seguridad)));
                    heads.add(new RssMunicipal(getString(R.string.news_trafico), "http://www.ciudad.example/ciudad/noticias/temas/index.htm?seccion=5&nivel=5_2_11&temId=11&lang=" + LocaleUtils.getLangInt(mContext), "", getString(R.string.news_trafico)));
                    heads.add(new RssMunicipal(getString(R.string.news_urbanismo), "http://www.ciudad.example/ciudad/noticias/temas/index.htm?seccion=5&nivel=5_2_12&temId=12&lang=" + LocaleUtils.getLangInt(mContext), "", getString(R.string.news_urbanismo)));
                    return heads;
                }else{
                    // Every type other than 0 is delegated to DataLayer with the type unchanged.
                    return DataLayer.getInfoMunicipal(getContext(), type);
                }
            }catch(Exception e){
                return null;
            }
        }


        @Override
        public void onPostExecute(final ArrayList<RssMunicipal> result) {
            super.onPostExecute(result);
            // The spinner is stopped before branching, so it ends on both success and error.
            mSwipeRefreshLayout.setRefreshing(false);
            if(result != null) {
                // One title-cased header per result, duplicates included. The HashSet then removes
                // duplicates, and the case-insensitive sort gives a stable order that the set
                // itself does not. For example, categories "CULTURA", "cultura" and "tráfico"
                // become headers "Cultura" and "Tráfico".
                List<String> headers = new ArrayList<>();
                for (RssMunicipal complaint : result) {
                    headers.add(toTitleCase(complaint.getCategory()));
                }
                Set<String> catSet = new HashSet<>(headers);
                List<String> uniqueHeaders = new ArrayList<>(catSet);
                Collections.sort(uniqueHeaders, new Comparator<String>() {
                    public int compare(String obj1, String obj2) {
                        // ## Ascending order
                        return obj1.compareToIgnoreCase(obj2); // To compare string values
                    }
                });

                // Each header collects the results whose raw category matches it ignoring case,
                // which is needed because headers were title-cased: "TRÁFICO" matches "Tráfico".
                // Entries with blank titles are dropped. A header whose entries are all blank
                // still gets a key, mapped to null rather than an empty list.
                HashMap<String, List<RssMunicipal>> listDataChild = new HashMap<>();
                for(String heh : uniqueHeaders){
                    List<RssMunicipal> temp = new ArrayList<>();
                    for (RssMunicipal complaint : result) {
                        if (complaint.getCategory().equalsIgnoreCase(heh) && !complaint.getTitle().trim().isEmpty()) {
                            temp.add(complaint);
                        }
                    }
                    if(temp.size() != 0) {
                        listDataChild.put(heh, temp);
                    }else{
                        listDataChild.put(heh, null);
                    }
                }

                setUpRecyclerView(uniqueHeaders, listDataChild);
            }else{
                // This is the fragment's own showError. A detached fragment has no
                // activity, and then nothing is shown.
                final BaseActivity ma = ((BaseActivity) getActivity());
                if(ma == null){
                    return;
                }
                // The connectivity check only chooses the message: no-internet when offline, a
                // generic error otherwise.
                if(Utils.isNetworkAvailable(getContext())) {
                    showError(R.drawable.ic_alert, R.string.err_inesperado);
                }else{
                    showError(R.drawable.ic_no_internet, R.string.err_no_internet);
                }
            }
        }
    }

    /**
     * Selecciono seccion
     */
    private void selectHeader(AppCompatImageView appCompatImageView,
                              AppCompatTextView appCompatTextView) {
        // Tints the icon and text with the accent color. getContext() is used unchecked, so this
        // runs only while the fragment is attached.
        appCompatImageView.setColorFilter(getContext().getResources().getColor(R.color.colorAccent));
        appCompatTextView.setTextColor(getContext().getResources().getColor(R.color.colorAccent));
    }


    /**
     * Deselecciono seccion
     */
    private void unselectHeader(AppCompatImageView appCompatImageView,
                                AppCompatTextView appCompatTextView) {
        // Counterpart of selectHeader, using the gray color.
        appCompatImageView.setColorFilter(getContext().getResources().getColor(R.color.gray));
        appCompatTextView.setTextColor(getContext().getResources().getColor(R.color.gray));
    }


    /**
     * Construyo lista
     */
    private void setUpRecyclerView(List<String> list, HashMap<String, List<RssMunicipal>> listChild) {
        // get the listview
        Context ctx = getContext();
        // A task that finishes after the fragment is detached has no context, and then the list is
        // left as it is.
        if(ctx != null) {
            viewFlipper.setDisplayedChild(2);
            // The adapter receives the current type along with the sorted headers and the
            // header-to-children map.
            ExpandableListAdapter expListAdapter = new ExpandableListAdapter(getActivity(), list, listChild, type);
            // The layout animation is set before the adapter, so the rows animate in when this
            // data is first laid out.
            LayoutAnimationController controller = AnimationUtils.loadLayoutAnimation(ctx, R.anim.recycler_view_animation);
            mRecyclerView.setLayoutAnimation(controller);
            mRecyclerView.setAdapter(expListAdapter);
        }
    }

    /**
     * Pone en mayuscula la primera letra de cada palabra y el resto en minuscula
     */
    private static String toTitleCase(String input) {
        // Null categories pass through as null.
        if(input == null){
            return null;
        }
        // The output has the same length as the input because every character is appended,
        // whitespace included.
        StringBuilder titleCase = new StringBuilder(input.length());
        boolean nextTitleCase = true;
        // Whitespace is kept and re-arms capitalisation: "  MEDIO   ambiente" becomes "  Medio
        // Ambiente". Only the first non-whitespace character after whitespace, or at the start, is
        // title-cased; the rest are lowered.
        for (char c : input.toCharArray()) {
            if (Character.isWhitespace(c)) {
                nextTitleCase = true;
            } else if (nextTitleCase) {
                c = Character.toTitleCase(c);
                nextTitleCase = false;
            } else {
                c =  Character.toLowerCase(c);
            }
            titleCase.append(c);
        }
        return titleCase.toString();
    }

    // Switches to the error child, then sets its image and text. Any exception, such as a null
    // getView() after the view is destroyed, is swallowed, so the call then leaves the screen
    // partly or wholly unchanged.
    private void showError(final int image, final int text) {
        try {
            viewFlipper.setDisplayedChild(1);
            AppCompatImageView imageView = (AppCompatImageView) getView().findViewById(R.id.empty_image);
            imageView.setImageResource(image);
            AppCompatTextView textView = (AppCompatTextView) getView().findViewById(R.id.empty_text);
            textView.setText(text);
        }catch(Exception ignored){}
    }
}
