/*
 * Stores the category and busfunctionMap maps from a DsApiCategories in DataCache, then flags the
 * categories as changed.
 */
package com.garlevio.android.voicestorm.feed

import com.garlevio.dsapi.v1.type.DsApiCategories
import app.ui.DataCache

@Suppress("FunctionName")
internal val CategorySelectionApplier = { (categoryMap, busfunctionMap): DsApiCategories ->
        DataCache.setCategories(categoryMap, busfunctionMap)
        DataCache.setCategoriesChanged(true)
}
