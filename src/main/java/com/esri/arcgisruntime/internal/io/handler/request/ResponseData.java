package com.esri.arcgisruntime.internal.io.handler.request;

import org.apache.hc.core5.http.Header;

/**
 * Contains the response data from a web response. Headers, status code and byte content
 */
public final class ResponseData {

  private final Header[] mHeaders;
  private final byte[] mContentData;
  private final int mHttpStatusCode;
  /**
   * Filled lazily by getETag. Null means the headers have not been searched yet.
   */
  private String mETag;

  public ResponseData(Header[] headers, byte[] content, int httpStatusCode) {
    mHeaders = headers;
    mContentData = content;
    mHttpStatusCode = httpStatusCode;
  }

  public byte[] getContentData() {
    return mContentData;
  }

  /**
   * Returns the first ETag header, matched case-insensitively. Returns an empty string when there
   * is none or the headers are null, and caches it so the search runs only once.
   */
  public String getETag() {
    if (mETag == null) {
      // set to "" to avoid doing lookup again
      mETag = "";

      if (mHeaders != null) {
        // see if we've got the ETag header so we can save that result
        for (Header header : mHeaders) {
          if (header.getName().equalsIgnoreCase("ETag")) {
            mETag = header.getValue();
            break;
          }
        }
      }
    }
    return mETag;
  }

  public Header[] getHeaders() {
    return mHeaders;
  }

  public int getHttpStatusCode() {
    return mHttpStatusCode;
  }
}
