/*
 * Robolectric tests of the Home tab against the stub backend. They cover the message and site host
 * taken from the home answer, invalid and empty answers, the loading shimmer, the refresh toast,
 * the two buttons, the pager's pages and rows, and the offline card. open() serves either the
 * default stubs or a folder holding one file, launches MainScreen, and waits until DataViewModel's
 * first load has set infoC.
 */
package com.vm.vegamovies

import android.content.Intent
import android.net.ConnectivityManager
import android.os.Looper
import android.text.Spanned
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.util.Base64
import android.view.View
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.recyclerview.widget.RecyclerView
import com.vm.vegamovies.frag.Home
import com.vm.vegamovies.frag.HomeObserver
import com.vm.vegamovies.frag.MusicFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetwork
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class HomeTest {
    /**
     * Each test gets a fresh temporary folder, removed afterwards, that holds its custom
     * home.json.
     */
    @get:Rule val folder = TemporaryFolder()
    /**
     * Only stop is shared. Each test starts serving through open, so it can choose what is served.
     */
    @After fun stop() = Host.stop()

    /**
     * Kept so that opened() can read the activities this screen started.
     */
    private lateinit var screen: MainScreen

    // Home on MainScreen, its data served from stubs/ or, given, from a folder that holds only this home answer.
    private fun open(homeJson: String? = null, served: Boolean = homeJson == null): Home {
        if (served) Host.serve() else Host.serve(folder.root.toPath().also { File(it.toFile(), "home.json").writeText(homeJson!!) })
        screen = Host.launch()
        val home = Host.home(screen)
        // load sets infoC to a string, possibly empty, however the fetch ended. This condition
        // therefore holds for a good, empty or missing answer alike.
        Host.settle(10) { home.dataViewModel.infoC.value != null }
        return home
    }

    /**
     * infoX is null and message is empty, so only infoC differs between these answers.
     */
    private fun homeAnswer(infoC: String) = """{"message": "", "infoX": null, "infoC": "$infoC"}"""

    /**
     * NO_WRAP keeps the Base64 on one line, so it fits inside the JSON string unchanged.
     */
    private fun base64(text: String) = Base64.encodeToString(text.toByteArray(), Base64.NO_WRAP)

    /**
     * Each call takes the next started activity off the queue, so two calls in a row read two
     * different intents.
     */
    private fun opened(): Intent = shadowOf(screen).nextStartedActivity

    /**
     * With the default stubs, the query field shows only the host of the decoded address, and both
     * the message card and the browser button are visible.
     */
    @Test fun showsTheMessageAndTheSiteHost() {
        val home = open()
        assertEquals("New releases every day. Tap the refresh icon to get the latest list.", home.messageText.text.toString())
        assertEquals(View.VISIBLE, home.mainViewMessage.visibility)
        assertEquals("filmportal.example", home.tilQuery.text.toString())
        assertEquals(View.VISIBLE, home.btnBrowser.visibility)
    }

    /**
     * Text without a host decodes fine but still shows Invalid URL. Feeding HomeObserver kind 3 a
     * mailto address directly gives the same result, because that URI has no host either.
     */
    @Test fun anAddressWithoutAHostShowsInvalidUrl() {
        val home = open(homeAnswer(base64("not an address")), served = false)
        assertEquals("Invalid URL", home.tilQuery.text.toString())
        HomeObserver(home, 3).invoke(base64("mailto:a@b"))
        assertEquals("Invalid URL", home.tilQuery.text.toString())
    }

    @Test fun noAnswerGivesTheEmptyState() {
        // An empty body cannot be parsed into HomeData, so the fetch fails. DataViewModel turns
        // that failure into empty strings, and Home hides the query row, the browser button and
        // the message.
        val home = open("", served = false)
        assertEquals("", home.tilQuery.text.toString())
        assertEquals(View.GONE, home.requireView().findViewById<LinearLayoutCompat>(R.id.linearLayoutCompat6).visibility)
        assertEquals(View.GONE, home.btnBrowser.visibility)
        assertEquals(View.GONE, home.mainViewMessage.visibility)
    }

    /**
     * HomeObserver kind 4 is driven by hand. true shows the shimmer and hides the channel button,
     * and false reverses both. Once isConnected is false, true no longer shows the shimmer.
     */
    @Test fun loadingShowsTheShimmerAndIsDroppedWhileOffline() {
        val home = open()
        val loading = HomeObserver(home, 4)
        loading(true)
        assertEquals(View.VISIBLE, home.shimmerLayout.visibility)
        assertEquals(View.GONE, home.btnTg.visibility)
        loading(false)
        assertEquals(View.GONE, home.shimmerLayout.visibility)
        assertEquals(View.VISIBLE, home.btnTg.visibility)
        home.isConnected = false
        loading(true)
        assertEquals(View.GONE, home.shimmerLayout.visibility)
    }

    /**
     * The refresh flag must be cleared again by the time the toast appears. After six more seconds
     * of idling, the rotate animation must be gone and the pager visible.
     */
    @Test fun refreshSaysDataRefreshedAndSettlesTheIcon() {
        val home = open()
        home.refreshIcon.performClick()
        Host.settle(10) { ShadowToast.getTextOfLatestToast() == "Data refreshed" }
        assertEquals("Data refreshed", ShadowToast.getTextOfLatestToast())
        assertEquals(false, home.dataViewModel.dataRefreshed.value)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6))
        assertNull(home.refreshIcon.animation)
        assertEquals(View.VISIBLE, home.viewPager.visibility)
    }

    /**
     * The browser button opens the pending query from the stubs, and the channel button opens the
     * telegram_link resource. Each intent is read right after its click.
     */
    @Test fun buttonsOpenTheQueryAndTheChannel() {
        val home = open()
        home.btnBrowser.performClick()
        val search = opened()
        assertEquals(Intent.ACTION_VIEW, search.action)
        assertEquals("https://filmportal.example/search?q=latest", search.dataString)
        home.btnTg.performClick()
        assertEquals(screen.getString(R.string.telegram_link), opened().dataString)
    }

    /**
     * The tabs carry four titles in CATEGORIES order. Selecting tab 2 creates the page tagged f2,
     * the tag FragmentStateAdapter gives position 2, and the trend-720p stub lists two items.
     */
    @Test fun pagerListsEachCategoryAndATapOpensTheItem() {
        val home = open()
        assertEquals(listOf("Latest Fast 720p", "Latest Fast 1080p", "Trend 720p", "Trend 1080p"),
            (0 until home.tabLayout.tabCount).map { home.tabLayout.getTabAt(it)!!.text.toString() })
        home.tabLayout.getTabAt(2)!!.select()
        val page = { screen.supportFragmentManager.findFragmentByTag("f2") as MusicFragment? }
        // The page's fetch is asynchronous, so the test waits until row 0 is laid out before
        // reading it.
        Host.settle(10) { page()?.recyclerView?.findViewHolderForAdapterPosition(0) != null }
        val list: RecyclerView = page()!!.recyclerView
        assertEquals(2, list.adapter!!.itemCount)
        val row = list.findViewHolderForAdapterPosition(0)!!.itemView
        // The row and its title must open the same address, though the row goes through
        // LinkClickListener and the title through Talk_Adapter's onClick.
        row.performClick()
        assertEquals("https://filmportal.example/trend-720p/film-one", opened().dataString)
        row.findViewById<View>(R.id.title).performClick()
        assertEquals("https://filmportal.example/trend-720p/film-one", opened().dataString)
    }

    @Test fun offlineCardLinksTheSiteAndHidesWhenBackOnline() {
        val connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)
        // The active network is cleared before open, so NetworkViewModel starts with false and the
        // error card shows.
        shadowOf(connectivity).setActiveNetworkInfo(null)
        val home = open()
        assertEquals(View.VISIBLE, home.errorCard.visibility)
        val text = home.textErrorGlobal.text as Spanned
        val start = text.indexOf("filmportal.example")
        // 0xFFD32F2F is an ARGB literal whose value exceeds Int's range as a Long. toInt keeps its
        // bits as the negative Int that Android colour values use.
        assertEquals(0xFFD32F2F.toInt(), text.getSpans(start, start, ForegroundColorSpan::class.java).single().foregroundColor)
        text.getSpans(start, start, ClickableSpan::class.java).single().onClick(home.textErrorGlobal)
        assertEquals("https://filmportal.example", opened().dataString)

        // Every registered callback is told a network is available, NetworkViewModel's among them,
        // which sets connected back to true and should hide the card.
        shadowOf(connectivity).networkCallbacks.forEach { it.onAvailable(ShadowNetwork.newInstance(1)) }
        Host.settle()
        assertEquals(View.GONE, home.errorCard.visibility)
    }
}
