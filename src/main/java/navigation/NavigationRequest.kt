package navigation

import android.os.Bundle
import com.garlevio.android.voicestorm.activity.ActivityNavigator

/**
 * A screen to open, as a view model asks its fragment to open it through ActivityNavigator: the
 * destination, its extras and the intent flags.
 */
data class NavigationRequest(
    val destination: ActivityNavigator.Destination,
    val extras: Bundle? = null,
    val flags: Int = 0
)
