/*
 * Binds media items to card rows that show the title and info. The whole row passes the item to
 * LinkClickListener with mode 1. The title view sends the item's slug to the caller's onClick
 * lambda.
 */
package com.vm.vegamovies.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.vm.vegamovies.R
import com.vm.vegamovies.datamodel.MediaItem
import intents.LinkClickListener

// A row per pager item. The card opens the item's link, and so does its title, through onClick.
class Talk_Adapter(private val items: List<MediaItem>, private val onClick: (String) -> Unit) :
    RecyclerView.Adapter<Talk_Adapter.CardViewHolder>() {

    class CardViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val title: TextView = view.findViewById(R.id.title)
        val info: TextView = view.findViewById(R.id.message)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        CardViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.row_card, parent, false))

    override fun getItemCount() = items.size

    override fun onBindViewHolder(holder: CardViewHolder, position: Int) {
        val item = items[position]
        holder.title.text = item.title
        holder.info.text = item.info
        holder.itemView.setOnClickListener(LinkClickListener(item, holder, 1))
        // The title has its own listener, so a tap on the title runs onClick instead of the row's
        // LinkClickListener. HomeTest expects both paths to open the same address.
        holder.title.setOnClickListener { onClick(item.slug) }
    }
}
