package res

import com.intel.sharehub.R

/** Resource ids of the category cards, rows and headers, by the names their views use. */
object ResourceIds {
    val badgeDot = R.drawable.badge_dot
    val imagePlaceholder = R.drawable.category_image_placeholder
}
