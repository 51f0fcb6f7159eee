/*
 * Describes a survey question screen whose views cover several answer styles: an options list, a
 * free-text field, and a rating seek bar with min and max labels, plus title and prompt text. Its
 * one bindable input, the question with its options, is set through the abstract setQuestion.
 * inflate builds survey_question_layout with the default or a given component.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.garlevio.android.voicestorm.survey.NoInitialValueSeekBar;
import com.garlevio.dsapi.v1.type.DsApiQuestionWithOptions;
import com.garlevio.dscore.ui.components.DsTextView;
import com.intel.sharehub.R;

public abstract class SurveyQuestionBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView optionsList;

  @NonNull
  public final EditText answerEdit;

  @NonNull
  public final DsTextView titleText;

  @NonNull
  public final DsTextView promptText;

  @NonNull
  public final DsTextView minLabel;

  @NonNull
  public final DsTextView maxLabel;

  @NonNull
  public final NoInitialValueSeekBar ratingSeekBar;

  /**
   * Protected so subclass binding code can read it; setQuestion accepts null.
   */
  @Bindable
  protected DsApiQuestionWithOptions mQuestion;

  /**
   * Parameters come in the same order as the fields, so subclasses must pass each view in exactly
   * this position.
   */
  protected SurveyQuestionBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView optionsList, EditText answerEdit, DsTextView titleText, DsTextView promptText,
      DsTextView minLabel, DsTextView maxLabel, NoInitialValueSeekBar ratingSeekBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.optionsList = optionsList;
    this.answerEdit = answerEdit;
    this.titleText = titleText;
    this.promptText = promptText;
    this.minLabel = minLabel;
    this.maxLabel = maxLabel;
    this.ratingSeekBar = ratingSeekBar;
  }

  public abstract void setQuestion(@Nullable DsApiQuestionWithOptions question);

  @NonNull
  public static SurveyQuestionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component and delegates to the four-argument form.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static SurveyQuestionBinding inflate(@NonNull LayoutInflater inflater,
    @Nullable ViewGroup parent, boolean attachToParent,
    @Nullable Object component) {
    // The cast succeeds only if the binding for this layout extends this class.
    return (SurveyQuestionBinding)inflateInternal(inflater, R.layout.survey_question_layout, parent, attachToParent, component);

  }
}
