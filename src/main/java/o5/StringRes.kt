package o5

import com.intel.sharehub.R

/** Resource ids of the category cards, rows and headers, by the names their views use. */
object StringRes {
    val explore = R.string.explore
    val explore_all_categories = R.string.explore_all_categories
    val member_count = R.string.member_count
    val ok = R.string.ok
    val subscribed_categories = R.string.subscribed_categories
    val subscription_required = R.string.subscription_required
    val this_category_is_required_for_your_company = R.string.this_category_is_required_for_your_company
}
