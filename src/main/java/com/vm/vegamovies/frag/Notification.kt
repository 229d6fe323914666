/*
 * Shows the notification list, with a shimmer placeholder while loading and an animated error card
 * when offline. Both view models are scoped to the host activity. isLoading switches between the
 * shimmer and the list, and each notificationData emission installs a new adapter. The network
 * flow writes into `connected`, which the loading observer reads, so a finished load while offline
 * puts the error card in the list's place. Pull-to-refresh never reloads anything.
 */
package com.vm.vegamovies.frag

import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.facebook.shimmer.ShimmerFrameLayout
import com.google.android.material.textview.MaterialTextView
import com.vm.vegamovies.R
import com.vm.vegamovies.adapter.NotificationAdapter
import com.vm.vegamovies.adapter.ShimmerAdapterNotification
import com.vm.vegamovies.datamodel.NetworkViewModel
import com.vm.vegamovies.datamodel.NetworkViewModelFactory
import com.vm.vegamovies.datamodel.NotificationViewModel
import com.vm.vegamovies.datamodel.TicketBackgroundView
import com.vm.vegamovies.datamodel.ViewModelFactoryNotification
import kotlinx.coroutines.launch

class Notification : Fragment() {

    lateinit var viewModel: NotificationViewModel
    lateinit var networkViewModel: NetworkViewModel
    /**
     * Starts true, so no error card appears until the network flow reports a disconnect.
     */
    var connected: Boolean = true

    lateinit var recyclerView: RecyclerView
    lateinit var shimmerLayout: ShimmerFrameLayout
    lateinit var shimmerRecycler: RecyclerView
    lateinit var headerText: MaterialTextView
    lateinit var swipeRefreshLayout: SwipeRefreshLayout

    lateinit var errorCard: TicketBackgroundView
    lateinit var textErrorGlobal: TextView

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        val view = inflater.inflate(R.layout.notification, container, false)

        recyclerView = view.findViewById(R.id.recyclerView)
        shimmerLayout = view.findViewById(R.id.shimmerLayout)
        shimmerRecycler = view.findViewById(R.id.shimmerRecycler)
        headerText = view.findViewById(R.id.notificationHeader)
        swipeRefreshLayout = view.findViewById(R.id.notificationSwipeRefresh)

        textErrorGlobal = view.findViewById(R.id.vmText)
        errorCard = view.findViewById(R.id.card)


        // ONLY shimmer
        shimmerRecycler.layoutManager = LinearLayoutManager(requireContext())
        // Placeholder rows are shown only while isLoading is true. Nested scrolling is off here,
        // unlike the real list below.
        shimmerRecycler.adapter = ShimmerAdapterNotification()
        shimmerRecycler.isNestedScrollingEnabled = false

        recyclerView.layoutManager = LinearLayoutManager(requireContext())
        recyclerView.isNestedScrollingEnabled = true
        // Stays hidden until isLoading turns false. onResume checks this GONE state to decide
        // whether to restart the shimmer.
        recyclerView.visibility = View.GONE

        swipeRefreshLayout.setOnRefreshListener { swipeRefreshLayout.isRefreshing = false }

        // Activity scope means later views of this fragment get the same view model instance and
        // its already loaded data.
        viewModel = ViewModelProvider(
            requireActivity(),
            ViewModelFactoryNotification(requireContext())
        )[NotificationViewModel::class.java]

        networkViewModel = ViewModelProvider(
            requireActivity(),
            NetworkViewModelFactory(requireActivity().applicationContext)
        )[NetworkViewModel::class.java]

        viewModel.isLoading.observe(viewLifecycleOwner) {
            if (it) {
                recyclerView.visibility = View.GONE
                shimmerLayout.visibility = View.VISIBLE
                shimmerLayout.startShimmer()
            } else {
                showList()
                // Offline, the load could not reach the server: the error card takes the list's place.
                if (!connected) view.post(HomeErrorRunnable(1, this))
            }
        }

        viewModel.notificationData.observe(viewLifecycleOwner) {
            // A null emission is ignored, so any previous adapter stays in place.
            it ?: return@observe
            // Each emitted list gets a fresh adapter rather than an update to the old one.
            recyclerView.adapter = NotificationAdapter(requireActivity(), it)
        }

        // Replaces the listener set above. A refresh only re-shows the error card when offline,
        // then stops the spinner.
        swipeRefreshLayout.setOnRefreshListener {
            if (!connected) showErrorCard(errorCard, textErrorGlobal)
            swipeRefreshLayout.isRefreshing = false
        }

        // Tied to the view lifecycle, so collection ends when this view is destroyed.
        viewLifecycleOwner.lifecycleScope.launch {

            // The current value is checked before collecting, so a device that is already offline
            // shows the card at once.
            if (!networkViewModel.isConnected.value) {
                view.post { showErrorCard(errorCard, textErrorGlobal) }
            }

            networkViewModel.isConnected.collect { isConnected ->
                connected = isConnected

                // Both branches are posted to the view's message queue rather than applied inline.
                // The connected branch only hides the card and leaves the list as it is.
                view.post {
                    if (isConnected)
                        requireView().findViewById<View>(R.id.card)?.visibility = View.GONE
                    else
                        showErrorCard(errorCard, textErrorGlobal)
                }
            }
        }

        return view
    }



    override fun onPause() {
        super.onPause()
        // Stops the shimmer while paused. onResume restarts it only if the real list is still
        // hidden.
        shimmerLayout.stopShimmer()
        swipeRefreshLayout.isRefreshing = false
    }

    override fun onResume() {
        super.onResume()
        if (recyclerView.visibility == View.GONE) {
            shimmerLayout.startShimmer()
        }
    }


    fun showList() {
        swipeRefreshLayout.isRefreshing = false
        shimmerLayout.stopShimmer()
        shimmerLayout.visibility = View.GONE
        recyclerView.visibility = View.VISIBLE
    }

    /**
     * Colours the keyword red and makes it tappable in the text view's current text, then fades
     * the card in while it slides up. If the keyword is missing, indexOf returns -1 and the text
     * is set back with no new spans.
     */
    fun showErrorCard(errorCard: TicketBackgroundView, errorLink: TextView) {


        val fullText = errorLink.text
        val spannable = SpannableString(fullText)

        val keyword = "moviesite.example"
        val start = spannable.indexOf(keyword)
        // When the keyword is missing, end is computed from -1, but it is only used inside the
        // check below.
        val end = start + keyword.length

        if (start >= 0) {
            spannable.setSpan(
                ForegroundColorSpan(Color.parseColor("#D32F2F")),
                start,
                end,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )

            spannable.setSpan(
                object : ClickableSpan() {
                    override fun onClick(widget: View) {
                        val intent =
                            Intent(Intent.ACTION_VIEW, Uri.parse("https://moviesite.example"))
                        widget.context.startActivity(intent)
                    }
                },
                start,
                end,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }

        errorLink.text = spannable
        // Without LinkMovementMethod, the ClickableSpan would never receive taps.
        errorLink.movementMethod = LinkMovementMethod.getInstance()


        errorCard.visibility = View.VISIBLE
        // Starts fully transparent and 80 px below its resting place. The animation then moves it
        // to alpha 1 and offset 0 over 500 ms, slowing down as it ends.
        errorCard.alpha = 0f
        errorCard.translationY = 80f

        errorCard
            .animate()
            .alpha(1f)
            .translationY(0f)
            .setDuration(500)
            .setInterpolator(DecelerateInterpolator())
            .start()
    }

}
