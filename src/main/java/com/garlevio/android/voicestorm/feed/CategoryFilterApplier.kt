package com.garlevio.android.voicestorm.feed

import com.garlevio.dsapi.v1.type.DsApiCategories
import app.ui.DataCache

/**
 * Stores the categories and the landing page default category of DsApiCategories.
 */
@Suppress("FunctionName")
internal val CategoryFilterApplier = { (categoryMap, busfunctionMap): DsApiCategories ->
    DataCache.setCategories(categoryMap, busfunctionMap)
    DataCache.setCategoriesChanged(true)
}
