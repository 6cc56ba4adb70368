// Stand-in for the ArcGIS Runtime SDK for Android (not served on Maven Central): com.esri.arcgisruntime.internal.util.CoreErrorImpl,
// a CoreError made from a Throwable or from a code and domain.
package com.esri.arcgisruntime.internal.util;

import com.esri.arcgisruntime.internal.jni.CoreError;
import com.esri.arcgisruntime.internal.jni.CoreErrorDomain;

public final class CoreErrorImpl extends CoreError {
  public CoreErrorImpl(Throwable throwable) {
    super(-1, CoreErrorDomain.ARCGISRUNTIME, throwable);
  }

  public CoreErrorImpl(int code, CoreErrorDomain domain) {
    super(code, domain, null);
  }
}
