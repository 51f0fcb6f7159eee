/*
 * Category reads and subscription changes, each returned as an untyped Result;
 * getDefaultCategoryId is the only member with a body.
 */
package app.category;

import app.ui.DataCache;
import app.ui.Result;

import java.util.List;


public interface CategoryDataSource {
    public Result getLatestPostDates(List categories);
    default long getDefaultCategoryId() { return CategoryDataSourceDefaults.getDefaultCategoryId(this); }
    public void flush();
    public Result unsubscribe(long userId, long categoryId);
    public Result subscribe(long userId, long categoryId);
    public Result getSubscribedCategories(long userId);
    public Result getAllCategories();

    /**
     * The default lives here as a static method taking the implementing instance, which it
     * ignores.
     */
    abstract class CategoryDataSourceDefaults {
        /**
         * The default delegates to DataCache.getLastCategoryId.
         */
        public static long getDefaultCategoryId(CategoryDataSource $this) {
            return DataCache.getLastCategoryId();
        }
    }
}
