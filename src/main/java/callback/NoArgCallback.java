package callback;

/**
 * A callback with no arguments: NearTransportLocationListener is told through it that the nearby
 * items have loaded.
 */
public interface NoArgCallback {
    void onCallback();
}
