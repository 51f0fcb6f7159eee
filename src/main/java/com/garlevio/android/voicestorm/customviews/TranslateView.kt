/*
 * Offers to translate a post, shows progress or an error while that runs, and lets the user switch
 * back to the original text. A single state value drives the UI: assigning currentState calls
 * updateView, which applies one of four panel arrangements. bind stores the post and listener, and
 * sets the state from PellaTorCache's record of whether the post is already translated. A tap on
 * the submit button then asks the cache to translate or to undo, and the listener is told whenever
 * the post's text should switch. For posts that are not user-translatable, the view hides itself.
 */
package com.garlevio.android.voicestorm.customviews

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import com.garlevio.android.voicestorm.VoiceStormApp
import com.garlevio.dsapi.v1.type.DsApiPost
import com.intel.sharehub.R
import app.databinding.TranslateViewBinding
import pellator.PellaTorCache

class TranslateView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : LinearLayout(context, attrs, defStyleAttr) {

    interface TranslationActionListener {
        fun onTranslationToggled(post: DsApiPost?)
    }

    enum class TranslationState {
        Loading, Error, SeeTranslation, OriginalTranslation
    }

    private lateinit var binding: TranslateViewBinding
    /**
     * Write this only through currentState, so the panels never disagree with it.
     */
    private var state: TranslationState = TranslationState.SeeTranslation
    private var post: DsApiPost? = null
    private var actionListener: TranslationActionListener? = null

    init {
        initView(context)
    }

    private fun bindListeners() {
        binding.submitButton.setOnClickListener {
            requestTranslation(it)
        }
        // Closing returns to the offer and leaves the cached translation flag untouched.
        binding.closeButton.setOnClickListener {
            currentState = TranslationState.SeeTranslation
        }
        binding.setProgress(VoiceStormApp.getInstance().themeColor)
    }

    private fun requestTranslation(view: View) {

        // Taps do nothing until bind has supplied a post.
        val p = post ?: return

        val translationInfo = PellaTorCache.getCached(p.postId)

        // User is requesting to undo translation for the post
        if (translationInfo?.isTranslated == true) {
            translationInfo.isTranslated = false
            currentState = TranslationState.SeeTranslation
            actionListener?.onTranslationToggled(p)
            return
        }

        // User is requesting translation ...
        if (translationInfo == null) {
            currentState = TranslationState.Loading
        }

        // The callback may run off the main thread, so the UI change is posted to the main looper.
        // translationInfo is the entry read before the call, so when it was null nothing is
        // flipped here.
        PellaTorCache.translate(p) { translation ->
            translationInfo?.isTranslated = translation != null

            Handler(Looper.getMainLooper()).post {
                // Drops the result if the view was rebound to a different post while the
                // translation ran.
                if (post?.postId != p.postId) return@post
                // A null translation shows the error panel; otherwise the button offers the
                // original, and the listener switches the text.
                if (translation == null) currentState = TranslationState.Error
                else {
                    currentState = TranslationState.OriginalTranslation
                    actionListener?.onTranslationToggled(p)
                }
            }
        }
    }

    /**
     * Error and loading both hide the submit button; error shows a message in the content
     * container.
     */
    private fun showError() {
        binding.actionPanel.visibility = GONE
        binding.submitButton.visibility = GONE
        binding.contentContainer.visibility = VISIBLE
        binding.translateLabel.text = resources.getString(R.string.translation_error)
    }

    private fun showLoading() {
        binding.contentContainer.visibility = GONE
        binding.submitButton.visibility = GONE
        binding.actionPanel.visibility = VISIBLE
    }

    private fun showOriginal() {
        binding.actionPanel.visibility = GONE
        binding.contentContainer.visibility = GONE
        binding.submitButton.visibility = VISIBLE
        binding.submitButton.text = resources.getString(R.string.translation_original)
    }

    private fun showSeeTranslation() {
        binding.actionPanel.visibility = GONE
        binding.contentContainer.visibility = GONE
        binding.submitButton.visibility = VISIBLE
        binding.submitButton.text = resources.getString(R.string.translation_see)
    }

    private fun initView(context: Context) {
        binding = TranslateViewBinding.inflate(LayoutInflater.from(context), this, true)
        bindListeners()
        updateView()
    }

    /**
     * The when covers all four states, so every state maps to exactly one panel arrangement.
     */
    private fun updateView() {
        when (state) {
            TranslationState.Error -> showError()
            TranslationState.SeeTranslation -> showSeeTranslation()
            TranslationState.OriginalTranslation -> showOriginal()
            TranslationState.Loading -> showLoading()
        }
    }

    private var currentState: TranslationState
        get() = state
        /**
         * The setter is private and redraws on every assignment, even when the value is unchanged.
         */
        private set(value) {
            state = value
            updateView()
        }

    /**
     * For a non-translatable post, the view is hidden and the old state stays, but post and
     * listener are still replaced, so a late result for the previous post is dropped.
     */
    fun bind(post: DsApiPost, actionListener: TranslationActionListener) {
        val translatable = post.userTranslatable

        visibility = if (translatable) VISIBLE else GONE
        this.post = post
        this.actionListener = actionListener

        if (translatable) {
            val translationInfo = PellaTorCache.getCached(post.postId)
            // Example: a cached entry with isTranslated true gives OriginalTranslation; no entry,
            // or false, gives SeeTranslation.
            val showTranslation = translationInfo?.isTranslated == true
            this.currentState = if (showTranslation) TranslationState.OriginalTranslation else TranslationState.SeeTranslation
        }
    }
}
