// Stand-in for the ArcGIS Runtime SDK for Android (not served on Maven Central): com.esri.arcgisruntime.internal.jni.CoreError,
// a load error with its code, domain and cause.
package com.esri.arcgisruntime.internal.jni;

public class CoreError {
  private final int mCode;
  private final CoreErrorDomain mDomain;
  private final Throwable mException;

  protected CoreError(int code, CoreErrorDomain domain, Throwable exception) {
    mCode = code;
    mDomain = domain;
    mException = exception;
  }

  public int getCode() { return mCode; }

  public Throwable getException() { return mException; }
}
