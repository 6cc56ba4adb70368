// Stand-in for the ArcGIS Runtime SDK for Android (not served on Maven Central): com.esri.arcgisruntime.internal.io.handler.HttpRequest,
// an HTTP request (HttpCore 5) for ResponseHandler and CertificateInstaller.execute.
package com.esri.arcgisruntime.internal.io.handler;

import org.apache.hc.core5.http.ClassicHttpRequest;

public final class HttpRequest {
  private final ClassicHttpRequest mRequest;

  public HttpRequest(ClassicHttpRequest request) { mRequest = request; }

  public ClassicHttpRequest getRequest() { return mRequest; }
}
