// Stand-in for the ArcGIS Runtime SDK for Android (not served on Maven Central): com.esri.arcgisruntime.security.CertificateCredential,
// a client certificate credential kept in the first commit's CertificateCredentialData.
package com.esri.arcgisruntime.security;

import com.esri.arcgisruntime.internal.security.CertificateCredentialData;

import java.security.PrivateKey;
import java.security.cert.X509Certificate;

public class CertificateCredential extends Credential {
  private final CertificateCredentialData mInternal;

  public CertificateCredential(String alias, PrivateKey key, X509Certificate[] chain) {
    this(new CertificateCredentialData(alias, key, chain));
  }

  private CertificateCredential(CertificateCredentialData data) { mInternal = data; }

  public String getAlias() { return mInternal.getAlias(); }

  public PrivateKey getPrivateKey() { return mInternal.getPrivateKey(); }

  public CertificateCredentialData getInternal() { return mInternal; }

  @Override
  public Credential copy() { return new CertificateCredential(mInternal.copy()); }
}
