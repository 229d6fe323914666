/*
 * Gives the pager one MusicFragment per entry of MusicFragment.CATEGORIES and passes only the page
 * index. FragmentStateAdapter creates and restores pages as they come into view.
 */
package com.vm.vegamovies.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.vm.vegamovies.frag.MusicFragment

// Home's four pages, one per tab title; the position tells each page its category.
class ViewPagerAdapter(activity: FragmentActivity) : FragmentStateAdapter(activity) {
    /**
     * Adding a category to CATEGORIES adds a page here with no other change.
     */
    override fun getItemCount() = MusicFragment.CATEGORIES.size

    override fun createFragment(position: Int): Fragment = MusicFragment.newInstance(position)
}
