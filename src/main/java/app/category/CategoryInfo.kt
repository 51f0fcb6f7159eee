package app.category

import android.content.Context
import android.content.SharedPreferences
import com.garlevio.android.voicestorm.VoiceStormApp
import java.util.Date

/**
 * When each category was last viewed, kept in the app's preferences by category id; the view
 * models compare it with a category's latest post date to mark new posts.
 */
class CategoryInfo(
    private val preferences: SharedPreferences =
        VoiceStormApp.getInstance().getSharedPreferences("category_info", Context.MODE_PRIVATE)
) : TimestampStore {

    override fun store(categoryId: Long, timestamp: Date) {
        preferences.edit().putLong(categoryId.toString(), timestamp.time).apply()
    }

    /** Null for a category never viewed. */
    override fun load(categoryId: Long): Date? {
        val time = preferences.getLong(categoryId.toString(), -1L)
        return if (time < 0) null else Date(time)
    }

    override fun isEnabled(): Boolean = true
}
