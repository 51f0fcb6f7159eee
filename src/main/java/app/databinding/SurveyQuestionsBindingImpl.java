/*
 * Binds the survey questions screen, with scroll containers, a question list, arrows, a pager and
 * a next button. It wires one click on the previous arrow to the current fragment. Three variables
 * can be set by id, but only the fragment marks a dirty flag and requests a rebind. The listener
 * is attached once, on the pass after invalidateAll sets flag 0x8. Each click then reads mFragment
 * fresh, so a fragment set later is used without reattaching.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.intel.sharehub.R;

public class SurveyQuestionsBindingImpl extends SurveyQuestionsBinding implements app.callback.ClickListener.ClickHandler {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  @Nullable
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    // These six views are found by ID into slots 2 to 7. The root and the previous arrow are
    // tagged and take slots 0 and 1.
    sViewsWithIds.put(R.id.survey_scroll_container, 2);
    sViewsWithIds.put(R.id.survey_scroll_horizontal, 3);
    sViewsWithIds.put(R.id.survey_question_list, 4);
    sViewsWithIds.put(R.id.survey_arrow_right, 5);
    sViewsWithIds.put(R.id.survey_view_pager, 6);
    sViewsWithIds.put(R.id.survey_button_next, 7);
  }
  /**
   * Routes clicks with source id 1 to onClick below.
   */
  private final View.OnClickListener mCallback1;
  // views
  @NonNull
  private final android.widget.LinearLayout mboundView0;

  public SurveyQuestionsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
  }
  private SurveyQuestionsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (android.widget.ImageView) bindings[1]
        , (android.widget.ImageView) bindings[5]
        , (com.garlevio.android.voicestorm.customviews.DsButton) bindings[7]
        , (android.widget.LinearLayout) bindings[4]
        , (android.widget.RelativeLayout) bindings[2]
        , (android.widget.HorizontalScrollView) bindings[3]
        , (com.garlevio.android.voicestorm.survey.NoSwipingViewPager) bindings[6]
        );
    this.mboundView0 = (android.widget.LinearLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.prevArrow.setTag(null);
    setRootTag(root);
    // listeners
    mCallback1 = new app.callback.ClickListener(this, 1);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 0x8L;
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
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    // Ids 70, 29 and 60 map to survey, fragment and position. For id 60 the Integer is unboxed, so
    // a null value throws NullPointerException.
    if (70 == variableId) {
      setSurvey((com.garlevio.dsapi.v1.type.DsApiSurveyWithAnswers) variable);
    }
    else if (29 == variableId) {
      setFragment((com.garlevio.android.voicestorm.survey.SurveyQuestionsFragment) variable);
    }
    else if (60 == variableId) {
      setPosition((java.lang.Integer) variable);
    }
    else {
      variableSet = false;
    }
      return variableSet;
  }

  @Override
  public void setSurvey(@Nullable com.garlevio.dsapi.v1.type.DsApiSurveyWithAnswers Survey) {
    // Only stores the survey. No flag is set and no rebind is requested, so no view is refreshed
    // by this call.
    this.mSurvey = Survey;
  }
  @Override
  public void setFragment(@Nullable com.garlevio.android.voicestorm.survey.SurveyQuestionsFragment Fragment) {
    this.mFragment = Fragment;
    synchronized(this) {
        mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(29);
    super.requestRebind();
  }
  @Override
  public void setPosition(int Position) {
    // Stores the position with no flag or rebind. No binding pass reads it in this class.
    this.mPosition = Position;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  /**
   * sourceId and the clicked view are not read. The previous question is shown only when a
   * fragment has been set, and a click before that does nothing.
   */
  @Override
  public final void onClick(int sourceId, android.view.View callbackArg_0) {
    // localize variables for thread safety
    // fragment
    com.garlevio.android.voicestorm.survey.SurveyQuestionsFragment fragment = mFragment;
    // fragment != null
    boolean fragmentJavaLangObjectNull = false;



    fragmentJavaLangObjectNull = (fragment) != (null);
    if (fragmentJavaLangObjectNull) {


      fragment.goToPreviousQuestion();
    }
  }
  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    // Flag 0x2 from setFragment is cleared here without any view work. Only a full invalidation
    // (0x8) attaches the listener.
    if ((dirtyFlags & 0x8L) != 0) {

        this.prevArrow.setOnClickListener(mCallback1);
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 1 (0x2L): fragment
      flag 3 (0x8L): null
    flag mapping end*/
}
