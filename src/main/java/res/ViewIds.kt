package res

import com.intel.sharehub.R

/** Resource ids of the category cards, rows and headers, by the names their views use. */
object ViewIds {
    val viewAllText = R.id.view_all_text
}
