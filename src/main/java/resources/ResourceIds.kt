package resources

import com.intel.sharehub.R

/** Resource ids of the category cards, rows and headers, by the names their views use. */
object ResourceIds {
    val cardBackground = R.drawable.category_card_background
}
