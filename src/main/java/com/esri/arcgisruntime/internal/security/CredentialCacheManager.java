/*
 * Keeps one process-wide cache of credentials keyed by host, where each credential is wrapped with
 * a validity state and a flag saying whether it is still being validated. New credentials enter
 * through putCredential as UNDETERMINED and validating, and updateCredential or
 * invalidateCredential later settle them, while getCredential hides entries marked INVALID. The
 * change listener registered in the constructor sends every cache mutation through
 * persistCacheChange, which first notifies registered listeners and then mirrors the change into
 * the optional static persistence store. Clearing, removal and revocation also clean up through
 * CertificateInstaller and UrlHostExtractor, and the cache can be written to and rebuilt from a
 * JSON array of host and credential pairs.
 */
package com.esri.arcgisruntime.internal.security;

import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.internal.concurrent.BackgroundExecutor;
import com.esri.arcgisruntime.internal.concurrent.ListenableTask;
import com.esri.arcgisruntime.internal.io.handler.CertificateInstaller;
import com.esri.arcgisruntime.internal.io.handler.request.ObservableCache;
import com.esri.arcgisruntime.internal.io.handler.request.UrlHostExtractor;
import com.esri.arcgisruntime.internal.util.ArgumentChecks;
import com.esri.arcgisruntime.internal.util.JsonUtil;
import com.esri.arcgisruntime.internal.util.StringUtil;
import com.esri.arcgisruntime.security.AuthenticationManager;
import com.esri.arcgisruntime.security.AuthenticationType;
import com.esri.arcgisruntime.security.CertificateCredential;
import com.esri.arcgisruntime.security.Credential;
import com.esri.arcgisruntime.security.CredentialCacheEntry;
import com.esri.arcgisruntime.security.CredentialPersistence;
import com.esri.arcgisruntime.security.OAuthTokenCredential;
import com.esri.arcgisruntime.security.TokenCredential;

import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

public final class CredentialCacheManager {

    /**
     * UNDETERMINED marks entries that were just put or loaded from JSON, and VALID or INVALID
     * marks settled ones; getCredential hides INVALID entries and toJson2 skips them.
     */
    public enum CredentialValidity {
        INVALID,
        UNDETERMINED,
        VALID
    }

    /**
     * Inner, non-static class that pairs a final credential with a validity and a validating flag;
     * both are volatile, so unsynchronized readers on other threads see the latest value.
     */
    public final class CacheEntry {
        private final Credential mCredential;
        private volatile CredentialValidity mValidity;
        private volatile boolean mIsValidating;

        /**
         * @return the underlying credential
         */
        public Credential getCredential() {
            return mCredential;
        }

        /**
         * Only flips the flag and wakes no one, unlike setValidity, which also ends validation and
         * notifies waiters.
         */
        public void setValidating(boolean validating) {
            mIsValidating = validating;
        }

        /**
         * Returns the credential validity
         *
         * @return the credential validity
         */
        public CredentialValidity getValidity() {
            return mValidity;
        }

        /**
         * Sets the validity, ends validation and wakes up threads waiting on this entry.
         */
        public synchronized void setValidity(CredentialValidity validity) {
            mValidity = validity;
            mIsValidating = false;
            // notifyAll needs the entry's monitor, which the synchronized modifier supplies;
            // without it the call would throw IllegalMonitorStateException.
            notifyAll();
        }

        /**
         * putCredential creates entries as (UNDETERMINED, validating), loadFromJson as
         * (UNDETERMINED, not validating), and updateCredential as (VALID, not validating).
         */
        public CacheEntry(Credential credential, CredentialValidity validity, boolean isValidating) {
            mCredential = credential;
            mValidity = validity;
            mIsValidating = isValidating;
        }

        /**
         * Indicates whether the entry is in the process of validation.
         *
         * @return whether validation is in the process of occurring or not
         */
        public boolean isValidating() {
            return mIsValidating;
        }
    }

    /**
     * These keys are shared by loadFromJson and toJson2, so changing one breaks reading back what
     * was written.
     */
    private static final String JSON_CREDENTIAL = "credential";
    private static final String JSON_SERVER_CONTEXT = "serverContext";

    /**
     * While this is null, cache changes reach listeners but are not mirrored to any store; it also
     * stays null for the whole time a restore runs.
     */
    private static CredentialPersistence sCredentialPersistence;
    private static CredentialCacheManager sInstance;
    /**
     * Keyed by host string; every put, remove or clear raises a change event that is handled by
     * persistCacheChange.
     */
    private final ObservableCache<CacheEntry> mCredentialCache = new ObservableCache<>(4, 0.75f, 4);
    /**
     * CopyOnWriteArrayList lets notifyListeners iterate over a snapshot while other threads add or
     * remove listeners, without a ConcurrentModificationException.
     */
    private final List<ListenerRunner> mCredentialCacheChangedListenerRunners = new CopyOnWriteArrayList<>();

    private CredentialCacheManager() {
        // Registering here means every mutation, including those made by clear, loadFromJson and
        // restoreCredentials, passes through persistCacheChange.
        mCredentialCache.setChangeListener(event -> persistCacheChange(event));
    }

    /**
     * Synchronized so that two threads calling this for the first time cannot create two
     * instances.
     */
    public static synchronized CredentialCacheManager getInstance() {
        if (null == sInstance) {
            sInstance = new CredentialCacheManager();
        }
        return sInstance;
    }

    /**
     * Returns the raw entry, INVALID ones included, unlike getCredential.
     */
    public CacheEntry getCacheEntry(String host) {
        return mCredentialCache.get(host);
    }

    private void persistCacheChange(ObservableCache.ChangeEvent event) {

        // Listeners are notified for every change, even when no persistence store is set.
        notifyListeners();

        // Mirror the change into the persistence store, if one is set.
        if (null != sCredentialPersistence) {
            // The raw entry's key is cast to the host String and its value to CacheEntry; the
            // CLEAR case only calls clear on the store.
            Map.Entry data = event.getEntry();

            // REPLACE and UPDATE both map to an update of the persisted entry for that host.
            switch (event.getAction()) {
                case ADD:
                    sCredentialPersistence.add(new CredentialCacheEntry((String) data.getKey(), ((CacheEntry) data.getValue()).getCredential()));
                    break;
                case REPLACE:
                case UPDATE:
                    sCredentialPersistence.update(new CredentialCacheEntry((String) data.getKey(), ((CacheEntry) data.getValue()).getCredential()));
                    break;
                case CLEAR:
                    sCredentialPersistence.clear();
                    break;
                case REMOVE:
                    sCredentialPersistence.remove((String) data.getKey());
                    break;
                default:
                    // Any action outside the five handled here fails with an exception instead of
                    // being silently ignored.
                    throw new UnsupportedOperationException("Value not found in Actions: " + event.getAction());
            }
        }
    }

    /**
     * Returns null both for an unknown host and for an INVALID entry, while an UNDETERMINED
     * credential is still returned.
     */
    public Credential getCredential(String host) {
        CacheEntry entry = getCacheEntry(host);
        if (entry == null || entry.getValidity() == CredentialValidity.INVALID) {
            return null;
        }
        return entry.getCredential();
    }

    /**
     * Marks the credential of the host as invalid if its entry is being validated.
     *
     * @param host Host the credential is associated
     * @param invalidCredential Credential to be invalidated
     */
    public void invalidateCredential(String host, Credential invalidCredential) {
        CacheEntry cacheEntry = getCacheEntry(host);
        // Only acts while validation is in progress, so an entry loaded from JSON (validating
        // false) is left as it is.
        if (cacheEntry != null && cacheEntry.isValidating()) {
            updateCredential(host, invalidCredential, CredentialValidity.INVALID);
        }
    }

    /**
     * Removes the entry only if the cached credential equals the given one, so a credential that
     * has since been replaced at this host is kept.
     */
    public void removeCredentialEntry(String host, Credential credential) {
        CacheEntry entry = mCredentialCache.get(host);
        if (entry != null && entry.getCredential() != null && entry.getCredential().equals(credential)) {
            mCredentialCache.remove(host);
            // Host cleanup runs for every credential type; certificate credentials also have their
            // alias removed and their key-store flag cleared, and an IOException there is
            // swallowed, so the cache removal above still stands.
            CertificateInstaller.removeHost(host);
            if (credential instanceof CertificateCredential) {
                try {
                    CertificateCredential certCredential = (CertificateCredential) credential;
                    CertificateInstaller.removeAlias(certCredential.getAlias());
                    certCredential.getInternal().setCredentialSetOnClientKeyStore(false);
                } catch (IOException e) {
                    // ignored
                }
            }
        }
    }

    /**
     * Returns the token only when the cached credential is a TokenCredential and the reference is
     * null or equal to it; for example, with credential A cached, (host, null) gives A's token and
     * (host, B) with B not equal to A gives null. Validity is not checked.
     */
    public SecurityToken getToken2(String host, Credential referenceCredential) {
        Credential credential = null;
        CacheEntry entry = getCacheEntry(host);
        if (entry != null) {
            credential = entry.getCredential();
        }

        if (credential instanceof TokenCredential && (referenceCredential == null || referenceCredential.equals(credential))) {
            return ((TokenCredential) credential).getToken();
        }
        return null;
    }

    /**
     * Clears all known HTTP credentials.
     */
    private static void clearHttpCredentials() {
        // The IOException is swallowed so that the UrlHostExtractor clearing below always runs.
        try {
            CertificateInstaller.clearHttp();
        } catch (IOException e) {
            // ignored
        }
        UrlHostExtractor.clear(AuthenticationType.HTTP);
    }

    /**
     * Clears all known credentials that require certificate resources.
     * Currently CertificateCredentials.
     */
    private static void clearCertificateCredentials() {
        // As with HTTP clearing, a failure here does not stop the CERTIFICATE host mappings from
        // being cleared.
        try {
            CertificateInstaller.clearCertificates();
        } catch (IOException e) {
            // ignored
        }

        UrlHostExtractor.clear(AuthenticationType.CERTIFICATE);
    }

    private void removeMatchingEntries(Credential reference) {
        // remove every cache entry holding the reference credential, with its host mapping
        ArgumentChecks.checkNotNull(reference, "credential");
        for (Map.Entry<String, CacheEntry> entry : mCredentialCache.entrySet()) {
            if (entry.getValue().getCredential().equals(reference)) {
                // The host mapping is dropped before removeCredentialEntry, which checks equality
                // again and then does the key-store cleanup.
                UrlHostExtractor.remove(entry.getKey());
                removeCredentialEntry(entry.getKey(), reference);
            }
        }
    }

    /**
     * Replaces any entry for the host; the result of validation arrives later through
     * updateCredential or invalidateCredential.
     */
    public void putCredential(String host, Credential credential) {
        mCredentialCache.put(host, new CredentialCacheManager.CacheEntry(credential, CredentialValidity.UNDETERMINED, true));
    }

    /**
     * There are three cases, shown with credential A cached at the host as UNDETERMINED: (host, A,
     * VALID) changes the same credential's validity; (host, B, VALID) replaces A with a new VALID
     * entry for B; (host, B, INVALID) does nothing. With no entry at all, only a non-null
     * credential with VALID is added.
     */
    public void updateCredential(String host, Credential credential, CredentialValidity validity) {
        CacheEntry entry = getCacheEntry(host);
        if (entry != null && entry.getCredential() != null && entry.getCredential().equals(credential) &&
                entry.getValidity() != validity) {
            if (validity == CredentialValidity.INVALID) {
                // clean resources
                removeCredentialEntry(host, credential);
            }
            // Runs even after an INVALID removal, so threads waiting on this now-detached entry
            // are still woken and see the final validity.
            entry.setValidity(validity);
        } else if (entry == null || entry.getCredential() == null || entry.getCredential().equals(credential) ||
                validity != CredentialValidity.VALID) {
            // This case is reached during restoreCredentials, when the host has no entry yet.
            if (entry == null && validity == CredentialValidity.VALID && credential != null) {
                mCredentialCache.put(host, new CredentialCacheManager.CacheEntry(credential, CredentialValidity.VALID, false));
            }
        } else {
            mCredentialCache.put(host, new CredentialCacheManager.CacheEntry(credential, CredentialValidity.VALID, false));
        }
    }

    /**
     * Adds a {@link com.esri.arcgisruntime.security.AuthenticationManager.CredentialCache.CredentialCacheChangedListener} to the {@link CredentialCacheManager}.
     *
     * @param listener the listener to add
     * @see AuthenticationManager.CredentialCache.CredentialCacheChangedListener
     */
    public void addListener(AuthenticationManager.CredentialCache.CredentialCacheChangedListener listener) {
        // Duplicates are not checked, so a listener added twice gets two runners and is called
        // twice per change.
        ArgumentChecks.checkNotNull(listener, "listener");
        mCredentialCacheChangedListenerRunners.add(new CacheChangedListenerRunner(listener));
    }

    /**
     * Removes a {@link com.esri.arcgisruntime.security.AuthenticationManager.CredentialCache.CredentialCacheChangedListener} from the {@link CredentialCacheManager}.
     *
     * @param listener the listener to remove
     * @see AuthenticationManager.CredentialCache.CredentialCacheChangedListener
     */
    public boolean removeListener(AuthenticationManager.CredentialCache.CredentialCacheChangedListener listener) {
        ArgumentChecks.checkNotNull(listener, "listener");
        // Matches by identity, not equals, and removes only the first matching runner, so a
        // listener added twice needs two removals.
        for (ListenerRunner runner : mCredentialCacheChangedListenerRunners) {
            if (runner.getListener() == listener) {
                return mCredentialCacheChangedListenerRunners.remove(runner);
            }
        }
        return false;
    }


    /**
     * Sets the store that credentials are persisted to. The cache is cleared first; the persisted credentials are
     * then restored into the cache on a background thread and persistence is enabled.
     * <p>
     * Passing null clears the cache and disables persistence.
     *
     * @param credentialPersistence Interface to persistent store.
     */
    public static void setCredentialPersistence(CredentialPersistence credentialPersistence) {
        // Nulling the store first means the clear below is not forwarded to either the old or the
        // new store, so persisted data survives the reset.
        sCredentialPersistence = null;
        CredentialCacheManager.getInstance().clear();
        if (null != credentialPersistence) {
            // The restore runs asynchronously, so this returns before the cache is repopulated.
            BackgroundExecutor.getInstance().execute(() -> restoreCredentials(credentialPersistence));
        }
    }


    /**
     * Clears all known credentials.
     */
    public void clear() {
        // The cache is cleared first, which notifies listeners and forwards CLEAR to the store;
        // the token, HTTP and certificate host mappings are then dropped.
        mCredentialCache.clear();
        UrlHostExtractor.clear(AuthenticationType.TOKEN);
        clearHttpCredentials();
        clearCertificateCredentials();
    }

    /**
     * Removes all Credentials that match the provided Credential.
     *
     * @param credential the credentials to be revoked
     * @return a {@link ListenableFuture}
     */
    public ListenableFuture<Void> revokeCredential(Credential credential) {
        // Checked on the caller's thread, so a null fails at once instead of through the returned
        // future.
        ArgumentChecks.checkNotNull(credential, "credential");
        ListenableTask<Void> result = new ListenableTask<>(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                // Entries are removed before the OAuth token is revoked, so if revokeToken throws,
                // the future fails but the cache entries are already gone.
                removeMatchingEntries(credential);
                if (credential instanceof OAuthTokenCredential) {
                    ((OAuthTokenCredential) credential).revokeToken();
                }
                return null;
            }
        });

        BackgroundExecutor.getInstance().execute(result);

        return result;
    }

    /**
     * Restore the credential cache from a json {@link String}
     */
    public void loadFromJson(String credentialCacheJson) {
        if(StringUtil.isNullOrEmpty(credentialCacheJson)) {
            throw new IllegalArgumentException(
                    "CredentialCache json cannot be null or empty string.");
        }
        // The cache is cleared before parsing; if an IOException occurs part way through, the
        // entries read so far remain and the error is rethrown as IllegalArgumentException.
        mCredentialCache.clear();
        JsonReader reader = new JsonReader(new StringReader(credentialCacheJson));
        try {
            reader.beginArray();
            while (reader.hasNext()) {
                reader.beginObject();
                String serverContext = null;
                Credential cred = null;
                while (reader.hasNext()) {
                    String key = reader.nextName();
                    // Unknown keys are skipped, and an object missing either key is dropped; the
                    // credential is read as a nested JSON string.
                    if (JSON_SERVER_CONTEXT.equals(key)) {
                        serverContext = reader.nextString();
                    } else if (JSON_CREDENTIAL.equals(key)) {
                        cred = Credential.fromJson(reader.nextString());
                    } else {
                        reader.skipValue();
                    }
                }
                reader.endObject();
                if (serverContext != null && cred != null) {
                    // Loaded entries are not marked validating, so invalidateCredential ignores
                    // them.
                    mCredentialCache.put(serverContext, new CacheEntry(cred, CredentialValidity.UNDETERMINED, false));
                }
            }
        } catch (IOException e) {
            throw new IllegalArgumentException(e.getMessage(), e);
        } finally {
            try {
                reader.close();
            } catch (IOException e) {
                // ignored
            }
        }
    }

    /**
     * Returns all Credentials, excluding {@link Credential}s in the INVALID state, as a JSON string.
     *
     * @return the JSON string, or null if writing failed
     */
     public String toJson2() {
        StringWriter writer = new StringWriter();
        JsonWriter wrt = JsonUtil.newWriter(writer);
        String credCache = null;
        try {
            wrt.beginArray();
            for (Map.Entry<String, CacheEntry> entry : mCredentialCache.entrySet()) {
                if (entry.getValue().getValidity() == CredentialValidity.INVALID) {
                    continue;
                }
                // The credential's own JSON is written as a string value, matching the nextString
                // read in loadFromJson.
                wrt.beginObject()
                   .name(JSON_SERVER_CONTEXT)
                   .value(entry.getKey())
                   .name(JSON_CREDENTIAL)
                   .value(entry.getValue().getCredential().toJson())
                   .endObject();
            }
            wrt.endArray();
            credCache = writer.toString();
        } catch (IOException e) {
            // Any IOException discards the partial output and null is returned.
            credCache = null;
        } finally {
            try {
                wrt.close();
            } catch (IOException e) {
                // ignored
            }
        }
        return credCache;
    }


    /**
     * Revokes the {@link SecurityToken} of each {@link OAuthTokenCredential} in the cache, then clears the cache.
     * The map of failed revocations is returned.
     *
     * @return the {@link ListenableFuture}
     */
    public ListenableFuture<Map<Credential, Exception>> revokeAll() {

        // Runs on the background executor; failures are keyed by Credential in a HashMap, so equal
        // credentials cached under two hosts keep only the last exception.
        ListenableTask<Map<Credential, Exception>> result = new ListenableTask<>(new Callable<Map<Credential, Exception>>() {
            @Override
            public Map<Credential, Exception> call() {
                Map<Credential, Exception> revocationFailures = new HashMap<>();
                Credential credential;

                // run through the cache, get the credential, and revoke OAuthTokenCredentials

                for (Map.Entry<String, CacheEntry> entry: mCredentialCache.entrySet()) {
                    credential = entry.getValue().getCredential();
                    if (credential instanceof OAuthTokenCredential) {
                        try {
                            ((OAuthTokenCredential)credential).revokeToken();
                        } catch (Exception e) {
                            revocationFailures.put(credential, e);
                        }
                    }
                }

                // The cache is cleared after the loop whatever the outcome, so entries whose
                // revocation failed are removed as well.
                clear();

                return revocationFailures;
            }
        });

        BackgroundExecutor.getInstance().execute(result);

        return result;
    }

    /**
     * Listeners run on whichever thread triggered the cache change, and an exception from one
     * listener stops the rest from being called.
     */
    private void notifyListeners() {
        if (mCredentialCacheChangedListenerRunners.isEmpty()) {
            return;
        }

        // When there are listeners, one shared event object is passed to all of them.
        AuthenticationManager.CredentialCache.CredentialCacheChangedEvent event = new AuthenticationManager.CredentialCache.CredentialCacheChangedEvent();

        for (ListenerRunner runner : mCredentialCacheChangedListenerRunners) {
            runner.getListener().credentialCacheChanged(event);
        }
    }

    private static void restoreCredentials(CredentialPersistence credentialPersistence) {
        // Each persisted entry goes through updateCredential as VALID, which adds it if the host
        // is empty or replaces a different cached credential.
        ArrayList<CredentialCacheEntry> results = (ArrayList<CredentialCacheEntry>) credentialPersistence.getCredentials();
        if (results != null) {
            for (CredentialCacheEntry credentialCacheEntry : results) {
                getInstance().updateCredential(credentialCacheEntry.getServerContext(), credentialCacheEntry.getCredential(), CredentialValidity.VALID);
            }
        }
        // Assigned only after the restore, so the puts above are not written back into the same
        // store.
        sCredentialPersistence = credentialPersistence;
    }

    /**
     * Returns null while a restore is still running, even after a non-null store was passed to
     * setCredentialPersistence.
     */
    public static CredentialPersistence getCredentialPersistence() {
        return sCredentialPersistence;
    }
}
