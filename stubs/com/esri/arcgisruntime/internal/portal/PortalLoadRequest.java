// Stand-in for the ArcGIS Runtime SDK for Android (not served on Maven Central): com.esri.arcgisruntime.internal.portal.PortalLoadRequest,
// the request a portal loader asks for; it can be cancelled.
package com.esri.arcgisruntime.internal.portal;

import com.esri.arcgisruntime.internal.jni.CoreRequest;

public class PortalLoadRequest extends CoreRequest {
  private volatile boolean mCancelled;

  public void onCancelRequest() { mCancelled = true; }

  public boolean isCancelled() { return mCancelled; }
}
