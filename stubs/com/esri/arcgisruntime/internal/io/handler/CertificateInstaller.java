// Stand-in for the ArcGIS Runtime SDK for Android (not served on Maven Central): com.esri.arcgisruntime.internal.io.handler.CertificateInstaller,
// only what CredentialCacheManager calls: the hosts and client-certificate aliases it has installed.
package com.esri.arcgisruntime.internal.io.handler;

import java.io.IOException;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public final class CertificateInstaller {
  private static final Set<String> sHttpHosts = ConcurrentHashMap.newKeySet();
  private static final Set<String> sAliases = ConcurrentHashMap.newKeySet();

  private CertificateInstaller() {}

  public static void removeHost(String host) {
    sHttpHosts.remove(host);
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
