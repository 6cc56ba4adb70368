// Stand-in for the ArcGIS Runtime SDK for Android (not served on Maven Central): com.esri.arcgisruntime.io.RequestConfiguration,
// only the socket timeout the internal requests apply.
package com.esri.arcgisruntime.io;

public class RequestConfiguration {
  private int mSocketTimeout = 60000;

  public int getSocketTimeout() { return mSocketTimeout; }

  public void setSocketTimeout(int milliseconds) { mSocketTimeout = milliseconds; }
}
