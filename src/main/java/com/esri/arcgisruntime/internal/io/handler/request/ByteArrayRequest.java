package com.esri.arcgisruntime.internal.io.handler.request;

import com.esri.arcgisruntime.internal.io.handler.HttpRequest;
import com.esri.arcgisruntime.internal.jni.CoreRequest;
import com.esri.arcgisruntime.io.RemoteResource;

import java.io.IOException;

import org.apache.hc.core5.http.ContentType;
import org.apache.hc.core5.http.io.entity.ByteArrayEntity;

/**
 * Makes a post request with the supplied URL and posts the supplied byte array with the supplied
 * content type.
 */
public class ByteArrayRequest extends BaseRequest<byte[]> {

  private final byte[] mRequestBody;
  private final String mContentTypeHeader;
  private final static String HEADER_CONTENT_TYPE = "Content-Type";

  /**
   * Constructs a request to retrieve bytes from a post to a URL.
   *
   * @param coreRequest       delegate request called by core layer.
   * @param resource          RemoteResource which may provide credentials
   * @param url               the url to make the post to
   * @param requestBody       the array of bytes to include in the post
   * @param contentTypeHeader the content type of the post data
   */
  public ByteArrayRequest(CoreRequest coreRequest,
      RemoteResource resource, String url, byte[] requestBody, String contentTypeHeader) {
    super(coreRequest, resource, url);

    mRequestBody = requestBody;
    mContentTypeHeader = contentTypeHeader;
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
   * Creates a POST request with the request body.
   *
   * @return returns the constructed POST request.
   */
  @Override
  public HttpRequest createRequest() throws IOException {
    HttpRequest request;

    // get the token for our current credential, null is ok
    String token = null;
    // A token is fetched only when the resource has a credential. Without one the POST carries no
    // token.
    if ((mRemoteResource.getCredential() != null)) {
      token = getToken();
    }

    // The unencoded URL is kept for the referer exclusion check below. Only the POST target gets
    // the host encoding.
    String requestURI = getUrl();

    // URL encode host
    String encodedRequestURI = UrlHostExtractor.encodeHost(requestURI);

    // create a new POST request, including our request body
    request = HttpRequest
        .createPost(encodedRequestURI, new ByteArrayEntity(mRequestBody, ContentType.APPLICATION_FORM_URLENCODED));

    // add in the header
    request.addHeader(HEADER_CONTENT_TYPE, mContentTypeHeader);

    // The token is sent in the X-Esri-Authorization header only when useAuthorizationHeader allows
    // it. Otherwise this method attaches no token.
    if (token != null && useAuthorizationHeader()) {
      request.addHeader("X-Esri-Authorization", String.format("Bearer %s", token));
    }

    // add the referer header unless the url is excluded from it
    if (!UrlHostExtractor.isRefererExcluded(requestURI)) {
      request.addHeader("referer",
          UrlHostExtractor.getReferer(mRemoteResource.getCredential(), getRequestConfiguration()));
    }

    // The same configuration that produced the referer value is applied to the request.
    return request.withConfiguration(getRequestConfiguration());
  }

  @Override
  public byte[] execute() throws IOException {
    return getBytes();
  }
}
