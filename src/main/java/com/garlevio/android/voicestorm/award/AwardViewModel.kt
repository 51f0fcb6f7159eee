package com.garlevio.android.voicestorm.award

import androidx.lifecycle.ViewModel
import app.profile.UserDataRepository
import com.garlevio.dsapi.v1.type.DsApiProfile
import com.garlevio.dsapi.v1.type.DsApiUserAward

/**
 * Serves a member's awards from the profile that the profile screen loaded.
 */
class AwardViewModel : ViewModel() {

    /**
     * The award at the given position of the member's profile, or null when the profile is not
     * loaded or has no award there.
     */
    fun getUserAward(userId: Long, index: Int): DsApiUserAward? {
        val profile = UserDataRepository.profiles.getItem(userId) as DsApiProfile? ?: return null
        return profile.awards?.getOrNull(index)
    }
}
