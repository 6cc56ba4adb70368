// Stand-in for the ArcGIS Runtime SDK for Android (not served on Maven Central): com.esri.arcgisruntime.internal.io.handler.request.BaseRequest,
// the base of the first commit's request classes: URL, remote resource and its token, building a GET
// or POST from parameters, and running it through ResponseHandler.
package com.esri.arcgisruntime.internal.io.handler.request;

import com.esri.arcgisruntime.internal.io.handler.HttpRequest;
import com.esri.arcgisruntime.internal.jni.CoreRequest;
import com.esri.arcgisruntime.internal.security.SecurityToken;
import com.esri.arcgisruntime.io.RemoteResource;
import com.esri.arcgisruntime.io.RequestConfiguration;
import com.esri.arcgisruntime.security.TokenCredential;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.hc.core5.http.ContentType;
import org.apache.hc.core5.http.NameValuePair;
import org.apache.hc.core5.http.io.entity.StringEntity;
import org.apache.hc.core5.http.message.BasicNameValuePair;
import org.apache.hc.core5.net.WWWFormCodec;

public abstract class BaseRequest<T> {
  private static final RequestConfiguration DEFAULT_CONFIGURATION = new RequestConfiguration();

  protected final CoreRequest mCoreRequest;
  protected final RemoteResource mRemoteResource;
  protected String mUrl;
  protected boolean mHasToken;
  protected SecurityToken mTokenInfo;
  private final ResponseHandler mResponseHandler = new ResponseHandler();

  protected BaseRequest(CoreRequest coreRequest, RemoteResource resource, String url) {
    mCoreRequest = coreRequest;
    mRemoteResource = resource;
    mUrl = url != null ? url : resource != null ? resource.getUri() : null;
    if (resource != null && resource.getCredential() instanceof TokenCredential) {
      mTokenInfo = ((TokenCredential) resource.getCredential()).getToken();
      mHasToken = mTokenInfo != null;
    }
  }

  public abstract String getUrl();

  public abstract HttpRequest createRequest() throws IOException;

  public abstract T execute() throws IOException;

  protected String getToken() {
    return mTokenInfo != null ? mTokenInfo.getToken() : null;
  }

  protected boolean useAuthorizationHeader() {
    return true;
  }

  protected RequestConfiguration getRequestConfiguration() {
    return DEFAULT_CONFIGURATION;
  }

  public static List<NameValuePair> toNameValuePairs(Map<String, String> params) {
    List<NameValuePair> pairs = new ArrayList<>();
    if (params != null) {
      for (Map.Entry<String, String> e : params.entrySet()) pairs.add(new BasicNameValuePair(e.getKey(), e.getValue()));
    }
    return pairs;
  }

  protected HttpRequest buildRequest(List<NameValuePair> params, boolean forcePost) {
    String url = UrlHostExtractor.encodeHost(getUrl());
    String form = WWWFormCodec.format(params, StandardCharsets.UTF_8);
    HttpRequest request = forcePost
        ? HttpRequest.createPost(url, new StringEntity(form, ContentType.APPLICATION_FORM_URLENCODED))
        : HttpRequest.createGet(form.isEmpty() ? url : url + (url.contains("?") ? "&" : "?") + form);
    if (mHasToken && useAuthorizationHeader()) {
      request.addHeader("X-Esri-Authorization", "Bearer " + getToken());
    }
    if (!UrlHostExtractor.isRefererExcluded(url)) {
      request.addHeader("referer", UrlHostExtractor.getReferer(
          mRemoteResource != null ? mRemoteResource.getCredential() : null, getRequestConfiguration()));
    }
    return request.withConfiguration(getRequestConfiguration());
  }

  protected byte[] getBytes() throws IOException {
    return mResponseHandler.getBytes2(createRequest());
  }

  protected InputStream getStream(ResponseListener listener) throws IOException {
    return mResponseHandler.getStream(createRequest(), listener);
  }

  protected ResponseData getResponseData() throws IOException {
    return mResponseHandler.getResponse(createRequest());
  }

  protected String sendRequest() throws IOException {
    return mResponseHandler.getString(createRequest());
  }
}
