/*
 * Abstract base for a collapsible category block. It holds the header, chevron, name, count,
 * description and expandable layout views, keeps a category display state for a subclass's
 * setCategory, and inflates item_submit_category_block. Each view field is final and is assigned
 * once by the constructor from the arguments a subclass passes.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.adapter.ExpandableItemAdapter;

import com.garlevio.android.voicestorm.customviews.ExpandableLayout;
import com.garlevio.dscore.ui.components.DsTextView;
import com.intel.sharehub.R;

public abstract class SubmitCategoryBlockBinding extends ViewDataBinding {
  public final LinearLayout categoryContainer;

  public final ImageView chevronImage;

  public final ExpandableLayout expandableLayout;

  public final DsTextView nameText;

  public final DsTextView countText;

  public final ConstraintLayout headerLayout;

  public final DsTextView descriptionText;

  /**
   * This field is protected so a subclass can read and write it; this class never assigns it
   * itself.
   */
  protected ExpandableItemAdapter.DisplayState mCategory;

  protected SubmitCategoryBlockBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout categoryContainer, ImageView chevronImage, ExpandableLayout expandableLayout,
      DsTextView nameText, DsTextView countText, ConstraintLayout headerLayout,
      DsTextView descriptionText) {
    // The local field count tells the base binding how many observable fields to track.
    super(_bindingComponent, _root, _localFieldCount);
    this.categoryContainer = categoryContainer;
    this.chevronImage = chevronImage;
    this.expandableLayout = expandableLayout;
    this.nameText = nameText;
    this.countText = countText;
    this.headerLayout = headerLayout;
    this.descriptionText = descriptionText;
  }

  public abstract void setCategory(ExpandableItemAdapter.DisplayState category);

  public static SubmitCategoryBlockBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  public static SubmitCategoryBlockBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot, Object component) {
    // attachToRoot keeps its LayoutInflater meaning. The layout id selects which concrete binding
    // inflateInternal builds.
    return ViewDataBinding.<SubmitCategoryBlockBinding>inflateInternal(inflater, R.layout.item_submit_category_block, root, attachToRoot, component);
  }
}
