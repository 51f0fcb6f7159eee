/*
 * Concrete data binding for a submit-preview layout driven by a PostSubmitViewModel. Seven
 * registration slots watch the view model's observable fields. Each field change and each
 * setViewModel call ORs a bit into mDirtyFlags. executeBindings reads the flags once, fetches only
 * the view model values those bits need, and derives visibility and checked states. It then writes
 * only the views whose mask is dirty. The publish checkbox's listener calls back into
 * onCheckedChanged, which forwards the toggle to the view model.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableInt;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.CompoundButtonBindingAdapter;

import app.callback.CheckedChangeListener;
import app.ui.BindingAdapters;
import app.viewmodel.PostSubmitViewModel;

import com.intel.sharehub.R;

public class SubmitPreviewBindingImpl extends SubmitPreviewBinding implements CheckedChangeListener.CheckedChangeHandler {
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  /**
   * Only views reached by id are listed here, in slots 15 to 34; the constructor also reads slots
   * 0 to 14.
   */
  private static final SparseIntArray sViewsWithIds;

  /**
   * Null when slot 14 holds no view; otherwise a PostAuthorBinding built over that view.
   */
  @Nullable
  private final PostAuthorBinding mboundView14;

  /**
   * A single final listener instance; setListeners in executeBindings attaches this same object on
   * every full pass.
   */
  private final CompoundButton.OnCheckedChangeListener mCallback1;

  private final FrameLayout mboundView0;

  /**
   * Starts at -1, with every bit dirty, until invalidateAll in the constructor narrows it to
   * 0x100.
   */
  private long mDirtyFlags = -1L;

  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.submit_preview_post_view, 15);
    sViewsWithIds.put(R.id.post_upper_view_container, 16);
    sViewsWithIds.put(R.id.post_creator_view, 17);
    sViewsWithIds.put(R.id.post_title_alt, 18);
    sViewsWithIds.put(R.id.post_media_banner_container, 19);
    sViewsWithIds.put(R.id.post_media_container, 20);
    sViewsWithIds.put(R.id.post_points_banner, 21);
    sViewsWithIds.put(R.id.post_details, 22);
    sViewsWithIds.put(R.id.post_title, 23);
    sViewsWithIds.put(R.id.post_subtitle, 24);
    sViewsWithIds.put(R.id.post_author, 25);
    sViewsWithIds.put(R.id.post_body, 26);
    sViewsWithIds.put(R.id.post_lower_view_container, 27);
    sViewsWithIds.put(R.id.documents_view, 28);
    sViewsWithIds.put(R.id.post_permalink_view_count_container, 29);
    sViewsWithIds.put(R.id.post_permalink, 30);
    sViewsWithIds.put(R.id.menu_layout, 31);
    sViewsWithIds.put(R.id.submit_shareable_text, 32);
    sViewsWithIds.put(R.id.submit_broadcast_text, 33);
    sViewsWithIds.put(R.id.submit_preview_layer, 34);
  }

  public SubmitPreviewBindingImpl(DataBindingComponent bindingComponent, View root) {
    // 35 slots cover indices 0 to 34, all of which the constructor reads.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 35, sIncludes, sViewsWithIds));
  }

  private SubmitPreviewBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // The local field count 7 matches the seven observable slots that onFieldChange dispatches.
    super(bindingComponent, root, 7
        , (android.widget.ImageButton) bindings[5]
        , (com.garlevio.android.voicestorm.customviews.DocumentsView) bindings[28]
        , (android.widget.LinearLayout) bindings[31]
        , (android.widget.ImageButton) bindings[6]
        , (com.garlevio.dscore.ui.components.DsTextView) bindings[25]
        , (com.garlevio.dscore.ui.components.DsTextView) bindings[26]
        , (com.garlevio.android.voicestorm.customviews.CreatorView) bindings[17]
        , (android.widget.LinearLayout) bindings[22]
        , (android.widget.LinearLayout) bindings[4]
        , (android.widget.LinearLayout) bindings[27]
        , (android.widget.RelativeLayout) bindings[19]
        , (com.garlevio.android.voicestorm.customviews.MediaView) bindings[20]
        , (com.garlevio.android.voicestorm.customviews.LinkButton) bindings[30]
        , (android.widget.LinearLayout) bindings[29]
        , (com.garlevio.dscore.ui.components.DsTextView) bindings[21]
        , (com.garlevio.dscore.ui.components.DsTextView) bindings[24]
        , (com.garlevio.dscore.ui.components.DsTextView) bindings[23]
        , (com.garlevio.dscore.ui.components.DsTextView) bindings[18]
        , (android.widget.LinearLayout) bindings[16]
        , (com.garlevio.android.voicestorm.customviews.DsApiCheckBox) bindings[12]
        , (com.garlevio.dscore.ui.components.DsTextView) bindings[33]
        , (android.widget.TextView) bindings[13]
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[11]
        , (android.widget.TextView) bindings[1]
        , (com.garlevio.dscore.ui.components.DsTextView) bindings[7]
        , (android.view.View) bindings[34]
        , (android.widget.LinearLayout) bindings[8]
        , (com.garlevio.android.voicestorm.customviews.PostView) bindings[15]
        , (android.widget.TextView) bindings[3]
        , (android.widget.TextView) bindings[2]
        , (com.garlevio.android.voicestorm.customviews.DsApiCheckBox) bindings[10]
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[9]
        , (com.garlevio.dscore.ui.components.DsTextView) bindings[32]
        );
    this.closeButton.setTag(null);
    this.mboundView0 = (android.widget.FrameLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.mboundView14 = (bindings[14] != null) ? PostAuthorBinding.bind((android.view.View) bindings[14]) : null;
    this.editButton.setTag(null);
    this.mediaContainer.setTag(null);
    this.notifyCheckBox.setTag(null);
    this.categoryLabel.setTag(null);
    this.footerLayout.setTag(null);
    this.footerLabel.setTag(null);
    this.footerText.setTag(null);
    this.postView.setTag(null);
    this.summaryLabel.setTag(null);
    this.statusLabel.setTag(null);
    this.publishCheckBox.setTag(null);
    this.bottomLayout.setTag(null);
    setRootTag(root);
    // Created after the views are set up, with source id 1. It is attached to publishCheckBox
    // whenever a full rebind runs.
    mCallback1 = new CheckedChangeListener(this, 1);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // 0x100 is part of every mask in executeBindings, so this refreshes all views and also
        // reapplies the touch areas and the checkbox listener.
        mDirtyFlags = 0x100L;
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
  public boolean setVariable(int variableId, Object variable) {
      boolean variableSet = true;
    // Only id 80, the view model, is accepted; other ids return false.
    if (80 == variableId) {
      setViewModel((PostSubmitViewModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setViewModel(@Nullable PostSubmitViewModel viewModel) {
    this.mViewModel = viewModel;
    synchronized(this) {
        // 0x80 appears in every mask except the 0x100-only block. A new view model therefore
        // recomputes every derived value without redoing the touch areas or the listener.
        mDirtyFlags |= 0x80L;
    }
    notifyPropertyChanged(80);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Slot numbers follow the updateRegistration calls, not the handler names: 0 preview, 1
    // status, 2 commentsEnabled, 3 importStep, 4 sharingEnabled, 5 canPost, 6 useTagFilter. Each
    // handler sets bit 1 << slot.
    switch (localFieldId) {
      case 0 :
        return onPreviewChanged((androidx.databinding.ObservableBoolean) object, fieldId);
      case 1 :
        return onCountChanged((androidx.databinding.ObservableInt) object, fieldId);
      case 2 :
        return onMediaChanged((androidx.databinding.ObservableBoolean) object, fieldId);
      case 3 :
        return onDetailsVisibleChanged((androidx.databinding.ObservableInt) object, fieldId);
      case 4 :
        return onCommentsChanged((androidx.databinding.ObservableBoolean) object, fieldId);
      case 5 :
        return onPreviewChangedCanPost((androidx.databinding.ObservableBoolean) object, fieldId);
      case 6 :
        return onLinkChanged((androidx.databinding.ObservableBoolean) object, fieldId);
    }
    return false;
  }
  private boolean onPreviewChanged(androidx.databinding.ObservableBoolean ViewModel_preview, int fieldId) {
    // fieldId 0 is the id an observable field sends when its value is set; any other id leaves the
    // flags untouched and returns false.
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }
  private boolean onCountChanged(androidx.databinding.ObservableInt ViewModel_count, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 0x2L;
      }
      return true;
    }
    return false;
  }
  private boolean onMediaChanged(androidx.databinding.ObservableBoolean ViewModel_media, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 0x4L;
      }
      return true;
    }
    return false;
  }
  private boolean onDetailsVisibleChanged(androidx.databinding.ObservableInt ViewModel_detailsVisible, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 0x8L;
      }
      return true;
    }
    return false;
  }
  private boolean onCommentsChanged(androidx.databinding.ObservableBoolean ViewModel_comments, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 0x10L;
      }
      return true;
    }
    return false;
  }
  private boolean onPreviewChangedCanPost(androidx.databinding.ObservableBoolean ViewModel_canPost, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 0x20L;
      }
      return true;
    }
    return false;
  }
  private boolean onLinkChanged(androidx.databinding.ObservableBoolean ViewModel_link, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 0x40L;
      }
      return true;
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
        dirtyFlags = mDirtyFlags;
        mDirtyFlags = 0;
    }
    // Bits 0x1-0x40 track the observed fields, 0x80 the view model and 0x100 a full rebind.
    PostSubmitViewModel viewModel = mViewModel;
    boolean viewModelStatusNotTwo;
    boolean viewModelImportStepNotThree;
    boolean viewModelSharingEnabledGet;
    boolean viewModelFooterVisible;
    int viewModelFooterLabelVisibility;
    boolean viewModelUseTagFilterGet;
    boolean viewModelUseTagFilterGetNot;
    boolean viewModelCommentsEnabledGet;

    // 0x1ff covers every bit set outside this method. At entry the higher bits are clear, and they
    // are only set below to record which branch a value took.
    if ((dirtyFlags & 0x1ffL) != 0) {
        // 0x1a2 combines the status bit 0x2, canPost 0x20, the view model and a full rebind, since
        // status and canPost both feed postView and bottomLayout.
        if ((dirtyFlags & 0x1a2L) != 0) {
            ObservableInt viewModelStatus = null;
            if (viewModel != null) {
                viewModelStatus = viewModel.getPickerStep();
            }
            // Re-registering in slot 1 moves the listener to the current observable, or clears it
            // when there is none.
            updateRegistration(1, viewModelStatus);
            int viewModelStatusGet = (viewModelStatus != null) ? viewModelStatus.get() : 0;
            viewModelStatusNotTwo = viewModelStatusGet != 2;
            if ((dirtyFlags & 0x1a2L) != 0) {
                if (viewModelStatusNotTwo) {
                    // 0x1000 means status is not 2 and later gates reading canPost; 0x800 means
                    // status equals 2.
                    dirtyFlags |= 0x1000L;
                } else {
                    dirtyFlags |= 0x800L;
                }
            }
        } else {
            viewModelStatusNotTwo = false;
        }
        // Mask 0x184 is the commentsEnabled bit 0x4 plus view model and full rebind; the value
        // only drives publishCheckBox.
        if ((dirtyFlags & 0x184L) != 0) {
            ObservableBoolean viewModelComments = null;
            if (viewModel != null) {
                viewModelComments = viewModel.getCommentsEnabled();
            }
            updateRegistration(2, viewModelComments);
            viewModelCommentsEnabledGet = (viewModelComments != null) ? viewModelComments.get() : false;
        } else {
            viewModelCommentsEnabledGet = false;
        }
        // Mask 0x188 adds the importStep bit 0x8; a missing observable reads as step 0.
        if ((dirtyFlags & 0x188L) != 0) {
            ObservableInt viewModelImportStep = null;
            if (viewModel != null) {
                viewModelImportStep = viewModel.getImportStep();
            }
            updateRegistration(3, viewModelImportStep);
            int viewModelImportStepGet = (viewModelImportStep != null) ? viewModelImportStep.get() : 0;
            // The step defaults to 0, so postRemaingChars is shown when there is no view model.
            viewModelImportStepNotThree = viewModelImportStepGet != 3;
        } else {
            viewModelImportStepNotThree = false;
        }
        // 0x191 includes the hasRecipients bit 0x1 because the category flag depends on both
        // sharingEnabled and hasRecipients.
        if ((dirtyFlags & 0x191L) != 0) {
            ObservableBoolean viewModelSharingEnabled = null;
            if (viewModel != null) {
                viewModelSharingEnabled = viewModel.getSharingEnabled();
            }
            updateRegistration(4, viewModelSharingEnabled);
            viewModelSharingEnabledGet = (viewModelSharingEnabled != null) ? viewModelSharingEnabled.get() : false;
            if ((dirtyFlags & 0x191L) != 0) {
                if (viewModelSharingEnabledGet) {
                    // 0x400 records sharing enabled and gates the hasRecipients read below; 0x200
                    // records it disabled.
                    dirtyFlags |= 0x400L;
                } else {
                    dirtyFlags |= 0x200L;
                }
            }
        } else {
            viewModelSharingEnabledGet = false;
        }
        // isCloseAllowed is a plain method, not an observable, so it is reread only when the view
        // model changes or on a full rebind.
        if ((dirtyFlags & 0x180L) != 0) {
            boolean viewModelFooterLabelVisible;
            if (viewModel != null) {
                viewModelFooterLabelVisible = viewModel.isCloseAllowed();
                viewModelFooterVisible = viewModel.isCloseAllowed();
            } else {
                viewModelFooterLabelVisible = false;
                viewModelFooterVisible = false;
            }
            if ((dirtyFlags & 0x180L) != 0) {
                dirtyFlags |= viewModelFooterLabelVisible ? 0x100000L : 0x80000L;
            }
            // A view model that disallows close, or no view model at all, makes footerLabel GONE.
            viewModelFooterLabelVisibility = viewModelFooterLabelVisible ? View.VISIBLE : View.GONE;
        } else {
            viewModelFooterLabelVisibility = 0;
            viewModelFooterVisible = false;
        }
        // Mask 0x1c0 adds the useTagFilter bit 0x40; both the value and its negation get branch
        // bits, one for each summary view.
        if ((dirtyFlags & 0x1c0L) != 0) {
            ObservableBoolean viewModelLink = null;
            if (viewModel != null) {
                viewModelLink = viewModel.getUseTagFilter();
            }
            updateRegistration(6, viewModelLink);
            viewModelUseTagFilterGet = (viewModelLink != null) ? viewModelLink.get() : false;
            if ((dirtyFlags & 0x1c0L) != 0) {
                if (viewModelUseTagFilterGet) {
                    // 0x10000 gates the isConfirmAllowed read for summaryLabel, and 0x40000 below
                    // gates the canCancel read for statusLabel, so only the call for the current
                    // filter state runs.
                    dirtyFlags |= 0x10000L;
                } else {
                    dirtyFlags |= 0x8000L;
                }
            }
            viewModelUseTagFilterGetNot = !viewModelUseTagFilterGet;
            if ((dirtyFlags & 0x1c0L) != 0) {
                if (viewModelUseTagFilterGetNot) {
                    dirtyFlags |= 0x40000L;
                } else {
                    dirtyFlags |= 0x20000L;
                }
            }
        } else {
            viewModelUseTagFilterGet = false;
            viewModelUseTagFilterGetNot = false;
        }
    } else {
        // Nothing dirty: every local gets a default and no view is written, because each write
        // below is guarded by a mask inside 0x1ff.
        viewModelCommentsEnabledGet = false;
        viewModelStatusNotTwo = false;
        viewModelImportStepNotThree = false;
        viewModelUseTagFilterGet = false;
        viewModelUseTagFilterGetNot = false;
        viewModelSharingEnabledGet = false;
        viewModelFooterLabelVisibility = 0;
        viewModelFooterVisible = false;
    }

    boolean viewModelCategoryVisible;
    // hasRecipients is read and registered in slot 0 only while sharing is enabled; the category
    // flag is its negation.
    if ((dirtyFlags & 0x400L) != 0) {
        ObservableBoolean viewModelPreview = null;
        if (viewModel != null) {
            viewModelPreview = viewModel.getHasRecipients();
        }
        updateRegistration(0, viewModelPreview);
        viewModelCategoryVisible = !((viewModelPreview != null) ? viewModelPreview.get() : false);
    } else {
        viewModelCategoryVisible = false;
    }
    boolean viewModelSummaryTextVisible;
    // canCancel runs only when the tag filter is off and a view model exists.
    if ((dirtyFlags & 0x40000L) != 0 && viewModel != null) {
        viewModelSummaryTextVisible = viewModel.canCancel();
    } else {
        viewModelSummaryTextVisible = false;
    }
    boolean viewModelSummaryLabelVisible;
    // isConfirmAllowed runs only when the tag filter is on and a view model exists.
    if ((dirtyFlags & 0x10000L) != 0 && viewModel != null) {
        viewModelSummaryLabelVisible = viewModel.isConfirmAllowed();
    } else {
        viewModelSummaryLabelVisible = false;
    }
    boolean viewModelCanPostGet;
    // canPost is read and registered in slot 5 only when status is not 2.
    if ((dirtyFlags & 0x1000L) != 0) {
        ObservableBoolean viewModelCanPost = null;
        if (viewModel != null) {
            viewModelCanPost = viewModel.getCanPost();
        }
        updateRegistration(5, viewModelCanPost);
        viewModelCanPostGet = (viewModelCanPost != null) ? viewModelCanPost.get() : false;
    } else {
        viewModelCanPostGet = false;
    }
    // categoryVisible ends true only when sharing is enabled and there are no recipients. Sharing
    // true with hasRecipients false gives true; sharing false forces false whatever hasRecipients
    // holds.
    if ((dirtyFlags & 0x191L) == 0 || !viewModelSharingEnabledGet) {
        viewModelCategoryVisible = false;
    }
    if ((dirtyFlags & 0x1a2L) != 0) {
        // Status 2 forces the canPost value passed to bottomLayout to false; status 1 with canPost
        // true keeps it true.
        if (!viewModelStatusNotTwo) {
            viewModelCanPostGet = false;
        }
        if ((dirtyFlags & 0x1a2L) != 0) {
            if (viewModelCanPostGet) {
                dirtyFlags |= 0x1000000L;
            } else {
                dirtyFlags |= 0x800000L;
            }
        }
    } else {
        viewModelCanPostGet = false;
    }
    int viewModelSummaryLabelVisibility;
    int viewModelSummaryTextVisibility;
    if ((dirtyFlags & 0x1c0L) != 0) {
        // summaryLabel needs the tag filter on and isConfirmAllowed true, while statusLabel needs
        // it off and canCancel true, so at most one of the two is VISIBLE.
        if (!viewModelUseTagFilterGet) {
            viewModelSummaryLabelVisible = false;
        }
        if (!viewModelUseTagFilterGetNot) {
            viewModelSummaryTextVisible = false;
        }
        if ((dirtyFlags & 0x1c0L) != 0) {
            dirtyFlags |= viewModelSummaryLabelVisible ? 0x4000L : 0x2000L;
        }
        if ((dirtyFlags & 0x1c0L) != 0) {
            dirtyFlags |= viewModelSummaryTextVisible ? 0x400000L : 0x200000L;
        }
        // GONE rather than INVISIBLE, so a hidden label takes no layout space.
        viewModelSummaryLabelVisibility = viewModelSummaryLabelVisible ? View.VISIBLE : View.GONE;
        viewModelSummaryTextVisibility = viewModelSummaryTextVisible ? View.VISIBLE : View.GONE;
    } else {
        viewModelSummaryLabelVisibility = 0;
        viewModelSummaryTextVisibility = 0;
    }
    // When canPost came out false, isCloseAllowed is read again here. This also covers passes
    // where only status or canPost changed and the 0x180 branch above did not run.
    if ((dirtyFlags & 0x800000L) != 0 && viewModel != null) {
        viewModelFooterVisible = viewModel.isCloseAllowed();
    }
    // The postView flag is canPost or isCloseAllowed. Status 2 with isCloseAllowed true makes
    // canPost false and sets 0x800000; the reread above then returns true, so postView gets true
    // and bottomLayout false.
    boolean viewModelPostViewVisible = ((dirtyFlags & 0x1a2L) != 0) ? (viewModelCanPostGet ? true : viewModelFooterVisible) : false;

    // Runs only on a full rebind: expandTouchArea is applied to the close and edit buttons with
    // 20.0f, and mCallback1 becomes the publish checkbox listener.
    if ((dirtyFlags & 0x100L) != 0) {
        BindingAdapters.expandTouchArea(this.closeButton, 20.0f);
        BindingAdapters.expandTouchArea(this.editButton, 20.0f);
        CompoundButtonBindingAdapter.setListeners(this.publishCheckBox, mCallback1, null);
    }
    // Mask 0x190 leaves out 0x1, so a hasRecipients change does not touch notifyCheckBox.
    if ((dirtyFlags & 0x190L) != 0) {
        CompoundButtonBindingAdapter.setChecked(this.notifyCheckBox, viewModelSharingEnabledGet);
    }
    if ((dirtyFlags & 0x191L) != 0) {
        BindingAdapters.setVisible(this.categoryLabel, viewModelCategoryVisible);
    }
    if ((dirtyFlags & 0x180L) != 0) {
        // footerLayout and footerLabel both follow isCloseAllowed, one through the setVisible
        // adapter and the other through a direct visibility int.
        BindingAdapters.setVisible(this.footerLayout, viewModelFooterVisible);
        this.footerLabel.setVisibility(viewModelFooterLabelVisibility);
    }
    if ((dirtyFlags & 0x188L) != 0) {
        // footerText gets true for any import step other than 3.
        BindingAdapters.setVisible(this.footerText, viewModelImportStepNotThree);
    }
    if ((dirtyFlags & 0x1a2L) != 0) {
        BindingAdapters.setVisible(this.postView, viewModelPostViewVisible);
        BindingAdapters.setVisible(this.bottomLayout, viewModelCanPostGet);
    }
    if ((dirtyFlags & 0x1c0L) != 0) {
        this.summaryLabel.setVisibility(viewModelSummaryLabelVisibility);
        this.statusLabel.setVisibility(viewModelSummaryTextVisibility);
    }
    if ((dirtyFlags & 0x184L) != 0) {
        // publishCheckBox mirrors commentsEnabled, while user toggles go back through mCallback1
        // to onCheckedChanged.
        CompoundButtonBindingAdapter.setChecked(this.publishCheckBox, viewModelCommentsEnabledGet);
    }
  }

  /**
   * The source id is not checked, so every listener built with this handler calls the same code.
   * The toggle reaches onCommentsToggled only while a view model is set.
   */
  @Override
  public final void onCheckedChanged(int sourceId, android.widget.CompoundButton callbackArg_0, boolean callbackArg_1) {
    PostSubmitViewModel viewModel = mViewModel;
    boolean viewModelJavaLangObjectNull = false;

    viewModelJavaLangObjectNull = (viewModel) != (null);
    if (viewModelJavaLangObjectNull) {
        viewModel.onCommentsToggled(callbackArg_0, callbackArg_1);
    }
  }
}
