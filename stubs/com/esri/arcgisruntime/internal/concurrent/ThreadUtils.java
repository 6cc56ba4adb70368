// Stand-in for the ArcGIS Runtime SDK for Android (not served on Maven Central): com.esri.arcgisruntime.internal.concurrent.ThreadUtils.
package com.esri.arcgisruntime.internal.concurrent;

import android.os.Looper;

public final class ThreadUtils {
  private ThreadUtils() {}

  public static boolean isMainThread() {
    return Looper.myLooper() == Looper.getMainLooper();
  }
}
