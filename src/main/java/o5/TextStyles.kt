package o5

import com.intel.sharehub.R

/** Resource ids of the category cards, rows and headers, by the names their views use. */
object TextStyles {
    val heading = R.style.FeedUi_Heading
    val link = R.style.FeedUi_Link
}
