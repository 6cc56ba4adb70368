// Stand-in for the ArcGIS Runtime SDK for Android (not served on Maven Central): com.esri.arcgisruntime.io.HttpResponseException,
// an HTTP error status with its message and, when there is one, the response body.
package com.esri.arcgisruntime.io;

import java.io.IOException;

public class HttpResponseException extends IOException {
  private final int mStatusCode;
  private final byte[] mContent;

  public HttpResponseException(int statusCode, String message) {
    this(statusCode, message, null);
  }

  public HttpResponseException(int statusCode, String message, byte[] content) {
    super(message);
    mStatusCode = statusCode;
    mContent = content;
  }

  public int getStatusCode() { return mStatusCode; }

  public byte[] getContent() { return mContent; }
}
