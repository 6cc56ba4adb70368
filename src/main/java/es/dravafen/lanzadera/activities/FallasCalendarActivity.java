/*
 * Shows a calendar of Fallas events fetched from a REST service, filtered by category chips and by
 * an optional single day. onCreate starts two background tasks: GetCarteles picks a random Fallas
 * poster URL for the header image, and GetEventos downloads the events, normalises their types and
 * sorts them. When events arrive, initChipsView connects the event adapter and the chip adapter.
 * Filter state lives in the public static fields constraints, dateFilter and isDateFilterActive,
 * which keep their values across activity instances. The adapter filter is driven with a chip key,
 * "filterDate" or "", and its int result switches the ViewFlipper between the list and an
 * empty-state message.
 */
package es.dravafen.lanzadera.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

import es.dravafen.lanzadera.R;
import es.dravafen.lanzadera.adapter.ChipsAdapter;
import es.dravafen.lanzadera.adapter.FallasCalendarAdapter;
import es.dravafen.lanzadera.cliente.LanzaderaRestAdapter;
import es.dravafen.lanzadera.constant.Language;
import es.dravafen.lanzadera.service.FallasService;
import es.dravafen.lanzadera.types.Cartel;
import es.dravafen.lanzadera.types.Chips;
import es.dravafen.lanzadera.types.Evento;
import es.dravafen.lanzadera.utils.LocaleUtils;
import es.dravafen.lanzadera.utils.Utils;

import java.io.IOException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Random;

public class FallasCalendarActivity extends BaseActivity {

    /**
     * Label resources paired by index with the chips keys below; the onCreate loop indexes chips
     * with init's length, so both arrays must stay the same size.
     */
    private final int[] init = {
            R.string.fallas_castell,
            R.string.fallas_mascleta,
            R.string.fallas_ofrena,
            R.string.otros
    };

    /**
     * Filter keys for the chips and also the only event types GetEventos accepts; any other type
     * is rewritten to "Altres".
     */
    private final String[] chips={
            "Focs",
            "Mascletà",
            "Ofrena",
            "Altres"};

    /**
     * Filled in onCreate with one Chips per entry and handed to ChipsAdapter.
     */
    private final ArrayList<Chips> chipsList = new ArrayList<>();

    /**
     * Rebuilt on every onCreate with one entry per chip; an entry set to "" marks a chip switched
     * off by the incoming filter.
     */
    public static String[] constraints;

    FallasCalendarAdapter adapter;
    private RecyclerView mChipsView;
    private RecyclerView mRecyclerView;


    /**
     * Intent extra "filter"; a chip stays active only if its key equals it, so for "Ofrena"
     * constraints becomes {"", "", "Ofrena", ""}, and a value matching no key deactivates every
     * chip.
     */
    private String filter;

    private ViewFlipper viewFlipper;
    private AppCompatTextView emptyText;
    private AppCompatImageView emptyImage;

    /**
     * Static list shared by all instances, emptied only when a poster response arrives.
     */
    private static List<String> categoriasUrl = new ArrayList<>();

    /**
     * Assigned only when a non-empty event list arrives; stays null on failure or on an empty
     * result.
     */
    List<Evento> eventosList = null;

    private TextView tvCurrentDateFilter;
    private LinearLayout currentDateFilter;
    private LinearLayout btnDateFilter;
    private LinearLayout btnDeleteDateFilter;

    /**
     * Set by the picker callback and reset by onClearDateFilterClick; being static, it keeps its
     * value after this activity is destroyed.
     */
    public static Date dateFilter = null;
    public static boolean isDateFilterActive = false;


    static {
        // Runs once when the class is loaded, so vector drawables can be loaded from resources in
        // compat views.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fallas_calendar);
        setTitle(getString(R.string.agenda));
        // A picker restored after recreation has lost its listener, so it is closed.
        Object restoredPicker = getSupportFragmentManager().findFragmentByTag("datePicker");
        if (restoredPicker instanceof DatePickerFragment) {
            ((DatePickerFragment) restoredPicker).dismiss();
        }
        // onPostExecute runs on the main thread after onCreate returns, so the header view it
        // looks up already exists by then.
        new GetCarteles(this).execute();

        filter = getIntent().getStringExtra("filter");

        // A fresh array each time, so a previous instance's switched-off chips do not carry over.
        constraints = new String[init.length];

        for (int i = 0; i < init.length; i++) {
            chipsList.add(new Chips(getString(init[i]), chips[i]));
            constraints[i] = chips[i];
        }

        // With an incoming filter only the matching chip stays active
        if(filter != null){
            for (int i = 0; i < chipsList.size(); i++) {
                if(!chipsList.get(i).getFilter().equals(filter)) {
                    chipsList.get(i).setActive(false);
                    constraints[i] = "";
                }
            }
        }

        // Disabled so a swipe gesture does not trigger a refresh.
        SwipeRefreshLayout nestedSV = findViewById(R.id.nestedLayout);
        nestedSV.setEnabled(false);

        mRecyclerView = findViewById(R.id.recyclerView);
        mChipsView = findViewById(R.id.mChipsView);

        viewFlipper = findViewById(R.id.viewFlipper);
        emptyText = findViewById(R.id.empty_text);
        emptyImage = findViewById(R.id.empty_image);

        // The language from LocaleUtils selects which language the events are requested in.
        new GetEventos(getApplicationContext(), LocaleUtils.getLang(getApplicationContext())).execute();

        btnDateFilter = findViewById(R.id.btnDateFilter);
        btnDeleteDateFilter = findViewById(R.id.btnDeleteDateFilter);

        currentDateFilter = findViewById(R.id.currentDateFilter);
        tvCurrentDateFilter = findViewById(R.id.textCurrentDateFilter);

        // Both the add-filter button and a tap on the shown date open the same picker.
        btnDateFilter.setOnClickListener(this::onDateFilterClick);

        btnDeleteDateFilter.setOnClickListener(this::onClearDateFilterClick);

        currentDateFilter.setOnClickListener(this::onDatePickerClick);


    }

    @Override
    public void setActionBar() {
        super.setActionBar();


        // Transparent background for the support action bar.
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(this, android.R.color.transparent)));
        final CollapsingToolbarLayout collapsingToolbarLayout = findViewById(R.id.collapsingToolbar);

        collapsingToolbarLayout.setCollapsedTitleTextColor(getResources().getColor(R.color.black));

        AppBarLayout appBarLayout = findViewById(R.id.appBar);


        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {


            boolean isShow = false;
            // -1 marks the range as not measured yet; it is read once on the first callback and
            // then reused.
            int scrollRange = -1;

            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {

                // With a range of 300, an offset of -300 gives 0 and shows the title, while -120
                // hides it again if it was shown.
                if (scrollRange == -1) {
                    scrollRange = appBarLayout.getTotalScrollRange();
                }

                // Show the title only while the toolbar is fully collapsed
                if (scrollRange + verticalOffset == 0) {
                    collapsingToolbarLayout.setTitle(getApplicationContext().getString(R.string.agenda));
                    isShow = true;

                }

                else if (isShow) {
                    // isShow makes this reset run once when the bar leaves the collapsed state,
                    // not on every offset change.
                    collapsingToolbarLayout.setTitle(" ");
                    isShow = false;

                }

            }
        });




    }

    /**
     * A non-zero result shows child 2 of the flipper; zero shows the empty-filter state.
     */
    private void onChipsFilterResult(int result){

        if (result != 0){
            viewFlipper.setDisplayedChild(2);
        }else{
            showError(R.drawable.ic_filter_empty, R.string.empty_filter);
        }


    }

    /**
     * Same switch as onChipsFilterResult, but with the empty-date message.
     */
    private void onDateFilterResult(int result) {
        if(result != 0){
            viewFlipper.setDisplayedChild(2);
        }else{
            showError(R.drawable.ic_filter_empty, R.string.empty_filter_date);
        }
    }

    private void onClearDateFilterClick(View view) {

        btnDeleteDateFilter.setVisibility(View.GONE);
        currentDateFilter.setVisibility(View.GONE);
        btnDateFilter.setVisibility(View.VISIBLE);
        isDateFilterActive = false;
        dateFilter = null;
        // The adapter stays null until events have loaded, so a clear before then only resets the
        // buttons and static fields.
        if (adapter != null) {
            // The static date fields are reset before the empty-constraint filter is requested.
            adapter.getFilter().filter("", this::onDateFilterResult);
        }
    }

    private void onDateFilterClick(View view) {

        showDatePickerDialog();

    }

    private void onDatePickerClick(View view) {

        showDatePickerDialog();

    }

    /**
     * A new fragment is created on each call, and the listener lives only in its field, which is
     * why onCreate dismisses a restored picker.
     */
    private void showDatePickerDialog() {
        DatePickerFragment newFragment = DatePickerFragment.newInstance(new DatePickerDialog.OnDateSetListener() {
            @SuppressLint("SimpleDateFormat")
            @Override
            public void onDateSet(DatePicker view, int year, int month, int day) {
                DateFormat format = new SimpleDateFormat("dd/MM/yyyy");
                try {

                    // DatePicker months are zero-based, so month 2 and day 5 build "5/3/" followed
                    // by the year, parsed as midnight in the default time zone.
                    dateFilter = format.parse(day+"/"+(month+1)+"/"+year);

                } catch (ParseException e) {
                    throw new RuntimeException(e);
                }

                isDateFilterActive = true;

                currentDateFilter.setVisibility(View.VISIBLE);
                // The label shows the same unpadded day/month/year string that was parsed.
                tvCurrentDateFilter.setText(day+"/"+(month+1)+"/"+year);
                btnDateFilter.setVisibility(View.GONE);
                btnDeleteDateFilter.setVisibility(View.VISIBLE);
                if (adapter != null) {
                    // Inside the anonymous listener, this refers to the listener, so its own
                    // onDateFilterResult handles the count.
                    adapter.getFilter().filter("filterDate", this::onDateFilterResult);
                }

            }

            private void onDateFilterResult(int result) {
                if(result != 0){
                    viewFlipper.setDisplayedChild(2);
                }else{
                    showError(R.drawable.ic_filter_empty, R.string.empty_filter_date);
                }
            }

        });
        // The "datePicker" tag is the one onCreate searches for after recreation.
        newFragment.show(getSupportFragmentManager(), "datePicker");
    }

    /**
     * Static nested class so the fragment manager can recreate it; the listener is not saved, so a
     * recreated instance has a null listener.
     */
    public static class DatePickerFragment extends DialogFragment {

        private DatePickerDialog.OnDateSetListener listener;

        public static DatePickerFragment newInstance(DatePickerDialog.OnDateSetListener listener) {
            DatePickerFragment fragment = new DatePickerFragment();
            fragment.setListener(listener);
            return fragment;
        }

        @NonNull
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // Opens at today's date whether or not a date filter is already set.
            Calendar calendar = Calendar.getInstance();
            int year = calendar.get(Calendar.YEAR);
            int month = calendar.get(Calendar.MONTH);
            int day = calendar.get(Calendar.DAY_OF_MONTH);
            return new DatePickerDialog(getActivity(), listener, year, month, day);
        }

        public void setListener(DatePickerDialog.OnDateSetListener listener) {
            this.listener = listener;
        }

    }

    /**
     * Inner task holding the enclosing activity, whose views it updates in onPostExecute.
     */
    @SuppressLint("StaticFieldLeak")
    public class GetEventos extends AsyncTask<Void, List<Evento>, List<Evento>> {

        private final String lang;
        private final Context mContext;

        private GetEventos(Context context, String lang) {
            this.lang = lang;
            mContext = context;
        }

        @Override
        public List<Evento> doInBackground(Void... params) {
            // The service call's execute() is synchronous, so it runs here on the background
            // thread.
            FallasService fallasService = LanzaderaRestAdapter.build(mContext).create(FallasService.class);
            List<Evento> eventos = null;
            try {

                List<String> availableTypes = Arrays.asList(chips);

                eventos = fallasService.getEventos(lang).execute().body();

                // Events without a known type are grouped under "Altres"
                for(Evento evento:eventos){
                    evento.setExpand(false);
                    // A null, blank or unknown type such as "Cremà" is replaced with "Altres", so
                    // every event falls under one of the chips keys.
                    if (evento.getTipo() == null || evento.getTipo().trim().isEmpty() || !availableTypes.contains(evento.getTipo())) {
                        evento.setTipo("Altres");
                    }
                }

                // Ascending order by start date, using getFechaInicio's compareTo.
                Collections.sort(eventos, new Comparator<Evento>() {
                    @Override
                    public int compare(final Evento st1, final Evento st2) {
                        return st1.getFechaInicio().compareTo(st2.getFechaInicio());
                    }
                });

                return eventos;


            } catch (Exception e) {
                // Any exception, including a null body reaching the loop, ends with null being
                // returned.
                e.printStackTrace();
            }
            return null;
        }

        @Override
        public void onPostExecute(List<Evento> eventos) {
            super.onPostExecute(eventos);
            // Child 2 is displayed in every case; showError then handles the failure and empty
            // cases.
            viewFlipper.setDisplayedChild(2);

            if (eventos == null) {
                // A null result is shown as a connectivity error when no network is available, and
                // as an unexpected error otherwise.
                if (Utils.isNetworkAvailable(getApplicationContext())) {
                    showError(R.drawable.ic_alert, R.string.err_inesperado);
                } else {
                    showError(R.drawable.ic_no_internet, R.string.err_no_internet);
                }
            } else {
                // An empty list from a successful call gets its own empty-calendar message, not an
                // error.
                if (eventos.size() > 0) {
                    eventosList = eventos;
                    initChipsView(eventos);
                } else {
                    showError(R.drawable.ic_calendar_empty, R.string.err_no_eventos);
                }
            }

        }
    }

    /**
     * The event adapter is created first because ChipsAdapter receives it along with the flipper
     * and empty-state views.
     */
    private void initChipsView(List<Evento> eventos) {

        adapter = new FallasCalendarAdapter(this,eventos);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext(), RecyclerView.VERTICAL, false));
        mRecyclerView.setAdapter(adapter);

        ChipsAdapter chipsAdapter = new ChipsAdapter(getApplicationContext(), chipsList, adapter, viewFlipper, emptyText, emptyImage);

        RecyclerView.LayoutManager chipsMlayoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);

        LayoutAnimationController animation = AnimationUtils.loadLayoutAnimation(getApplicationContext(), R.anim.recycler_view_animation_horizontal);

        mChipsView.setLayoutAnimation(animation);
        mChipsView.setLayoutManager(chipsMlayoutManager);
        mChipsView.setAdapter(chipsAdapter);

        if(filter!= null){

            // The incoming filter can only be applied here, once the adapter exists, because
            // onCreate ran before the events loaded.
            adapter.getFilter().filter(filter, this::onChipsFilterResult);

        }

    }



    /**
     * Non-static inner task; it uses the enclosing activity's findViewById to reach the header
     * image.
     */
    public class GetCarteles extends AsyncTask<Void, Void, List<Cartel>> {

        private Activity activity;

        public GetCarteles(Activity fallasActivity) {
            this.activity = fallasActivity;
        }

        @Override
        public List<Cartel> doInBackground(Void... param) {
            FallasService fallasService = LanzaderaRestAdapter.build(activity).create(FallasService.class);
            try {
                return fallasService.getCarteles().execute().body();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        public void onPostExecute(List<Cartel> cartelList) {
            if (cartelList == null) {
                return;
            }
            // Cleared only after a successful response, so a failed request leaves earlier URLs in
            // place.
            categoriasUrl.clear();
            for (Cartel cartel : cartelList) {
                if ("Fallas".equals(cartel.getFiesta())){
                    // When getLangInt returns LANGUAGE_VA_INDEX the getCartelVa URL is used,
                    // otherwise getCartelEs.
                    if (LocaleUtils.getLangInt(activity) == Language.LANGUAGE_VA_INDEX){
                        categoriasUrl.add(cartel.getCartelVa());
                    }else{
                        categoriasUrl.add(cartel.getCartelEs());
                    }
                }
            }
            if (categoriasUrl.isEmpty()) {
                return;
            }
            // A random poster is used as the header background
            int index = new Random().nextInt(categoriasUrl.toArray(new String[0]).length);
            String urlString = categoriasUrl.toArray(new String[0])[index];

            AppCompatImageView imageOrigen = findViewById(R.id.image_background);
            // Glide is bound to the activity, so the load follows its lifecycle.
            Glide.with(activity).load(urlString).into(imageOrigen);
        }
    }
}
