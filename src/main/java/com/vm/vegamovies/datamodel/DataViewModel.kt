/*
 * Holds Home's data. It fetches the home answer once on creation and again on each refresh, and
 * exposes the parts as LiveData. isLoading brackets every fetch. dataRefreshed is a one-shot flag:
 * load sets it only on a refresh, and Home clears it through acknowledgeDataRefreshed.
 */
package com.vm.vegamovies.datamodel

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

class DataViewModel(private val api: ApiService) : ViewModel() {
    val message = MutableLiveData<String>()
    val infoX = MutableLiveData<String?>()
    val infoC = MutableLiveData<String>()
    val isLoading = MutableLiveData<Boolean>()
    /**
     * Starts false, so an observer that attaches before any refresh sees no pending refreshed
     * event.
     */
    val dataRefreshed = MutableLiveData(false)

    init {
        load(refresh = false)
    }

    // Asked for by the refresh button: loads again and tells Home once the new data is in.
    fun refreshData() = load(refresh = true)

    /**
     * Without this reset the flag would stay true, and a re-attached observer would report the
     * same refresh again.
     */
    fun acknowledgeDataRefreshed() {
        dataRefreshed.value = false
    }

    /**
     * Runs in viewModelScope, so a fetch still running when the ViewModel is cleared is cancelled.
     * Two quick refreshes start two separate loads, and the last one to finish sets the values.
     */
    private fun load(refresh: Boolean) = viewModelScope.launch {
        isLoading.value = true
        // A failed answer counts as an empty one: infoC "" is Home's "No valid data found" state.
        val data = try { api.getHomeData() } catch (e: Exception) { null }
        // Loading ends first, so that an empty message or infoC hides what its end has shown.
        isLoading.value = false
        message.value = data?.message.orEmpty()
        // infoX stays null when absent, while message and infoC become empty strings.
        infoX.value = data?.infoX
        infoC.value = data?.infoC.orEmpty()
        if (refresh) dataRefreshed.value = true
    }
}

class ViewModelFactory(private val context: Context) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = DataViewModel(ApiService.create(context)) as T
}
