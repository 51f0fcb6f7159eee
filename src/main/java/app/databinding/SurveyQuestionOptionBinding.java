/*
 * Binds one answer option of a survey question. Two inputs, the question type and the option, each
 * own a dirty bit (0x1 and 0x2), and 0x4 means rebind everything. Each setter stores its value,
 * sets its bit and requests a rebind. On the next pass, executeBindings reads the flags under a
 * lock and redoes only the parts whose bits are set. Type changes toggle the checkbox, icon, radio
 * button and spinner. Option changes toggle and load the image.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Spinner;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import app.ui.BindingAdapters;
import com.garlevio.android.voicestorm.survey.TouchEventInterceptableRelativeLayout;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.dsapi.v1.type.DsApiImageInfo;
import com.garlevio.dsapi.v1.type.DsApiOption;
import com.garlevio.dscore.ui.components.DsTextView;
import com.intel.sharehub.R;

import java.util.Map;

public class SurveyQuestionOptionBinding extends SurveyOptionBinding {

  /**
   * All bits set at start. The constructor's invalidateAll then narrows this to 0x4.
   */
  private long mDirtyFlags = -1L;

  private final TouchEventInterceptableRelativeLayout interceptableLayout;

  public SurveyQuestionOptionBinding(DataBindingComponent bindingComponent, View root) {
    // Eleven slots: 0–5 found by tag and 6–10 listed in sViewsWithIds.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
  }

  private SurveyQuestionOptionBinding(DataBindingComponent bindingComponent,
                                      View root, Object[] bindings) {
    // Positional casts for the superclass. Slots 1–5 hold the five views whose visibility is
    // bound, and the rest are plain handles.
    super(bindingComponent, root, 0, (CheckBox) bindings[5], (LinearLayout) bindings[6], (ImageView) bindings[1], (EditText) bindings[10], (LinearLayout) bindings[9], (ImageView) bindings[2], (FrameLayout) bindings[8], (RadioButton) bindings[4], (Spinner) bindings[3], (DsTextView) bindings[7]);
    this.interceptableLayout = (TouchEventInterceptableRelativeLayout) bindings[0];
    this.interceptableLayout.setTag(null);
    // These five views have no id entry. They were located through their tags, which are cleared
    // now that mapping is complete.
    this.selectedBox.setTag(null);
    this.icon.setTag(null);
    this.image.setTag(null);
    this.radioButton.setTag(null);
    this.spinner.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // Bit 0x4 stands for invalidate-all. It satisfies both the 0x5 and 0x6 masks in
      // executeBindings, so every binding reruns.
      mDirtyFlags = 4L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (mDirtyFlags != 0L) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    boolean variableSet = true;
    // Only ids 61 and 51 are recognised. The casts throw ClassCastException if the value has the
    // wrong type.
    if (61 == variableId) {
      setQuestionType((DsApiEnums.SurveyQuestionTypeEnum) variable);
    } 
    else if (51 == variableId) {
      setOption((DsApiOption) variable);
    } 
    else {
      // Unknown ids return false, so the caller knows this layout has no such variable.
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setQuestionType(@Nullable DsApiEnums.SurveyQuestionTypeEnum questionType) {
    // The field is written before the flag, so a pass triggered by the bit always sees the new
    // value.
    this.surveyQuestionType = questionType;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    // Notifies observers of property 61, the same id that setVariable maps to this setter.
    notifyPropertyChanged(61);
    super.requestRebind();
  }

  @Override
  public void setOption(@Nullable DsApiOption option) {
    this.option = option;
    synchronized(this) {
      // Bit 0x2 scopes the next pass to the image bindings. The visibility of the type-driven
      // views is left alone.
      mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(51);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    DsApiEnums.SurveyQuestionTypeEnum questionType = this.surveyQuestionType;
    DsApiOption option = this.option;
    // The defaults are false and null, so a value that is not recomputed hides its views. This is
    // harmless only because each apply block below uses the same mask as its compute block.
    java.lang.Boolean questionTypeIsRanking = false;
    java.lang.Boolean questionTypeIsMultipleChoice = false;
    Map<String, DsApiImageInfo> option_images = null;
    java.lang.Boolean questionTypeIsMultiSelect = false;
    java.lang.Boolean optionImagesNonNull = false;

    // 0x7 is true for any bit. It only guards the computation and has no effect on the result.
    if ((dirtyFlags & 0x7L) != 0) {

        // Runs for a type change (0x1) or a full invalidation (0x4). Example: after only
        // setOption, dirty is 0x2, 0x2 & 0x5 is 0, so the type flags are neither computed nor
        // applied.
        if ((dirtyFlags & 0x5L) != 0) {
            // read questionType == DsApiEnums.SurveyQuestionTypeEnum.Ranking
            questionTypeIsRanking = (questionType) == (DsApiEnums.SurveyQuestionTypeEnum.Ranking);
            // read questionType == DsApiEnums.SurveyQuestionTypeEnum.MultipleChoice
            questionTypeIsMultipleChoice = (questionType) == (DsApiEnums.SurveyQuestionTypeEnum.MultipleChoice);
            // read questionType == DsApiEnums.SurveyQuestionTypeEnum.MultiSelect
            questionTypeIsMultiSelect = (questionType) == (DsApiEnums.SurveyQuestionTypeEnum.MultiSelect);
        }
        if ((dirtyFlags & 0x6L) != 0) {

            // A null option leaves option_images null, so optionImagesNonNull is false and the
            // image is hidden.
            if (option != null) {
                // read option.images
                option_images = option.images;
            }

            // read option.images != null
            optionImagesNonNull = (option_images) != (null);
        }
    }
    if ((dirtyFlags & 0x5L) != 0) {

      // MultiSelect shows the checkbox, Ranking shows both the icon and the spinner, and
      // MultipleChoice shows the radio button. A null or any other type hides all four.
      BindingAdapters.setVisible(this.selectedBox, questionTypeIsMultiSelect);
      BindingAdapters.setVisible(this.icon, questionTypeIsRanking);
      BindingAdapters.setVisible(this.radioButton, questionTypeIsMultipleChoice);
      BindingAdapters.setVisible(this.spinner, questionTypeIsRanking);
    }
    if ((dirtyFlags & 0x6L) != 0) {

      // The image is hidden when option.images is null but present when it is an empty map, since
      // only null is tested.
      BindingAdapters.setVisible(this.image, optionImagesNonNull);
      // Called even when the images map is null, so loadPostImage receives null whenever the
      // option has no images.
      BindingAdapters.loadPostImage(this.image, option_images, null, null, 0L, false, null, 0);
    }
  }
  private static final IncludedLayouts sIncludes = null;
  private static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    // Values 6–10 are slot indexes. They must stay consistent with the casts in the private
    // constructor.
    sViewsWithIds.put(R.id.survey_question_option_container, 6);
    sViewsWithIds.put(R.id.survey_question_option_text, 7);
    sViewsWithIds.put(R.id.survey_question_option_prefix, 8);
    sViewsWithIds.put(R.id.survey_question_option_edit_container, 9);
    sViewsWithIds.put(R.id.survey_question_option_edit, 10);
  }
}
