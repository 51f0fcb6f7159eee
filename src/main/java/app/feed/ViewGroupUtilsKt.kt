/*
 * Returns a view's child at an index, or null when the view is not a ViewGroup or has too few
 * children.
 */
package app.feed

import android.view.View
import android.view.ViewGroup

public fun View.getChildAtOrNull(index: Int) : View? {
    return  if (this is ViewGroup
        && this.childCount > index)
        this.getChildAt(index)
    else null
}
