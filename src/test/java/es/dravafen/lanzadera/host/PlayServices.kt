package es.dravafen.lanzadera.host

import android.content.Context
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

/** The host's part: Google Play services as the device has them (a test or the start sets [status]). */
@Implements(GoogleApiAvailability::class)
class PlayServices {
    companion object { @JvmStatic var status = ConnectionResult.SUCCESS }

    @Implementation
    fun isGooglePlayServicesAvailable(context: Context): Int = status
}
