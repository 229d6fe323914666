/*
 * Shows a fixed number of empty row_shimmer rows as loading placeholders. Nothing is bound, so the
 * count alone decides what appears. Subclasses only choose the count: one row for messages and
 * five for notifications.
 */
package com.vm.vegamovies.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.vm.vegamovies.R

// Placeholder rows under a shimmer while the content loads.
open class ShimmerAdapter(private val rows: Int = 4) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(
        LayoutInflater.from(parent.context).inflate(R.layout.row_shimmer, parent, false)) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {}

    override fun getItemCount() = rows
}

class ShimmerAdapterMessage : ShimmerAdapter(1)

class ShimmerAdapterNotification : ShimmerAdapter(5)
