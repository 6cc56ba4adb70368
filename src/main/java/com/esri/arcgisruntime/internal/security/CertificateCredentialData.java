package com.esri.arcgisruntime.internal.security;

import com.esri.arcgisruntime.internal.util.ArgumentChecks;
import com.esri.arcgisruntime.security.Credential;
import com.esri.arcgisruntime.security.TokenCredential;
import com.google.gson.annotations.SerializedName;

import java.security.PrivateKey;
import java.security.cert.Certificate;
import java.util.Arrays;
import java.util.Objects;

/**
 * Holds either a certificate file path with its password, or a key store alias with a private key
 * and certificate chain. Either constructor leaves the other set of fields null.
 */
public final class CertificateCredentialData extends Credential implements TokenCredential{

		@SerializedName("certificate_path")
		private String mCertificatePath;
	
		@SerializedName("certificate_alias")
		private String mCertificateAlias;
	
		private String mPassword;
	
		/**
		 * Gson skips transient fields, so the chain, key and key store flag are never written to
		 * JSON. Only the path, alias, password and token are serialized.
		 */
		private transient Certificate[] mCertificateChain;
	
		private transient boolean mIsCredentialSetOnClientKeyStore = false;
	
		private SecurityToken mToken;
	
		private transient PrivateKey mKey;
	
	
	public CertificateCredentialData() {
	}
	
	/**
	* Creates a credential from a certificate file and its password.
	* 
	* @param certificatePath Path to the certificate file
	* @param password Password used to access the file
	*/
	public CertificateCredentialData(String certificatePath, String password) {
		ArgumentChecks.checkStringArgument(certificatePath, "certificatePath");
	
		mCertificatePath = certificatePath;
		mPassword = password;
	  }

	/**
	* Creates a credential from a key store alias, a private key and its certificate chain.
	* 
	* @param alias Alias of the certificate
	* @param key Key associated with the public certificate
	* @param chain Public certificate chain
	*/
	public CertificateCredentialData(String alias, PrivateKey key, Certificate[] chain) {
		mCertificateAlias = alias;
		mKey = key;
		mCertificateChain = chain;
	}

	
	/**
	* Return the path to the certificate file.
	* 
	* @return String
	* @see #isCredentialSetOnClientKeyStore()
	*/
	public String getPath() {
		return mCertificatePath;
	}

	 
	/**
	* Return the certificate alias.
	* It may be <code>null</code>.
	* @return String
	* @see #isCredentialSetOnClientKeyStore()
	*/
	public String getAlias() {
		return mCertificateAlias;
	}

	/**
	* Return the public certificate chain of this credential.
	* It may be <code>null</code>.
	* @return Certificate[]
	* @see #isCredentialSetOnClientKeyStore()
	*/
	public Certificate[] getCertificateChain() {
		return mCertificateChain;
	}

	/**
	* Return password required to access the certificate file
	* 
	* @return String password
	* @see #isCredentialSetOnClientKeyStore()
	*/
	public String getPassword() {
		return mPassword;
	}

	  /**
	* @return true if this instance of CertificateCredential is installed in the platform's keyStore
	*/
	public boolean isCredentialSetOnClientKeyStore() {
		return mIsCredentialSetOnClientKeyStore;
	}

	public void setCertificateChain(Certificate[] certificateChain) {
		this.mCertificateChain = certificateChain;
	}

	public void setPrivateKey(PrivateKey key) {
		this.mKey = key;
	}

	public PrivateKey getPrivateKey() {
		return mKey;
	}

	@Override
	public SecurityToken getToken() {
		return mToken;
	}

	@Override
	public void setToken(SecurityToken token) {
		this.mToken = token;
		notifyCredentialChanged();
	}

	public void setUsername(String username) {
		this.mUsername = username;
		notifyCredentialChanged();
	}

	/**
	 * Unlike setAlias and setToken, this setter does not call notifyCredentialChanged.
	 */
	public void setCredentialSetOnClientKeyStore(boolean b) {
		mIsCredentialSetOnClientKeyStore = b;
	}

	public void setAlias(String newAlias) {
		mCertificateAlias = newAlias;
		notifyCredentialChanged();
	}

	/**
	 * The copy gets no token. The key and the chain array are shared by reference, not cloned.
	 */
	@Override
	public CertificateCredentialData copy() {
		CertificateCredentialData copy = new CertificateCredentialData();
		copy.mCertificatePath = mCertificatePath;
		copy.mUsername = mUsername;
		copy.mPassword = mPassword;
		copy.mCertificateAlias = mCertificateAlias;
		copy.mKey = mKey;
		copy.mCertificateChain = mCertificateChain;
		copy.mIsCredentialSetOnClientKeyStore = mIsCredentialSetOnClientKeyStore;
		return copy;
	}

	  /**
	   * Password, username and token do not count here. A credential holding only a password is
	   * still empty.
	   */
	  public boolean isEmpty() {
		return mCertificatePath == null &&
		  mCertificateChain == null &&
		  mKey == null &&
		  mCertificateAlias == null;
	  }

	@Override
	public int hashCode() {
	// The chain is hashed with Arrays.hashCode so that its elements, not the array identity, feed
	// the hash. This matches Arrays.equals in equals().
	int result = Objects
                .hash(mToken, mCertificatePath, mUsername, mPassword, mCertificateAlias, mKey, mIsCredentialSetOnClientKeyStore);
		result = 31 * result + Arrays.hashCode(mCertificateChain);
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null || getClass() != obj.getClass()) {
			return false;
		}
		CertificateCredentialData otherCert = (CertificateCredentialData) obj;
		// Every field takes part, including the token and the key store flag. Two credentials that
		// differ only in whether they are installed are unequal.
		return !(
			!Objects.equals(this.mToken, otherCert.mToken) ||
			!Objects.equals(this.mCertificatePath, otherCert.mCertificatePath) ||
			!Objects.equals(this.mUsername, otherCert.mUsername) ||
			!Objects.equals(this.mPassword, otherCert.mPassword) ||
			!Objects.equals(this.mCertificateAlias, otherCert.mCertificateAlias) ||
			!Objects.equals(this.mKey, otherCert.mKey) ||
			!Arrays.equals(this.mCertificateChain, otherCert.mCertificateChain) ||
			this.mIsCredentialSetOnClientKeyStore != otherCert.mIsCredentialSetOnClientKeyStore
		  );
	}
}
