/*
 * Abstract binding for one survey option row. It exposes the row's views (a checkbox, radio
 * button, spinner, text input, icon, framed image, label and two rows) and two bound variables,
 * the option and the survey question type. Subclasses implement the two setters, while the getters
 * read the protected fields back. The static inflate methods build the concrete binding for the
 * option item layout, using either the default or a given binding component.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Spinner;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.dsapi.v1.type.DsApiOption;
import com.garlevio.dscore.ui.components.DsTextView;
import com.intel.sharehub.R;

public abstract class SurveyOptionBinding extends ViewDataBinding {
  public final CheckBox selectedBox;

  public final LinearLayout optionRow;

  public final ImageView icon;

  public final EditText inputText;

  public final LinearLayout extraRow;

  public final ImageView image;

  public final FrameLayout imageContainer;

  public final RadioButton radioButton;

  public final Spinner spinner;

  public final DsTextView label;

  /**
   * Read back by getOption; null until a value is stored.
   */
  protected DsApiOption option;

  /**
   * Read back by getQuestionType; null until a value is stored.
   */
  protected DsApiEnums.SurveyQuestionTypeEnum surveyQuestionType;

  protected SurveyOptionBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CheckBox selectedBox, LinearLayout optionRow, ImageView icon, EditText inputText,
      LinearLayout extraRow, ImageView image, FrameLayout imageContainer, RadioButton radioButton,
      Spinner spinner, DsTextView label) {
    super(_bindingComponent, _root, _localFieldCount);
    this.selectedBox = selectedBox;
    this.optionRow = optionRow;
    this.icon = icon;
    this.inputText = inputText;
    this.extraRow = extraRow;
    this.image = image;
    this.imageContainer = imageContainer;
    this.radioButton = radioButton;
    this.spinner = spinner;
    this.label = label;
  }

  /**
   * Implemented by the concrete binding; the matching getter here only reads the field.
   */
  public abstract void setOption(DsApiOption option);

  public DsApiOption getOption() {
    return this.option;
  }

  public abstract void setQuestionType(
      DsApiEnums.SurveyQuestionTypeEnum surveyQuestionType);
  public DsApiEnums.SurveyQuestionTypeEnum getQuestionType() {
    return surveyQuestionType;
  }

  /**
   * Convenience overload that uses the default component from DataBindingUtil.
   */
  public static SurveyOptionBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  public static SurveyOptionBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot, Object component) {
    // When attachToRoot is true, the row is added to root; when false, root only supplies layout
    // parameters.
    return ViewDataBinding.<SurveyOptionBinding>inflateInternal(inflater, R.layout.item_survey_option, root, attachToRoot, component);
  }
}
