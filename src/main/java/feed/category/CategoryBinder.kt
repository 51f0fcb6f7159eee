package feed.category

import app.category.CategoryModel
import com.garlevio.feed.ui.CategoryCardView

/**
 * Receives a category card's subscribe and unsubscribe taps: the card's model, its adapter
 * position and the card, which shows loading until the listener is done.
 */
interface CategoryBinder {
    fun subscribe(model: CategoryModel, position: Int, categoryCardView: CategoryCardView)
}
