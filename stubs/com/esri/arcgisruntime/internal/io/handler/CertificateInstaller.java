// Stand-in for the ArcGIS Runtime SDK for Android (not served on Maven Central): com.esri.arcgisruntime.internal.io.handler.CertificateInstaller,
// only what CredentialCacheManager, ResponseHandler and ChallengeHandler call: the hosts and client-certificate aliases
// it has installed, and running a request (HttpCore 5's classic requester).
package com.esri.arcgisruntime.internal.io.handler;

import org.apache.hc.core5.http.ClassicHttpRequest;
import org.apache.hc.core5.http.ClassicHttpResponse;
import org.apache.hc.core5.http.HttpException;
import org.apache.hc.core5.http.HttpHost;
import org.apache.hc.core5.http.impl.bootstrap.HttpRequester;
import org.apache.hc.core5.http.impl.bootstrap.RequesterBootstrap;
import org.apache.hc.core5.http.protocol.HttpCoreContext;
import org.apache.hc.core5.util.Timeout;

import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.security.PrivateKey;
import java.security.cert.X509Certificate;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public final class CertificateInstaller {
  private static final Set<String> sHttpHosts = ConcurrentHashMap.newKeySet();
  private static final Set<String> sAliases = ConcurrentHashMap.newKeySet();

  private static final HttpRequester sRequester = RequesterBootstrap.bootstrap().create();

  private CertificateInstaller() {}

  public static ClassicHttpResponse execute(HttpRequest request) throws IOException {
    ClassicHttpRequest http = request.getRequest();
    try {
      URI uri = http.getUri();
      return sRequester.execute(new HttpHost(uri.getScheme(), uri.getHost(), uri.getPort()), http,
          Timeout.ofMilliseconds(request.getConfiguration() != null ? request.getConfiguration().getSocketTimeout() : 60000), HttpCoreContext.create());
    } catch (URISyntaxException | HttpException e) {
      throw new IOException(e);
    }
  }

  public static void removeHost(String host) {
    sHttpHosts.remove(host);
  }

  public static void registerClientCertificate(String alias, PrivateKey key, X509Certificate[] chain) {
    sAliases.add(alias);
  }

  public static void removeAlias(String alias) throws IOException {
    sAliases.remove(alias);
  }

  public static void clearHttp() throws IOException {
    sHttpHosts.clear();
  }

  public static void clearCertificates() throws IOException {
    sAliases.clear();
  }
}
