package com.esri.arcgisruntime.internal.io.handler.request;

import com.esri.arcgisruntime.internal.io.handler.HttpRequest;
import com.esri.arcgisruntime.internal.util.StringUtil;
import com.esri.arcgisruntime.io.RemoteResource;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.hc.core5.http.NameValuePair;
import org.apache.hc.core5.http.message.BasicNameValuePair;

/**
 * Revokes a token.
 */
public class RevokeTokenRequest extends BaseRequest<Boolean> {

  private final String mClientId;
  private final String mToken;
  private final TokenType mTokenType;
  private static final String OAUTH_REVOKE_TOKEN_ENDPOINT = "%s/sharing/rest/oauth2/revokeToken?f=json";
  private final String mCodeVerifier;

  /**
   * Possible types of OAuth tokens recognized by the revokeToken endpoint.
   */
  public enum TokenType {
    ACCESS_TOKEN, REFRESH_TOKEN
  }

  /**
   * Creates a RevokeTokenRequest
   *
   * @param resource     resource whose token should be revoked
   * @param clientId     clientId used in authentication
   * @param token        token
   * @param tokenType    type of token
   * @param codeVerifier code verifier
   */
  public RevokeTokenRequest(RemoteResource resource, String clientId, String token,
      TokenType tokenType, String codeVerifier) {
    super(null, resource, null);

    mClientId = clientId;
    mToken = token;
    mTokenType = tokenType;
    mCodeVerifier = codeVerifier;
  }

  /**
   * Returns the revoke token endpoint for use with this request.
   *
   * @return URI
   */
  @Override
  public String getUrl() {
    // The endpoint is appended to the base URL, so a base of "<portal>" yields
    // "<portal>/sharing/rest/oauth2/revokeToken?f=json".
    String base = UrlHostExtractor.getBaseUrl(StringUtil.normalizeUrl(mUrl));
    return String.format(OAUTH_REVOKE_TOKEN_ENDPOINT, base);
  }

  @Override
  public HttpRequest createRequest() throws IOException {

    List<NameValuePair> params = new ArrayList<>();
    params.add(new BasicNameValuePair("client_id", mClientId));
    params.add(new BasicNameValuePair("auth_token", mToken));

    // Only REFRESH_TOKEN is handled. ACCESS_TOKEN throws before any request is built.
    switch (mTokenType) {
      case REFRESH_TOKEN:
        params.add(new BasicNameValuePair("token_type_hint", "refresh_token"));
        // code_verifier is sent only when it is non-empty.
        if (StringUtil.isNotEmpty(mCodeVerifier)) {
          params.add(new BasicNameValuePair("code_verifier", mCodeVerifier));
        }
        break;
      default:
        throw new UnsupportedOperationException("Not implemented");
    }

    // forcePost is true, so this is always a POST.
    return buildRequest(params, true);
  }

  @Override
  public Boolean execute() throws IOException {
    // Returns true whenever sendRequest returns without throwing. Failures surface only as
    // exceptions.
    sendRequest();
    return true;
  }
}
