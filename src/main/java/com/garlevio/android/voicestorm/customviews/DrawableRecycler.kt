package com.garlevio.android.voicestorm.customviews

import android.graphics.drawable.Animatable
import android.graphics.drawable.Drawable
import java.util.IdentityHashMap

/**
 * Holds the drawables that image views show while they show them: retain counts a drawable once
 * per load, recycle releases it when a view lets it go. A drawable released as often as it was
 * retained is stopped (if animated) and detached from its views' callbacks; the bitmaps stay with
 * the image loader that owns them.
 */
object DrawableRecycler {
    private val retained = IdentityHashMap<Drawable, Int>()

    @Synchronized
    fun retain(drawable: Drawable?) {
        drawable ?: return
        retained[drawable] = (retained[drawable] ?: 0) + 1
    }

    @Synchronized
    fun recycle(drawable: Drawable?) {
        drawable ?: return
        val count = retained[drawable] ?: return
        if (count > 1) {
            retained[drawable] = count - 1
            return
        }
        retained.remove(drawable)
        (drawable as? Animatable)?.stop()
        drawable.callback = null
    }
}
