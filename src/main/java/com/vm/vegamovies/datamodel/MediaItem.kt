package com.vm.vegamovies.datamodel

// A pager item: its title and details as its row shows them, and the link that a tap opens.
data class MediaItem(val title: String, val info: String, val slug: String)
