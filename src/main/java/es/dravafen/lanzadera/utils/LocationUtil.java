/*
 * Finds the user's location by trying several sources in turn. The first is the platform
 * LocationManager's last known fix, with GPS tried before network. The second is a point cached as
 * JSON in preferences under "user_location". The last is a Google Play services connection, whose
 * fused provider returns its last location asynchronously. getLocation(result) answers at once
 * when a location is already known; otherwise it stores the callback and reconnects the
 * GoogleApiClient, whose onConnected leads to getLastLocation. onLocationChanged stores the fix,
 * persists it, calls the callback and disconnects. lastLocation and lastLocationDate act as a
 * ten-second cache shared by these calls, and a connection failure or suspension reports null to
 * the current callback.
 */
package es.dravafen.lanzadera.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;


import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;

import es.dravafen.lanzadera.common.LocationExtensionKt;
import es.dravafen.lanzadera.types.Point;

import java.util.Date;
import java.util.Timer;

import json.JsonConverter;

import com.google.android.gms.location.LocationServices;

import com.google.android.gms.tasks.TaskExecutors;

/**
 * Utilidad para obtener la última localización del usuario.
 */
public class LocationUtil implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

    private final Context context;
    /**
     * Callback for the next asynchronous result; replaced only by getLocation(result) when no
     * location is available immediately.
     */
    private LocationResult locationResult;
    private Timer timer;
    /**
     * Most recent fix delivered to onLocationChanged, paired with the time it arrived in
     * lastLocationDate.
     */
    private Location lastLocation = null;
    private Date lastLocationDate = null;
    private GoogleApiClient googleApiClient;

    public LocationUtil(Context context) {
        this.context = context;
        // A no-op default lets connection events that arrive before any getLocation(result) call
        // run without a null check.
        this.locationResult = new LocationResult() {
            @Override
            public void gotLocation(Location location) {

            }
        };

        // Connecting here means onConnected can fire before any caller asks, and a fix found then
        // is persisted and handed to the no-op callback.
        initGoogleApi(context);
    }

    /**
     * Calcula la localización del usuario (latitude, longitude) sin preguntar a google. Las coordenadas son tomadas del último punto de posición
     * que se conoce en ese momento antes de solicitar las coordenadas.
     *
     * @param context
     * @return Localización del usuario o null si no existe una localizacion previa
     */
    public static Location getUserLocation(Context context) {

        // Live last-known fixes take priority; the cached preference point is used only when the
        // platform yields nothing.
        Location location = getCurrentLocation(context);

        if (location == null) {
            location = getLocationFromPref(context);
        }
        return location;
    }

    private static Location getLocationFromPref(Context context) {

        // The value is the JSON written by Preferences.updatePrefs(Context, String, Point); null
        // means nothing was ever stored.
        String jsonLocation = Preferences.getString(context, "user_location");
        if (jsonLocation == null) {
            return null;
        }

        JsonConverter g = new JsonConverter();
        // The converter may return null for unparsable JSON, which is handled just below.
        es.dravafen.lanzadera.types.Point LanzaderaPoint = (Point) g.fromJson(es.dravafen.lanzadera.types.Point.class, jsonLocation);

        if (LanzaderaPoint == null)
            return null;

        return LocationExtensionKt.toLocation(LanzaderaPoint);
    }

    /**
     * Obtiene la localización actual del usuario. Nos encontramos una posicion previa actualiza el campo user_location de las preferencias de usuario
     *
     * @param context
     * @return El último punto de localización que se conoce o null si no hay localización previa
     */
    @Nullable
    private static Location getCurrentLocation(Context context) {

        Location location = null;

        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (locationManager == null) {
            return null;
        }

        boolean gpsEnabled = false;

        // Checked in its own try so that an exception from the GPS provider counts as disabled and
        // the network provider is still tried.
        try {
            gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        } catch (Exception ex) {
        }

        try {
            boolean networkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

            // With both providers off this returns null, and getUserLocation then falls back to
            // the cached preference point.
            if (!gpsEnabled && !networkEnabled) {
                return location;
            }

            // The GPS fix is read only with fine-location permission; the network read has no such
            // check and relies on the SecurityException catch below.
            if (gpsEnabled && ContextCompat.checkSelfPermission(context, android.Manifest.permission.ACCESS_FINE_LOCATION)
                    == PackageManager.PERMISSION_GRANTED) {
                location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            }

            if (networkEnabled && location == null) {
                location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            }

            if (location != null) {
                // Each fix found here refreshes the cached point, so later calls with providers
                // off can still return it.
                Preferences.updatePrefs(context, "user_location", LocationExtensionKt.toLanzaderaPoint(location));
            }

        } catch (SecurityException e) {
            Log.d("LocationUtil", "exception", e);
        }

        return location;
    }

    /**
     * Uses Location.distanceTo, so the result is in metres; a null argument throws.
     */
    public static Float calculateDistance(Location fromLocation, Location toLocation) {
        float distance = fromLocation.distanceTo(toLocation);
        return distance;
    }

    /**
     * The boundary counts as inside: a distance of 150.0 with radius 150 returns true. A null
     * distance throws on unboxing.
     */
    public static boolean checkIsInZone(Float distanceTo, int radius) {
        return distanceTo <= radius;
    }

    /**
     * When a location is available immediately, the callback is invoked synchronously and is not
     * stored for later connection events.
     */
    public void getLocation(LocationResult result) {

        Location location = getUserLocation(context);
        if (location != null) {
            result.gotLocation(location);
        } else {
            locationResult = result;
            getLocation();
        }
    }

    public void getLocation() {

        // Disconnecting first forces a fresh connect, so onConnected fires again and starts a new
        // lookup.
        if (googleApiClient.isConnected()) {
            googleApiClient.disconnect();
        }

        if (!googleApiClient.isConnected() && !googleApiClient.isConnecting()) {
            googleApiClient.connect();
        }
    }

    private void initGoogleApi(Context context) {

        googleApiClient = new GoogleApiClient.Builder(context)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .build();

        googleApiClient.connect();
    }

    private void removeUpdates() {

        if (googleApiClient.isConnected()) {
            googleApiClient.disconnect();
        }
    }

    /**
     * Acts only when getLastLocation can answer synchronously; otherwise the fix arrives later
     * through the listener registered there.
     */
    private void requestLocationUpdates() {

        Location location = getLastLocation();
        if (location != null) {
            onLocationChanged(location);
        }

    }

    @Override
    public void onConnected(Bundle dataBundle) {

        requestLocationUpdates();
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

        // Reports null so a waiting caller is not left without an answer.
        locationResult.gotLocation(null);
    }

    @Override
    public void onConnectionSuspended(int i) {

        locationResult.gotLocation(null);
    }

    public void onLocationChanged(Location location) {

        // A null fix from the fused provider is ignored, so the callback receives nothing for it.
        if (location == null) {
            return;
        }

        if (timer != null) {
            timer.cancel();
            timer = null;
        }

        lastLocation = location;
        lastLocationDate = new Date();

        Preferences.updatePrefs(context, "user_location",
                LocationExtensionKt.toLanzaderaPoint(lastLocation));

        locationResult.gotLocation(location);

        // Disconnects after each delivery, so the next getLocation() call has to reconnect.
        removeUpdates();
    }

    private Location getLastLocation() {

        // Without a context, the cached fix is returned regardless of its age.
        if (context == null) {
            return lastLocation;
        }

        // Without fine-location permission nothing is requested and null is returned.
        if (ContextCompat.checkSelfPermission(context, android.Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            return null;
        }

        if (lastLocation != null && lastLocationDate != null) {
            Date now = new Date();
            long diff = now.getTime() - lastLocationDate.getTime();

            // A fix stored 4 s ago gives 4000 < 10000 and is reused; one stored 12 s ago triggers
            // a new request to the fused provider.
            if (diff < 10 * 1000) {
                return lastLocation;
            }
        }

        // Pide la última localización conocida y la entrega en el hilo principal
        LocationServices.getFusedLocationProviderClient(context).getLastLocation()
                .addOnSuccessListener(TaskExecutors.MAIN_THREAD, this::onLocationChanged);
        // Returns null while the request is pending; the result reaches onLocationChanged later on
        // the main thread.
        return null;
    }

    /**
     * Callers subclass this to receive a location, or null when the Google API connection fails or
     * is suspended.
     */
    public abstract static class LocationResult {

        public abstract void gotLocation(Location location);
    }
}
