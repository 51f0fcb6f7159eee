/*
 * Builds one pager page per survey question and keeps the user's answers in step with its widgets.
 * instantiateItem inflates a SurveyQuestionBinding and styles the title. bindQuestion then sets
 * the page up by question type: free-form text, a rating seek bar with a drawn scale, or an
 * OptionsListAdapter for choice, multi-select and ranking lists. Edits are reported through the
 * QuestionCallback, and free-form text is also written into the shared answerMap. collectAnswers
 * later reads the bound widgets back into submitted answers. setQuestionCallback and
 * setHelperActivity must be called before pages are bound or touched, since both fields are
 * lateinit.
 */
package com.garlevio.android.voicestorm.survey

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.Typeface
import android.graphics.drawable.BitmapDrawable
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.ImageView
import android.widget.SeekBar
import androidx.collection.LongSparseArray
import androidx.core.content.ContextCompat
import androidx.core.widget.CompoundButtonCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.PagerAdapter
import app.databinding.SurveyOptionBinding
import app.databinding.SurveyQuestionBinding
import survey.OptionUtils
import app.survey.QuestionCallback
import app.survey.matchesQuestion
import app.ui.SpannableBuilder
import app.util.Utilities
import com.garlevio.android.voicestorm.VoiceStormApp
import com.garlevio.android.voicestorm.activity.HelperActivity
import com.garlevio.android.voicestorm.activity.PinchToZoomActivity
import com.garlevio.dsapi.v1.DsApiUtilities
import com.garlevio.dsapi.v1.type.DsApiAnswer
import com.garlevio.dsapi.v1.type.DsApiEnums
import com.garlevio.dsapi.v1.type.DsApiOption
import com.garlevio.dsapi.v1.type.DsApiQuestionWithOptions
import com.garlevio.dsapi.v1.type.DsApiSubmittedAnswer
import com.intel.sharehub.R
import kotlin.math.roundToInt

internal class QuestionViewPagerAdapter(private val context: Context, private val questions: List<DsApiQuestionWithOptions>,
                                        private val answerMap: LongSparseArray<List<DsApiAnswer>>) : PagerAdapter() {

	/**
	 * Used to open the zoom screen and to show or hide the keyboard; reading it before
	 * setHelperActivity throws.
	 */
	private lateinit var mHelperActivity: HelperActivity

	/**
	 * Draws the tick marks and option labels of a rating scale into a bitmap the size of the seek
	 * bar, which becomes its background. Ticks are spaced evenly across the padded width, one step
	 * per seek-bar unit. With a 400 px track and max 4, the step is 100 px, so labels are centred
	 * at 0, 100, 200, 300 and 400 past the start. Each label sits one margin above the axis, and
	 * each tick runs from that margin down to the axis.
	 */
	private fun renderScaleBitmap(bar: SeekBar, options: List<DsApiOption>): Bitmap {

		val barThickness = bar.progressDrawable.intrinsicHeight
		val lineColor = ContextCompat.getColor(context, R.color.surveys_ratings)
		val marginSize = Utilities.dpToPx(bar.context, 8f)
		var fontSize = Utilities.spToPx(bar.context, 12f)

		val bitmap = Bitmap.createBitmap(bar.width, bar.height, Bitmap.Config.ARGB_8888)
		val canvas = Canvas(bitmap)
		canvas.drawColor(Color.TRANSPARENT)

		val paint = Paint()
		paint.color = lineColor
		paint.strokeWidth = 2f
		paint.textSize = fontSize.toFloat()
		val textMetrics = paint.getFontMetrics()

		val width = bar.width - bar.paddingLeft - bar.paddingRight
		val height = bar.height - bar.paddingTop - bar.paddingBottom
		// Shifting left by half the stroke width centres the first tick on the start of the track.
		val startX = bar.paddingLeft - (paint.strokeWidth / 2).roundToInt()
		val axisY = bar.paddingTop + height / 2 - barThickness / 2
		val stepSize = width.toFloat() / bar.max
		for (index in 0..options.lastIndex) {
			val offsetX = startX + index * stepSize
			val screenX = offsetX.toFloat()
			canvas.drawText(options[index].text!!, screenX - paint.measureText(options[index].text!!) / 2f,
											axisY.toFloat() - marginSize - textMetrics.descent, paint)
			// Only the first tick extends down through the bar thickness.
			val endY = axisY + if (index == 0) barThickness else 0
			canvas.drawLine(screenX, (axisY - marginSize).toFloat(), screenX, endY.toFloat(), paint)
		}
		return Bitmap.createBitmap(bitmap)
	}

	/**
	 * Restores a saved free-form answer into the text field and reports whether the page currently
	 * counts as answered. The watcher is attached after setText, so restoring the text does not
	 * itself fire afterTextChanged.
	 */
	private fun bindFreeFormAnswer(binding: SurveyQuestionBinding, question: DsApiQuestionWithOptions,
																 answerList: List<DsApiAnswer>?) {
		if (!answerList.isNullOrEmpty() && answerList[0].isFreeForm) {
			val answer = answerList[0]
			binding.answerEdit.setText(answer.text)
			if (TextUtils.isEmpty(answer.text)) {
				questionCallback.onAnswerCleared()
			} else {
				questionCallback.onAnswerChanged()
			}
		}
		binding.answerEdit.addTextChangedListener(object : TextWatcher {
			override fun afterTextChanged(s: Editable) {
				val text = s.toString()
				// Empty text on a required question only reports the answer as cleared and leaves
				// answerMap as it was. Otherwise, including empty text on an optional question,
				// this question's map entry is replaced by a single free-form answer.
				if (TextUtils.isEmpty(text) && !question.isOptional) {
					questionCallback.onAnswerCleared()
				} else {
					val answerList: MutableList<DsApiAnswer> = ArrayList()
					val answer = DsApiAnswer()
					answer.questionId = question.id
					answer.text = text
					answer.isFreeForm = true
					answerList.add(answer)
					answerMap.put(question.id, answerList)
					questionCallback.onAnswerChanged()
				}
			}

			override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
			override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
		})
	}

	/**
	 * Binds a rating or net promoter question only when it has at least two options; with fewer,
	 * the seek bar is left unbound. Labels come from option descriptions: the first, the middle
	 * one at index (size - 1) / 2 (2 for five options, 5 for eleven, and only from three options
	 * up), and the last. The bar's max is the last index, so each progress value is an option
	 * index.
	 */
	private fun bindRatingAnswer(binding: SurveyQuestionBinding, question: DsApiQuestionWithOptions,
															 answerList: List<DsApiAnswer>?) {
		val list = question.options ?: emptyList()
		val size = list.size
		if (2 <= size) {
			val firstOption = list[0]
			binding.minLabel.setText(firstOption.description)
			if (3 <= size) {
				val midpointIndex = (size - 1) / 2
				val middleOption = list[midpointIndex]
				binding.maxLabel.setText(middleOption.description)
			}
			val lastIndex = size - 1
			val lastOption = list[lastIndex]
			binding.promptText.setText(lastOption.description)
			binding.ratingSeekBar.max = lastIndex
			// A saved answer is shown only if its option is still found among the options;
			// otherwise the bar keeps its no-value state.
			if (answerList != null && !answerList.isEmpty()) {
				val answer = answerList[0]
				val optionId = answer.optionId
				val optionIndex = OptionUtils.indexOfOptionId(list, optionId)
				if (0 <= optionIndex) {
					binding.ratingSeekBar.hasNoValue = false
					binding.ratingSeekBar.progress = optionIndex
				}
			}
			// The scale bitmap depends on the bar's laid-out size, so it is redrawn on each layout
			// change rather than at bind time.
			binding.ratingSeekBar.addOnLayoutChangeListener { view: View, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int -> drawRatingScale(list, view, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) }
			// Touching or dragging the bar clears the no-value flag, but the answer is reported
			// only when the touch ends.
			binding.ratingSeekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
				override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
					if (binding.ratingSeekBar == seekBar && fromUser) {
						binding.ratingSeekBar.hasNoValue = false
					}
				}

				override fun onStartTrackingTouch(seekBar: SeekBar) {
					binding.ratingSeekBar.hasNoValue = false
				}

				override fun onStopTrackingTouch(seekBar: SeekBar) {
					questionCallback.onAnswerChanged()
				}
			})
		}
	}

	/**
	 * Skips layouts with zero width or height, because Bitmap.createBitmap rejects a zero
	 * dimension.
	 */
	private fun drawRatingScale(options: List<DsApiOption>, view: View, left: Int, top: Int, right: Int,
															bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int,
															oldBottom: Int) {
		if (0 < right - left && 0 < bottom - top) {
			val res = context.resources
			val bitmap = renderScaleBitmap(view as SeekBar, options)
			view.setBackground(BitmapDrawable(res, bitmap))
		}
	}

	/**
	 * The page key returned by instantiateItem is the binding, so its root view is what gets
	 * removed.
	 */
	override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
		container.removeView((obj as SurveyQuestionBinding).root)
	}

	/**
	 * Reads the current widget state of one bound page into submitted answers. The list is empty
	 * for unknown types, for empty free-form text and for an untouched rating bar. Free-form text
	 * is filed under the first option's id, so a free-form question needs at least one option.
	 * Choice, multi-select and ranking pages delegate to their OptionsListAdapter, so the binding
	 * must have been set up through bindQuestion.
	 */
	fun collectAnswers(questionBinding: SurveyQuestionBinding,
										 question: DsApiQuestionWithOptions): List<DsApiSubmittedAnswer> {
		val options = question.options ?: emptyList()
		val questionAnswers: MutableList<DsApiSubmittedAnswer> = ArrayList()
		when (question.surveyQuestionType) {
			DsApiEnums.SurveyQuestionTypeEnum.FreeForm -> {
				val text = questionBinding.answerEdit.text.toString()
				if (!TextUtils.isEmpty(text)) {
					val answer = DsApiSubmittedAnswer()
					val firstOption = options[0]
					answer.optionId = firstOption.optionId
					answer.freeFormText = text
					questionAnswers.add(answer)
				}
			}
			DsApiEnums.SurveyQuestionTypeEnum.MultipleChoice, DsApiEnums.SurveyQuestionTypeEnum.MultiSelect,
			DsApiEnums.SurveyQuestionTypeEnum.Ranking -> {
				val adapter = questionBinding.optionsList.adapter as OptionsListAdapter
				adapter.addAnswersTo(questionAnswers)
			}
			// Progress is an option index because bindRatingAnswer sets max to the last option
			// index.
			DsApiEnums.SurveyQuestionTypeEnum.Rating, DsApiEnums.SurveyQuestionTypeEnum.NetPromoterScore -> if (!questionBinding.ratingSeekBar.hasNoValue) {
				val progress = questionBinding.ratingSeekBar.progress
				val selectedOption = options[progress]
				val answer = DsApiSubmittedAnswer()
				answer.optionId = selectedOption.optionId
				questionAnswers.add(answer)
			}
			else -> {}
		}
		return questionAnswers
	}

	/**
	 * A position outside the question list yields a binding whose root is never added to the
	 * container. The binding itself is the page key used by isViewFromObject and destroyItem.
	 */
	override fun instantiateItem(container: ViewGroup, position: Int): Any {
		val inflater = LayoutInflater.from(context)
		val questionBinding = SurveyQuestionBinding.inflate(inflater, container, false)
		if (position in 0..questions.lastIndex) {
			val question = questions[position]
			questionBinding.setQuestion(question)
			questionBinding.executePendingBindings()
			val builder = SpannableBuilder()
			builder.appendString(question.text)
			// Required questions get the localized suffix appended after the question text in
			// smaller grey italics.
			if (!question.isOptional) {
				val color = ContextCompat.getColor(context, R.color.primary_gray)
				builder.pushSpan(ForegroundColorSpan(color))
				builder.pushSpan(StyleSpan(Typeface.ITALIC))
				builder.pushSpan(Paint.FontMetrics())
				builder.pushSpan(RelativeSizeSpan(0.75f))
				builder.appendString(context.getString(R.string.survey_question_required_suffix))
				builder.closeSpan()
				builder.closeSpan()
			}
			questionBinding.titleText.text = builder.build()
			bindQuestion(questionBinding, question, answerMap[question.id], position)

			val root = questionBinding.root
			container.addView(root)
		}
		return questionBinding
	}

	override fun isViewFromObject(view: View, obj: Any): Boolean {
		return view === (obj as SurveyQuestionBinding).root
	}

	fun setHelperActivity(helperActivity: HelperActivity) {
		this.mHelperActivity = helperActivity
	}

	/**
	 * Dispatches on question type; other types leave the page unbound. On a choice, multi-select
	 * or ranking page, each call installs a new OptionsListAdapter, which shuffles or restores its
	 * order from answerList, and adds a divider decoration.
	 */
	fun bindQuestion(questionBinding: SurveyQuestionBinding, question: DsApiQuestionWithOptions,
									 answerList: List<DsApiAnswer>?, position: Int) {
		when (question.surveyQuestionType) {
			DsApiEnums.SurveyQuestionTypeEnum.FreeForm -> bindFreeFormAnswer(questionBinding, question, answerList)
			DsApiEnums.SurveyQuestionTypeEnum.MultipleChoice, DsApiEnums.SurveyQuestionTypeEnum.MultiSelect,
			DsApiEnums.SurveyQuestionTypeEnum.Ranking -> {
				questionBinding.optionsList.adapter = OptionsListAdapter(question, answerList, position)
				val dividerDecoration = DividerItemDecoration(context, DividerItemDecoration.VERTICAL)
				questionBinding.optionsList.addItemDecoration(dividerDecoration)
			}
			DsApiEnums.SurveyQuestionTypeEnum.Rating, DsApiEnums.SurveyQuestionTypeEnum.NetPromoterScore -> bindRatingAnswer(questionBinding, question, answerList)
			else -> {}
		}
	}

	/**
	 * Receives answer-changed and answer-cleared reports from every page; it must be set before
	 * any page binds or is edited.
	 */
	private lateinit var questionCallback: QuestionCallback

	fun setQuestionCallback(questionCallback: QuestionCallback) {
		this.questionCallback = questionCallback
	}

	override fun getCount(): Int {
		return questions.size
	}

	/**
	 * Backs one question's option list. Three arrays are indexed by display position: displayOrder
	 * maps each row to an index in question.options, checkedState holds its checked flag and
	 * textState holds its free-form text. Stable ids are option ids, so rows keep their identity
	 * while ranking moves them.
	 */
	private inner class OptionsListAdapter(private val question: DsApiQuestionWithOptions, answerList: List<DsApiAnswer>?,
																				 private val questionIndex: Int) : RecyclerView.Adapter<OptionsListAdapter.OptionViewHolder>() {
		private val viewType = 0
		private var spinnerAdapter: ArrayAdapter<String>? = null
		/**
		 * Number of distinct checked options; multi-select uses it to tell whether a required
		 * question still has an answer.
		 */
		private var selectedCount = 0
		private var itemTouchHelper: ItemTouchHelper? = null
		private lateinit var displayOrder: IntArray
		private lateinit var checkedState: BooleanArray
		private lateinit var textState: Array<String?>
		private var recyclerView: RecyclerView? = null

		private fun swapDisplayOrder(position: Int, destination: Int) {
			val hold = displayOrder[position]
			displayOrder[position] = displayOrder[destination]
			displayOrder[destination] = hold
		}

		/**
		 * Moves one entry from position to destination by adjacent swaps, keeping the entries in
		 * between in order: [a, b, c, d] shifted from 0 to 2 becomes [b, c, a, d]. The changed
		 * range is notified with payload false, so those rows take the partial rebind, which for
		 * ranking updates the spinner's rank number.
		 */
		private fun shiftDisplayOrder(position: Int, destination: Int) {
			if (position < destination) {
				notifyItemRangeChanged(position, destination + 1 - position, false)
				for (index in position until destination) {
					swapDisplayOrder(index, index + 1)
				}
			} else if (destination < position) {
				notifyItemRangeChanged(destination, position + 1 - destination, false)
				for (index in position downTo destination + 1) {
					swapDisplayOrder(index, index - 1)
				}
			}
		}

		/**
		 * Spinner entries are the ranks 1 through itemCount as strings. Spinner position p shows p
		 * + 1, so a selected position is directly a target display position.
		 */
		private fun setupRankingSpinner() {
			spinnerAdapter = object : ArrayAdapter<String>(context, R.layout.survey_ranking_spinner_item) {
				override fun hasStableIds(): Boolean {
					return true
				}

				override fun getCount(): Int {
					return itemCount
				}

				override fun getItem(position: Int): String {
					return (position + 1).toString()
				}
			}
			spinnerAdapter!!.setDropDownViewResource(R.layout.survey_ranking_spinner_dropdown_item)
		}

		/**
		 * Builds the order and the checked state. A ranking question with one saved answer per
		 * option restores the saved order; anything else gets the order produced by
		 * OptionUtils.shuffle. For non-ranking questions whose saved answers pass matchesQuestion,
		 * each answered option is checked and its free-form text restored, and it is counted only
		 * once in selectedCount even if it appears twice.
		 */
		private fun initState(answerList: List<DsApiAnswer>?) {
			val options = question.options!!
			displayOrder = IntArray(options.size)
			checkedState = BooleanArray(options.size)
			textState = arrayOfNulls(options.size)
			if (question.surveyQuestionType == DsApiEnums.SurveyQuestionTypeEnum.Ranking && answerList != null && answerList.size == options.size) {
				var index = 0
				val length = answerList.size
				while (index < length) {
					val answer = answerList[index]
					displayOrder[index] = OptionUtils.indexOfOptionId(options, answer.optionId)
					index++
				}
			} else {
				val shuffledOptions = ArrayList(options)
				OptionUtils.shuffle(shuffledOptions)
				var index = 0
				val length = shuffledOptions.size
				while (index < length) {
					val option = shuffledOptions[index]
					displayOrder[index] = OptionUtils.indexOfOptionId(options, option.optionId)
					index++
				}
				if (question.surveyQuestionType != DsApiEnums.SurveyQuestionTypeEnum.Ranking && answerList != null && answerList.matchesQuestion(question)) {
					var index = 0
					val length = answerList.size
					while (index < length) {
						val answer = answerList[index]
						// Indices into shuffledOptions equal display positions, because
						// displayOrder was filled in the same order.
						val optionIndex = OptionUtils.indexOfOptionId(shuffledOptions, answer.optionId)
						if (!checkedState[optionIndex]) selectedCount++
						checkedState[optionIndex] = true
						if (answer.isFreeForm && !TextUtils.isEmpty(answer.text)) {
							textState[optionIndex] = answer.text
						}
						index++
					}
				}
			}
		}

		private fun bindOption(itemHolder: OptionViewHolder, position: Int) {
			bindOptionWithPayloads(itemHolder, position, emptyList())
		}

		/**
		 * A leading Boolean payload means only the checked state changed; without one, the holder
		 * does a full bind.
		 */
		private fun bindOptionWithPayloads(holder: OptionViewHolder, position: Int, payloads: List<Any?>) {
			var checked: Boolean? = null
			if (!payloads.isEmpty() && payloads[0] is Boolean) {
				checked = payloads[0] as Boolean
			}
			holder.bind(getOptionAt(position), checked)
		}

		/**
		 * Multiple-choice clicks only ever check, like a radio button, while multi-select clicks
		 * toggle. Changing the selector fires onCheckedChanged, which updates the state arrays and
		 * reports the answer. Ranking rows have no selector, so clicks on them change nothing.
		 */
		fun onOptionClicked(clickedOptionView: OptionViewHolder) {
			if (question.surveyQuestionType == DsApiEnums.SurveyQuestionTypeEnum.MultipleChoice) {
				if (!clickedOptionView.isOptionChecked) {
					clickedOptionView.setOptionChecked(true)
				}
			} else if (question.surveyQuestionType == DsApiEnums.SurveyQuestionTypeEnum.MultiSelect) {
				clickedOptionView.setOptionChecked(!clickedOptionView.isOptionChecked)
			}
		}

		override fun onCreateViewHolder(container: ViewGroup, itemViewType: Int): OptionViewHolder {
			val inflater = LayoutInflater.from(context)
			val binding = SurveyOptionBinding.inflate(inflater, container, false)
			return OptionViewHolder(binding)
		}

		/**
		 * The list's layout manager and the drag helper are created here, so itemTouchHelper
		 * exists only once the adapter is attached.
		 */
		override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
			this.recyclerView = recyclerView

			//Layout child views will not be recycled
			recyclerView.getRecycledViewPool().setMaxRecycledViews(viewType, 0)

			val layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
			recyclerView.layoutManager = layoutManager
			itemTouchHelper = ItemTouchHelper(createDragCallback())
			itemTouchHelper!!.attachToRecyclerView(recyclerView)
		}

		override fun onBindViewHolder(holder: OptionViewHolder, position: Int) {
			bindOption(holder, position)
		}

		/**
		 * Ranking submits every option in the current display order; the other types submit only
		 * checked rows, each with any free-form text.
		 */
		fun addAnswersTo(questionAnswers: MutableList<DsApiSubmittedAnswer>) {
			if (question.surveyQuestionType == DsApiEnums.SurveyQuestionTypeEnum.Ranking) {
				var displayIndex = 0
				val length = displayOrder.size
				while (displayIndex < length) {
					val optionIndex = displayOrder[displayIndex]
					val answer = DsApiSubmittedAnswer()
					answer.optionId = question.options!![optionIndex].optionId
					questionAnswers.add(answer)
					displayIndex++
				}
			} else {
				var displayIndex = 0
				val length = displayOrder.size
				while (displayIndex < length) {
					if (checkedState[displayIndex]) {
						val optionIndex = displayOrder[displayIndex]
						val answer = DsApiSubmittedAnswer()
						answer.optionId = question.options!![optionIndex].optionId
						answer.freeFormText = textState[displayIndex]
						questionAnswers.add(answer)
					}
					++displayIndex
				}
			}
		}

		override fun onBindViewHolder(holder: OptionViewHolder, position: Int, payloads: MutableList<Any?>) {
			bindOptionWithPayloads(holder, position, payloads)
		}

		/**
		 * For multiple choice, checking one row unchecks every other checked row in state. Each
		 * such row is notified with payload false, so its holder's selector is unchecked through
		 * the partial rebind.
		 */
		private fun setOptionChecked(position: Int, checked: Boolean) {
			if (question.surveyQuestionType == DsApiEnums.SurveyQuestionTypeEnum.MultipleChoice && checked) {
				for (other in 0 until itemCount) {
					if (other != position) {
						if (checkedState[other]) {
							checkedState[other] = false
							notifyItemChanged(other, false)
						}
					}
				}
			}
			checkedState[position] = checked
		}

		private fun getOptionAt(position: Int): DsApiOption {
			val optionRemap = displayOrder[position]
			return question.options!![optionRemap]
		}

		/**
		 * Returns whether a move happened, which is the result onMove gives ItemTouchHelper. A
		 * same-position call, such as the spinner reporting the row's current rank, does nothing.
		 */
		private fun moveOption(position: Int, destination: Int): Boolean {
			val moved = position != destination
			if (moved) {
				shiftDisplayOrder(position, destination)
				notifyItemMoved(position, destination)
				questionCallback.onAnswerChanged()
			}
			return moved
		}

		/**
		 * Long-press drag is off, so dragging starts only from OptionViewHolder.onTouch near the
		 * handle icon, and only vertically. The held row is highlighted while selected and
		 * restored in clearView.
		 */
		private fun createDragCallback(): ItemTouchHelper.Callback {
			return object : ItemTouchHelper.Callback() {
				override fun isLongPressDragEnabled(): Boolean {
					return false
				}

				override fun isItemViewSwipeEnabled(): Boolean {
					return false
				}

				override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
					val dragFlags = ItemTouchHelper.UP or ItemTouchHelper.DOWN
					val swipeFlags = 0
					return makeMovementFlags(dragFlags, swipeFlags)
				}

				override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, targetHolder: RecyclerView.ViewHolder): Boolean {
					return moveOption(viewHolder.adapterPosition, targetHolder.adapterPosition)
				}

				override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
					if (viewHolder is OptionViewHolder) {
						val holder = viewHolder
						holder.setDragHighlight(false)
					}
					super.clearView(recyclerView, viewHolder)
				}

				override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {}
				/**
				 * ItemTouchHelper passes a null holder when a drag ends, hence the type check.
				 */
				override fun onSelectedChanged(holder: RecyclerView.ViewHolder?, actionState: Int) {
					if (holder is OptionViewHolder) {
						val optionHolder = holder
						optionHolder.setDragHighlight(true)
					}
					super.onSelectedChanged(holder, actionState)
				}
			}
		}

		/**
		 * Zero when the question has no options.
		 */
		override fun getItemCount(): Int {
			return question.options?.size ?: 0
		}

		override fun getItemId(position: Int): Long {
			return getOptionAt(position).optionId
		}

		override fun getItemViewType(position: Int): Int {
			return viewType
		}

		/**
		 * setHasStableIds runs here, before any observer is registered. initState must fill the
		 * arrays before the spinner or any binding reads them.
		 */
		init {
			setHasStableIds(true)
			initState(answerList)
			if (question.surveyQuestionType == DsApiEnums.SurveyQuestionTypeEnum.Ranking) {
				setupRankingSpinner()
			}
		}

		/**
		 * Binds one option row and acts as its listener for touches, clicks, checked changes,
		 * free-form text, intercepted touches and spinner picks. Each of these reads and writes
		 * the adapter's state at this holder's adapterPosition.
		 */
		inner class OptionViewHolder(private val itemBinding: SurveyOptionBinding) : RecyclerView.ViewHolder(itemBinding.root),
				View.OnTouchListener,
				View.OnClickListener,
				CompoundButton.OnCheckedChangeListener,
				TextWatcher,
				InterceptTouchable.OnInterceptTouchListener,
				AdapterView.OnItemSelectedListener {
			private var dragBounds: Rect? = null
			private var selector: CompoundButton? = null

			/**
			 * A null selectInitialState means a full bind: it restores the checked state, sets the
			 * data-binding variables, and wires the image, spinner, touch, selector and free-form
			 * listeners. On a fresh holder the checked state is applied before the holder becomes
			 * the selector's listener, so the bind itself reports no change. A non-null value is
			 * the partial rebind from notifications, which only sets the checked state, while
			 * ranking rows always resync the spinner to their position.
			 */
			fun bind(option: DsApiOption, selectInitialState: Boolean?) {
				val position = adapterPosition
				if (selectInitialState == null) {
					setOptionChecked(checkedState[position])
					itemBinding.questionType = question.surveyQuestionType
					itemBinding.option = option

					// Graphic
					val image = itemBinding.image
					image.setOnClickListener {
						// Picks the cached image sized for the row width; nothing opens if none is
						// cached or it has no URL.
						val imageInfo = DsApiUtilities.cachedImageForWidth(option.images, itemView.width)
						if (imageInfo != null) {
							val url = imageInfo.url
							if (url != null) {
								PinchToZoomActivity.start(mHelperActivity, url)
							}
						}
					}

					// Option Select
					if (question.surveyQuestionType == DsApiEnums.SurveyQuestionTypeEnum.Ranking) {
						itemBinding.spinner.adapter = spinnerAdapter
						itemBinding.spinner.onItemSelectedListener = this
					}
					itemView.setOnTouchListener(this)
					if (itemView is InterceptTouchable) {
						val interceptTouchable = itemView as InterceptTouchable
						interceptTouchable.setOnInterceptTouchEventListener(this)
					}
					selector = optionSelector
					if (selector != null) {
						selector!!.setOnCheckedChangeListener(this)
						itemView.setOnClickListener(this)

						// Tint
						tintSelector(selector!!)
					}

					// Free Form Option
					if (option.isFreeForm) {
						val freeFormEditText = freeFormEditText
						if (freeFormEditText != null) {
							// The watcher is attached before the saved text is set, so restoring
							// the text also runs afterTextChanged, which stores it again and
							// reports the answer.
							freeFormEditText.addTextChangedListener(this)
							val text = textState[position]
							if (!TextUtils.isEmpty(text)) {
								freeFormEditText.setText(text)
							}
						}
						itemBinding.label.setText(context.resources.getString(R.string.survey_question_free_form_label))
					} else {
						itemBinding.label.text = option.text
					}
				}
				if (question.surveyQuestionType == DsApiEnums.SurveyQuestionTypeEnum.Ranking) {
					itemBinding.spinner.setSelection(position)
				} else if (selectInitialState != null) {
					setOptionChecked(selectInitialState)
				}
			}

			/**
			 * Checkbox for multi-select, radio button for multiple choice, null otherwise, so
			 * check calls on ranking rows do nothing.
			 */
			private val optionSelector: CompoundButton?
				get() {
					when (question.surveyQuestionType) {
						DsApiEnums.SurveyQuestionTypeEnum.MultiSelect -> return itemBinding.selectedBox
						DsApiEnums.SurveyQuestionTypeEnum.MultipleChoice -> return itemBinding.radioButton
						else -> {}
					}
					return null
				}
			/**
			 * Only multiple-choice and multi-select free-form options have an input field.
			 * itemBinding.option must already be set, as bind does before reading this.
			 */
			private val freeFormEditText: EditText?
				get() {
					if (question.surveyQuestionType == DsApiEnums.SurveyQuestionTypeEnum.MultipleChoice || question.surveyQuestionType == DsApiEnums.SurveyQuestionTypeEnum.MultiSelect) {
						if (itemBinding.option?.isFreeForm!!) {
							return itemBinding.inputText
						}
					}
					return null
				}
			val isOptionChecked: Boolean
				get() {
					val selector = optionSelector
					return selector != null && selector.isChecked
				}

			/**
			 * Without a theme colour the selector keeps its default tint. Otherwise it is grey
			 * when unchecked and the theme colour when checked.
			 */
			private fun tintSelector(selector: CompoundButton) {
				val integer = VoiceStormApp.getInstance().getThemeColor()
				if (integer != null) {
					val tintColor = integer as Int
					val states = arrayOf(intArrayOf(-android.R.attr.state_checked), intArrayOf(android.R.attr.state_checked))
					val colors = intArrayOf(Color.GRAY, tintColor)
					val colorStateList = ColorStateList(states, colors)
					CompoundButtonCompat.setButtonTintList(selector, colorStateList)
				}
			}

			fun setOptionChecked(checked: Boolean) {
				val selector = optionSelector
				selector?.isChecked = checked
			}

			/**
			 * Shows or hides the extra row holding the free-form field and sets the field's
			 * focusability. The keyboard is shown only if the field actually gains focus.
			 */
			private fun setFreeFormVisible(visible: Boolean) {
				val freeFormEditText = freeFormEditText
				if (freeFormEditText != null) {
					val keyboardView: View = itemBinding.extraRow
					keyboardView.visibility = if (visible) View.VISIBLE else View.GONE
					freeFormEditText.isFocusable = visible
					freeFormEditText.isFocusableInTouchMode = visible
					if (visible) {
						if (freeFormEditText.requestFocus()) {
							mHelperActivity.showKeyboard(freeFormEditText)
						}
					} else {
						mHelperActivity.hideKeyboard(freeFormEditText)
					}
				}
			}

			/**
			 * Returning true asks the item view to keep the touch, so an unchecked choice row
			 * takes taps anywhere except on its image, which keeps its own zoom click. Once the
			 * row is checked, touches reach child views such as the free-form field.
			 */
			override fun onInterceptTouchEvent(view: InterceptTouchable, event: MotionEvent): Boolean {
				var isOverTile = false

				// Check if touch is over the image
				var isOverImage: Boolean
				val imageRect = Rect()
				itemBinding.image.getGlobalVisibleRect(imageRect)
				isOverImage = imageRect.contains(event.rawX.toInt(), event.rawY.toInt())

				// Intercept the touch outside the image while an unranked option is unchecked
				if (!isOverImage && question.surveyQuestionType != DsApiEnums.SurveyQuestionTypeEnum.Ranking && !isOptionChecked) {
					isOverTile = true
				}
				return isOverTile
			}

			/**
			 * Returns the handle icon's bounds in item coordinates, grown by 16 dp on each side
			 * through a negative inset. At density 1, a 24 by 24 icon at (10, 10) becomes (-6, -6)
			 * to (50, 50).
			 */
			private fun computeDragRect(root: View, dragView: ImageView): Rect {
				val rect = Rect(0, 0, dragView.width, dragView.height)
				(itemView as ViewGroup).offsetDescendantRectToMyCoords(dragView, rect)
				val inset = -Utilities.dpToPx(root.context, 16f)
				rect.inset(inset, inset)
				return rect
			}

			/**
			 * The drag area is computed on the first touch and then kept. Returning false leaves
			 * the touch to the normal click and scroll handling.
			 */
			override fun onTouch(v: View, event: MotionEvent): Boolean {
				if (question.surveyQuestionType == DsApiEnums.SurveyQuestionTypeEnum.Ranking) {
					if (dragBounds == null) {
						dragBounds = computeDragRect(itemView, itemBinding.icon)
					}
					if (event.action == MotionEvent.ACTION_DOWN) {
						val eventX = event.x.roundToInt()
						val eventY = event.y.roundToInt()
						if (dragBounds!!.contains(eventX, eventY)) {
							itemTouchHelper!!.startDrag(this)
						}
					}
				}
				return false
			}

			/**
			 * Applies the change to adapter state (for multiple choice this unchecks the other
			 * rows), shows or hides the free-form field, then reports the answer. A checked
			 * free-form option with empty text reports the answer as cleared instead.
			 */
			override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
				this@OptionsListAdapter.setOptionChecked(adapterPosition, isChecked)
				setFreeFormVisible(isChecked)
				when (question.surveyQuestionType) {
					DsApiEnums.SurveyQuestionTypeEnum.MultipleChoice -> {
						// Single choice list, allow the answer to be saved once an option is checked
						if (isChecked) {
							if (itemBinding.option?.isFreeForm!!) {
								if (TextUtils.isEmpty(textState[adapterPosition])) {
									// Clear out save button status
									questionCallback.onAnswerCleared()
									return
								}
							}
							questionCallback.onAnswerChangedAt(questionIndex)
						}
					}
					DsApiEnums.SurveyQuestionTypeEnum.MultiSelect -> {
						// Multi-Choice lists only count checked items
						if (isChecked) {
							// selectedCount follows checks made through this listener. On a
							// required question with two checked rows, unchecking one leaves 1 and
							// reports a change; unchecking the last leaves 0 and clears the
							// answer.
							selectedCount++
						} else {
							selectedCount--
						}

						// A required question needs at least one checked option
						if (!question.isOptional && selectedCount == 0) {
							questionCallback.onAnswerCleared()
						} else {
							questionCallback.onAnswerChangedAt(questionIndex)
						}
						if (isChecked) {
							if (itemBinding.option?.isFreeForm!!) {
								if (TextUtils.isEmpty(textState[adapterPosition])) {
									// Clear out save button status
									questionCallback.onAnswerCleared()
									return
								}
							}
							questionCallback.onAnswerChangedAt(questionIndex)
						}
					}
					else -> {}
				}
			}

			/**
			 * Stores the text for this row's display position. Empty text reports the answer as
			 * cleared, whatever else is checked.
			 */
			override fun afterTextChanged(editable: Editable) {
				val text = editable.toString()
				textState[adapterPosition] = text
				if (TextUtils.isEmpty(text)) {
					questionCallback.onAnswerCleared()
				} else {
					questionCallback.onAnswerChangedAt(questionIndex)
				}
			}

			override fun beforeTextChanged(editable: CharSequence, start: Int, count: Int, after: Int) {}
			override fun onTextChanged(editable: CharSequence, start: Int, before: Int, count: Int) {}
			fun setDragHighlight(highlighted: Boolean) {
				// Translucent black while dragging and opaque white otherwise.
				val backgroundColor = if (highlighted) 0x22000000 else Color.WHITE

				val root: View = itemBinding.root
				root.setBackgroundColor(backgroundColor)
			}

			override fun onClick(view: View) {
				onOptionClicked(this)
			}

			/**
			 * Choosing rank n in the spinner arrives as position n - 1 and moves this row to that
			 * display position.
			 */
			override fun onItemSelected(adapterView: AdapterView<*>, view: View, position: Int, id: Long) {
				moveOption(this.adapterPosition, position)
			}

			override fun onNothingSelected(adapterView: AdapterView<*>) {}
		}
	}
}
