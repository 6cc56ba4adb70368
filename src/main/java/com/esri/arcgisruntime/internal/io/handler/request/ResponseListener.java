package com.esri.arcgisruntime.internal.io.handler.request;

import org.apache.hc.core5.http.ClassicHttpResponse;

/**
 * Callback that receives the raw response once its status checks pass, before its body stream is
 * handed out.
 */
public interface ResponseListener {
  /**
   * Notification of a response to a request.
   * @param response the full response
   */
  void onResponse(ClassicHttpResponse response);
}
