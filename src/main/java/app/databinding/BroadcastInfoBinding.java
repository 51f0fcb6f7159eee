/*
 * Binds one broadcast list item. Each setter stores its value, raises its own dirty bit and
 * property id, and asks for a rebind. executeBindings later copies the stored values, derives the
 * text and visibility for each affected view, and applies only the groups whose bits are set. Bit
 * 0x20 marks a full rebind and is part of every mask, so after construction or invalidateAll every
 * bound view is written once. The dirty flags are the shared state, and they are read and reset
 * under the instance lock.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.adapters.ViewBindingAdapter;

import app.ui.BindingAdapters;
import app.util.ViewUtils;

import com.garlevio.android.voicestorm.broadcast.ManagerBroadcastFragment;
import com.garlevio.android.voicestorm.broadcast.ManagerBroadcastReportFragment;
import com.garlevio.dsapi.v1.type.DsApiBroadcastInfo;
import com.garlevio.dsapi.v1.type.DsApiUserOverview;
import com.intel.sharehub.R;

import java.util.List;

public class BroadcastInfoBinding extends ManagerBroadcastItemBinding {
  private static final IncludedLayouts sIncludes = null;

  private static final SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.broadcast_creator_image, 5);
    sViewsWithIds.put(R.id.broadcast_creator_container, 6);
    sViewsWithIds.put(R.id.broadcast_priority_icon, 7);
  }

  public BroadcastInfoBinding(DataBindingComponent bindingComponent, View root) {
    // There are eight slots. Slots 0 to 4 are the root container and the four text views whose
    // tags are cleared below, all written by executeBindings. Slots 5 to 7 come from the id table,
    // so the count has to cover index 7.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
  }
  private BroadcastInfoBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (android.widget.LinearLayout) bindings[6]
        , (com.garlevio.dscore.ui.components.DsTextView) bindings[3]
        , (android.widget.ImageView) bindings[5]
        , (com.garlevio.dscore.ui.components.DsTextView) bindings[1]
        , (android.widget.ImageView) bindings[7]
        , (com.garlevio.dscore.ui.components.DsTextView) bindings[2]
        , (android.widget.LinearLayout) bindings[0]
        , (com.garlevio.dscore.ui.components.DsTextView) bindings[4]
        );
    // mapBindings has already located these views, so the tags it used to find them are cleared.
    this.dateText.setTag(null);
    this.titleText.setTag(null);
    this.statusText.setTag(null);
    this.container.setTag(null);
    this.descriptionText.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // This is an assignment, not an OR, so bits raised by earlier setters are dropped. That
        // does no harm, because 0x20 alone selects every group in executeBindings.
        mDirtyFlags = 0x20L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, Object variable)  {
    boolean variableSet = true;
      // These ids match the ids each setter passes to notifyPropertyChanged. An unknown id returns
      // false and leaves all state unchanged.
      if (29 == variableId) {
            setFragment((com.garlevio.android.voicestorm.broadcast.ManagerBroadcastFragment) variable);
        }
        else if (64 == variableId) {
            // The Boolean is unboxed into setSelected's boolean parameter, so a null value throws
            // NullPointerException.
            setSelected((java.lang.Boolean) variable);
        }
        else if (18 == variableId) {
            setText((java.lang.CharSequence) variable);
        }
        else if (8 == variableId) {
            setBroadcastInfo((com.garlevio.dsapi.v1.type.DsApiBroadcastInfo) variable);
        }
        else if (78 == variableId) {
            setUserOverview((com.garlevio.dsapi.v1.type.DsApiUserOverview) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
  }

  @Override
  public void setFragment(ManagerBroadcastFragment fragment) {
    // The fragment is only stored. No dirty bit, notification or rebind follows, and
    // executeBindings never reads it, so setting it changes no view.
    this.mFragment = fragment;
  }

  @Override
  public void setSelected(boolean selected) {
    this.mSelected = selected;
    synchronized(this) {
      mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(64);
    super.requestRebind();
  }

  @Override
  public void setText(CharSequence text) {
    this.mText = text;
    synchronized(this) {
      mDirtyFlags |= 0x4L;
    }
    notifyPropertyChanged(18);
    super.requestRebind();
  }

  @Override
  public void setBroadcastInfo(DsApiBroadcastInfo broadcastInfo) {
    this.mBroadcastInfo = broadcastInfo;
    synchronized(this) {
      mDirtyFlags |= 0x8L;
    }
    notifyPropertyChanged(8);
    super.requestRebind();
  }

  @Override
  public void setUserOverview(DsApiUserOverview userOverview) {
    this.mUserOverview = userOverview;
    synchronized(this) {
      mDirtyFlags |= 0x10L;
    }
    notifyPropertyChanged(78);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    // Taking a snapshot and resetting under the lock means a setter that runs during this pass
    // raises its bit for the next pass instead of having it lost.
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
        boolean selected = mSelected;
        java.lang.CharSequence text = mText;
        DsApiBroadcastInfo broadcastInfo = mBroadcastInfo;
        DsApiUserOverview userOverview = mUserOverview;
        boolean hasSurveys = false;
        // the date line is only shown when there is text for it
        boolean textVisible = (dirtyFlags & 0x24L) != 0 && text != null;
        java.lang.String broadcastInfoHeadline = null;
        List<Long> broadcastInfoSurveyIds = null;
        boolean broadcastInfoSurveyIdsNotNull = false;
        java.lang.String attachedTag = null;
        java.lang.String userOverviewDisplayName = null;

        // Mask 0x28 means broadcastInfo changed or a full rebind is due. A null broadcastInfo
        // leaves the headline and survey ids null, which leads to a null headline and the
        // newsletter tag.
        if ((dirtyFlags & 0x28L) != 0) {
                if (broadcastInfo != null) {
                    broadcastInfoHeadline = broadcastInfo.headline;
                    broadcastInfoSurveyIds = broadcastInfo.surveyIds;
                }
                broadcastInfoSurveyIdsNotNull = broadcastInfoSurveyIds != null;
                // Bit 0x80 records that the list exists, so the size check below runs only in that
                // case; 0x40 marks the null case.
                if (broadcastInfoSurveyIdsNotNull) {
                    dirtyFlags |= 0x80L;
                }
                else {
                    dirtyFlags |= 0x40L;
                }
        }
        if ((dirtyFlags & 0x30L) != 0) {
                if (userOverview != null) {
                    userOverviewDisplayName = userOverview.displayName;
                }
        }
        // Example: surveyIds of [5, 7] has size 2, giving true. An empty list has size 0, giving
        // false. A null list never sets 0x80, so the result is false.
        boolean broadcastInfoSurveyIdsSizeGreaterThan0 = (dirtyFlags & 0x80L) != 0
                && (broadcastInfoSurveyIds != null ? broadcastInfoSurveyIds.size() : 0) > 0;
        if ((dirtyFlags & 0x28L) != 0) {
                if (broadcastInfoSurveyIdsNotNull) {
                    hasSurveys = broadcastInfoSurveyIdsSizeGreaterThan0;
                }
                if (hasSurveys) {
                    dirtyFlags |= 0x200L;
                }
                else {
                    dirtyFlags |= 0x100L;
                }
                // Example: hasSurveys true picks survey_attached_tag, while an empty or missing
                // survey list picks newsletter_attached_tag.
                attachedTag = descriptionText.getResources().getString(hasSurveys ? R.string.survey_attached_tag : R.string.newsletter_attached_tag);
        }

        if ((dirtyFlags & 0x24L) != 0) {
            TextViewBindingAdapter.setText(this.dateText, text);
            BindingAdapters.setVisible(this.dateText, textVisible);
        }
        // Both adapters receive the same display name, the plain text setter first. A null
        // userOverview passes null to each.
        if ((dirtyFlags & 0x30L) != 0) {
            TextViewBindingAdapter.setText(this.titleText, userOverviewDisplayName);
            BindingAdapters.setTextOrHide(this.titleText, userOverviewDisplayName);
        }
        if ((dirtyFlags & 0x28L) != 0) {
            BindingAdapters.setTextOrHide(this.statusText, broadcastInfoHeadline);
            // The headline goes through setTextOrHide first and setHtmlText second, in that order.
            ManagerBroadcastReportFragment.setHtmlText(this.statusText, broadcastInfoHeadline);
            TextViewBindingAdapter.setText(this.descriptionText, attachedTag);
        }
        if ((dirtyFlags & 0x20L) != 0) {
            // This runs only on the full-rebind bit, so a new ripple drawable is created at
            // construction or invalidateAll, not on each setter call.
            ViewBindingAdapter.setBackground(this.container, ViewUtils.createRippleDrawable());
        }
        if ((dirtyFlags & 0x22L) != 0) {
            // Mask 0x22 means the visibility of descriptionText follows selected whenever selected
            // changes or a full rebind runs.
            BindingAdapters.setVisible(this.descriptionText, selected);
        }
  }

  // bits: 0x2 selected, 0x4 text, 0x8 broadcastInfo, 0x10 userOverview, 0x20 full rebind
  private  long mDirtyFlags = 0xffffffffffffffffL;
}
