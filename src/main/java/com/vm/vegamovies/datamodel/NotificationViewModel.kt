/*
 * Fetches the notification list once, when the ViewModel is created, and holds it as LiveData
 * together with a loading flag. There is no refresh, so fetching again needs a new ViewModel.
 */
package com.vm.vegamovies.datamodel

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

class NotificationViewModel(private val api: ApiService) : ViewModel() {
    // null when the notifications could not be had
    val notificationData = MutableLiveData<List<NotificationItem>?>()
    val isLoading = MutableLiveData<Boolean>()

    init {
        viewModelScope.launch {
            isLoading.value = true
            // Any exception, including a parse failure, becomes null. An empty list therefore
            // means the backend answered with no notifications, while null means the fetch failed.
            notificationData.value = try { api.getNotifications() } catch (e: Exception) { null }
            isLoading.value = false
        }
    }
}

class ViewModelFactoryNotification(private val context: Context) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = NotificationViewModel(ApiService.create(context)) as T
}
