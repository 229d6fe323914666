/*
 * Builds the home screen: it inflates the layout, links a four-tab pager to its tabs, fills two
 * placeholder shimmer lists, wires three click targets and subscribes to shared view-model data.
 * Connectivity arrives as a flow, and each value is copied into isConnected, which refreshHomeData
 * later reads when it posts a visibility update. While offline, an error card is shown with part
 * of its text coloured and clickable, and it fades and slides into place. Every view field is
 * bound in onCreateView before the lifecycle coroutines that use them start running.
 */
package com.vm.vegamovies.frag

import android.content.Intent
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.util.Base64
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.graphics.toColorInt
import androidx.core.net.toUri
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.withStarted
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.facebook.shimmer.ShimmerFrameLayout
import com.google.android.material.card.MaterialCardView
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.google.android.material.textview.MaterialTextView
import com.vm.vegamovies.R
import com.vm.vegamovies.adapter.ShimmerAdapter
import com.vm.vegamovies.adapter.ShimmerAdapterMessage
import com.vm.vegamovies.adapter.ViewPagerAdapter
import com.vm.vegamovies.datamodel.DataViewModel
import com.vm.vegamovies.datamodel.NetworkViewModel
import com.vm.vegamovies.datamodel.NetworkViewModelFactory
import com.vm.vegamovies.datamodel.TicketBackgroundView
import com.vm.vegamovies.datamodel.ViewModelFactory
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class Home : Fragment() {
    lateinit var tabLayout: TabLayout
    lateinit var viewPager: ViewPager2
    lateinit var tilQuery: MaterialTextView
    lateinit var refreshIcon: AppCompatImageView
    lateinit var btnBrowser: MaterialCardView
    lateinit var btnTg: MaterialCardView
    lateinit var messageText: MaterialTextView
    lateinit var messageRv: RecyclerView
    lateinit var shimmerLayoutmessage : ShimmerFrameLayout
    lateinit var mainViewMessage : TicketBackgroundView
    var pendingQuery: String? = ""
    lateinit var shimmerRv: RecyclerView
    lateinit var shimmerLayout: ShimmerFrameLayout
    lateinit var rv: RecyclerView
    lateinit var errorCard: TicketBackgroundView
    lateinit var errTv: TextView
    lateinit var textErrorGlobal: TextView
    lateinit var networkViewModel: NetworkViewModel
    lateinit var dataViewModel: DataViewModel
    /**
     * Starts as true, so until the first connectivity value arrives, refreshHomeData treats the
     * screen as online.
     */
    var isConnected: Boolean = true

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.frag_home, container, false)
        tabLayout = view.findViewById(R.id.tabLayout)
        viewPager = view.findViewById(R.id.viewPager)
        val pagerAdapter = ViewPagerAdapter(requireActivity())
        viewPager.adapter = pagerAdapter
        // Titles are looked up by pager position, so this array needs at least as many entries as
        // the adapter has pages, or the mediator lambda throws.
        val tabTitles = arrayOf("Latest Fast 720p", "Latest Fast 1080p", "Trend 720p", "Trend 1080p")
        // attach() creates one tab per adapter page and keeps the selected tab and the current
        // page in step.
        TabLayoutMediator(tabLayout, viewPager) { tab, position ->
            tab.text = tabTitles[position]
        }.attach()
        textErrorGlobal = view.findViewById(R.id.checkNewDomain)
        errTv = view.findViewById(R.id.errorText)
        errorCard = view.findViewById(R.id.errorBg)
        rv = view.findViewById(R.id.existingContent)
        shimmerLayout = view.findViewById(R.id.contentShimmer)
        shimmerRv = view.findViewById(R.id.shimmerRv)
        shimmerRv.layoutManager = LinearLayoutManager(requireActivity())
        shimmerRv.adapter = ShimmerAdapter()
        shimmerLayoutmessage = view.findViewById(R.id.messageShimmer)
        mainViewMessage = view.findViewById(R.id.MessageBg)
        messageText = view.findViewById(R.id.messageText)
        messageRv = view.findViewById(R.id.messageRv)
        messageRv.layoutManager = LinearLayoutManager(requireActivity())
        messageRv.adapter = ShimmerAdapterMessage()
        refreshIcon = view.findViewById(R.id.refresh)


        // Scoping to the activity gives every fragment of that activity the same DataViewModel,
        // and it outlives this fragment's view.
        dataViewModel = ViewModelProvider(requireActivity(), ViewModelFactory(requireContext()))[DataViewModel::class.java]
        viewLifecycleOwner.lifecycleScope.launch {
            // Adds the observers once, when the view lifecycle first reaches STARTED; LiveData holds
            // their updates back while the view is stopped.
            viewLifecycleOwner.withStarted {
                // Each observer gets this fragment plus an integer that differs per source, 1 to 4
                // here and 0 for dataRefreshed, so each instance knows which LiveData fed it.
                dataViewModel.message.observe(viewLifecycleOwner, HomeObserver(this@Home, 1))
                dataViewModel.infoX.observe(viewLifecycleOwner,  HomeObserver(this@Home, 2))
                dataViewModel.infoC.observe(viewLifecycleOwner,  HomeObserver(this@Home, 3))
                dataViewModel.isLoading.observe(viewLifecycleOwner,  HomeObserver(this@Home, 4))
                dataViewModel.dataRefreshed.observe(viewLifecycleOwner,  HomeObserver(this@Home, 0))
            }
        }

        tilQuery = view.findViewById(R.id.tilQuery)
        tilQuery.isSelected = true
        btnBrowser = view.findViewById(R.id.searchOnBrowser)
        // One listener class serves all three targets, told apart by the index 0, 1 or 2.
        btnBrowser.setOnClickListener(ButtonClickListener(this, 0))
        btnTg = view.findViewById(R.id.openTg)
        btnTg.setOnClickListener(ButtonClickListener(this, 1))
        refreshIcon.setOnClickListener(ButtonClickListener(this, 2))

        // The factory gets the application context, so this activity-scoped model holds no
        // activity or view context.
        networkViewModel = ViewModelProvider(requireActivity(),
            NetworkViewModelFactory(requireActivity().applicationContext)
        )[NetworkViewModel::class.java]
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            // Shows the card at once if the current state is offline; the collector below then
            // shows or hides it as the connection changes.
            if(!networkViewModel.isConnected.value) {
                // Posting defers the card change to the view's message queue, after the current
                // layout pass.
                view.post {
                    showErrorCard(errorCard, textErrorGlobal)
                }
            }
            // collect suspends for as long as the scope is active. isConnected is assigned before
            // the post, so a later refreshHomeData sees the newest state even if the posted block
            // has not run yet.
            networkViewModel.isConnected.collect { connected ->
                isConnected = connected
                view.post {
                    if (connected) {
                        errorCard.visibility = View.GONE
                    } else if (errorCard.visibility != View.VISIBLE) {
                        // Offline at start, the check above has shown it already.
                        showErrorCard(errorCard, textErrorGlobal)
                    }
                }
            }
        }
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Rebuilds the spans from the link's current text on every call. If the target text is absent,
     * indexOf returns -1, no span is added, and the card is still shown with plain text.
     */
    fun showErrorCard(errorCard: TicketBackgroundView, errorLink: TextView) {
        val spannable = SpannableString(errorLink.text)

        val target = "filmportal.example"
        val start = spannable.indexOf(target)
        val end = start + target.length

        if (start >= 0) {
            val color = "#D32F2F".toColorInt()
            // EXCLUSIVE_EXCLUSIVE stops text inserted at either edge of the range from picking up
            // the colour or the click.
            spannable.setSpan(ForegroundColorSpan(color), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

            spannable.setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    val baseDomain = "https://filmportal.example"
                    val intent = Intent(Intent.ACTION_VIEW, baseDomain.toUri())
                    widget.context.startActivity(intent)
                }
            }, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }

        errorLink.text = spannable
        // Without LinkMovementMethod, the TextView would not pass taps to the ClickableSpan.
        errorLink.movementMethod = LinkMovementMethod.getInstance()
        errorCard.visibility = View.VISIBLE
        // The card starts transparent and 80 pixels lower, then animates over 500 ms to fully
        // opaque at its resting position, slowing near the end.
        errorCard.alpha = 0f
        errorCard.translationY = 80F
        errorCard.animate().alpha(1f).translationY(0f).setDuration(500).setInterpolator(
            DecelerateInterpolator()).start()
    }
    /**
     * This is a suspend function because of the delay in clearRefreshAnimation, so it must be
     * called from a coroutine after onCreateView has bound refreshIcon.
     */
    suspend fun refreshHomeData() {
        // Shows the content when online, else the error card, then lets the refresh icon settle.
        view?.post(HomeVisibilityRunnable(isConnected, this, 0))
        // The posted runnable runs on its own, and only the icon's animation waits for the delay.
        clearRefreshAnimation()
    }
    suspend fun clearRefreshAnimation() {
        // If the coroutine is cancelled during these 6000 ms, delay throws and clearAnimation
        // never runs.
        delay(6000)
        refreshIcon.clearAnimation()
    }
    companion object {
        // Strips whitespace and restores missing padding before decoding.
        @JvmStatic
        fun decodeBase64(encoded: String): String? {
            return try {
                // The regex removes all whitespace, including spaces, tabs and line breaks, so
                // wrapped input still decodes.
                val cleaned = encoded.replace("\\s".toRegex(), "")
                // Pads the length up to a multiple of four: a length of 7 needs (4 - 3) % 4 = 1
                // '=', a length of 6 needs 2, and a length of 8 needs 0.
                val paddingNeeded = (4 - (cleaned.length % 4)) % 4
                val padded = cleaned + "=".repeat(paddingNeeded)

                // A cleaned length that leaves remainder 1 gets three '=', which cannot form valid
                // Base64. Base64.decode then throws IllegalArgumentException, which is caught
                // below.
                val decodedBytes = Base64.decode(padded, Base64.DEFAULT)
                String(decodedBytes, Charsets.UTF_8)
            } catch (e: IllegalArgumentException) {
                // Only IllegalArgumentException is turned into null, so callers must handle a null
                // result for malformed input.
                null
            }
        }
    }
}
