/*
 * Abstract data binding base for an overview item layout. It holds final references to the item's
 * views and to the included header binding, plus a protected view model field that a subclass
 * fills through setViewModel. The constructor hands the binding component, root and local field
 * count to ViewDataBinding, then stores each view argument unchanged, doing no lookup or casting
 * itself.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.garlevio.android.voicestorm.customviews.DsApiCheckBox;
import com.garlevio.dscore.ui.components.DsTextView;
import app.social.sharing.ShareListType;

/**
 * Abstract base whose one variable is a ShareListType view model.
 */
public abstract class ShareOverviewItemBinding extends ViewDataBinding {

  // views
  @NonNull
  public final PostStatisticsBinding header;
  @NonNull
  public final LinearLayout container;
  @NonNull
  public final ImageButton backButton;
  @NonNull
  public final ImageButton sendButton;
  @NonNull
  public final DsApiCheckBox likeCheckBox;
  @NonNull
  public final LinearLayout actionsContainer;
  @NonNull
  public final DsTextView likeCount;
  @NonNull
  public final DsTextView commentCount;
  /**
   * This class sets no adapter or layout manager on this RecyclerView.
   */
  @NonNull
  public final RecyclerView list;

  // variables
  protected ShareListType mViewModel;

  /**
   * header is the binding of an included layout, not a view. All views arrive already cast.
   */
  protected ShareOverviewItemBinding(@Nullable Object bindingComponent, @NonNull View root, int localFieldCount
      , PostStatisticsBinding header, LinearLayout container, ImageButton backButton
      , ImageButton sendButton, DsApiCheckBox likeCheckBox, LinearLayout actionsContainer
      , DsTextView likeCount, DsTextView commentCount, RecyclerView list
      ) {
    // Java requires this call first, so the local field count reaches ViewDataBinding before any
    // view field is assigned.
    super(bindingComponent, root, localFieldCount);
    this.header = header;
    this.container = container;
    this.backButton = backButton;
    this.sendButton = sendButton;
    this.likeCheckBox = likeCheckBox;
    this.actionsContainer = actionsContainer;
    this.likeCount = likeCount;
    this.commentCount = commentCount;
    this.list = list;
  }
  /**
   * Null is accepted.
   */
  public abstract void setViewModel(@Nullable ShareListType viewModel);

}
