package com.garlevio.dscore.ui.components

/**
 * Model for a single tab.
 */
data class TabModel(
    val title: String,
    var showBadge: Boolean = false,
    var isSelected: Boolean = false,
    var adapterPosition: Int? = null,
    var tag: Any? = null
)
