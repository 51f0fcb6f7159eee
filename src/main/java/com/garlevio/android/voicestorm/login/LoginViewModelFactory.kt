/*
 * Creates LoginViewModel or LoginWebViewModel for a ViewModelProvider, giving them the app and the
 * screen's extras Bundle. Both repositories default to the shared instances but can be passed in.
 */
package com.garlevio.android.voicestorm.login

import android.os.Bundle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.data.CommunityRepository
import com.garlevio.android.voicestorm.VoiceStormApp

class LoginViewModelFactory(
    private val app: VoiceStormApp,
    private val extras: Bundle,
    private val communityRepository: CommunityRepository = CommunityRepository.shared,
    private val loginRepository: LoginRepository = LoginRepository.getInstance()
) : ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = when {
        modelClass.isAssignableFrom(LoginViewModel::class.java) -> {
            LoginViewModel(app, extras, communityRepository, loginRepository) as T
        }
        modelClass.isAssignableFrom(LoginWebViewModel::class.java) -> {
            // Only the app is passed here; the extras and repositories are used for LoginViewModel
            // alone.
            LoginWebViewModel(app) as T
        }
        else -> throw IllegalArgumentException("Unknown ViewModel class")
    }
}
