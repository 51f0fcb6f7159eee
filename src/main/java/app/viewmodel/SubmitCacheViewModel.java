package app.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;

import com.garlevio.android.voicestorm.submit.cache.OpenCategoryCache;
import com.garlevio.android.voicestorm.submit.cache.ManagedCategoryCache;
import com.garlevio.android.voicestorm.submit.cache.LargeCategoryWarning;
import com.garlevio.android.voicestorm.submit.cache.PostTagCache;
import com.garlevio.android.voicestorm.submit.cache.TargetSelectCache;

/**
 * Base for submit screens that read shared category, target and warning caches. Each cache is
 * fetched through getInstance once, at construction.
 */
public abstract class SubmitCacheViewModel extends ViewModel {
  protected ManagedCategoryCache categoryCache;

  public LargeCategoryWarning channelCache;

  protected OpenCategoryCache openCache;

  protected TargetSelectCache overviewCache;

  public SubmitCacheViewModel() {
    this.categoryCache = ManagedCategoryCache.getInstance();
    this.openCache = OpenCategoryCache.getInstance();
    this.overviewCache = TargetSelectCache.getInstance();
    this.channelCache = LargeCategoryWarning.getInstance();
  }

  public boolean hasCachedItems() {
    boolean hasItems;
    // A null overview list and an empty one both count as having no items.
    if (this.overviewCache.getTargetPermissions() != null && !this.overviewCache.getTargetPermissions().isEmpty()) {
      hasItems = true;
    } else {
      hasItems = false;
    }
    return hasItems;
  }

  public LiveData getOverviewLiveData() {
    return this.overviewCache.getOverviewsLiveData();
  }

  public boolean hasPendingChanges() {
    // True when either the managed or the open category cache has a selectable category.
    return !this.categoryCache.hasSelectableCategory() && !this.openCache.hasSelectableCategory() ? false : true;
  }

  public boolean isUploading() {
    // Looked up on each call rather than held in a field.
    return PostTagCache.getInstance().hasTags();
  }
}
