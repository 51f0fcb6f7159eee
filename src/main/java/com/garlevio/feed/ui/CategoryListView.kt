/*
 * Sets itself up at construction as a vertically scrolling linear list with a fixed opaque
 * background, so callers supply only the adapter.
 */
package com.garlevio.feed.ui

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class CategoryListView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
): RecyclerView(context, attrs) {

    init {
        layoutManager = LinearLayoutManager(context).apply {
            orientation = RecyclerView.VERTICAL
        }
        setBackgroundColor(0xFFE5E5E5.toInt())
    }

}
