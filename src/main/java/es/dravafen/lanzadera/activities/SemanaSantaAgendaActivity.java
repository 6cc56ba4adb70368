/*
 * Shows the Semana Santa events agenda. onCreate starts two background tasks: one loads posters
 * and puts the first "SSM" poster behind the collapsing toolbar, and the other fetches the events
 * for the current language, sorts them by start date and passes them to initChipsView. That method
 * builds the list adapter and a row of category chips, whose adapter shares the list adapter, the
 * view flipper and the empty-state views. A date picker and a clear button set or reset the public
 * static dateFilter and isDateFilterActive, then filter the list again and show either the list or
 * an empty message depending on the result count. Static helpers that take the activity expose its
 * views and repeat these filter steps.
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
import es.dravafen.lanzadera.adapter.ChipsSemanaSantaAdapter;
import es.dravafen.lanzadera.adapter.SemanaSantaAgendaAdapter;
import es.dravafen.lanzadera.cliente.LanzaderaRestAdapter;
import es.dravafen.lanzadera.constant.Language;
import es.dravafen.lanzadera.service.FallasService;
import es.dravafen.lanzadera.service.SemanaSantaAgendaService;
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
import java.util.Date;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class SemanaSantaAgendaActivity extends BaseActivity {

    static {
        // Runs once when the class loads, before any instance inflates its layout, so AppCompat
        // can use vector drawables referenced from resources on older platform versions.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }
    /**
     * Static, so the poster URLs belong to the class rather than to one screen;
     * GetCarteles.onPostExecute clears it before each fill.
     */
    private static List<String> categoriasUrl = new ArrayList<>();
    SemanaSantaAgendaAdapter adapter;
    private ViewFlipper viewFlipper;
    /**
     * Public and static, so this state is shared outside any single instance; the picker sets it
     * together with dateFilter, and both clear actions reset both fields.
     */
    public static boolean isDateFilterActive = false;
    public static Date dateFilter = null;
    private AppCompatTextView emptyText;
    private AppCompatImageView emptyImage;
    private RecyclerView mRecyclerView;
    private RecyclerView mChipsView;
    List<Evento> eventosList = null;
    /**
     * Replaced in every onCreate by a new array holding the three chip values, in the same order
     * as init and chips.
     */
    public static String[] constraints;
    /**
     * Applied once to the new list adapter in initChipsView, and only when it is non-null.
     */
    private String filter;
    /**
     * init and chips are parallel arrays: index i pairs a localized label with a fixed Spanish
     * value, so index 0 joins the semana_santa_agenda_parroquial text with "Acto Parroquial".
     */
    private final int[] init = {R.string.semana_santa_agenda_parroquial, R.string.semana_santa_agenda_hermandad, R.string.semana_santa_agenda_colectivo};
    private final String[] chips = {"Acto Parroquial", "Acto de Hermandad", "Acto Colectivo"};
    private final ArrayList<Chips> chipsList = new ArrayList<>();
    private LinearLayout btnDateFilter;
    private LinearLayout btnDeleteDateFilter;
    private LinearLayout currentDateFilter;
    private TextView tvCurrentDateFilter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_semana_santa_agenda);
        setTitle(this.getString(R.string.semana_santa_agenda));
        // A picker restored after recreation has lost its listener, so it is closed.
        Object restoredPicker = getSupportFragmentManager().findFragmentByTag("datePicker");
        // The lookup uses the same "datePicker" tag that showDatePickerDialog shows the picker
        // under.
        if (restoredPicker instanceof FallasCalendarActivity.DatePickerFragment) {
            ((FallasCalendarActivity.DatePickerFragment) restoredPicker).dismiss();
        }

        // Receives the activity itself, because on completion the task finds the background image
        // view and passes the activity to Glide.
        new GetCarteles(this).execute();

        // Sized from init, so it always holds exactly one entry per chip.
        constraints = new String[init.length];

        // Inicializa la lista de chips
        for (int i = 0; i < init.length; i++) {
            chipsList.add(new Chips(getString(init[i]), chips[i]));
            constraints[i] = chips[i];
        }

        SwipeRefreshLayout nestedScrollView = findViewById(R.id.nestedLayout);
        // Turns off the swipe-to-refresh gesture, so pulling down never starts a refresh.
        nestedScrollView.setEnabled(false);

        mRecyclerView = findViewById(R.id.recyclerView);
        mChipsView = findViewById(R.id.mChipsView);
        viewFlipper = findViewById(R.id.viewFlipper);
        emptyText = findViewById(R.id.empty_text);
        emptyImage = findViewById(R.id.empty_image);

        //Obtiene y muestra la información de la agenda de los actos de la semana santa a través de un servicio ofrecido.
        new GetEventos(getApplicationContext(), LocaleUtils.getLang(getApplicationContext())).execute();
        btnDateFilter = findViewById(R.id.btnDateFilter);
        btnDeleteDateFilter = findViewById(R.id.btnDeleteDateFilter);
        currentDateFilter = findViewById(R.id.currentDateFilter);
        tvCurrentDateFilter = findViewById(R.id.textCurrentDateFilter);

        // The button and the current-date label open the same picker, so tapping the shown date
        // lets the user choose another one.
        btnDateFilter.setOnClickListener(view -> {
            showDatePickerDialog();
        });
        btnDeleteDateFilter.setOnClickListener(view -> {
            // Puts the filter row back in its starting state, with only the date button visible.
            btnDeleteDateFilter.setVisibility(View.GONE);
            currentDateFilter.setVisibility(View.GONE);
            btnDateFilter.setVisibility(View.VISIBLE);
            isDateFilterActive = false;
            dateFilter = null;
            // With the flag cleared and an empty constraint, the adapter filters again. Android's
            // Filter calls the listener with the result count once filtering ends, and the
            // listener shows child 2 or the empty-date message.
            adapter.getFilter().filter("", count -> {
                // Verificar si hay resultados después de aplicar el filtro
                if (count == 0) {
                    showError(R.drawable.ic_filter_empty, R.string.empty_filter_date);
                } else {
                    viewFlipper.setDisplayedChild(2);
                }
            });

        });
        currentDateFilter.setOnClickListener(view -> {
            showDatePickerDialog();
        });
    }

    @Override
    public void setActionBar() {
        super.setActionBar();
        // A transparent action bar lets the header image behind the collapsing toolbar show
        // through.
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(
                ContextCompat.getColor(this, android.R.color.transparent)));
        CollapsingToolbarLayout collapsingToolbarLayout = findViewById(R.id.collapsingToolbar);
        collapsingToolbarLayout.setCollapsedTitleTextColor(getResources().getColor(R.color.black));

        AppBarLayout appBarLayout = findViewById(R.id.appBar);
        // Shows the title only while the app bar is fully collapsed.
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            boolean isShow = false;
            // -1 means the range has not been measured yet; the first callback reads it and the
            // value is kept afterwards.
            int scrollRange = -1;
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                if (scrollRange == -1) {
                    scrollRange = appBarLayout.getTotalScrollRange();
                }
                // verticalOffset goes from 0 when expanded down to minus the scroll range when
                // collapsed. With a range of 300, an offset of -300 gives 0 and sets the agenda
                // title; a later offset of -120 resets it to a single space.
                if (scrollRange + verticalOffset == 0) {
                    collapsingToolbarLayout.setTitle(getApplicationContext().getString(R.string.agenda));
                    isShow = true;
                } else if(isShow) {
                    collapsingToolbarLayout.setTitle(" ");
                    isShow = false;
                }
            }
        });
    }

    private void showDatePickerDialog() {
        // The listener is handed straight to the fragment and not through arguments, so a
        // recreated fragment would not have it; this is why onCreate dismisses a restored picker.
        DialogFragment datePicker = FallasCalendarActivity.DatePickerFragment.newInstance(
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(final DatePicker view, final int year, final int month,
                                          final int dayOfMonth) {
                        // A date chosen before the events have loaded is ignored, because the
                        // adapter is only created in initChipsView.
                        if (adapter == null) {
                            return;
                        }
                        // +1 because January is zero
                        final String selectedDate = dayOfMonth + "/" + (month + 1) + "/" + year;
                        // SimpleDateFormat ignores the pattern width for numeric fields separated
                        // by slashes, so single digits parse. For example, day 5 and month index 2
                        // give "5/3/" plus the year, which parses as the fifth of March at
                        // midnight in the default time zone.
                        DateFormat formatter = new SimpleDateFormat("dd/MM/yyyy");
                        try {
                            dateFilter = formatter.parse(selectedDate);
                        } catch (ParseException e) {
                            // Rethrown as an unchecked exception, because the listener method
                            // cannot declare ParseException.
                            throw new RuntimeException(e);
                        }
                        // dateFilter and the flag are set before filter is called, so both are in
                        // place when filtering starts; the constraint "filterDate" is passed
                        // unchanged.
                        isDateFilterActive = true;
                        currentDateFilter.setVisibility(View.VISIBLE);
                        tvCurrentDateFilter.setText(selectedDate);
                        btnDateFilter.setVisibility(View.GONE);
                        btnDeleteDateFilter.setVisibility(View.VISIBLE);
                        // A count of 0 shows the empty-date message; otherwise child 2 of the
                        // flipper is shown.
                        adapter.getFilter().filter("filterDate", count -> {
                            // Verificar si hay resultados después de aplicar el filtro
                            if (count == 0) {
                                showError(R.drawable.ic_filter_empty, R.string.empty_filter_date);
                            } else {
                                viewFlipper.setDisplayedChild(2);
                            }
                        });
                    }
                });
        datePicker.show(getSupportFragmentManager(), "datePicker");
    }

    /**
     * Runs only after a non-empty event list arrives, and builds a new list adapter each time it
     * is called. The chips adapter gets that adapter and the flipper and empty-state views, so
     * chip taps can filter the list and switch views.
     */
    private void initChipsView(List<Evento> eventos) {
        adapter = new SemanaSantaAgendaAdapter (this, eventos);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this.getApplicationContext()));
        mRecyclerView.setAdapter(adapter);
        ChipsSemanaSantaAdapter chipsAdapter = new ChipsSemanaSantaAdapter(getApplicationContext(), chipsList, adapter, viewFlipper, emptyText, emptyImage);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        LayoutAnimationController animationController =
                AnimationUtils.loadLayoutAnimation(getApplicationContext(), R.anim.recycler_view_animation_horizontal);
        // The layout animation is set before the adapter, so the chips animate on their first
        // layout.
        mChipsView.setLayoutAnimation(animationController);
        mChipsView.setLayoutManager(linearLayoutManager);
        mChipsView.setAdapter(chipsAdapter);

        // Si el parámetro es diferente de null, aplicamos el filtro
        if (filter != null) {
            adapter.getFilter().filter(filter, count -> {
                // Verificar si hay resultados después de aplicar el filtro
                if (count == 0) {
                    showError(R.drawable.ic_filter_empty, R.string.empty_filter);
                } else {
                    viewFlipper.setDisplayedChild(2);
                }
            });
        }

    }

    /**
     * Obtiene desde el servicio los carteles de Semana Santa en segundo plano mediante un AsyncTask
     * y muestra el primero de ellos como imagen de fondo.
     */

    public class GetCarteles extends AsyncTask<Void, Void, List<Cartel>> {

        private Activity semanaSantaAgendaActivity;

        public GetCarteles(final Activity activity) {
            this.semanaSantaAgendaActivity = activity;
        }

        @Override
        public List<Cartel> doInBackground(final Void... params) {
            // Runs on the background thread; call.execute() is Retrofit's blocking call.
            FallasService fallasService =
                    LanzaderaRestAdapter.build(semanaSantaAgendaActivity).create(FallasService.class);
            try {

                Call<List<Cartel>> call = fallasService.getCarteles();
                Response<List<Cartel>> response = call.execute();

                // Retrofit returns a null body for unsuccessful responses, and onPostExecute
                // treats that the same as a failed request.
                return response.body();

            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }
        }

        @Override
        public void onPostExecute(final List<Cartel> carteles) {

            // La lista es null cuando falló la petición al servicio
            if (carteles == null) {
                return;
            }
            // Cleared first, so loading again does not append to the URLs of an earlier load.
            getCategoriasUrl().clear();

            // Only posters whose fiesta is "SSM" are kept. When getLangInt returns
            // LANGUAGE_VA_INDEX, the Va URL is used; otherwise the Es URL.
            for (Cartel cartel:carteles) {
                if ("SSM".equals(cartel.getFiesta()))
                    if (LocaleUtils.getLangInt(semanaSantaAgendaActivity) == Language.LANGUAGE_VA_INDEX)
                        getCategoriasUrl().add(cartel.getCartelVa());
                    else
                        getCategoriasUrl().add(cartel.getCartelEs());
            }

            String[] imagenes = getCategoriasUrl().toArray(new String[0]);
            // If no poster matched, the background image stays as the layout defines it.
            if (imagenes.length == 0) {
                return;
            }

            AppCompatImageView imageBackground = findViewById(R.id.image_background);

            // Only the first matching poster, in response order, is loaded into the header image.
            Glide.with(semanaSantaAgendaActivity)
                    .load(imagenes[0])
                    .into(imageBackground);
        }
    }


    @SuppressLint("StaticFieldLeak")
    public class GetEventos extends AsyncTask<Void, List<Evento>, List<Evento>> {
        private final Context mContext;
        private final String lang;

        /**
         * Stores the context used to build the REST client and the language code sent with the
         * request.
         */
        private GetEventos(final Context context, final String idioma) {
            lang = idioma;
            mContext = context;
        }

        @Override
        public List<Evento> doInBackground(final Void... params) {
            SemanaSantaAgendaService semanaSantaAgendaService =
                    LanzaderaRestAdapter.build(mContext).create(SemanaSantaAgendaService.class);
            try {

                List<String> chipsList = Arrays.asList(getChips(SemanaSantaAgendaActivity.this));

                Call<List<Evento>> call = semanaSantaAgendaService.getEventos(lang);
                Response<List<Evento>> response = call.execute();
                // If the body is null, the loop below throws, and the catch returns null, so
                // onPostExecute reports it like a failed request.
                List<Evento> eventos = response.body();

                for (Evento evento:eventos) {
                    // Every event starts collapsed in the list.
                    evento.setExpand(false);
                }

                // Sorted ascending by fechaInicio; a null start date throws inside the comparison
                // and also ends in a null result.
                Collections.sort(eventos, this::compareByFechaInicio);
                return eventos;
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
        /**
         * Compara dos objeto Evento por su atributo fechaInicio.
         *
         * @return un valor negativo cuando el primer evento es menor al segundo.
         *          0 cuando primer evento es igual al segundo.
         *          un valor positivo cuando el primer evento es mayor al segundo.
         */

        private int compareByFechaInicio(final Evento o1, final Evento o2) {
            return o1.getFechaInicio().compareTo(o2.getFechaInicio());
        }

        @Override
        public void onPostExecute(final List<Evento> eventos) {

            super.onPostExecute(eventos);
            // Child 2 is selected whatever the outcome; the error branches below call showError
            // after this.
            getViewFlipper(SemanaSantaAgendaActivity.this).setDisplayedChild(2);
            if (eventos == null) { // El parámetro es null cuando falló la petición al servicio
                // A null result picks between the generic error and the no-internet message, based
                // on the current network state.
                if (Utils.isNetworkAvailable(getApplicationContext())) {
                    showError(R.drawable.ic_alert, R.string.err_inesperado);
                } else {
                    showError(R.drawable.ic_no_internet, R.string.err_no_internet);
                }
            } else {

                // An empty list gets its own message and never reaches initChips, so adapter stays
                // null and picker callbacks return early.
                if (eventos.size() > 0) {
                    eventosList = eventos;
                    initChips(SemanaSantaAgendaActivity.this, eventosList);
                } else {
                    showError(R.drawable.ic_calendar_empty, R.string.err_no_eventos);
                }
            }
        }
    }
    public static class DatePickerFragment extends DialogFragment {

        private DatePickerDialog.OnDateSetListener listener;

        /**
         * Returns a FallasCalendarActivity.DatePickerFragment, the type that onCreate checks for
         * when it dismisses a restored picker.
         */
        public static FallasCalendarActivity.DatePickerFragment newInstance(final DatePickerDialog.OnDateSetListener listener) {
            final FallasCalendarActivity.DatePickerFragment fragment = new FallasCalendarActivity.DatePickerFragment();
            fragment.setListener(listener);
            return fragment;
        }

        @Override
        @NonNull
        public Dialog onCreateDialog(final Bundle savedInstanceState) {
            // Use the current date as the default date in the picker
            final Calendar c = Calendar.getInstance();
            final int year = c.get(Calendar.YEAR);
            // Calendar.MONTH is zero-based, the same convention onDateSet corrects by adding 1.
            final int month = c.get(Calendar.MONTH);
            final int day = c.get(Calendar.DAY_OF_MONTH);

            // Create a new instance of DatePickerDialog and return it
            return new DatePickerDialog(getActivity(), listener, year, month, day);
        }

        /**
         * The listener is kept only in this field, so it does not survive the fragment being
         * recreated.
         */
        public void setListener(final DatePickerDialog.OnDateSetListener listener) {
            this.listener = listener;
        }
    }

    /**
     * Static accessors take the activity as a parameter and expose its private fields and methods
     * to code outside the instance.
     */
    public static List<String> getCategoriasUrl() {
        return categoriasUrl;
    }

    public static ViewFlipper getViewFlipper(SemanaSantaAgendaActivity semanaSantaAgendaActivity) {
        return semanaSantaAgendaActivity.viewFlipper;
    }

    public static String[] getChips(SemanaSantaAgendaActivity semanaSantaAgendaActivity) {
        return semanaSantaAgendaActivity.chips;
    }

    /**
     * Forwards to initChipsView, which builds the adapters from the given events.
     */
    public static void initChips(SemanaSantaAgendaActivity semanaSantaAgendaActivity,
                                  List<Evento> eventosList) {
        semanaSantaAgendaActivity.initChipsView(eventosList);
    }

    public static TextView getTvCurrentDateFilter(SemanaSantaAgendaActivity semanaSantaAgendaActivity) {
        return semanaSantaAgendaActivity.tvCurrentDateFilter;
    }

    public static LinearLayout getCurrentDateFilter(SemanaSantaAgendaActivity semanaSantaAgendaActivity) {
        return semanaSantaAgendaActivity.currentDateFilter;
    }

    public static LinearLayout getBtnDeleteDateFilter(SemanaSantaAgendaActivity semanaSantaAgendaActivity) {
        return semanaSantaAgendaActivity.btnDeleteDateFilter;
    }

    public static LinearLayout getBtnDateFilter(SemanaSantaAgendaActivity semanaSantaAgendaActivity) {
        return semanaSantaAgendaActivity.btnDateFilter;
    }

    /**
     * Same decision as the picker's filter listener: a count of 0 shows the empty-date message,
     * and anything else shows child 2.
     */
    public static void handleDateFilterResult(SemanaSantaAgendaActivity semanaSantaAgendaActivity, int itemCount) {
        if (itemCount == 0) {
            semanaSantaAgendaActivity.showError(R.drawable.ic_filter_empty, R.string.empty_filter_date);
        } else {
            semanaSantaAgendaActivity.viewFlipper.setDisplayedChild(2);
        }
    }

    /**
     * Same as the date version, but an empty result shows the general empty_filter message instead
     * of the date one.
     */
    public static void handleChipsFilterResult(SemanaSantaAgendaActivity semanaSantaAgendaActivity, int itemCount) {
        if (itemCount == 0) {
            semanaSantaAgendaActivity.showError(R.drawable.ic_filter_empty, R.string.empty_filter);
        } else {
            semanaSantaAgendaActivity.viewFlipper.setDisplayedChild(2);
        }
    }

    public static void onDateFilterClick(SemanaSantaAgendaActivity semanaSantaAgendaActivity, View v) {
       semanaSantaAgendaActivity.showDatePickerDialog();
    }
    public static void onCurrentDateFilterClick(SemanaSantaAgendaActivity semanaSantaAgendaActivity, View v) {
        semanaSantaAgendaActivity.showDatePickerDialog();
    }
    /**
     * Does the same as the btnDeleteDateFilter listener. It requires adapter to be non-null, that
     * is, initChipsView must have run, because adapter is used without a check.
     */
    public static void clearDateFilter(SemanaSantaAgendaActivity semanaSantaAgendaActivity, View v) {
        semanaSantaAgendaActivity.btnDeleteDateFilter.setVisibility(View.GONE);
        semanaSantaAgendaActivity.currentDateFilter.setVisibility(View.GONE);
        semanaSantaAgendaActivity.btnDateFilter.setVisibility(View.VISIBLE);
        isDateFilterActive = false;
        // The static fields are reset before filter runs, so filtering starts with no date set.
        dateFilter = null;
        semanaSantaAgendaActivity.adapter.getFilter().filter("", count -> {
            // Verificar si hay resultados después de aplicar el filtro
            if (count == 0) {
                semanaSantaAgendaActivity.showError(R.drawable.ic_filter_empty, R.string.empty_filter_date);
            } else {
                getViewFlipper(semanaSantaAgendaActivity).setDisplayedChild(2);
            }
        });
    }

}
