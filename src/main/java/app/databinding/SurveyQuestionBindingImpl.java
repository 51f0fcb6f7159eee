/*
 * Shows or hides the parts of a survey question row according to the question's type. setQuestion
 * stores the question, marks bit 0x1 and requests a rebind. invalidateAll marks 0x2, and
 * executeBindings recomputes everything when either bit is set. The type decides whether the NPS
 * layout, the options list and the free-form answer edit are visible, and the question id is
 * stored as the root layout's tag. The seek bar, question text and rating option views are only
 * located here and handed to the superclass.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.BindingAdapters;

import com.garlevio.android.voicestorm.survey.NoInitialValueSeekBar;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.dsapi.v1.type.DsApiQuestionWithOptions;
import com.garlevio.dscore.ui.components.DsTextView;
import com.intel.sharehub.R;

public class SurveyQuestionBindingImpl extends SurveyQuestionBinding {

	@Nullable
	private static final IncludedLayouts sIncludes = null;
	@Nullable
	private static final SparseIntArray sViewsWithIds;
	@NonNull
	private final LinearLayout rootLayout;
	@NonNull
	private final LinearLayout npsLayout;
	private long dirtyFlags = -1;

	static {
		sViewsWithIds = new SparseIntArray();
		// These five views have ids but no binding tags. They fill indexes 4 to 8 of the
		// nine-entry array, after the tagged root, answer edit, NPS layout and options list at 0
		// to 3.
		sViewsWithIds.put(R.id.survey_question_text, 4);
		sViewsWithIds.put(R.id.survey_rating_seek_bar, 5);
		sViewsWithIds.put(R.id.survey_rating_option_low, 6);
		sViewsWithIds.put(R.id.survey_rating_option_mid, 7);
		sViewsWithIds.put(R.id.survey_rating_option_high, 8);
	}

	public SurveyQuestionBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
		this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
	}

	private SurveyQuestionBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
		super(bindingComponent, root, 0, (RecyclerView) bindings[3], (EditText) bindings[1], (DsTextView) bindings[4], (DsTextView) bindings[8], (DsTextView) bindings[6], (DsTextView) bindings[7], (NoInitialValueSeekBar) bindings[5]);
		this.rootLayout = (LinearLayout) bindings[0];
		this.rootLayout.setTag(null);
		this.npsLayout = (LinearLayout) bindings[2];
		this.npsLayout.setTag(null);
		this.optionsList.setTag(null);
		// Tags are cleared once mapBindings has located the views; the root layout's tag is later
		// reused for the question id.
		this.answerEdit.setTag(null);
		setRootTag(root);
		invalidateAll();
	}

	@Override
	protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
		return false;
	}

	@Override
	public void invalidateAll() {
		synchronized (this) {
			dirtyFlags = 0x2L;
		}
		requestRebind();
	}

	@Override
	public boolean hasPendingBindings() {
		synchronized (this) {
			if (dirtyFlags != 0) {
				return true;
			}
		}
		return false;
	}

	@Override
	public boolean setVariable(int variableId, @Nullable Object variable) {
		boolean variableSet = true;
		// Only id 59 is known. It must carry a DsApiQuestionWithOptions or null, and any other id
		// returns false.
		if (59 == variableId) {
			setQuestion((com.garlevio.dsapi.v1.type.DsApiQuestionWithOptions) variable);
		} else {
			variableSet = false;
		}
		return variableSet;
	}

	@Override
	public void setQuestion(@Nullable DsApiQuestionWithOptions Question) {
		this.mQuestion = Question;
		synchronized (this) {
			dirtyFlags |= 0x1L;
		}
		notifyPropertyChanged(59);
		super.requestRebind();
	}

	@Override
	protected void executeBindings() {
		long dirtyFlags = 0;
		synchronized (this) {
			dirtyFlags = this.dirtyFlags;
			this.dirtyFlags = 0;
		}
		com.garlevio.dsapi.v1.type.DsApiQuestionWithOptions question = this.mQuestion;

		long dirtyFlagsOrQuestion = dirtyFlags & 0x3L;
		com.garlevio.dsapi.v1.type.DsApiEnums.SurveyQuestionTypeEnum questionType = null;
		long questionId;
		boolean questionTypeMultipleChoice;
		boolean questionTypeFreeForm;
		boolean questionTypeRating;
		if (dirtyFlagsOrQuestion != 0) {
			// A null question leaves the type null and the id 0. All type tests are then false, so
			// every optional section is hidden.
			if (question != null) {
				// read question.type
				questionType = question.getType();
				// read question.id
				questionId = question.id;
			} else {
				questionId = 0L;
			}

			questionTypeMultipleChoice = questionType == DsApiEnums.SurveyQuestionTypeEnum.MultipleChoice;
			questionTypeFreeForm = questionType == DsApiEnums.SurveyQuestionTypeEnum.FreeForm;
			questionTypeRating = questionType == DsApiEnums.SurveyQuestionTypeEnum.Rating;
			if (dirtyFlagsOrQuestion != 0) {
				if (questionTypeMultipleChoice) {
					// The pairs 0x4/0x8, 0x10/0x20 and later 0x40/0x80 are set only in the local
					// copy, to mark which side of each type test was taken. The checks below read
					// them to decide whether a second type comparison is needed.
					dirtyFlags |= 0x8L;
				} else {
					dirtyFlags |= 0x4L;
				}
			}
			if ((dirtyFlags & 0x3L) != 0) {
				if (questionTypeRating) {
					dirtyFlags |= 0x20L;
				} else {
					dirtyFlags |= 0x10L;
				}
			}
		} else {
			questionId = 0L;
			questionTypeMultipleChoice = false;
			questionTypeFreeForm = false;
			questionTypeRating = false;
		}
		// Together with the override below, this is true for MultipleChoice or MultiSelect. The
		// MultiSelect comparison counts only when the question was not MultipleChoice (bit 0x4).
		boolean questionTypeMultipleChoiceOrMultiSelect = (dirtyFlags & 0x4L) != 0 && questionType == DsApiEnums.SurveyQuestionTypeEnum.MultiSelect;
		// In the same way, the NPS layout ends up visible for Rating or NetPromoterScore
		// questions.
		boolean npsVisible = (dirtyFlags & 0x10L) != 0 && questionType == DsApiEnums.SurveyQuestionTypeEnum.NetPromoterScore;
		long dirtyFlagsOrQuestionChoice = dirtyFlags & 0x3L;
		if (dirtyFlagsOrQuestionChoice != 0) {
			if (questionTypeMultipleChoice) {
				questionTypeMultipleChoiceOrMultiSelect = true;
			}
			if (questionTypeRating) {
				npsVisible = true;
			}
			if (dirtyFlagsOrQuestionChoice != 0) {
				if (questionTypeMultipleChoiceOrMultiSelect) {
					dirtyFlags |= 0x80L;
				} else {
					dirtyFlags |= 0x40L;
				}
			}
		} else {
			questionTypeMultipleChoiceOrMultiSelect = false;
			npsVisible = false;
		}
		// the options list is shown for multiple choice, multi select and ranking questions
		boolean optionsVisible = (dirtyFlags & 0x40L) != 0 && questionType == DsApiEnums.SurveyQuestionTypeEnum.Ranking;
		long dirtyFlagsOrOptions = dirtyFlags & 0x3L;
		if (dirtyFlagsOrOptions != 0) {
			if (questionTypeMultipleChoiceOrMultiSelect) {
				optionsVisible = true;
			}
		} else {
			optionsVisible = false;
		}
		// For a MultiSelect question, bit 0x4 lets the MultiSelect test pass, so the options list
		// is shown. Bit 0x10 is set, but the type is not NetPromoterScore, so the NPS layout stays
		// hidden, and the answer edit is hidden.
		if (dirtyFlagsOrOptions != 0) {
			// The tag holds the question id as a Long, which is 0 when there is no question.
			this.rootLayout.setTag(Long.valueOf(questionId));
			BindingAdapters.setVisible(this.npsLayout, npsVisible);
			BindingAdapters.setVisible(this.optionsList, optionsVisible);
			// The answer edit is shown only for FreeForm questions.
			BindingAdapters.setVisible(this.answerEdit, questionTypeFreeForm);
		}
	}
}
