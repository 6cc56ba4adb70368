/*
 * Drives the launcher and agenda screens under Robolectric against the server held by
 * TownServerRule, and checks what each screen lists and what a tap starts. The top-level helpers
 * here are shared by the other test classes in the package. awaitOnMain polls the main looper
 * until a background load yields a value. layOut forces a frame so that positions are real,
 * onScreen tests a view's box against its window, and tap lays out a list and clicks one row. Any
 * test that edits the seed restarts the server before it builds its activity, so the screen reads
 * the edited data.
 */
package es.dravafen.lanzadera.activities

import android.content.ComponentName
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Looper
import androidx.recyclerview.widget.RecyclerView
import android.widget.ExpandableListView
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.google.gson.JsonParser
import es.dravafen.lanzadera.fragments.AgendaDestacadaFragment
import es.dravafen.lanzadera.fragments.InfoMunicipal
import es.dravafen.lanzadera.R
import es.dravafen.lanzadera.server.TownServerRule
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.io.File

/** Waits for the screen's background load, running the main looper meanwhile; up to a minute, as a loaded CI machine can take well over ten seconds. */
fun <T> awaitOnMain(value: () -> T?): T {
    // Each round first drains the work queued on the main looper, so results that background
    // threads posted reach the views before value() is read. A null means not yet, and the first
    // non-null value returns at once. 1200 rounds of 50 ms make the one-minute limit.
    repeat(1200) {
        shadowOf(Looper.getMainLooper()).idle()
        value()?.let { return it }
        Thread.sleep(50)
    }
    // Reached only when every round came back null, which fails the calling test.
    throw AssertionError("nothing loaded")
}

/** Lays [root] (a window's decor view) out again at its size, as the next frame would; returns it. */
fun layOut(root: android.view.View): android.view.View {
    // EXACTLY specs at the current width and height keep the size the window already has. measure
    // has to run before layout, because layout places children at the sizes that measure sets.
    root.measure(android.view.View.MeasureSpec.makeMeasureSpec(root.width, android.view.View.MeasureSpec.EXACTLY),
        android.view.View.MeasureSpec.makeMeasureSpec(root.height, android.view.View.MeasureSpec.EXACTLY))
    root.layout(0, 0, root.width, root.height)
    return root
}

/** Whether the view shows, with some height, within its window. */
fun android.view.View.onScreen(): Boolean {
    // getLocationInWindow fills x then y. The view passes when it is shown, has area, and overlaps
    // the root on both axes. For example, y = 1900 in an 1800-high window fails xy[1] <
    // rootView.height.
    val xy = IntArray(2).also { getLocationInWindow(it) }
    return isShown && width > 0 && height > 0 && xy[1] < rootView.height && xy[1] + height > 0 && xy[0] < rootView.width && xy[0] + width > 0
}

/** Scrolls the screen's header up as a finger does: it stays collapsed, with the name hidden and shown in the collapsed bar instead. */
fun assertHeaderStaysCollapsed(activity: android.app.Activity, name: android.view.View, title: String) {
    val bar = activity.findViewById<com.google.android.material.appbar.AppBarLayout>(R.id.appBar)!!
    // A nested scroll from the content reaches the app bar through its CoordinatorLayout behavior.
    // Passing dy equal to totalScrollRange asks for the whole collapse in one step, with the name
    // view as the scroll target.
    val behavior = (bar.layoutParams as androidx.coordinatorlayout.widget.CoordinatorLayout.LayoutParams).behavior!!
    behavior.onNestedPreScroll(bar.parent as androidx.coordinatorlayout.widget.CoordinatorLayout, bar, name, 0, bar.totalScrollRange, IntArray(2), 0)
    // Lets the collapse and its title animation finish before the positions are read.
    shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1))
    // Fully collapsed means the top sits exactly totalScrollRange above zero. The > 0 stops a bar
    // with no range from passing trivially.
    assertTrue(bar.totalScrollRange > 0 && bar.top == -bar.totalScrollRange)
    assertEquals(android.view.View.GONE, name.visibility)
    assertEquals(title, activity.findViewById<CollapsingToolbarLayout>(R.id.collapsingToolbar)!!.title)
}

/**
 * Lays the list out at a fixed 1000×4000 so that view holders exist, then clicks the row's cardApp
 * view if it has one, or else the row itself. A position with no bound holder throws on the !!.
 */
fun RecyclerView.tap(position: Int) {
    measure(1000, 4000); layout(0, 0, 1000, 4000)
    findViewHolderForAdapterPosition(position)!!.itemView.let { it.findViewById<android.view.View>(R.id.cardApp) ?: it }.performClick()
}

@RunWith(RobolectricTestRunner::class)
class CityServicesTest {
    /**
     * JUnit builds a new test instance for each test, so each test gets its own rule and any
     * restart with an edited seed stays within that test.
     */
    @get:Rule val server = TownServerRule()

    @Test
    fun launcherListsTheAppsAndOpensAnInstalledOneOrItsStorePage() {
        val app = RuntimeEnvironment.getApplication()
        // Only the first package gets a launcher activity, so it counts as installed and the
        // second does not.
        shadowOf(app.packageManager).addActivityIfNotPresent(ComponentName("com.example.valenbisi", "com.example.valenbisi.Main"))
        shadowOf(app.packageManager).addIntentFilterForActivity(ComponentName("com.example.valenbisi", "com.example.valenbisi.Main"),
            android.content.IntentFilter(Intent.ACTION_MAIN).apply { addCategory(Intent.CATEGORY_LAUNCHER) })
        val activity = Robolectric.buildActivity(LauncherApps::class.java).setup().get()
        // The adapter is set only when the app list arrives, so waiting for it waits for the load.
        val grid = awaitOnMain { activity.findViewById<RecyclerView>(R.id.appsGrid)!!.takeIf { it.adapter != null } }
        assertEquals(2, grid.adapter!!.itemCount)
        val name = layOut(activity.window.decorView).findViewById<android.widget.TextView>(R.id.activityAppsName)!!
        assertTrue(name.onScreen() && name.text.toString() == activity.getString(R.string.apps))
        // While the header is expanded, the collapsing toolbar has no title; the name shows in its
        // own text view.
        assertTrue(activity.findViewById<CollapsingToolbarLayout>(R.id.collapsingToolbar)!!.title.isNullOrBlank())
        assertHeaderStaysCollapsed(activity, name, activity.getString(R.string.apps))
        grid.tap(0)
        // The installed app is started by its package.
        assertEquals("com.example.valenbisi", shadowOf(app).nextStartedActivity.`package`)
        grid.tap(1)
        // The package with no launcher activity opens its store page as intent data instead.
        assertEquals("https://play.google.com/store/apps/details?id=com.example.emt", shadowOf(app).nextStartedActivity.dataString)
    }

    @Test
    fun agendaShowsTheFeaturedEvents() {
        val activity = Robolectric.buildActivity(AgendaActivity::class.java).setup().get()
        // What selecting the first tab does; it is already selected when the screen opens.
        activity.supportFragmentManager.beginTransaction().replace(R.id.layout_container, AgendaDestacadaFragment.newInstance()).commitNow()
        // recyclerView may not exist until the fragment inflates its view, hence the safe calls.
        val featured = awaitOnMain { activity.findViewById<RecyclerView>(R.id.recyclerView)?.adapter?.takeIf { it.itemCount > 0 } }
        assertEquals(1, featured.itemCount)
    }

    @Test @Config(qualifiers = "es")
    fun themesTabGroupsTheDaysEventsAndAnEventOpensItsPage() {
        // Besides the seed's event, one whose theme (padre) has no text: it belongs to no group.
        val seed = JsonParser.parseString(File(System.getProperty("townserver.seed")).readText()).asJsonObject
        // The entry goes into the seed's agenda array before the restart, so the screen built next
        // reads it among the day's events.
        seed.getAsJsonArray("agenda").add(JsonParser.parseString("""{"view":"vDiaWebCas","entry":{"entrydata":[
            {"@name":"titulo","text":{"0":"Sin tema"}},{"@name":"padre","text":{"0":null}},{"@name":"texto","text":{"0":"Sin tema"}}]}}"""))
        server.restart(seed)
        val activity = Robolectric.buildActivity(AgendaActivity::class.java).setup().get()
        // Tab index 1 swaps in the fragment that fills expandable_list.
        activity.findViewById<com.google.android.material.tabs.TabLayout>(R.id.tablayout)!!.getTabAt(1)!!.select()
        // `?: 0 > 0` parses as `(groupCount ?: 0) > 0`, so a list that has no adapter yet keeps
        // the wait going.
        val list = awaitOnMain { activity.findViewById<ExpandableListView>(R.id.expandable_list)?.takeIf { it.expandableListAdapter?.groupCount ?: 0 > 0 } }
        val themes = list.expandableListAdapter
        assertEquals(listOf("Ferias"), (0 until themes.groupCount).map { themes.getGroup(it) })
        // getChildView builds the row for the first event of theme 0 with the list as parent.
        // Clicking it should start a view of that event's page.
        themes.getChildView(0, 0, true, null, list).performClick()
        assertEquals("https://www.dravafen.es/agenda/mercado-colon", shadowOf(activity).nextStartedActivity.dataString)
    }

    @Test @Config(qualifiers = "es")
    fun newsTabGroupsTheFeedByCategoryAndANewsItemOpensItsPage() {
        val activity = Robolectric.buildActivity(AgendaActivity::class.java).setup().get()
        // The fragment is put in directly with argument 1, as its tab would do. Its news list
        // appears under mercadosList.
        activity.supportFragmentManager.beginTransaction().replace(R.id.layout_container, InfoMunicipal.newInstance(1)).commitNow()
        val news = awaitOnMain { activity.findViewById<ExpandableListView>(R.id.mercadosList)?.expandableListAdapter?.takeIf { it.groupCount > 0 } }
        assertEquals(listOf("Medio Ambiente"), (0 until news.groupCount).map { news.getGroup(it) })
        // The cast reaches the app's own adapter, whose children carry a title.
        assertEquals("Nuevo parque", (news as es.dravafen.lanzadera.types.ExpandableListAdapter).getChild(0, 0).title)
        news.getChildView(0, 0, true, null, activity.findViewById(R.id.mercadosList)).findViewById<android.view.View>(R.id.child_parent)!!.performClick()
        // The page address comes back as the URL extra, not as intent data.
        assertEquals("https://www.dravafen.es/noticias/1", shadowOf(activity).nextStartedActivity.getStringExtra("URL"))
    }

    @Test @Config(qualifiers = "es")
    fun latestNewsTappedWhileTheTopicsLoadShowsTheFeed() {
        val activity = Robolectric.buildActivity(AgendaActivity::class.java).setup().get()
        // The featured events are left for the news once downloaded, before the main thread shows them.
        activity.supportFragmentManager.beginTransaction().replace(R.id.layout_container, AgendaDestacadaFragment.newInstance()).commitNow()
        // Neither sleep idles the main looper, so whatever the downloads post to it stays pending.
        // This sets up the race that the comments describe.
        Thread.sleep(500)
        val info = InfoMunicipal.newInstance(0)
        activity.supportFragmentManager.beginTransaction().replace(R.id.layout_container, info).commitNow()
        Thread.sleep(500) // the topics, read in the background too, are still to be shown when the tab is tapped
        // The tap happens while the topics are still pending. The wait below checks that the news
        // groups still end up in mercadosList.
        info.requireView().findViewById<android.view.View>(R.id.last_news_selector)!!.performClick()
        val news = awaitOnMain { activity.findViewById<ExpandableListView>(R.id.mercadosList)?.expandableListAdapter?.takeIf { it.groupCount > 0 } }
        assertEquals(listOf("Medio Ambiente"), (0 until news.groupCount).map { news.getGroup(it) })
    }

    @Test
    fun launcherShowsItsErrorStateWhenTheServerFails() {
        // Stopping the server before the activity exists makes its first request fail.
        server.server().stop()
        val activity = Robolectric.buildActivity(LauncherApps::class.java).setup().get()
        // Child 1 of viewFlipper is the state that holds empty_text.
        awaitOnMain { activity.findViewById<android.widget.ViewFlipper>(R.id.viewFlipper)!!.takeIf { it.displayedChild == 1 } }
        val message = layOut(activity.window.decorView).findViewById<android.widget.TextView>(R.id.empty_text)!!
        // The failure shows the generic err_inesperado message, and it must be visible within the
        // laid-out window.
        assertEquals(activity.getString(R.string.err_inesperado), message.text.toString())
        assertTrue(message.onScreen())
    }
}
