package com.esri.arcgisruntime.internal.io.handler.request;

import com.esri.arcgisruntime.internal.io.handler.HttpRequest;
import com.esri.arcgisruntime.internal.jni.CoreRequest;
import com.esri.arcgisruntime.io.RemoteResource;

import java.io.IOException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.hc.core5.http.NameValuePair;

/**
 * RangeRequest represents a network request for a range of bytes. A range of bytes will have
 * a size and allow for the download of a ranges of bytes that are part of a single file and
 * allow for the aggregation of these bytes into the whole file.
 */
public final class RangeRequest extends BaseRequest<PartialResponse> {

  /**
   * Each range request asks for 10 MiB.
   */
  private static final int DEFAULT_REQUEST_SIZE = 10 * 1024 * 1024;
  private static final short MAX_RETRIES = 3;

  private final Map<String, String> mParams;
  private final boolean mForcePost;
  private String mRangeHeaderValue;

  /**
   * Constructs a request for a steam of bytes from a URL.
   *
   * @param coreRequest  delegate request called by core layer.
   * @param resource     RemoteResource which may provide credentials
   * @param url          the url of the resource to download as a stream
   * @param params       additional query parameters
   * @param forcePost    true if this should be an HTTP POST, rather than an HTTP GET
   * @param rangeStartAt the starting byte position in the overall file.
   */
  public RangeRequest(CoreRequest coreRequest,
      RemoteResource resource, String url, Map<String, String> params, boolean forcePost,
      long rangeStartAt) {
    super(coreRequest, resource, url);
    mParams = params;
    mForcePost = forcePost;

    // The range is inclusive and spans DEFAULT_REQUEST_SIZE bytes. For example, rangeStartAt 0
    // gives "bytes=0-10485759", and the next range starts at 10485760.
    mRangeHeaderValue = String.format("bytes=%s-%s", rangeStartAt,
        (rangeStartAt + RangeRequest.DEFAULT_REQUEST_SIZE - 1));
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
      if (!UrlHostExtractor.hostsMatch(mUrl, mRemoteResource.getUri())) {
        // If our url host doesn't match the base ags host, remove ags token
        Iterator<NameValuePair> nameValuePairIterator = queryParams.iterator();

        while (nameValuePairIterator.hasNext()) {
          NameValuePair param = nameValuePairIterator.next();

          if (param.getName().equals("token")) {
            String tokenString = param.getValue();

            // if it's an ags token, remove it
            if (tokenString != null && tokenString.equals(mTokenInfo.getToken())) {
              nameValuePairIterator.remove();
            }
          }
        }
      }
    }

    HttpRequest request = buildRequest(queryParams, mForcePost);
    // The Range header is added after buildRequest, so it is present on both GET and POST.
    request.addHeader("Range", mRangeHeaderValue);
    return request;
  }

  /**
   * Executes the request.
   *
   * @return a PartialResponse containing the headers and bytes associated with range.
   * @throws IOException if communication error occurs or the response code from the server was not
   *                     OK.
   */
  @Override
  public PartialResponse execute() throws IOException {

    // There are up to MAX_RETRIES (3) attempts, retried immediately and only on socket errors. Any
    // other IOException propagates at once.
    ResponseData result = null;

    // number of retries (immediate)
    short rc = 0;

    // try everything again until the max is reached
    while ((result == null) && (rc < MAX_RETRIES)) {
      try {
        result = getResponseData();
        break;
      }
      catch (SocketTimeoutException | SocketException e) {
        // this retry doesn't work, so throw the error
        if (rc >= MAX_RETRIES - 1) {
          // On the last attempt (rc 2) the socket error is rethrown rather than ending with a null
          // result.
          throw e;
        }
        else {
          // so we don't get an exception
          result = null;
        }
      }

      // increment the retry count
      ++rc;
    }

    // The result is null only if getResponseData itself returned null.
    return result != null ? new PartialResponse(result) : null;
  }

}
