package com.garlevio.android.voicestorm.feed

import com.garlevio.dsapi.v1.type.DsApiCategories
import app.ui.DataCache

/**
 * Only the first and fifth parts of DsApiCategories are used.
 */
@Suppress("FunctionName")
internal val CategoryFilterApplier = { (categoryMap, _, _, _, busfunctionMap): DsApiCategories ->
    DataCache.setCategories(categoryMap, busfunctionMap)
    DataCache.setPreviewMode(true)
}
