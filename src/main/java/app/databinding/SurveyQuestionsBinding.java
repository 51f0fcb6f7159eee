/*
 * Holds the survey questions layout's pager, arrows, submit button, dots container, header and
 * scroller. It declares three bound values: the position, the survey and the owning fragment.
 * Subclasses implement the setters, and the getters return the protected fields as stored. Both
 * inflate overloads reach inflateInternal with the survey layout, and the shorter one supplies the
 * default binding component.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garlevio.android.voicestorm.customviews.DsButton;
import com.garlevio.android.voicestorm.survey.NoSwipingViewPager;
import com.garlevio.android.voicestorm.survey.SurveyQuestionsFragment;
import com.garlevio.dsapi.v1.type.DsApiSurveyWithAnswers;
import com.intel.sharehub.R;

public abstract class SurveyQuestionsBinding extends ViewDataBinding {
  @NonNull
  public final RelativeLayout header;

  @NonNull
  public final LinearLayout dotsContainer;

  @NonNull
  public final ImageView nextArrow;

  @NonNull
  public final NoSwipingViewPager pager;

  @NonNull
  public final ImageView prevArrow;

  @NonNull
  public final HorizontalScrollView scroller;

  @NonNull
  public final DsButton submitButton;

  /**
   * A primitive int, so getPosition returns 0 until setPosition stores a value.
   */
  protected int mPosition;

  /**
   * Null until setSurvey stores one, so getSurvey may return null.
   */
  protected DsApiSurveyWithAnswers mSurvey;

  /**
   * Null until setFragment stores one.
   */
  protected SurveyQuestionsFragment mFragment;

  /**
   * Seven views follow the three base arguments, in an order unlike the field declarations.
   * prevArrow and nextArrow are both ImageView and sit side by side, so swapping them would
   * compile and bind the arrows the wrong way round.
   */
  protected SurveyQuestionsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView prevArrow, ImageView nextArrow, DsButton submitButton, LinearLayout dotsContainer,
      RelativeLayout header, HorizontalScrollView scroller, NoSwipingViewPager pager) {
    super(_bindingComponent, _root, _localFieldCount);
    this.prevArrow = prevArrow;
    this.nextArrow = nextArrow;
    this.submitButton = submitButton;
    this.dotsContainer = dotsContainer;
    this.header = header;
    this.scroller = scroller;
    this.pager = pager;
  }

  @NonNull
  public static SurveyQuestionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Passes DataBindingUtil's default component, which may be null.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static SurveyQuestionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<SurveyQuestionsBinding>inflateInternal(inflater, R.layout.fragment_survey_questions, root, attachToRoot, component);
  }

  /**
   * Abstract; the concrete binding decides how the position reaches mPosition and the views.
   */
  public abstract void setPosition(int position);

  public int getPosition() {
    return mPosition;
  }

  public abstract void setSurvey(@Nullable DsApiSurveyWithAnswers survey);

  @Nullable
  public DsApiSurveyWithAnswers getSurvey() {
    return mSurvey;
  }

  public abstract void setFragment(
      @Nullable SurveyQuestionsFragment fragment);

  @Nullable
  public SurveyQuestionsFragment getFragment() {
    return mFragment;
  }
}
