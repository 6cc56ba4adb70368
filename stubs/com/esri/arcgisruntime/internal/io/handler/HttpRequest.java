// Stand-in for the ArcGIS Runtime SDK for Android (not served on Maven Central): com.esri.arcgisruntime.internal.io.handler.HttpRequest,
// an HTTP request (HttpCore 5) with its request configuration, made by the internal request classes
// and run by CertificateInstaller.execute.
package com.esri.arcgisruntime.internal.io.handler;

import com.esri.arcgisruntime.io.RequestConfiguration;

import org.apache.hc.core5.http.ClassicHttpRequest;
import org.apache.hc.core5.http.HttpEntity;
import org.apache.hc.core5.http.message.BasicClassicHttpRequest;

public final class HttpRequest {
  private final ClassicHttpRequest mRequest;

  public HttpRequest(ClassicHttpRequest request) { mRequest = request; }

  private RequestConfiguration mConfiguration;

  public static HttpRequest createGet(String url) {
    return new HttpRequest(new BasicClassicHttpRequest("GET", java.net.URI.create(url)));
  }

  public static HttpRequest createPost(String url, HttpEntity entity) {
    BasicClassicHttpRequest request = new BasicClassicHttpRequest("POST", java.net.URI.create(url));
    request.setEntity(entity);
    return new HttpRequest(request);
  }

  public void addHeader(String name, String value) { mRequest.addHeader(name, value); }

  public HttpRequest withConfiguration(RequestConfiguration configuration) {
    mConfiguration = configuration;
    return this;
  }

  public RequestConfiguration getConfiguration() { return mConfiguration; }

  public ClassicHttpRequest getRequest() { return mRequest; }
}
