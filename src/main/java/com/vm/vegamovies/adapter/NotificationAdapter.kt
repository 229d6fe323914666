/*
 * Binds a fixed list of notifications to card rows that show the title and message. Tapping a row
 * hands the item's link to LinkClickListener with mode 0. Nothing here reports changes to the
 * list, so the rows reflect the list as passed in.
 */
package com.vm.vegamovies.adapter

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.vm.vegamovies.R
import com.vm.vegamovies.datamodel.NotificationItem
import intents.LinkClickListener

// A row per notification; a tap opens its link.
class NotificationAdapter(private val activity: Activity, private val items: List<NotificationItem>) :
    RecyclerView.Adapter<NotificationAdapter.CardViewHolder>() {

    class CardViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val title: TextView = view.findViewById(R.id.title)
        val message: TextView = view.findViewById(R.id.message)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        CardViewHolder(activity.layoutInflater.inflate(R.layout.row_card, parent, false))

    override fun getItemCount() = items.size

    override fun onBindViewHolder(holder: CardViewHolder, position: Int) {
        val item = items[position]
        holder.title.text = item.title
        holder.message.text = item.message
        // The listener is rebuilt on every bind, so a recycled row opens its current item's link
        // and not the link of the item it showed before.
        holder.itemView.setOnClickListener(LinkClickListener(item.link, holder, 0))
    }
}
