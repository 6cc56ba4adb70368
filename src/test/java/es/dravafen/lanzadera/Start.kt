/*
 * Runs the app's launch path under Robolectric and prints what the home screen shows instead of
 * asserting on it. The FCM service first handles a new token. The splash screen is then started
 * with the launcher intent, and the activity it starts next is built as the home screen. Once the
 * tile grid and today's temperature fill, the test prints the screen's contents and draws the
 * window to a PNG under target/.
 */
package es.dravafen.lanzadera

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.smarteist.autoimageslider.SliderView
import es.dravafen.lanzadera.activities.MainActivity
import es.dravafen.lanzadera.activities.SplashActivity
import es.dravafen.lanzadera.fcm.MyFcmListenerService
import es.dravafen.lanzadera.host.PlayServices
import es.dravafen.lanzadera.server.TownServerRule
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.util.concurrent.Executors

/** The start (README, "Start"): the host's part only. Play services present, FCM's token, the launcher's intent. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [PlayServices::class])
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class Start {
    @get:Rule val server = TownServerRule()

    @Test
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        val fcm = Robolectric.buildService(MyFcmListenerService::class.java).create().get()
        // get() blocks until onNewToken finishes on the other thread and rethrows anything it
        // threw there.
        Executors.newSingleThreadExecutor().submit { fcm.onNewToken("start-token") }.get()
        val splash = Robolectric.buildActivity(SplashActivity::class.java, app.packageManager.getLaunchIntentForPackage(app.packageName)).setup().get()
        val next = shadowOf(splash).nextStartedActivity
        val home = Robolectric.buildActivity(MainActivity::class.java, next).setup().get()
        val grid = home.findViewById<RecyclerView>(R.id.recyclerView)!!
        val weather = home.findViewById<TextView>(R.id.tempTodayCelsius)!!
        // Up to 100 rounds of 50 ms, about five seconds, each idling the home looper. If the grid
        // or the weather never fills, the test goes on and prints whatever is there.
        repeat(100) { if (grid.adapter == null || weather.text.isEmpty()) { Thread.sleep(50); shadowOf(home.mainLooper).idle() } }

        println("Screen: ${home.javaClass.simpleName} (from ${next.component!!.className})")
        val carousel = home.findViewById<SliderView>(R.id.svCarousel)!!
        println("Carousel: ${if (carousel.visibility == View.VISIBLE) "${carousel.sliderAdapter.count} item(s)" else "hidden"}")
        println("Weather: " + listOf(R.id.tempTodayCelsius, R.id.tempTodayText, R.id.tempDay2Text, R.id.tempDay3Text)
            .joinToString(" | ") { home.findViewById<TextView>(it)!!.text })
        // measure(0, 0) passes unspecified specs. The tall layout gives the grid room to bind
        // every tile as a child view.
        grid.measure(0, 0); grid.layout(0, 0, 1000, 20000)
        println("Tiles: " + (0 until grid.childCount).joinToString(", ") { grid.getChildAt(it).findViewById<TextView>(R.id.appText)!!.text })
        val root = home.window.decorView
        grid.requestLayout() // laid out above at 1000x20000 to read every tile
        // Measuring the window exactly at its current size puts the grid back in its real bounds
        // before drawing.
        root.measure(View.MeasureSpec.makeMeasureSpec(root.width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(root.height, View.MeasureSpec.EXACTLY))
        root.layout(0, 0, root.width, root.height)
        // A failure to draw or write the picture is printed, not thrown, so the printed results
        // still stand.
        runCatching {
            // one software frame never ends the tiles' fade-in, so the picture is taken without it
            grid.layoutAnimation = null; (0 until grid.childCount).forEach { grid.getChildAt(it).clearAnimation() }
            // The NATIVE graphics mode set on the class is what lets this draw real pixels.
            val png = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888).also { root.draw(Canvas(it)) }
            File("target/start.png").outputStream().use { png.compress(Bitmap.CompressFormat.PNG, 100, it) }
        }.onSuccess { println("Screenshot: target/start.png") }.onFailure { println("No screenshot: $it") }
    }
}
