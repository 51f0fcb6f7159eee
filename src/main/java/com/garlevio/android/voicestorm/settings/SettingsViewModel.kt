/*
 * Backs a settings screen. On construction it reads the current user, app settings and the
 * optional Datadog provider once into LiveData flags, and only setOptIn changes them later.
 * Navigation and error messages go out as SingleUseHolder values: screen taps set them directly,
 * and IO coroutines post them. deleteAccount calls the delete API and, on success, runs logout,
 * which removes the stored account and then posts a task-clearing move to Main.
 */
package com.garlevio.android.voicestorm.settings

import android.content.Context
import android.content.Intent
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.analytics.AnalyticsDispatcher
import app.analytics.DataDogAnalyticsProvider
import app.analytics.isGranted
import app.api.requests.AppSettings
import app.api.requests.CurrentUser
import app.api.requests.DeleteApi
import app.api.requests.ResponseUtils
import app.dsapi.AccountPersister
import app.dsapi.DsApiHelper
import util.ErrorMessages
import app.util.SingleUseHolder
import com.garlevio.android.voicestorm.activity.ActivityNavigator
import com.garlevio.android.voicestorm.analytics.Logout
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import navigation.NavigationRequest
import status.ActivityStatusHelper

class SettingsViewModel(appContext: Context) : ViewModel() {
    private val context = appContext
    /**
     * May be null; in that case consent is neither read nor saved, and optIn starts as null.
     */
    private val preferences = DataDogAnalyticsProvider.instance?.get()
    private val configManager = AppSettings.getInstance()
    private val user = CurrentUser.getInstance().getUser();

    private val _hasHandle = MutableLiveData(false)
    val hasHandle: LiveData<Boolean> = _hasHandle

    private val _isSso = MutableLiveData(false)
    val isSso: LiveData<Boolean> = _isSso

    private val _languageLocked = MutableLiveData(false)
    val languageLocked: LiveData<Boolean> = _languageLocked

    private val _dataDogEnabled = MutableLiveData(false)
    val dataDogEnabled: LiveData<Boolean> = _dataDogEnabled

    // Default to OPTED OUT; null means no consent state is available
    private val _optIn = MutableLiveData<Boolean?>(false)
    val optIn: LiveData<Boolean?> = _optIn

    /**
     * Set user's choice for Datadog consent management.
     */
    fun setOptIn(value: Boolean) {
        // Uses setValue, so call it on the main thread; the UI value changes even when no provider
        // exists to persist it.
        _optIn.value = value
        preferences?.setConsentGranted(value)
    }

    private val _navigationEvents = MutableLiveData<SingleUseHolder<NavigationRequest>>()
    val navigationEvents: LiveData<SingleUseHolder<NavigationRequest>> = _navigationEvents

    private val _errorMessages = MutableLiveData<SingleUseHolder<String>>()
    val errorMessages: LiveData<SingleUseHolder<String>> = _errorMessages

    init {
        _hasHandle.value = user.handle != null
        _isSso.value = user.isSso
        // Locked only when at most one language is enabled and fullscreen is off. One enabled
        // language with fullscreen off gives true; two enabled languages give false.
        _languageLocked.value =
            countEnabledLanguages() <= 1 && !configManager.isFullscreenAllowed
        _dataDogEnabled.value = configManager.getCommunitySettings().enableDataDogForMobile
        // Replaces the false default, so with no provider or no consent state optIn ends up null.
        _optIn.value = preferences?.getConsentState()?.isGranted()
    }

    private fun navigateToMain() {
        // Uses postValue because logout calls this from an IO coroutine; the two flags start Main
        // in a fresh task with the old back stack cleared.
        _navigationEvents.postValue(
            SingleUseHolder(
                NavigationRequest(
                    ActivityNavigator.Destination.Main,
                    null,
                    flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                )
            )
        )
    }

    private fun logout() {
        // Runs analytics, status clearing, server logout and local account removal in order. The
        // account index is read before it is cleared, because removal needs it.
        viewModelScope.launch (Dispatchers.IO) {
            try {
                AnalyticsDispatcher.onStateChanged(Logout());

                ActivityStatusHelper.clearStatus(context);
                app.api.requests.logout();
                val accountId = AccountPersister.getCurrentAccountIndex(context)
                AccountPersister.removeAccount(context, accountId)
                AccountPersister.clearAccountIndex(context)
                DsApiHelper.reinitialize(context);
            } finally {
                // Sits in finally, so Main is posted even when a step above throws.
                navigateToMain();
            }
        }
    }

    private fun showError(message: String) {
        // Posted rather than set, because deleteAccount calls this off the main thread.
        _errorMessages.postValue(SingleUseHolder(message));
    }

    /**
     * Counts language entries whose fourth destructured component is true.
     */
    private fun countEnabledLanguages()  =
        AppSettings.getInstance().getLanguages().count { (_, _, _, enabled) ->
            enabled
        }

    fun navigateToEmailSettings() {
        // setValue needs the main thread; each call wraps a new holder.
        _navigationEvents.value = SingleUseHolder(
            NavigationRequest(ActivityNavigator.Destination.EmailSetting)
        )
    }

    fun navigateToLanguageSettings() {
        _navigationEvents.value = SingleUseHolder(
            NavigationRequest(ActivityNavigator.Destination.LanguageSetting)
        )
    }

    fun navigateToNotificationSettings() {
        _navigationEvents.value = SingleUseHolder(
            NavigationRequest(ActivityNavigator.Destination.NotificationSettings)
        )
    }

    fun navigateToPasswordSettings() {
        _navigationEvents.value = SingleUseHolder(
            NavigationRequest(ActivityNavigator.Destination.PasswordSetting)
        )
    }

    fun deleteAccount() {
        viewModelScope.launch (Dispatchers.IO) {
            val response = DeleteApi.deleteUser(user.id);
            if (ResponseUtils.isSuccessful(response)) {
                // logout starts its own IO coroutine, so this one ends right away.
                logout();
            } else {
                val msg = ErrorMessages.getErrorMessage(context, null, response.error);
                // When no message is mapped, the failure shows nothing.
                if(msg != null) {
                    showError(msg);
                }
            }
        }
    }
}
