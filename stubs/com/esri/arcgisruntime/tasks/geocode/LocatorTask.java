// Stand-in for the ArcGIS Runtime SDK for Android (not served on Maven Central): com.esri.arcgisruntime.tasks.geocode.LocatorTask,
// geocoding through Android's Geocoder (the locator service address is kept, not called).
package com.esri.arcgisruntime.tasks.geocode;

import android.location.Address;
import android.location.Geocoder;

import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.geometry.GeometryEngine;
import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.geometry.SpatialReferences;
import com.esri.arcgisruntime.internal.concurrent.CompletedFuture;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class LocatorTask {
  private final String mUri;

  public LocatorTask(String uri) { mUri = uri; }

  public String getUri() { return mUri; }

  /** The SDK is given no Context, so it takes the running application's, as the platform keeps it. */
  private static android.content.Context currentApplication() throws Exception {
    return (android.content.Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
  }

  public ListenableFuture<List<GeocodeResult>> geocodeAsync(String searchText, GeocodeParameters parameters) {
    return CompletedFuture.of(() -> {
      List<GeocodeResult> results = new ArrayList<>();
      List<Address> addresses = new Geocoder(currentApplication(), Locale.getDefault())
          .getFromLocationName(searchText, parameters.getMaxResults());
      if (addresses != null) {
        for (Address a : addresses) {
          Point p = new Point(a.getLongitude(), a.getLatitude(), SpatialReferences.getWgs84());
          if (parameters.getOutputSpatialReference() != null) p = (Point) GeometryEngine.project(p, parameters.getOutputSpatialReference());
          results.add(new GeocodeResult(a.getMaxAddressLineIndex() >= 0 ? a.getAddressLine(0) : searchText, p));
        }
      }
      return results;
    });
  }
}
