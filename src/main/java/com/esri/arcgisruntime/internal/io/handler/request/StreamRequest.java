package com.esri.arcgisruntime.internal.io.handler.request;

import com.esri.arcgisruntime.internal.io.handler.HttpRequest;
import com.esri.arcgisruntime.internal.jni.CoreRequest;
import com.esri.arcgisruntime.io.RemoteResource;

import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.hc.core5.http.NameValuePair;

/**
 * Requests a URL and returns the response body as an open stream. The body is not read into memory
 * here.
 */
public final class StreamRequest extends BaseRequest<InputStream> {

  private final Map<String, String> mParams;
  private final boolean mForcePost;
  private final ResponseListener mResponseListener;

  /**
   * Constructs a request for a steam of bytes from a URL.
   *
   * @param coreRequest      delegate request called by core layer.
   * @param resource         RemoteResource which may provide credentials
   * @param url              the url of the resource to download as a stream
   * @param params           additional query parameters
   * @param forcePost        true if this should be an HTTP POST, rather than an HTTP GET
   * @param responseListener a response listener.
   */
  public StreamRequest(CoreRequest coreRequest,
      RemoteResource resource, String url, Map<String, String> params, boolean forcePost,
      ResponseListener responseListener) {
    super(coreRequest, resource, url);
    mParams = params;
    mForcePost = forcePost;
    mResponseListener = responseListener;
  }

  /**
   * Gets the request url.
   *
   * @return request url.
   */
  @Override
  public String getUrl() {
    return mUrl;
  }

  /**
   * Creates a request
   *
   * @return returns the constructed network request.
   * @throws IOException on error constructing request
   */
  @Override
  public HttpRequest createRequest() throws IOException {
    // build the query parameters
    List<NameValuePair> queryParams = BaseRequest.toNameValuePairs(mParams);

    // don't send ags token to other hosts
    if (mHasToken) {
      // The token is stripped only when the request URL's host differs from the resource's host.
      // On the same host the parameters go out unchanged.
      if (!UrlHostExtractor.hostsMatch(mUrl, mRemoteResource.getUri())) {
        // If our url host doesn't match the base ags host, remove ags token
        Iterator<NameValuePair> nameValuePairIterator = queryParams.iterator();

        while (nameValuePairIterator.hasNext()) {
          NameValuePair param = nameValuePairIterator.next();

          // The name match is case-sensitive. Only a "token" whose value equals the current
          // credential's token is dropped; any other token value passes through.
          if (param.getName().equals("token")) {
            String tokenString = param.getValue();

            // if it's an ags token, remove it
            if (tokenString != null && tokenString.equals(mTokenInfo.getToken())) {
              // Removing through the iterator avoids a ConcurrentModificationException on the
              // list.
              nameValuePairIterator.remove();
            }
          }
        }
      }
    }

    return buildRequest(queryParams, mForcePost);
  }

  /**
   * Executes the request.
   *
   * @return InputStream for the resource
   * @throws IOException if communication error occurs or the response code from the server was not
   *                     OK.
   */
  @Override
  public InputStream execute() throws IOException {
    // The listener, if set, sees the response after its status and error checks pass and before
    // the stream is returned.
    return getStream(mResponseListener);
  }
}
