package o5

import com.intel.sharehub.R

/** Resource ids of the category cards, rows and headers, by the names their views use. */
object ResourceIds {
    val explore_arrow = R.drawable.explore_arrow
    val explore_arrow_small = R.drawable.explore_arrow_small
}
