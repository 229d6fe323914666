/*
 * Declares the backend's three GET calls as suspend functions, which Gson parses into the data
 * classes below. Each caller builds its own client with create and catches that client's
 * exceptions itself.
 */
package com.vm.vegamovies.datamodel

import android.content.Context
import com.vm.vegamovies.R
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.GET
import retrofit2.http.Path

// The app's backend: the home data, the notifications and the items of each pager category.
interface ApiService {
    @GET("home")
    suspend fun getHomeData(): HomeData

    @GET("notifications")
    suspend fun getNotifications(): List<NotificationItem>

    /**
     * The category goes into the path, so latest-720p requests media/latest-720p relative to
     * base_url.
     */
    @GET("media/{category}")
    suspend fun getMedia(@Path("category") category: String): List<MediaItem>

    /**
     * Retrofit rejects a base URL whose path does not end in a slash, so base_url must keep its
     * trailing '/'.
     */
    companion object {
        // The base URL is the string resource base_url.
        fun create(context: Context): ApiService = Retrofit.Builder()
            .baseUrl(context.getString(R.string.base_url))
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(ApiService::class.java)
    }
}

// infoX is the address that "search on browser" opens; infoC is the site's address in Base64.
data class HomeData(val message: String?, val infoX: String?, val infoC: String?)

/**
 * Gson fills these fields by name. A field missing from the answer can end up null even though the
 * types are non-null.
 */
data class NotificationItem(val title: String, val message: String, val link: String)
