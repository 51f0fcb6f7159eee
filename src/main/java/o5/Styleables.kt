package o5

import com.intel.sharehub.R

/** Resource ids of the category cards, rows and headers, by the names their views use. */
object Styleables {
    val CategoryCardStyleable: IntArray = R.styleable.CategoryCardView
    val CategoryCardStyleable_categoryDetailView = R.styleable.CategoryCardView_categoryDetailView
}
