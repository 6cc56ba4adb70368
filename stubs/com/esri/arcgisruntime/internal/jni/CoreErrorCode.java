// Stand-in for the ArcGIS Runtime SDK for Android (not served on Maven Central): com.esri.arcgisruntime.internal.jni.CoreErrorCode,
// only the user-cancelled code the portal loader uses.
package com.esri.arcgisruntime.internal.jni;

public enum CoreErrorCode {
  COMMONUSERCANCELED(17);

  private final int mValue;

  CoreErrorCode(int value) { mValue = value; }

  public int getValue() { return mValue; }
}
