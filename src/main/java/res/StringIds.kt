package res

import com.intel.sharehub.R

/** Resource ids of the category cards, rows and headers, by the names their views use. */
object StringIds {
    val header = R.string.category_scroll_header
    val viewAll = R.string.view_all
}
