/*
 * Shows a survey as a pager with one page per question, plus a header row of page indicators and a
 * next/submit button. A per-position flag array marks required questions whose answers are still
 * incomplete. Navigation by swipe, arrow, indicator tap or error dialog never moves past the first
 * flagged question. Leaving a page re-checks its answers and posts them to the view model when
 * they are complete and changed, and the answers observer finishes the activity once the last
 * question is posted during a submit. The current position and that page's answers go into the
 * saved state, and bindSurvey merges them back over the server answers.
 */
package com.garlevio.android.voicestorm.survey

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.WindowManager
import android.widget.FrameLayout
import androidx.core.graphics.drawable.DrawableCompat
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProviders
import androidx.viewpager.widget.ViewPager
import app.databinding.SurveyQuestionBinding
import app.databinding.SurveyQuestionsBinding
import app.survey.BooleanArrays
import app.survey.QuestionCallback
import app.survey.SurveyViewModel
import app.survey.matchesQuestion
import com.garlevio.android.voicestorm.VoiceStormApp
import com.garlevio.android.voicestorm.activity.CallbackKeep
import com.garlevio.android.voicestorm.activity.GenericDialogFragment
import com.garlevio.android.voicestorm.activity.HelperFragment
import com.garlevio.dsapi.v1.type.DsApiAnswer
import com.garlevio.dsapi.v1.type.DsApiEnums
import com.garlevio.dsapi.v1.type.DsApiQuestionWithOptions
import com.garlevio.dsapi.v1.type.DsApiSubmittedAnswer
import com.garlevio.dsapi.v1.type.DsApiSurveyWithAnswers
import com.intel.sharehub.R

class SurveyQuestionsFragment : HelperFragment(), ViewPager.OnPageChangeListener, QuestionCallback {
    companion object {
        /**
         * Built from the class name, so the tag is unique to this fragment class.
         */
        private val FRAGMENT_TAG = "${SurveyQuestionsFragment::class.java.name}.FRAGMENT_TAG"
        val fragmentTag: String
            get() = FRAGMENT_TAG
    }

    private lateinit var viewModel: SurveyViewModel
    private lateinit var binding: SurveyQuestionsBinding
    /**
     * Read from the arguments with 0 as default; onCreateView treats any value of 0 or below as
     * "no survey" and inflates nothing.
     */
    private var surveyId: Long = 0
    /**
     * Indexed by question position: true means the question is required and its answers are
     * incomplete. Null until bindSurvey runs, and its size doubles as the question count when
     * deciding whether a page is the last one.
     */
    private var requiredQuestionsWithoutAnswers: BooleanArray? = null
    /**
     * Holds the position and that page's answers from the previous instance; bindSurvey and
     * onResume read it.
     */
    private var savedState: Bundle? = null
    /**
     * The previous pager scroll state, so onPageScrollStateChanged can tell a drag ending in a
     * settle from a programmatic page change.
     */
    private var scrollState: Int = 0
    private var pageBeforeDrag: Int = 0
    /**
     * Width of one indicator slot; the scroller also moves by this width plus 20 px spacing per
     * step.
     */
    private var itemWidth: Int = 0
    /**
     * Stays 0 until the scroller has been measured once, and scrollIndicatorsAfterLayout waits for
     * layout while it is 0.
     */
    var containerWidth: Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        surveyId = safeArguments.getLong("com.garlevio.android.voicestorm.SurveyId", 0L)
        if (savedInstanceState != null) {
            requiredQuestionsWithoutAnswers = savedInstanceState.getBooleanArray("BUNDLE_REQUIRED_QUESTIONS_WITHOUT_ANSWERS")
            savedState = savedInstanceState.getBundle("BUNDLE_SAVED_STATE")
        }
        // Scoped to this fragment, so the same view model and its cached survey survive a
        // configuration change.
        viewModel = ViewModelProviders.of(this).get(SurveyViewModel::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        if (surveyId <= 0L) {
            return null
        }
        binding = SurveyQuestionsBinding.inflate(inflater, container, false)
        binding.fragment = this
        // A survey already cached in the view model is bound at once; otherwise the surveyLoaded
        // observer binds it when it arrives.
        viewModel.findSurvey(surveyId)?.let { bindSurvey(it) }
        observeViewModel()
        return binding.root
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        requiredQuestionsWithoutAnswers?.let { outState.putBooleanArray("BUNDLE_REQUIRED_QUESTIONS_WITHOUT_ANSWERS", it) }
        // The binding is never set when onCreateView returned early, so saving must not touch it
        // then.
        if (::binding.isInitialized) {
            val survey = binding.survey
            val position = binding.position
            val state = Bundle().apply {
                putInt("BUNDLE_QUESTION_CURRENT", position)
                // Only the current page's answers are kept. For example, on position 3 with two
                // options chosen, the bundle holds 3 and two parallel arrays of length 2.
                val question = survey?.questions?.get(position)
                val answers = question?.let { getQuestionAnswers(it) }
                if (answers?.isNotEmpty() == true) {
                    // Option ids and texts form parallel arrays, and bindSurvey pairs them back by
                    // the same index.
                    putLongArray("BUNDLE_ANSWERS_OPTION_IDS", viewModel.toOptionIds(answers))
                    putStringArray("BUNDLE_ANSWERS_TEXTS", viewModel.toFreeFormTexts(answers))
                }
            }
            outState.putBundle("BUNDLE_SAVED_STATE", state)
        }
    }

    /**
     * Not needed; present only to satisfy the listener interface.
     */
    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

    }

    override fun onPageSelected(position: Int) {
        binding.position = position
        val firstRequired = BooleanArrays.indexOfFirstTrue(requiredQuestionsWithoutAnswers)
        // Enforces the navigation limit. With flags [false, true, false], the first flag is 1, so
        // landing on page 2 snaps the pager back to 1.
        if (firstRequired != -1 && position > firstRequired) {
            binding.pager.currentItem = firstRequired
        }
    }

    override fun onPageScrollStateChanged(state: Int) {
        if (state == ViewPager.SCROLL_STATE_IDLE || state == ViewPager.SCROLL_STATE_DRAGGING) {
            // Recorded while idle and at drag start, so it names the page the user is leaving.
            pageBeforeDrag = binding.pager.currentItem
        } else if (state == ViewPager.SCROLL_STATE_SETTLING && scrollState == ViewPager.SCROLL_STATE_DRAGGING) {
            viewModel.submitting = false
            validateAndSaveAnswers(pageBeforeDrag)
            goToQuestion(binding.pager.currentItem)
        }
        scrollState = state
    }

    override fun onResume() {
        super.onResume()
        updateSoftInputMode(binding.pager.currentItem)
        // The pager's page, or the saved position while no survey is bound yet, is put through
        // onPageSelected so the required-question limit still holds after a restore.
        val position = if (binding.pager.adapter == null && savedState != null) savedState!!.getInt("BUNDLE_QUESTION_CURRENT", 0) else binding.pager.currentItem
        onPageSelected(position)
    }

    /**
     * Saves the current page before moving back; on the first page it instead ends the activity
     * with RESULT_CANCELED.
     */
    fun goToPreviousQuestion() {
        viewModel.submitting = false
        validateAndSaveAnswers(binding.pager.currentItem)
        val item = binding.pager.currentItem
        if (item > 0) {
            goToQuestion(item - 1)
            // Moves the indicator strip back one slot, mirroring goToNextQuestion.
            binding.scroller.smoothScrollBy(-itemWidth - 20, 0)
        } else if (item == 0) {
            activity?.setResult(Activity.RESULT_CANCELED, Intent())
            activity?.finish()
        }
    }

    /**
     * On the last position the submit button is enabled, and elsewhere the next arrow is. With 4
     * questions, position 3 gives 3 + 1 == 4, so submit is chosen.
     */
    override fun refreshNavigationButtons() {
        val currentQuestion = binding.pager.currentItem
        if (requiredQuestionsWithoutAnswers != null && currentQuestion + 1 == requiredQuestionsWithoutAnswers!!.size) {
            enableSubmitButton()
        } else {
            setNextArrowEnabled()
        }
        scrollIndicatorsAfterLayout(currentQuestion)
    }

    /**
     * Disabling counterpart of refreshNavigationButtons, using the same last-page test.
     */
    override fun refreshNextButtonState() {
        val currentQuestion = binding.pager.currentItem
        if (requiredQuestionsWithoutAnswers != null && currentQuestion + 1 == requiredQuestionsWithoutAnswers!!.size) {
            setSubmitDisabled()
        } else {
            setNextArrowDisabled()
        }
        scrollIndicatorsAfterLayout(currentQuestion)
    }

    override fun onQuestionReselected(pos: Int) {
        // Ignores reselections of pages other than the one shown.
        if (pos == binding.pager.currentItem) {
            refreshNavigationButtons()
        }
    }

    private fun scrollIndicatorsAfterLayout(currentQuestion: Int) {
        if (containerWidth == 0) {
            // The indicators need the measured width of the scroller, so wait for the first layout pass.
            binding.scroller.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    // Removed on the first callback so the measurement runs once; the inner check
                    // skips the work if another pending listener already measured.
                    binding.scroller.viewTreeObserver.removeOnGlobalLayoutListener(this)
                    if (containerWidth == 0) {
                        containerWidth = binding.scroller.measuredWidth
                        buildPageIndicators(currentQuestion)
                    }
                }
            })
        } else {
            buildPageIndicators(currentQuestion)
        }
    }

    private fun buildPageIndicators(currentQuestion: Int) {
        // Five indicator slots share the container width; fewer questions are centered.
        itemWidth = (containerWidth - 100) / 5
        // With 2 to 4 questions the dots are centred by the unused slots. For 3 questions and 100
        // px slots the start margin is (100 + 20) * 2 / 2 = 120 px. One question hides the header,
        // and five or more fill the strip and scroll.
        if (binding.survey?.questionCount!! in 2..4) {
            var dotParams = binding.dotsContainer.layoutParams as FrameLayout.LayoutParams
            dotParams.marginStart = (itemWidth + 20) * (5 - binding.survey?.questionCount!!) / 2
            binding.dotsContainer.layoutParams = dotParams
        }
        // The dots are rebuilt from scratch on every call so the current and reachable states are
        // fresh.
        binding.dotsContainer.removeAllViews()

        val indexOfFirstRequiredQuestionWithoutAnswer = BooleanArrays.indexOfFirstTrue(requiredQuestionsWithoutAnswers)
        // With no flagged question every index up to the last counts; with the first question
        // flagged only 0 does; otherwise the index just before the first flag. For flags [false,
        // false, true, false], maxIndex is 1.
        val maxIndex = if (indexOfFirstRequiredQuestionWithoutAnswer == -1) {
            requiredQuestionsWithoutAnswers!!.size - 1
        } else if (indexOfFirstRequiredQuestionWithoutAnswer == 0) {
            0
        } else {
            indexOfFirstRequiredQuestionWithoutAnswer - 1
        }
        for (i in 0 until binding.survey?.questionCount!!) {
            val dot = SurveyQuestionIndex(binding.root.context, i, currentQuestion, maxIndex, itemWidth, 10)
            binding.dotsContainer.addView(dot)
            dot.setOnClickListener {
                // Indicator taps go through goToQuestion, so positions past the first flagged
                // question are ignored.
                goToQuestion(i)
            }
        }
    }

    private fun updateSoftInputMode(pos: Int) {
        // Free-form pages resize the window and show the keyboard; all other pages keep it hidden.
        val inputMode = if (isFreeFormQuestion(pos)) {
            WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE or WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE
        } else {
            WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
        }
        hostActivity.window.setSoftInputMode(inputMode)
    }

    private fun updateNavigationUi(pos: Int) {
        val themeColor = VoiceStormApp.getInstance().themeColor
        if (themeColor != null) {
            DrawableCompat.setTint(binding.prevArrow.drawable, themeColor)
        }
        val questionType = binding.survey?.questions?.get(pos)?.surveyQuestionType
        // Pages before the last show Next, and the last shows Submit. Either control is disabled
        // while the page is flagged, except on Ranking questions, which stay enabled.
        if (pos + 1 < requiredQuestionsWithoutAnswers!!.size) {
            showNextLabel()
            if (requiredQuestionsWithoutAnswers!![pos] && questionType != DsApiEnums.SurveyQuestionTypeEnum.Ranking) {
                setNextArrowDisabled()
            } else {
                setNextArrowEnabled()
            }
        } else {
            showSubmitLabel()
            if (requiredQuestionsWithoutAnswers!![pos] && questionType != DsApiEnums.SurveyQuestionTypeEnum.Ranking) {
                setSubmitDisabled()
            } else {
                enableSubmitButton()
            }
        }
    }

    private fun observeViewModel() {
        viewModel.submitError.observe(viewLifecycleOwner) { error -> handleApiError(true, getString(R.string.survey_submit_error_default), null, error) }
        // Only a load of this fragment's own survey is bound.
        viewModel.surveyLoaded.observe(viewLifecycleOwner) { surveyWithAnswers -> if (surveyWithAnswers.id == surveyId) bindSurvey(surveyWithAnswers) }
        viewModel.observeAnswers().observe(viewLifecycleOwner) { answer ->
            val pos = binding.pager.currentItem
            var onLastQuestion = false
            viewModel.findSurvey(surveyId)?.let { s ->
                s.questions?.let { questions ->
                    onLastQuestion = pos == questions.size - 1
                }
            }
            // After the last question is posted during a submit, the view model refreshes the
            // survey and the activity then finishes with RESULT_OK; returning skips rebinding a
            // page that is about to close.
            if (onLastQuestion) {
                if (viewModel.submitting) {
                    viewModel.requestRefresh(surveyId) {
                        requireActivity().setResult(Activity.RESULT_OK, Intent())
                        requireActivity().finish()
                    }
                    return@observe
                }
            }
            val survey = viewModel.findSurvey(surveyId)
            val question = survey?.questions?.get(pos)
            // Rebinds only when the question at the pager position has that display order and the
            // posted answer belongs to it, so the page shows the answers as stored.
            if (question?.displayOrder?.toInt() == pos) {
                if (answer.matchesQuestion(question!!)) {
                    val answers = answer.answers ?: emptyList()
                    updateAnswerAdapter(question, answers, pos)
                }
            }
        }
    }

    private fun updateKeyboardForQuestion(pos: Int) {
        if (isFreeFormQuestion(pos)) {
            hostActivity.showKeyboard(null)
        } else {
            hostActivity.hideKeyboard(null)
        }
    }

    private fun isFreeFormQuestion(pos: Int): Boolean {
        val questions = binding.survey?.questions ?: emptyList<DsApiQuestionWithOptions>()
        // Out-of-range positions, including any position before a survey is bound, count as not
        // free-form.
        return pos < questions.size && questions[pos]!!.surveyQuestionType == DsApiEnums.SurveyQuestionTypeEnum.FreeForm
    }

    private fun updateAnswerAdapter(question: DsApiQuestionWithOptions?, answers: List<DsApiAnswer>, pos: Int) {
        val adapter = binding.pager.adapter as QuestionViewPagerAdapter?
        val questionBinding = findQuestionBinding(question!!.id)
        if (questionBinding != null) {
            adapter!!.bindQuestion(questionBinding, question, answers, pos)
        }
    }

    private fun findQuestionBinding(id: Long): SurveyQuestionBinding? {
        // Searches the pager's children for a view whose tag equals the id, then returns the data
        // binding attached to that root.
        val root = binding.pager.findViewWithTag<View>(id)
        if (root != null) {
            return DataBindingUtil.getBinding<SurveyQuestionBinding>(root)
        }
        return null
    }

    private fun bindSurvey(surveyWithAnswers: DsApiSurveyWithAnswers) {
        binding.survey = surveyWithAnswers
        val questions: List<DsApiQuestionWithOptions> = surveyWithAnswers.questions?.filterNotNull() ?: emptyList()
        hostActivity.title = null
        // Server answers grouped by question id; the saved page's answers may replace one entry
        // below.
        val answersByQuestion = viewModel.groupAnswersByQuestion(surveyWithAnswers.answers?.filterNotNull())
        var pos = 0
        if (savedState != null) {
            pos = savedState!!.getInt("BUNDLE_QUESTION_CURRENT", 0)
            // The saved position is used only when it is still in range for the loaded questions.
            if (pos >= 0 && pos < questions.size) {
                val question = questions[pos]
                val optionIds = savedState!!.getLongArray("BUNDLE_ANSWERS_OPTION_IDS")
                val texts = savedState!!.getStringArray("BUNDLE_ANSWERS_TEXTS")
                if (optionIds != null && texts != null) {
                    val answers = ArrayList<DsApiAnswer>(optionIds.size)
                    for (i in optionIds.indices) {
                        val answer = DsApiAnswer().apply {
                            questionId = question!!.id
                            displayOrder = i.toLong()
                            optionId = optionIds[i]
                            text = texts[i]
                            // An answer that has text is marked free-form.
                            isFreeForm = text != null
                        }
                        answers.add(answer)
                    }
                    // Unsaved answers from the previous instance replace the server answers for
                    // that question.
                    answersByQuestion.put(question!!.id, answers)
                }
            }
        }

        // Computed after the merge, so a restored answer can clear a required flag.
        requiredQuestionsWithoutAnswers = viewModel.findUnansweredRequired(questions, answersByQuestion)
        // Keeps every page alive, so findQuestionBinding can reach any question's view when saving
        // answers.
        binding.pager.offscreenPageLimit = questions.size
        binding.pager.addOnPageChangeListener(this@SurveyQuestionsFragment)
        val adapter = QuestionViewPagerAdapter(binding.root.context, questions, answersByQuestion).apply {
            setQuestionCallback(this@SurveyQuestionsFragment)
            setHelperActivity(this@SurveyQuestionsFragment.helperActivity)
        }
        binding.pager.adapter = adapter
        // A single-question survey hides the header, so no indicators or navigation state are
        // built.
        if (questions.size == 1) {
            binding.header.visibility = View.GONE
        } else {
            binding.header.visibility = View.VISIBLE
            scrollIndicatorsAfterLayout(pos)
            updateNavigationUi(pos)
        }
    }

    private fun enableSubmitButton() {
        val themeColor = VoiceStormApp.getInstance().themeColor
        if (themeColor != null) {
            binding.submitButton.setTextColor(themeColor)
        }
        binding.submitButton.setOnClickListener({ this.submitSurvey() })
    }

    private fun submitSurvey() {
        val surveyWithAnswers: DsApiSurveyWithAnswers? = binding.survey
        if (surveyWithAnswers != null) {
            // Set before saving, so a post made here lets the answers observer finish the activity
            // after the last question's answers arrive.
            viewModel.submitting = true
            val lastPosition = binding.pager.currentItem
            val shouldRequest = validateAndSaveAnswers(lastPosition)
            // Counts flags over all questions, not just the current one; any count above zero
            // shows the error dialog instead of submitting.
            val requiredCount = BooleanArrays.countTrue(requiredQuestionsWithoutAnswers!!)
            if (requiredCount > 0) {
                showRequiredQuestionsError(requiredCount)
            } else if (!shouldRequest) {
                viewModel.requestRefresh(surveyWithAnswers.id) {
                    requireActivity().setResult(Activity.RESULT_OK, Intent())
                    requireActivity().finish()
                }
            }
        }
    }

    private fun goToQuestion(pos: Int) {
        val firstRequired = BooleanArrays.indexOfFirstTrue(requiredQuestionsWithoutAnswers!!)
        // For example, with the first flag at 2, a request for position 3 is dropped.
        if (firstRequired != -1 && pos > firstRequired) {
            return
        }
        // The keyboard, indicators and buttons are updated before the pager moves, and the move
        // then runs onPageSelected.
        updateKeyboardForQuestion(pos)
        scrollIndicatorsAfterLayout(pos)
        updateNavigationUi(pos)
        binding.pager.currentItem = pos
    }

    private fun goToNextQuestion() {
        val surveyWithAnswers = binding.survey ?: return
        val item = binding.pager.currentItem + 1
        // Does nothing on the last question or when the survey has no questions.
        if (item < if (surveyWithAnswers.questions != null) surveyWithAnswers.questions!!.size else 0) {
            viewModel.submitting = false
            validateAndSaveAnswers(binding.pager.currentItem)
            goToQuestion(item)
            // Advances the indicator strip by one slot plus spacing.
            binding.scroller.smoothScrollBy(itemWidth + 20, 0)
        }
    }

    private fun showSubmitLabel() {
        binding.nextArrow.visibility = View.INVISIBLE
        binding.submitButton.text = resources.getString(R.string.survey_button_submit)
    }

    private fun showNextLabel() {
        binding.nextArrow.visibility = View.VISIBLE
        binding.submitButton.text = resources.getString(R.string.survey_button_next)
    }

    private fun setNextArrowDisabled() {
        binding.nextArrow.setImageResource(R.drawable.ic_arrow_right_disabled)
        binding.submitButton.setTextColor(Color.parseColor("#9C9B9C"))
        binding.submitButton.setOnClickListener(null)
    }

    private fun setNextArrowEnabled() {
        binding.nextArrow.setImageResource(R.drawable.ic_arrow_right_enabled)
        // Both the arrow and the text button advance to the next question.
        binding.nextArrow.setOnClickListener({ this.goToNextQuestion() })
        binding.submitButton.setOnClickListener({ this.goToNextQuestion() })
        val themeColor = VoiceStormApp.getInstance().themeColor
        if (themeColor != null) {
            DrawableCompat.setTint(binding.nextArrow.drawable, themeColor)
            binding.submitButton.setTextColor(themeColor)
        }
    }

    private fun setSubmitDisabled() {
        // Grey text with no click listener shows the disabled state.
        binding.submitButton.setTextColor(Color.parseColor("#9C9B9C"))
        binding.submitButton.setOnClickListener(null)
    }

    /**
     * Returns true only when a post of answers was issued. The page's answers are re-read, its
     * required flag is recomputed, and complete answers are posted only if they differ from the
     * survey's stored answers.
     */
    private fun validateAndSaveAnswers(pos: Int): Boolean {
        val surveyWithAnswers = binding.survey
        if (surveyWithAnswers != null) {
            val questions = surveyWithAnswers.questions ?: emptyList<DsApiQuestionWithOptions>()
            if (pos >= 0 && pos < questions.size) {
                val question = questions[pos]!!
                val answers = getQuestionAnswers(question)
                if (requiredQuestionsWithoutAnswers != null) {
                    requiredQuestionsWithoutAnswers!![pos] = viewModel.isIncomplete(question, answers)
                }
                if (!requiredQuestionsWithoutAnswers!![pos]) {
                    // The survey's stored answers for this question, filtered by the view model,
                    // form the baseline for change detection.
                    val existing = viewModel.filterAnswersForQuestion(question!!.id, surveyWithAnswers.answers?.filterNotNull())
                    if (viewModel.answersChanged(question.surveyQuestionType, answers, existing)) {
                        viewModel.postAnswers(surveyId, question!!.id, answers!!)
                        return true
                    }
                }
            }
        }
        return false
    }

    private fun getQuestionAnswers(question: DsApiQuestionWithOptions): List<DsApiSubmittedAnswer>? {
        val adapter = binding.pager.adapter as QuestionViewPagerAdapter?
        val questionBinding = findQuestionBinding(question!!.id)
        // Returns null when the page view cannot be found; the adapter reads the answers from the
        // page's bound views.
        return if (questionBinding != null) adapter!!.collectAnswers(questionBinding, question) else null
    }

    private fun showRequiredQuestionsError(requiredCount: Int) {
        // The count fills the plural text, so one and several missing answers read correctly.
        val message = resources.getQuantityString(R.plurals.survey_error_required_questions_without_answers,
                requiredCount, requiredCount)
        GenericDialogFragment()
                .setMessage(message)
                .setPositiveButtonText(resources.getString(R.string.ok))
                .setCallback(callbackFor("onErrorMessage"))
                .show(parentFragmentManager, GenericDialogFragment.FRAGMENT_TAG)
    }

    @CallbackKeep
    private fun onErrorMessage(args: Bundle?) {
        Log.w("SurveyQuestionsFragment", "onErrorMessage: args: $args")
        // After the dialog is dismissed, the pager jumps to the first required question that still
        // lacks an answer.
        goToQuestion(BooleanArrays.indexOfFirstTrue(requiredQuestionsWithoutAnswers!!))
    }
}
