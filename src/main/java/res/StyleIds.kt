package res

import com.intel.sharehub.R

/** Resource ids of the category cards, rows and headers, by the names their views use. */
object StyleIds {
    val headerText = R.style.FeedUi_HeaderText
    val viewAllText = R.style.FeedUi_ViewAllText
}
