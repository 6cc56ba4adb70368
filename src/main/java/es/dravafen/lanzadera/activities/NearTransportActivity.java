/*
 * Waits for the user's first location fix, loads the items of one type around it on a background
 * thread, and shows them as a sorted list and as map markers. A fix sets center, load copies it
 * and tags the request with a generation number, and only the newest request's result is kept on
 * the UI thread and handed to locationListener's onCallback. The filter dialog changes subtype or
 * a shared flag in Utils and reloads, while the sort dialog only re-sorts what is already loaded.
 * Tapping a list item opens a map callout, and tapping that callout shows the item's actions in a
 * bottom sheet.
 */
package es.dravafen.lanzadera.activities;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.esri.arcgisruntime.geometry.SpatialReferences;
import com.esri.arcgisruntime.mapping.view.Graphic;
import com.esri.arcgisruntime.mapping.view.GraphicsOverlay;
import com.esri.arcgisruntime.mapping.view.LocationDisplay;
import com.esri.arcgisruntime.mapping.view.MapView;
import com.esri.arcgisruntime.symbology.PictureMarkerSymbol;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

import es.dravafen.lanzadera.R;
import es.dravafen.lanzadera.adapter.ActionMapsAdapter;
import es.dravafen.lanzadera.adapter.NearTransportAdapter;
import es.dravafen.lanzadera.data.DataLayer;
import es.dravafen.lanzadera.types.Point;
import es.dravafen.lanzadera.types.Transporte;
import es.dravafen.lanzadera.utils.ImageUtil;
import es.dravafen.lanzadera.utils.MapUtil;
import es.dravafen.lanzadera.utils.Utils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

/**
 * The items of one type (extra "type", a Utils.NEAR_* code) around the user, on a map and in a list
 * sorted by distance or by the type's value (free bikes or docks, parking spaces, fuel price),
 * filtered by subtype, each with its actions. Extras: "title", "type", "color" (a colour resource id).
 */
public class NearTransportActivity extends BaseActivity implements NearTransportAdapter.OnItemClickListener {
    /**
     * The two values of sort. SORT_VALUE can only be picked where valueLabel is non-zero, because
     * the sort item is hidden otherwise.
     */
    static final int SORT_DISTANCE = 0;
    static final int SORT_VALUE = 1;
    /**
     * Attribute key that stores each marker's position in elements. It therefore follows the
     * current sort order.
     */
    private static final String INDEX = "index";

    private final NearTransportLocationListener locationListener = new NearTransportLocationListener(this);
    /**
     * The loaded items in display order. The list adapter and the marker INDEX attributes both
     * refer to it, so it is rebuilt from loaded on each callback and re-sorted in place.
     */
    private final ArrayList<Transporte> elements = new ArrayList<>();
    /**
     * The result of the latest accepted load. It may be null, which handleCallback treats as
     * empty.
     */
    private Collection<Transporte> loaded;
    private MapView mapView;
    private final GraphicsOverlay graphicsOverlay = new GraphicsOverlay();
    private RecyclerView recyclerView;
    private ViewFlipper viewFlipper;
    private View bottomSheetBackground;
    private BottomSheetBehavior<View> bottomSheetBehavior;
    private String title;
    private int type;
    private int color;
    /**
     * Index of the chosen entry in subtypesArray's list. It starts at 0, the filter dialog
     * preselects it, and each load passes it to DataLayer.
     */
    int subtype;
    int sort = SORT_DISTANCE;
    /**
     * The point that loads are made around. Null means the screen is waiting for a fix, and
     * handleLocationChanged only acts then.
     */
    Point center;
    /**
     * Raised by each load. A finished load whose number no longer matches is dropped.
     */
    private int loadGeneration;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_near_transport);
        title = getIntent().getStringExtra("title");
        // Without extras, the screen falls back to NEAR_AUTOBUSES and colorPrimary.
        type = getIntent().getIntExtra("type", Utils.NEAR_AUTOBUSES);
        color = getIntent().getIntExtra("color", R.color.colorPrimary);
        setTitle(title);

        viewFlipper = findViewById(R.id.viewFlipper);
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        bottomSheetBackground = findViewById(R.id.bottomSheet_background);
        bottomSheetBehavior = BottomSheetBehavior.from(findViewById(R.id.bottomSheet));
        // The sheet stays hidden until an item's actions are shown.
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);

        // The four click targets share one handler class and are told apart by the index given
        // here.
        findViewById(R.id.item_menu_filtrar).setOnClickListener(new NearTransportClickHandler(this, 0));
        findViewById(R.id.item_menu_ordenar).setOnClickListener(new NearTransportClickHandler(this, 1));
        bottomSheetBackground.setOnClickListener(new NearTransportClickHandler(this, 2));
        findViewById(R.id.btnCenterLocation).setOnClickListener(new NearTransportClickHandler(this, 3));
        // The filter item shows only for types with a subtype list or for bikes. The sort item
        // shows only when there is a value to sort by.
        findViewById(R.id.item_menu_filtrar).setVisibility(hasFilter() ? View.VISIBLE : View.GONE);
        findViewById(R.id.item_menu_ordenar).setVisibility(valueLabel() != 0 ? View.VISIBLE : View.GONE);

        mapView = findViewById(R.id.mapView);
        mapView.setMap(MapUtil.loadMapIfNecessary());
        mapView.getGraphicsOverlays().add(graphicsOverlay);
        // The listener is added before startLocation, so the first fix, which sets center, reaches
        // it.
        mapView.getLocationDisplay().addLocationChangedListener(locationListener);
        startLocation();
    }

    private void startLocation() {
        // Without the fine location permission the error is shown and the display never starts.
        // Center then stays null and nothing loads.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            showError(R.drawable.ic_error, R.string.no_location_incidencia, NO_COLOR);
            return;
        }
        viewFlipper.setDisplayedChild(0);
        // Auto-pan is off, so the camera stays where moveCamera puts it instead of following the
        // fix.
        mapView.getLocationDisplay().setAutoPanMode(LocationDisplay.AutoPanMode.OFF);
        mapView.getLocationDisplay().startAsync();
    }

    /** The first fix (and each after a re-locate) loads the items around it. */
    static void handleLocationChanged(NearTransportActivity activity, LocationDisplay.LocationChangedEvent event) {
        // Later fixes change nothing until onLocateClick clears center again.
        if (activity.center == null) {
            com.esri.arcgisruntime.geometry.Point position = event.getLocation().getPosition();
            activity.center = new Point(position.getX(), position.getY());
            // moveCamera takes Y (latitude) before X (longitude), the reverse of Point's order.
            MapUtil.moveCamera(activity.mapView, position.getY(), position.getX());
            activity.load();
        }
    }

    void load() {
        viewFlipper.setDisplayedChild(0);
        // Center is copied so the thread loads around this request's point even if onLocateClick
        // clears center meanwhile.
        final Point point = center;
        final int generation = ++loadGeneration;
        new Thread(() -> {
            Collection<Transporte> result = DataLayer.getNearTransport(getApplicationContext(), point, type, subtype);
            runOnUiThread(() -> {
                // Example: load 1 starts, then a filter change starts load 2, and load 1 finishes
                // last. Its generation 1 is not 2, so it is discarded and load 2's result stays.
                if (generation != loadGeneration) return;
                loaded = result;
                locationListener.onCallback();
            });
        }).start();
    }

    /** The load has ended: list and map its items, or show the empty state. */
    static void handleCallback(NearTransportActivity activity) {
        // Elements is emptied first, so a null or empty result leaves no earlier items behind.
        activity.elements.clear();
        if (activity.loaded != null) activity.elements.addAll(activity.loaded);
        if (activity.elements.isEmpty()) {
            // Old markers are cleared so they do not remain over the empty state.
            activity.graphicsOverlay.getGraphics().clear();
            activity.showError(R.drawable.ic_error, R.string.err_no_nearby_elements, activity.NO_COLOR);
        } else {
            // Child 2 holds the list. Child 0 is the one shown while a load runs.
            activity.viewFlipper.setDisplayedChild(2);
            activity.showElements();
        }
    }

    private void showElements() {
        Comparator<Transporte> comparator = Comparator.comparingDouble(Transporte::getDistance);
        if (sort == SORT_VALUE) {
            Comparator<Transporte> byValue = Comparator.comparingDouble(Transporte::getSpetialValue);
            // The cheapest fuel first; the most bikes, docks or spaces first.
            comparator = type == Utils.NEAR_GASOLINERAS ? byValue : byValue.reversed();
        }
        // Collections.sort is stable, so items with equal keys keep their previous relative order.
        Collections.sort(elements, comparator);
        recyclerView.setAdapter(new NearTransportAdapter(this, type, elements, color, title, this));

        // Markers are rebuilt after sorting so that each INDEX matches the item's list position.
        graphicsOverlay.getGraphics().clear();
        PictureMarkerSymbol marker;
        try {
            // The get call blocks until the symbol is built. If that fails, the list is already
            // shown and the map is left with no markers, since they were cleared above.
            marker = PictureMarkerSymbol.createAsync(ImageUtil.getDrawableFromBitmap(getResources(),
                    ImageUtil.getBitmapFromVectorDrawable(getApplicationContext(), R.drawable.ic_marker))).get();
        } catch (Exception e) {
            return;
        }
        marker.setWidth(MapUtil.ICON_SMALL_WIDTH);
        marker.setHeight(MapUtil.ICON_SMALL_HEIGHT);
        // Example: after sorting, the third row's marker gets INDEX 2.
        for (int i = 0; i < elements.size(); i++) {
            Transporte t = elements.get(i);
            Map<String, Object> attributes = new HashMap<>();
            attributes.put(INDEX, i);
            // The point is built as (longitude, latitude) in WGS84, matching Point's x =
            // longitude.
            graphicsOverlay.getGraphics().add(new Graphic(new com.esri.arcgisruntime.geometry.Point(
                    t.getLongitude(), t.getLatitud(), SpatialReferences.getWgs84()), attributes, marker));
        }
    }

    /** A list item: centre the map on it and show its callout, which opens its actions. */
    @Override
    public void onItemClickListener(Transporte object, Point point) {
        // Latitude goes before longitude here, as in handleLocationChanged.
        MapUtil.moveCamera(mapView, point.getY(), point.getX());
        TextView calloutContent = new TextView(getApplicationContext());
        calloutContent.setText(object.getTitle());
        calloutContent.setTextColor(Color.BLACK);
        com.esri.arcgisruntime.geometry.Point mapPoint =
                new com.esri.arcgisruntime.geometry.Point(point.getX(), point.getY(), SpatialReferences.getWgs84());
        mapView.getCallout().setContent(calloutContent);
        mapView.getCallout().setLocation(mapPoint);
        mapView.getCallout().show();
        // The callout only opens the actions when the item has any. Otherwise tapping it does
        // nothing.
        if (object.getActions() != null && !object.getActions().isEmpty()) {
            calloutContent.setOnClickListener(v -> showActions(object, mapPoint));
        }
    }

    /** The item's actions in the bottom sheet. */
    private void showActions(Transporte object, com.esri.arcgisruntime.geometry.Point mapPoint) {
        // The background view is shown together with the sheet. onHideInfoClick hides both again.
        bottomSheetBackground.setVisibility(View.VISIBLE);
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        RecyclerView actionsView = findViewById(R.id.mActionsView);
        actionsView.setLayoutManager(new LinearLayoutManager(this));
        actionsView.setAdapter(new ActionMapsAdapter(this, mapPoint, object.getActions(), bottomSheetBehavior, bottomSheetBackground));
    }

    private boolean hasFilter() {
        // Bikes have no subtype list, but they still get the bikes/docks toggle in the filter
        // dialog.
        return subtypesArray() != 0 || type == Utils.NEAR_VALENBISI_BICIS;
    }

    /**
     * Maps the type to its subtype string array, or 0 when it has none.
     */
    private int subtypesArray() {
        switch (type) {
            case Utils.NEAR_GASOLINERAS: return R.array.gasolineras;
            case Utils.NEAR_CONTENEDORES: return R.array.contenedores;
            case Utils.NEAR_CENTRO_EDUCACION: return R.array.educacion;
            case Utils.NEAR_CULTURA: return R.array.cultura;
            case Utils.NEAR_ECOPARQUES: return R.array.ecoparques;
            default: return 0;
        }
    }

    /**
     * Maps the type to the label of its value sort, or 0 when it has none. A 0 also hides the sort
     * item.
     */
    private int valueLabel() {
        switch (type) {
            // For bikes, the label follows Utils.BICICLETAS_HUECOS, the flag that the filter
            // dialog toggles.
            case Utils.NEAR_VALENBISI_BICIS: return Utils.BICICLETAS_HUECOS ? R.string.order_huecos : R.string.order_bicicletas;
            case Utils.NEAR_APARCAMIENTOS: return R.string.order_parking;
            case Utils.NEAR_GASOLINERAS: return R.string.order_gasolineras;
            default: return 0;
        }
    }

    static void onFilterClick(NearTransportActivity activity, View view) {
        new ShowDialog(activity).show();
    }

    static void onSortClick(NearTransportActivity activity, View view) {
        View content = activity.getLayoutInflater().inflate(R.layout.alert_sort, null);
        // valueLabel is non-zero here, because the sort item is only visible in that case.
        RadioGroup group = content.findViewById(R.id.sortGroup);
        ((RadioButton) content.findViewById(R.id.sortValue)).setText(activity.valueLabel());
        // The dialog opens with the current sort preselected.
        group.check(activity.sort == SORT_VALUE ? R.id.sortValue : R.id.sortDistance);
        AlertDialog dialog = new AlertDialog.Builder(activity).setView(content).create();
        group.setOnCheckedChangeListener((g, checkedId) -> {
            activity.sort = checkedId == R.id.sortValue ? SORT_VALUE : SORT_DISTANCE;
            // Picking a sort re-sorts the loaded items without reloading them. This is skipped
            // when nothing is loaded.
            if (!activity.elements.isEmpty()) activity.showElements();
            dialog.dismiss();
        });
        dialog.show();
    }

    static void onHideInfoClick(NearTransportActivity activity, View view) {
        activity.bottomSheetBackground.setVisibility(View.GONE);
        activity.bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
        activity.mapView.getCallout().dismiss();
    }

    /** Re-locates and reloads around the new fix. */
    static void onLocateClick(NearTransportActivity activity, View view) {
        // Clearing center makes the next fix count as the first one, so handleLocationChanged
        // reloads around it.
        activity.center = null;
        // The display is stopped before startLocation starts it again.
        activity.mapView.getLocationDisplay().stop();
        activity.startLocation();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.resume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dispose releases the map view, which cannot be used afterwards.
        mapView.dispose();
    }

    /** The filter dialog: the type's subtype, and for bikes and fuel the kind of count or price. */
    public static class ShowDialog {
        private final NearTransportActivity activity;
        private AlertDialog dialog;

        ShowDialog(NearTransportActivity activity) {
            this.activity = activity;
        }

        void show() {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity).setTitle(activity.title);
            if (activity.subtypesArray() != 0) {
                // Choosing an entry stores its index as subtype, closes the dialog and reloads.
                builder.setSingleChoiceItems(activity.subtypesArray(), activity.subtype, (d, which) -> {
                    activity.subtype = which;
                    d.dismiss();
                    activity.load();
                });
            }
            // Bikes and fuel both get one checkbox, which shows the current state of their Utils
            // flag.
            if (activity.type == Utils.NEAR_VALENBISI_BICIS || activity.type == Utils.NEAR_GASOLINERAS) {
                CheckBox toggle = new CheckBox(activity);
                boolean bikes = activity.type == Utils.NEAR_VALENBISI_BICIS;
                toggle.setText(bikes ? R.string.cerca_huecos : R.string.cerca_gasolineras_baratas);
                toggle.setChecked(bikes ? Utils.BICICLETAS_HUECOS : Utils.GASOLINERAS_BARATAS);
                toggle.setOnClickListener(new ShowDialogClickListener(this, bikes ? 0 : 1));
                builder.setView(toggle);
            }
            // The dialog returned by builder.show is stored before any click can happen, so the
            // toggle handlers find it set.
            dialog = builder.show();
        }

        static void onBikeToggleClick(ShowDialog dialog, View view) {
            // The flag is static in Utils and shared beyond this screen. After flipping it, the
            // dialog closes and the screen reloads with the same center and subtype.
            Utils.BICICLETAS_HUECOS = !Utils.BICICLETAS_HUECOS;
            dialog.dialog.dismiss();
            dialog.activity.load();
        }

        static void onGasStationToggleClick(ShowDialog dialog, View view) {
            // This works the same way as the bike toggle, but for the fuel flag.
            Utils.GASOLINERAS_BARATAS = !Utils.GASOLINERAS_BARATAS;
            dialog.dialog.dismiss();
            dialog.activity.load();
        }
    }
}
