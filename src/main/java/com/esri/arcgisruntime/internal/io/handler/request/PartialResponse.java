package com.esri.arcgisruntime.internal.io.handler.request;

import com.esri.arcgisruntime.internal.util.StringUtil;

import java.util.Locale;

import org.apache.hc.core5.http.Header;
import org.apache.hc.core5.http.NameValuePair;

/**
 * Parses the response headers for a range request response to return the Content-Length,
 * Content-Range, and Content-Type header values. Partial response can report
 * how many total bytes are available for all requests in the range and whether more bytes
 * should be requested to get the rest of the file.
 */
public final class PartialResponse {

  private static final int HTTP_CODE_SUCCESS = 200;
  private final ResponseData mHeadersAndBytesResponse;
  /**
   * A value of -1 means unknown, or that there is nothing further to fetch.
   */
  private long mNextStartByte = -1;
  private int mContentLength = -1;
  private long mTotalBytes = -1;

  public byte[] getContent() {
    return mHeadersAndBytesResponse.getContentData();
  }

  /**
   * Names are matched case-insensitively, and the first matching header is returned.
   */
  private Header findHeader(String urlName) {
    // headers can be null
    if (mHeadersAndBytesResponse.getHeaders() == null) {
      return null;
    }

    for (Header header : mHeadersAndBytesResponse.getHeaders()) {
      if (urlName.toLowerCase(Locale.ENGLISH)
          .equals(header.getName().toLowerCase(Locale.ENGLISH))) {
        return header;
      }
    }
    return null;
  }

  /**
   * Constructor that accepts the response returned from a request and parses the headers for
   * the necessary information required to manage the range requests.
   */
  public PartialResponse(ResponseData response) {
    mHeadersAndBytesResponse = response;
    parseRangeHeaders();
  }

  private boolean isTextContent() {
    final NameValuePair contentType = findHeader("Content-Type");

    if (contentType != null && StringUtil.isNotEmpty(contentType.getValue())) {
      return !contentType.getValue().toLowerCase(Locale.ENGLISH).contains("text");
    }

    return false;
  }

  /**
   * Parse the Content-Range header to obtain the next starting byte and the total number of bytes,
   * and the Content-Length header to obtain the content length. For a 200 response whose
   * Content-Type is not text-based and which has no total, the total is the Content-Length.
   */
  private void parseRangeHeaders() {

    final NameValuePair contentRange = findHeader("Content-Range");
    if (contentRange != null && StringUtil.isNotEmpty(contentRange.getValue())) {
      // For example, "bytes 0-99/1000" splits into "bytes" and "0-99/1000", giving a total of 1000
      // and a next start of 100.
      final String[] bytesChunks = contentRange.getValue().trim().split(" ");
      if (bytesChunks != null && bytesChunks.length == 2) {
        final String[] bytesRange = bytesChunks[1].trim().split("/");
        if (bytesRange != null && bytesRange.length == 2) {
          try {
            // A non-numeric total such as "*" leaves mTotalBytes at -1.
            mTotalBytes = Long.parseLong(bytesRange[1]);
          }
          catch (NumberFormatException e) {
          }

          final String[] byteRanges = bytesRange[0].split("-");
          if (byteRanges != null && byteRanges.length == 2) {
            try {
              mNextStartByte = Long.parseLong(byteRanges[1]) + 1;
              // Reaching the total ends the sequence: "bytes 900-999/1000" gives 1000, which is
              // reset to -1. With an unknown total of -1 this test is always true, so the next
              // start becomes -1.
              if (mNextStartByte >= mTotalBytes) {
                mNextStartByte = -1;
              }
            }
            catch (NumberFormatException e) {
            }
          }
        }
      }
    }

    final NameValuePair contentLength = findHeader("Content-Length");
    if (contentLength != null) {
      try {
        // The value is parsed as an int, so a malformed value or one outside the int range leaves
        // -1.
        mContentLength = Integer.parseInt(contentLength.getValue());
      }
      catch (NumberFormatException e) {
      }
    }

    // The total is taken from Content-Length only when Content-Range supplied none.
    if (mHeadersAndBytesResponse.getHttpStatusCode() == HTTP_CODE_SUCCESS && isTextContent() &&
        mTotalBytes < 0) {
      mTotalBytes = mContentLength;
    }
  }

  public int getContentLength() {
    return mContentLength;
  }

  public long getNextStartByte() {
    return mNextStartByte;
  }

  public long getTotalBytes() {
    return mTotalBytes;
  }

  /**
   * Returns whether the next start byte is greater than zero and the range is valid, indicating
   * another request should be made. This is useful for file-based requests where multiple requests
   * need to be made until the whole file is retrieved.
   *
   * @return true if there are more bytes to retrieve else false
   */
  public boolean hasMoreBytes() {
    // False after the last range, or whenever Content-Range was missing, because the next start is
    // then -1.
    return mNextStartByte > 0 && isRangeValid();
  }

  /**
   * Returns whether or not the response has a valid response code and content length provided
   * in the case of a 206 response code (partial content) or if the response code is for 200
   * success in the case that the range header is ignored and the entire contents of the file
   * are returned.
   *
   * @return true is the range is valid, otherwise false.
   */
  public boolean isRangeValid() {
    // A 206 response requires a parsed Content-Length, and a 200 response requires a positive
    // total.
    return (mHeadersAndBytesResponse.getHttpStatusCode() == 206 && mContentLength >= 0)
        || (mHeadersAndBytesResponse.getHttpStatusCode() == HTTP_CODE_SUCCESS && mTotalBytes > 0);
  }
}
