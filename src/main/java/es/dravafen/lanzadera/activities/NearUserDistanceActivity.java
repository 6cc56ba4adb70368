/*
 * Shows points of interest near the user, or near a tapped search point, on an ArcGIS map and in a
 * list, with a dialog for filter options and search radius. Once the map loads, location display
 * starts. The first position fix calls onLocationObtained, which fetches the filter configuration
 * through GetNearConfig and then the points through GetNearPoints. showPuntosInteres redraws the
 * shared graphics overlay, fills the list and fits the camera. A map tap either selects a marker
 * or drops a search marker whose callout starts a new search. filterElement, filterOptions,
 * defaultRadius, latLng and searchMarker hold the shared search state, and loadGeneration lets
 * only the newest points request update the screen.
 */
package es.dravafen.lanzadera.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.geometry.GeometryEngine;
import com.esri.arcgisruntime.geometry.PointCollection;
import com.esri.arcgisruntime.geometry.Polygon;
import com.esri.arcgisruntime.geometry.SpatialReferences;
import com.esri.arcgisruntime.loadable.LoadStatus;
import com.esri.arcgisruntime.loadable.LoadStatusChangedEvent;
import com.esri.arcgisruntime.location.LocationDataSource;
import com.esri.arcgisruntime.mapping.ArcGISMap;
import com.esri.arcgisruntime.mapping.Viewpoint;
import com.esri.arcgisruntime.mapping.view.Callout;
import com.esri.arcgisruntime.mapping.view.DefaultMapViewOnTouchListener;
import com.esri.arcgisruntime.mapping.view.Graphic;
import com.esri.arcgisruntime.mapping.view.GraphicsOverlay;
import com.esri.arcgisruntime.mapping.view.IdentifyGraphicsOverlayResult;
import com.esri.arcgisruntime.mapping.view.LocationDisplay;
import com.esri.arcgisruntime.mapping.view.MapView;
import com.esri.arcgisruntime.symbology.PictureMarkerSymbol;
import com.esri.arcgisruntime.symbology.Symbol;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

import es.dravafen.lanzadera.R;
import es.dravafen.lanzadera.adapter.ActionMapsAdapter;
import es.dravafen.lanzadera.adapter.FilterActivityAdapter;
import es.dravafen.lanzadera.adapter.FilterDialogAdapter;
import es.dravafen.lanzadera.common.LocationExtensionKt;
import es.dravafen.lanzadera.contract.AsyncTaskResponseListener;
import es.dravafen.lanzadera.entity.PuntoInteres;
import es.dravafen.lanzadera.entity.PuntoInteresConfig;
import es.dravafen.lanzadera.entity.PuntoInteresOpciones;
import es.dravafen.lanzadera.task.GetNearConfig;
import es.dravafen.lanzadera.task.GetNearPoints;
import es.dravafen.lanzadera.types.Point;
import es.dravafen.lanzadera.utils.ImageUtil;
import es.dravafen.lanzadera.utils.LocaleUtils;
import es.dravafen.lanzadera.utils.MapUtil;
import es.dravafen.lanzadera.utils.Utils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutionException;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class NearUserDistanceActivity extends BaseActivity {

    /**
     * Formats kilometre values with at most one decimal, so 1500 metres shows as "1.5 km." and
     * 2000 metres as "2 km.".
     */
    private static final DecimalFormat formatDistance = new DecimalFormat("##.#");

    /**
     * Points of interest from the last successful GetNearPoints response; tap handling and
     * showInfoMapa search this list to match a graphic or a point back to its element.
     */
    private List<PuntoInteres> elements;
    /**
     * Last position fix handled by onLocationChanged. Null means no fix has been handled yet, and
     * onResetLocationClick sets it back to null so that the next fix starts a new search.
     */
    private LocationDataSource.Location lastLocation;

    /**
     * Color resource id from the "color" intent extra, passed to getColor for both the refresh
     * spinner and the action bar background.
     */
    private int accentColor;

    private MapView mapView;
    private ArcGISMap map;
    private ViewFlipper viewFlipper;
    private SwipeRefreshLayout swipeRefresh;
    private RecyclerView mRecyclerView;

    /**
     * These fields are set for each new instance in onCreate.
     */
    private RecyclerView mActionsView;
    private BottomSheetBehavior<CardView> bottomSheetBehavior;
    private View bottomSheet_background;

    /**
     * Graphic currently drawn as selected; restoreMarker reverts it through MapUtil before another
     * one is selected.
     */
    private Graphic selectedMarker;
    /**
     * Incremented by every showPuntosInteres call, and each response compares its captured value
     * with it so that only the latest request updates the UI. For example, if requests get
     * generations 4 and 5 and the response for 4 arrives after request 5 has started, that
     * response is dropped.
     */
    private int loadGeneration;
    /**
     * Shared callout of the map view, fetched again from mapView by taps and by
     * setCalloutPuntoInteres before it is shown.
     */
    private Callout callout;
    /**
     * Single overlay holding both the point markers and the search marker; onCreate attaches it to
     * the map view, and each new result or error clears it.
     */
    private GraphicsOverlay graphicsOverlay = new GraphicsOverlay();
    /**
     * Reused buffer of WGS84 points, cleared and refilled each time the camera is fitted to the
     * results.
     */
    private PointCollection pointCollection = new PointCollection(SpatialReferences.getWgs84());

    /**
     * Comma-separated filter values sent with GetNearPoints, for example "3,7" when the options
     * with values 3 and 7 are checked.
     */
    private String filterOptions;
    /**
     * Centre for searches made without a search marker: the user position after a fix, or the
     * centre of the last results' extent after the camera is fitted.
     */
    private Point latLng;
    /**
     * Point tapped on empty map space. While it is set, searches are centred here instead of on
     * latLng, and removeSearchPoint clears it together with its graphic.
     */
    private com.esri.arcgisruntime.geometry.Point searchMarker;
    /**
     * Search radius in metres, set by the dialog's seek bar in the range 0 to 5000 and kept across
     * recreation.
     */
    private Integer defaultRadius = 500;

    /**
     * Filter configuration with its options. It stays null until GetNearConfig succeeds, and
     * without it the filter dialog does not open and showPuntosInteres sends no request.
     */
    private PuntoInteresConfig filterElement = null;
    private String mServiceId = "";
    /**
     * Copy of filterElement taken before the filter dialog opens, so that cancelling can put back
     * the option states the dialog changed in place.
     */
    private PuntoInteresConfig selectElement = null;

    static {
        // Turns on AppCompat's support for vector drawables loaded from resources.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    /**
     * Adds one marker graphic for an element, drawn with its icon at the small icon size. Stored
     * coordinates are integers scaled by one million, so a latitude of 40416775 becomes 40.416775
     * degrees. These decimal values go into the latitude and longitude attributes that map taps
     * later compare against the elements. The call waits on createAsync with get(), so it blocks
     * until the symbol exists and passes on any failure.
     */
    private void addPointPuntoInteresToMap(PuntoInteres opt) throws ExecutionException, InterruptedException {
        PictureMarkerSymbol marker = PictureMarkerSymbol.createAsync(new BitmapDrawable(getResources(), opt.getIcon())).get();
        marker.setHeight(MapUtil.ICON_SMALL_HEIGHT);
        marker.setWidth(MapUtil.ICON_SMALL_WIDTH);

        com.esri.arcgisruntime.geometry.Point point = createPointPuntoInteres(opt);
        HashMap<String, Object> attributes = new HashMap<>();
        attributes.put("latitude", (opt.getLat() / 1E6));
        attributes.put("longitude", (opt.getLon() / 1E6));
        Graphic gra = new Graphic(point, attributes, marker);

        graphicsOverlay.getGraphics().add(gra);
    }

    /**
     * Replaces any earlier search marker with a new one at searchPoint. The "SearchMarker"
     * attribute is how removeSearchPoint finds this graphic again. Any selected point marker is
     * also reverted to its normal look.
     */
    private void addSearchPointToMap(com.esri.arcgisruntime.geometry.Point searchPoint) throws ExecutionException, InterruptedException {
        removeSearchPoint();
        searchMarker = searchPoint;
        PictureMarkerSymbol marker = PictureMarkerSymbol
                .createAsync(ImageUtil.getDrawableFromBitmap(getResources(),
                        ImageUtil.getBitmapFromVectorDrawable(getApplicationContext(), R.drawable.ic_marker_search))).get();
        marker.setHeight(MapUtil.ICON_SMALL_HEIGHT);
        marker.setWidth(MapUtil.ICON_SMALL_WIDTH);

        HashMap<String, Object> attributes = new HashMap<>();
        attributes.put("SearchMarker", true);
        Graphic gra = new Graphic(searchMarker, attributes, marker);

        graphicsOverlay.getGraphics().add(gra);
        restoreMarker();
    }

    /**
     * Fits the camera to the extent of all element points with a 0.7 second animation. The
     * extent's centre becomes latLng, so a later refresh without a search marker searches around
     * the shown results rather than the user fix. Any search marker is also removed.
     */
    private void centerCameraInPointCollection() {
        pointCollection.clear();
        for (PuntoInteres opt : elements) {
            pointCollection.add(createPointPuntoInteres(opt));
        }

        Polygon geom = new Polygon(pointCollection);
        Viewpoint viewpoint = new Viewpoint(geom.getExtent());
        mapView.setViewpointAsync(viewpoint, 0.7f);

        latLng = LocationExtensionKt.toLanzaderaPoint(geom.getExtent().getCenter());
        removeSearchPoint();
    }

    /**
     * Acts only once the map has loaded. Auto-pan is turned off, so showing the user position does
     * not make the map follow it.
     */
    private void clickOnUserLocation() {
        if (mapView.getMap().getLoadStatus() == LoadStatus.LOADED) {
            mapView.getLocationDisplay().setAutoPanMode(LocationDisplay.AutoPanMode.OFF);
            mapView.getLocationDisplay().setNavigationPointHeightFactor(0.1f);
            mapView.getLocationDisplay().startAsync();
        }
    }

    /**
     * Converts scaled integer coordinates to a WGS84 point, with longitude as x and latitude as y.
     */
    private com.esri.arcgisruntime.geometry.Point createPointPuntoInteres(PuntoInteres opt) {
        return new com.esri.arcgisruntime.geometry.Point(
                opt.getLon() / 1E6,
                opt.getLat() / 1E6,
                SpatialReferences.getWgs84());
    }

    /**
     * Loads the filter configuration for mServiceId. On success every option starts checked and
     * filterOptions lists all their values. Points are then loaded around the search marker if
     * there is one, otherwise around latLng. On failure the spinner stops, and the error shown
     * depends on whether a network is available.
     */
    private void getPuntoInteresConfig() {
        AsyncTaskResponseListener<PuntoInteresConfig> response = new AsyncTaskResponseListener<PuntoInteresConfig>() {
            @Override
            public void onSuccess(PuntoInteresConfig response) {
                filterElement = response;
                StringBuilder selection = new StringBuilder();
                for (PuntoInteresOpciones opt : filterElement.getFiltros()) {
                    // Adds the separator only between values, so three options with values 1, 2
                    // and 5 give "1,2,5".
                    if (selection.length() > 0) {
                        selection.append(",");
                    }
                    selection.append(opt.getValor());
                    opt.setCheck(true);
                }
                filterOptions = selection.toString();
                if (searchMarker != null) {
                    showPuntosInteres(LocationExtensionKt.toLanzaderaPoint(searchMarker));
                } else {
                    showPuntosInteres(latLng);
                }
            }

            @Override
            public void onError(@Nullable String error) {
                swipeRefresh.setRefreshing(false);
                if (Utils.isNetworkAvailable(getApplicationContext())) {
                    showError(R.drawable.ic_alert, R.string.err_inesperado);
                } else {
                    showError(R.drawable.ic_no_internet, R.string.err_no_internet);
                }

            }
        };

        new GetNearConfig(this, response).execute(
                new GetNearConfig.RequestValues(mServiceId));
    }

    /**
     * Also called from the sheet callback when the sheet reaches the hidden state, so the dim
     * background goes away however the sheet closes.
     */
    private void hideInfoMapa() {
        bottomSheet_background.setVisibility(View.GONE);
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
    }

    /**
     * MapUtil.loadMapIfNecessary supplies the map. The load listener starts location display once
     * the map has loaded, and the location listener then drives the first search.
     */
    private void initializeMap() {
        if (mapView != null) {
            map = MapUtil.loadMapIfNecessary();
            mapView.setMap(map);

            mapView.getLocationDisplay().addLocationChangedListener(this::onLocationChanged);
            map.addLoadStatusChangedListener(this::onLoadStatusChanged);
        }
    }

    /**
     * Snapshots the filter configuration into selectElement, copying each option so that later
     * edits in the dialog leave the copy untouched, and then opens the dialog. Without a loaded
     * configuration the click is ignored.
     */
    private void onFilterMenuClick(View v) {
        if (filterElement != null) {
            selectElement = new PuntoInteresConfig();
            ArrayList<PuntoInteresOpciones> opcionesList = new ArrayList<>();
            for (int i = 0; i != filterElement.getFiltros().size(); i++) {
                PuntoInteresOpciones opt = new PuntoInteresOpciones();
                opt.setNombre(filterElement.getFiltros().get(i).getNombre());
                opt.setNom(filterElement.getFiltros().get(i).getNom());
                opt.setValor(filterElement.getFiltros().get(i).getValor());
                opt.setCheck(filterElement.getFiltros().get(i).isCheck());
                opcionesList.add(opt);
            }
            selectElement.setNombre(filterElement.getNombre());
            selectElement.setNom(filterElement.getNom());
            selectElement.setIcon(filterElement.getIcon());
            selectElement.setServicio(filterElement.getServicio());
            selectElement.setFiltros(opcionesList);
            showDialog();
        }
    }

    /**
     * Fixes that arrive before the map has loaded are ignored.
     */
    private void onLocationChanged(LocationDisplay.LocationChangedEvent locationChangedEvent) {
        if (map.getLoadStatus() != LoadStatus.LOADED) {
            return;
        }

        // Location Change: check for duplicates, diff > 0.0001
        if (lastLocation != null &&
                Math.abs(lastLocation.getPosition().getY() - locationChangedEvent.getLocation().getPosition().getY()) < 0.0001 &&
                Math.abs(lastLocation.getPosition().getX() - locationChangedEvent.getLocation().getPosition().getX()) < 0.0001) {
            // A move smaller than 0.0001 degrees on both axes counts as the same place, for
            // example 40.41680 to 40.41685. Such fixes change neither latLng nor lastLocation.
            return;
        }

        // Update user position!
        latLng = new Point(locationChangedEvent.getLocation().getPosition().getX(), locationChangedEvent.getLocation().getPosition().getY());

        // A real position change drops the search marker, so later searches follow the user again.
        if (searchMarker != null) {
            removeSearchPoint();
        }

        // Only the first fix after start or after a reset triggers a search. latLng is already set
        // here, so onLocationObtained has a centre to use.
        if (lastLocation == null) {
            onLocationObtained();
        }
        lastLocation = locationChangedEvent.getLocation();
    }

    private void onLoadStatusChanged(LoadStatusChangedEvent loadStatusChangedEvent) {
        // after map is loaded, activate LocationDisplay
        if (loadStatusChangedEvent.getNewLoadStatus() == LoadStatus.LOADED) {
            clickOnUserLocation();
        }
    }

    private void onHideInfoClick(View v) {
        hideInfoMapa();
    }

    /**
     * Clearing lastLocation makes the next fix count as the first one, so the location button both
     * restarts location display and runs a new search.
     */
    private void onResetLocationClick(View v) {
        lastLocation = null;
        clickOnUserLocation();
    }

    /**
     * Swipe-to-refresh handler. When there is a search marker but no configuration, the marker
     * position is copied into latLng before the marker is removed. The search that follows the
     * configuration load therefore still uses that spot.
     */
    private void onSearchClick() {
        if (searchMarker != null) {
            if (filterElement == null) {
                latLng = LocationExtensionKt.toLanzaderaPoint(searchMarker);
                getPuntoInteresConfig();
                removeSearchPoint();
            } else {
                showPuntosInteres(LocationExtensionKt.toLanzaderaPoint(searchMarker));
            }
        } else {
            showPuntosInteres(latLng);
        }
    }

    /**
     * Tapping the search callout starts a search at the marker, loading the configuration first if
     * it is missing; getPuntoInteresConfig then reads searchMarker itself.
     */
    private void onSearchCalloutClick(View v) {
        if (filterElement == null) {
            swipeRefresh.setRefreshing(true);
            getPuntoInteresConfig();
        } else {
            swipeRefresh.setRefreshing(true);
            showPuntosInteres(LocationExtensionKt.toLanzaderaPoint(searchMarker));
        }
        callout.dismiss();
    }

    /**
     * Checks or unchecks every option from one button. The current label decides the direction:
     * while it reads the select-all text, every option is checked and the label switches to
     * select-none; otherwise every option is unchecked. These are filterElement's own options, so
     * the change stays in place unless the dialog is cancelled.
     */
    private void onSelectAllClick(
            AppCompatButton button, FilterDialogAdapter adapter,
            View v
    ) {
        boolean allSelected = getString(R.string.select_all).equalsIgnoreCase(button.getText().toString());
        for (PuntoInteresOpciones opt : filterElement.getFiltros()) {
            opt.setCheck(allSelected);
        }

        adapter.notifyDataSetChanged();
        setButtonSelectText(button, allSelected);
    }

    /**
     * Serves both the cancel button and dismissing the dialog. The copy made before opening
     * replaces filterElement, which undoes any option changes; the radius is not part of that
     * copy.
     */
    private void onDialogCancel(DialogInterface dialog, int id) {
        if (selectElement != null && selectElement.getNombre() != null) {
            filterElement = selectElement;
        }
        selectElement = null;
    }

    /**
     * Builds filterOptions from the checked options and drops the trailing comma, so checked
     * values 3 and 7 give "3,7". When nothing is checked, the first option is checked again, a
     * toast tells the user, and only that option's value is sent. The search then runs at the
     * search marker if one is set, otherwise at latLng.
     */
    private void onAcceptFilterDialog(FilterDialogAdapter adapter, DialogInterface dialog, int id) {
        swipeRefresh.setRefreshing(true);

        StringBuilder stringBuilder = new StringBuilder();
        for (PuntoInteresOpciones opt : filterElement.getFiltros()) {
            if (opt.isCheck()) {
                stringBuilder.append(opt.getValor());
                stringBuilder.append(",");
            }
        }
        if (stringBuilder.length() > 0) {
            filterOptions = stringBuilder.deleteCharAt(stringBuilder.length() - 1).toString();
        } else {
            filterElement.getFiltros().get(0).setCheck(true);
            adapter.notifyDataSetChanged();
            filterOptions = Long.toString(filterElement.getFiltros().get(0).getValor());
            Toast.makeText(getApplicationContext(), R.string.empty_options, Toast.LENGTH_LONG).show();
        }

        if (searchMarker != null) {
            if (filterElement == null) {
                getPuntoInteresConfig();
                removeSearchPoint();
            } else {
                showPuntosInteres(LocationExtensionKt.toLanzaderaPoint(searchMarker));
            }
        } else {
            showPuntosInteres(latLng);
        }
    }

    private void moveCamera(double y, double x) {
        MapUtil.moveCamera(mapView, y, x);
    }

    /**
     * Handles a list row. It centres the map on the element, shows its title callout, highlights
     * the graphic whose coordinates exactly equal the element point, and opens the actions sheet.
     * Nothing happens while the map or the element point is missing.
     */
    private void onClickListItem(PuntoInteres element) {
        com.esri.arcgisruntime.geometry.Point point = element.getPoint();
        if (map == null || point == null) return;
        moveCamera(point.getY(), point.getX());

        setCalloutPuntoInteres(element, point);

        // select marker in map
        List<Graphic> mapMarkers = graphicsOverlay.getGraphics();
        for (Graphic marker : mapMarkers) {
            com.esri.arcgisruntime.geometry.Point markerPoint = (com.esri.arcgisruntime.geometry.Point) marker.getGeometry();
            // Exact equality works because element points and marker geometries both come from the
            // same scaled coordinates through createPointPuntoInteres.
            if (markerPoint.getX() == point.getX() && markerPoint.getY() == point.getY()) {
                selectMarker(marker);
                break;
            }
        }

        // Show activity Info
        showInfoMapa(this, mapView, elements, point);
    }

    /**
     * Called when the user location is obtained for the first time.
     */
    private void onLocationObtained() {

        // There is no centre to search around yet.
        if (searchMarker == null && latLng == null) {
            return;
        }

        // Without a configuration, the search is chained through getPuntoInteresConfig. The search
        // marker is removed right after the request starts, so the success path normally searches
        // at latLng.
        if (filterElement == null) {
            getPuntoInteresConfig();
            removeSearchPoint();
        } else {
            if (searchMarker != null) {
                showPuntosInteres(LocationExtensionKt.toLanzaderaPoint(searchMarker));
            } else {
                showPuntosInteres(latLng);
            }
        }
    }

    /**
     * Installs the tap handler on the map view. A single tap either selects the point marker under
     * the finger and shows its title callout, or, on empty space, drops a search marker with a
     * callout that starts a search there.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void onMapReady(MapView mapView) {
        mapView.setOnTouchListener(new DefaultMapViewOnTouchListener(this, mapView) {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // Runs before the identify call, so the old search marker cannot be the graphic
                // found under the tap.
                removeSearchPoint();

                android.graphics.Point screenPoint = new android.graphics.Point((int) e.getX(), (int) e.getY());

                // The tap is projected to WGS84 so that its coordinates match those used for
                // element points and searches.
                final com.esri.arcgisruntime.geometry.Point mapPoint = (com.esri.arcgisruntime.geometry.Point) GeometryEngine
                        .project(mapView.screenToLocation(screenPoint), SpatialReferences.getWgs84());

                // Looks for graphics within 15 pixels of the tap and returns all of them, not only
                // those with popups.
                final ListenableFuture<IdentifyGraphicsOverlayResult> identifyResultGraphic =
                        mapView.identifyGraphicsOverlayAsync(graphicsOverlay, screenPoint, 15, false);

                // Runs when the identify finishes. Errors from the future are printed, and the tap
                // is otherwise ignored.
                identifyResultGraphic.addDoneListener(() -> {
                    try {
                        IdentifyGraphicsOverlayResult graphicsOverlayResult = identifyResultGraphic.get();
                        List<Graphic> graphics = graphicsOverlayResult.getGraphics();
                        callout = mapView.getCallout();
                        if (callout.isShowing()) {
                            callout.dismiss();
                        }

                        // A tap on empty space becomes the new search point, with its callout and
                        // the camera centred on it.
                        if (graphics.isEmpty()) {
                            try {
                                addSearchPointToMap(mapPoint);
                                setSearchCallout(mapPoint);
                                moveCamera(mapPoint.getY(), mapPoint.getX());
                            } catch (InterruptedException interruptedException) {
                                Thread.currentThread().interrupt();
                                interruptedException.printStackTrace();
                            } catch (ExecutionException executionException) {
                                executionException.printStackTrace();
                            }
                            return;
                        }

                        // Get the first graphic
                        Graphic identifiedGraphic = graphics.get(0);
                        double latitude;
                        double longitude;
                        // Finds the element whose scaled coordinates equal the graphic's stored
                        // attributes. A match shows its callout, makes the callout open the
                        // actions sheet, selects the marker and centres the map on it.
                        for (PuntoInteres opt : elements) {
                            latitude = (double) identifiedGraphic.getAttributes().get("latitude");
                            longitude = (double) identifiedGraphic.getAttributes().get("longitude");

                            if (opt.getLat() / 1E6 == latitude && opt.getLon() / 1E6 == longitude) {
                                com.esri.arcgisruntime.geometry.Point point = new com.esri.arcgisruntime.geometry.Point(
                                        longitude, latitude, SpatialReferences.getWgs84());

                                setCalloutPuntoInteres(opt, point);
                                callout.getContent().setOnClickListener(v -> callTapOnInteres(opt, mapView, v));

                                selectMarker(identifiedGraphic);
                                moveCamera(opt.getLat() / 1E6, opt.getLon() / 1E6);
                                break;
                            }
                        }

                    } catch (InterruptedException interruptedException) {
                        Thread.currentThread().interrupt();
                        interruptedException.printStackTrace();
                    } catch (ExecutionException executionException) {
                        executionException.printStackTrace();
                    }
                });
                return true;
            }

            // Opens the actions sheet only for elements that have at least one action.
            private void callTapOnInteres(PuntoInteres opt, MapView mapView, View v) {
                if (elements != null && opt.getAcciones().size() > 0) {
                    showInfoMapa(NearUserDistanceActivity.this, mapView, elements, createPointPuntoInteres(opt));
                }
            }
        });
    }

    /**
     * Removes search marker and callout from the map.
     */
    private void removeSearchPoint() {

        // Does nothing without a search marker. The loop stops at the first tagged graphic, which
        // is also the point where the callout is dismissed and the field cleared.
        if (searchMarker != null) {
            List<Graphic> mapMarkers = graphicsOverlay.getGraphics();
            for (Graphic gra : mapMarkers) {
                if (gra.getAttributes().containsKey("SearchMarker")) {
                    graphicsOverlay.getGraphics().remove(gra);
                    callout.dismiss();
                    searchMarker = null;
                    break;
                }
            }
        }
    }

    /**
     * Also called when nothing is selected, in which case it only clears the field.
     */
    private void restoreMarker() {
        if (selectedMarker != null) {
            MapUtil.restoreMarker(selectedMarker);
        }
        selectedMarker = null;
    }

    /**
     * Any earlier selection is reverted first. Only picture-marker graphics are recorded and
     * highlighted, so selectedMarker only ever refers to a graphic MapUtil has highlighted.
     */
    private void selectMarker(Graphic graphic) {
        restoreMarker();

        Symbol marker = graphic.getSymbol();
        if (marker.getClass() == PictureMarkerSymbol.class) {
            selectedMarker = graphic;
            MapUtil.selectMarker(graphic);
        }
    }

    /**
     * The label names the next action: select-none when all options are checked, select-all
     * otherwise.
     */
    private void setButtonSelectText(AppCompatButton button, boolean allSelected) {
        if (allSelected) {
            button.setText(getString(R.string.select_none));
        } else {
            button.setText(getString(R.string.select_all));
        }
    }

    /**
     * Stores the map view's callout in the field, so later taps and removeSearchPoint dismiss the
     * same one.
     */
    private void setCalloutPuntoInteres(PuntoInteres element, com.esri.arcgisruntime.geometry.Point point) {
        callout = mapView.getCallout();
        TextView calloutContent = new TextView(getApplicationContext());
        calloutContent.setText(element.getTitulo());
        calloutContent.setTextColor(Color.BLACK);
        callout.setLocation(point);
        callout.setContent(calloutContent);
        callout.show();
    }

    /**
     * Uses the callout already held in the field, which the tap handler sets just before calling
     * this.
     */
    private void setSearchCallout(com.esri.arcgisruntime.geometry.Point point) {
        TextView calloutContent = new TextView(getApplicationContext());
        calloutContent.setTextColor(Color.BLACK);
        calloutContent.setText(getText(R.string.buscar));
        calloutContent.setOnClickListener(this::onSearchCalloutClick);

        callout.setContent(calloutContent);
        callout.setLocation(point);
        callout.show();
    }

    /**
     * The dialog edits filterElement's options in place through FilterDialogAdapter.
     * onDialogCancel undoes those edits from selectElement, while onAcceptFilterDialog turns them
     * into filterOptions and searches.
     */
    private void showDialog() {
        hideInfoMapa();

        AlertDialog.Builder mBuilder = new AlertDialog.Builder(this, R.style.AppCompatAlertDialogStyle);
        View mView = getLayoutInflater().inflate(R.layout.alert_filter, null);
        mBuilder.setView(mView);
        RecyclerView recyclerView = mView.findViewById(R.id.mRecyclerView);

        List<PuntoInteresOpciones> myList = filterElement.getFiltros();
        FilterDialogAdapter adapter = new FilterDialogAdapter(getApplicationContext(), myList);
        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        recyclerView.setAdapter(adapter);

        AppCompatTextView distanceText = mView.findViewById(R.id.distanceText);
        // The toggle button starts as select-none only if every option is already checked.
        boolean allSelected = true;
        for (PuntoInteresOpciones opt : filterElement.getFiltros()) {
            if (!opt.isCheck()) {
                allSelected = false;
                break;
            }
        }
        AppCompatButton button = mView.findViewById(R.id.layoutSelect);
        setButtonSelectText(button, allSelected);
        button.setOnClickListener(v -> onSelectAllClick(button, adapter, v));

        // For example, a radius of 500 shows as "500 m." and 2500 as "2.5 km.".
        if (defaultRadius >= 1000) {
            String valorDistance = formatDistance.format(defaultRadius / 1000.0) + " km.";
            distanceText.setText(valorDistance);
        } else {
            String valorDistance = defaultRadius + " m.";
            distanceText.setText(valorDistance);
        }

        // The seek bar runs from 0 to 5000 metres and starts at the current radius.
        SeekBar seekbar = mView.findViewById(R.id.seekBar);
        seekbar.setMax(5000);
        seekbar.setProgress(defaultRadius);
        seekbar.setOnSeekBarChangeListener(
                new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar bar, int progress, boolean b) {
                        if (progress < 1000) {
                            String valorDistance = progress + " m.";
                            distanceText.setText(valorDistance);
                        } else {
                            String valorDistance = formatDistance.format(progress / 1000.0) + " km.";
                            distanceText.setText(valorDistance);
                        }
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar bar) {
                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar bar) {
                        // The radius is taken only when the user lets go, while the label alone
                        // follows the drag. onDialogCancel does not put the radius back.
                        defaultRadius = bar.getProgress();
                    }
                });

        mBuilder.setNegativeButton(getString(R.string.cancel), this::onDialogCancel);
        mBuilder.setOnCancelListener(d -> onDialogCancel(d, DialogInterface.BUTTON_NEGATIVE));

        mBuilder.setPositiveButton(getString(R.string.form_accept),
                (dialog, which) -> onAcceptFilterDialog(adapter, dialog, which));

        AlertDialog dialog = mBuilder.create();
        dialog.show();
    }

    /**
     * Requests points around latLng with the service from filterElement, the app language,
     * filterOptions and the radius. On a non-empty success, the overlay is cleared, flipper child
     * 2 is shown, a marker is added for each element and the element's point is stored. The list
     * adapter is then rebuilt and the camera fitted. An empty result or an error shows an error
     * view instead.
     */
    private void showPuntosInteres(Point latLng) {
        final int generation = ++loadGeneration;
        AsyncTaskResponseListener<List<PuntoInteres>> response = new AsyncTaskResponseListener<List<PuntoInteres>>() {

            @Override
            public void onSuccess(List<PuntoInteres> response) {
                // Drops responses from requests that a newer call has superseded.
                if (generation != loadGeneration) return;
                swipeRefresh.setRefreshing(false);
                elements = response;

                if (mapView == null) {
                    return;
                }

                graphicsOverlay.getGraphics().clear();
                if (elements.size() != 0) {
                    viewFlipper.setDisplayedChild(2);

                    if (searchMarker != null) {
                        try {
                            addSearchPointToMap(new com.esri.arcgisruntime.geometry.Point(searchMarker.getX(), searchMarker.getY()));
                        } catch (Exception ignored) {
                        }
                    }

                    for (PuntoInteres opt : elements) {
                        com.esri.arcgisruntime.geometry.Point point = createPointPuntoInteres(opt);
                        try {
                            addPointPuntoInteresToMap(opt);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Element points are set here, after which onClickListItem and
                        // showInfoMapa can match elements by their point.
                        opt.setPoint(point);
                    }

                    if (mRecyclerView != null) {
                        // specify an adapter
                        FilterActivityAdapter adapter = new FilterActivityAdapter(NearUserDistanceActivity.this, elements, getIntent().getStringExtra("title"),
                                (element, point) -> callSelectInteres(element, point));

                        mRecyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
                        mRecyclerView.setAdapter(adapter);
                    }

                    centerCameraInPointCollection();
                } else {
                    showError(R.drawable.ic_alert, R.string.err_no_nearby_elements);
                }
            }

            private void callSelectInteres(PuntoInteres element, Point point) {
                onClickListItem(element);
            }

            @Override
            public void onError(@Nullable String error) {
                if (generation != loadGeneration) return;
                swipeRefresh.setRefreshing(false);
                graphicsOverlay.getGraphics().clear();
                if (Utils.isNetworkAvailable(getApplicationContext())) {
                    showError(R.drawable.ic_alert, R.string.err_inesperado);
                } else {
                    showError(R.drawable.ic_no_internet, R.string.err_no_internet);
                }
            }
        };

        // Without a centre or a configuration, no request is made and only the spinner stops.
        if (latLng != null && filterElement != null) {
            new GetNearPoints(this, response).execute(
                    new GetNearPoints.RequestValues(filterElement.getServicio(),
                            LocaleUtils.getLang(this), filterOptions, defaultRadius, latLng));
        } else {
            swipeRefresh.setRefreshing(false);
        }
    }

    /**
     * Binds the layout's filter entry, which opens the same dialog as the filter menu action.
     */
    public boolean customMenu() {
        LinearLayout mMenuFiltrar = (LinearLayout) findViewById(R.id.item_menu_filtrar);
        customMenuItemSelected(mMenuFiltrar);
        return true;
    }

    public boolean customMenuItemSelected(LinearLayout v) {
        v.setOnClickListener(view -> onFilterMenuClick(view));

        return true;
    }

    @Override
    public void onBackPressed() {
        // Back first closes an expanded actions sheet and only then leaves the activity.
        if (bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Views are found and the overlay attached before initializeMap registers its listeners. The
     * sheet starts hidden, flipper child 0 stays shown until results arrive, and the tap handler
     * and filter entry are wired last. The intent supplies "serviceId", "title" and "color".
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filter);
        mapView = findViewById(R.id.filter__mapView);
        mapView.getGraphicsOverlays().add(graphicsOverlay);
        viewFlipper = findViewById(R.id.viewFlipper);
        swipeRefresh = findViewById(R.id.swipeRefresh);
        mRecyclerView = findViewById(R.id.mRecyclerView);
        Intent intent = getIntent();
        mServiceId = intent.getStringExtra("serviceId");
        accentColor = getIntent().getIntExtra("color", -1);
        // Set the title
        setTitle(intent.getStringExtra("title"));

        initializeMap();
        bottomSheet_background = findViewById(R.id.bottomSheet_background);
        bottomSheet_background.setOnClickListener(this::onHideInfoClick);

        bottomSheetBehavior = BottomSheetBehavior.from(findViewById(R.id.bottomSheet));
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
        bottomSheetBehavior.addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {

            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    hideInfoMapa();
                }
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {
            }
        });

        mActionsView = findViewById(R.id.mActionsView);

        findViewById(R.id.fabDirection).setOnClickListener(this::onResetLocationClick);

        swipeRefresh.setColorSchemeColors(getApplicationContext().getResources().getColor(accentColor));
        swipeRefresh.setOnRefreshListener(this::onSearchClick);

        viewFlipper.setDisplayedChild(0);

        onMapReady(mapView);

        customMenu();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without inflating any menu items.
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the map view's resources together with the activity.
        mapView.dispose();
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        super.onOptionsItemSelected(item);
        int id = item.getItemId();

        // The filter action snapshots the configuration into selectElement and opens the dialog,
        // just as onFilterMenuClick does.
        if (id == R.id.action_filter) {

            if (filterElement != null) {
                selectElement = new PuntoInteresConfig();
                ArrayList<PuntoInteresOpciones> opcionesList = new ArrayList<>();
                for (int i = 0; i != filterElement.getFiltros().size(); i++) {
                    PuntoInteresOpciones opt = new PuntoInteresOpciones();
                    opt.setNombre(filterElement.getFiltros().get(i).getNombre());
                    opt.setNom(filterElement.getFiltros().get(i).getNom());
                    opt.setValor(filterElement.getFiltros().get(i).getValor());
                    opt.setCheck(filterElement.getFiltros().get(i).isCheck());
                    opcionesList.add(opt);
                }
                selectElement.setNombre(filterElement.getNombre());
                selectElement.setNom(filterElement.getNom());
                selectElement.setIcon(filterElement.getIcon());
                selectElement.setServicio(filterElement.getServicio());
                selectElement.setFiltros(opcionesList);
                showDialog();
            }
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
        // The map view is paused here and resumed in onResume along with the activity.
        mapView.pause();
    }

    @Override
    public void onRestoreInstanceState(@NonNull Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Reads back the radius, option string and search marker that onSaveInstanceState wrote
        // under the same keys.
        defaultRadius = savedInstanceState.getInt("defaultRadius");
        filterOptions = savedInstanceState.getString("options");
        try {
            searchMarker = (com.esri.arcgisruntime.geometry.Point) (Object) savedInstanceState.getParcelable("searchMarker");
        } catch (ClassCastException ignored) {
        }
        // When no configuration was saved, it is fetched again, and a successful fetch also runs a
        // search.
        if ((filterElement = (PuntoInteresConfig) savedInstanceState.getSerializable("items")) == null) {
            getPuntoInteresConfig();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        mapView.resume();
    }

    @Override
    public void onSaveInstanceState(@NotNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("defaultRadius", defaultRadius);
        outState.putString("options", filterOptions);
        // The search marker is stored only when present, converted with toLanzaderaPoint.
        if (searchMarker != null) {
            outState.putParcelable("searchMarker", LocationExtensionKt.toLanzaderaPoint(searchMarker));
        }
        outState.putSerializable("items", filterElement);
    }

    @Override
    public void setActionBar() {
        super.setActionBar();
        ActionBar actionBar = getSupportActionBar();
        // Colors the action bar with the accent color resource from the intent.
        actionBar.setBackgroundDrawable(new ColorDrawable(getApplicationContext().getResources().getColor(accentColor)));
    }

    /**
     * Finds the element whose stored point gives the same toString text as point. Only when that
     * element has actions does the sheet expand, with its dim background and an ActionMapsAdapter
     * built for those actions; otherwise nothing changes.
     */
    public void showInfoMapa(Activity activity, MapView mapView, List<PuntoInteres> elements, com.esri.arcgisruntime.geometry.Point point) {
        PuntoInteres itemElegido = null;
        for (PuntoInteres item : elements) {
            if (item != null && item.getPoint().toString().equals(point.toString())) {
                itemElegido = item;
                break;
            }
        }

        if (itemElegido != null && itemElegido.getAcciones() != null && itemElegido.getAcciones().size() > 0) {
            bottomSheet_background.setVisibility(View.VISIBLE);
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);

            // specify an adapter
            ActionMapsAdapter adapter = new ActionMapsAdapter(
                    (BaseActivity) activity, point, itemElegido.getAcciones(), bottomSheetBehavior, bottomSheet_background);

            // use a linear layout manager
            mActionsView.setLayoutManager(new LinearLayoutManager(activity));
            mActionsView.setAdapter(adapter);
        }
    }
}
