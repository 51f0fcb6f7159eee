/*
 * Base view model that gives subclasses shared singleton caches for managed and open categories,
 * target selection and the large-category warning, plus queries over them.
 */
package app.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;

import com.garlevio.android.voicestorm.submit.cache.OpenCategoryCache;
import com.garlevio.android.voicestorm.submit.cache.ManagedCategoryCache;
import com.garlevio.android.voicestorm.submit.cache.LargeCategoryWarning;
import com.garlevio.android.voicestorm.submit.cache.PostTagCache;
import com.garlevio.android.voicestorm.submit.cache.TargetSelectCache;

public abstract class SubmitCacheViewModel extends ViewModel {
  protected ManagedCategoryCache managedCache;

  public LargeCategoryWarning largeCategoryWarning;

  protected OpenCategoryCache openCache;

  protected TargetSelectCache targetCache;

  public SubmitCacheViewModel() {
    this.managedCache = ManagedCategoryCache.getInstance();
    this.openCache = OpenCategoryCache.getInstance();
    this.targetCache = TargetSelectCache.getInstance();
    this.largeCategoryWarning = LargeCategoryWarning.getInstance();
  }

  /**
   * True only when the permission list is non-null and non-empty; the getter is called twice.
   */
  public boolean hasTargetPermissions() {
    boolean hasItems;
    if (this.targetCache.getTargetPermissions() != null && !this.targetCache.getTargetPermissions().isEmpty()) {
      hasItems = true;
    } else {
      hasItems = false;
    }
    return hasItems;
  }

  public LiveData getOverviewLiveData() {
    return this.targetCache.getOverviewsLiveData();
  }

  public boolean hasSelectableCategory() {
    // True when either the managed or the open cache reports a selectable category.
    return !this.managedCache.hasSelectableCategory() && !this.openCache.hasSelectableCategory() ? false : true;
  }

  public boolean hasTags() {
    // Tags come from the PostTagCache singleton at call time rather than from a field.
    return PostTagCache.getInstance().hasTags();
  }
}
