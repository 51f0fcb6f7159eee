/*
 * Runs a password-change screen with fields for the current, new and repeated password, each with
 * its own clear button and keyboard submit. The view model is created and told to load community
 * security settings in onCreate, then observed in onActivityCreated, so that order must hold. When
 * settings arrive, their password complexity becomes a hint that shows under the new-password
 * field only while it has focus. Submitting from the done menu item or the keyboard checks the
 * fields locally, then hands the change to a PasswordTaskFragment. Its response comes back by name
 * to onChangePassword, which finishes the activity on success or shows an error.
 */
package com.garlevio.android.voicestorm.settings

import android.graphics.Rect
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.TouchDelegate
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import androidx.lifecycle.ViewModelProviders
import app.databinding.PasswordSettingBinding
import util.ErrorMessages
import com.garlevio.android.voicestorm.activity.CallbackKeep
import com.garlevio.android.voicestorm.activity.HelperFragment
import com.garlevio.dsapi.v1.DsApiResponse
import com.garlevio.dsapi.v1.DsApiUtilities
import com.garlevio.dsapi.v1.type.DsApiCommunitySecurity
import com.garlevio.dsapi.v1.type.DsApiPasswordComplexity
import com.garlevio.dsapi.v1.type.DsApiUser
import com.intel.sharehub.R
import viewmodel.PasswordSettingViewModel

class PasswordSettingFragment : HelperFragment() {

    /**
     * Assigned in onCreateView, and every listener and the response callback read it, so none of
     * them may run before the view exists.
     */
    private lateinit var binding: PasswordSettingBinding
    /**
     * Assigned in onCreate, which runs before onActivityCreated subscribes to it.
     */
    private lateinit var viewModel: PasswordSettingViewModel

    companion object {
        /**
         * The fully qualified class name with ".FRAGMENT_TAG" appended.
         */
        val FRAGMENT_TAG: String = PasswordSettingFragment::class.java.name + ".FRAGMENT_TAG"
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        setHasOptionsMenu(true)
        binding = PasswordSettingBinding.inflate(inflater, container, false)
        // The error container and the requirements hint both start hidden; the hint appears only
        // while the new-password field has focus.
        binding.container.visibility = View.GONE
        binding.hintText.visibility = View.GONE

        bindClearableField(binding.currentPwdEdit, binding.currentPwdClear, null)
        // Only the new-password field gets the hint view; the other two pass null, so their focus
        // changes leave the hint alone.
        bindClearableField(binding.newPwdEdit, binding.newPwdClear, binding.hintText)
        bindClearableField(binding.verifyPwdEdit, binding.verifyPwdClear, null)

        return binding.root
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Tied to viewLifecycleOwner so the observer goes away with the view; each emitted value
        // rebuilds the hint text.
        viewModel.getCommunitySecurity()
            .observe(viewLifecycleOwner, { securitySettings ->
                applyPasswordComplexity(securitySettings)
            })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel = ViewModelProviders.of(this)[PasswordSettingViewModel::class.java]
        // The load starts before any view exists; its result is only applied once
        // onActivityCreated observes it.
        viewModel.loadCommunitySecurity()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // Clearing first drops any items added earlier, so only the done item remains.
        menu.clear()
        inflater.inflate(R.menu.menu_done, menu)
        getHelperActivity().refreshMenuTint()
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onOptionsItemSelected(item: MenuItem) = when (item.itemId) {
        R.id.menu_done -> {
            submitPasswordChange()
            true
        }
        else -> super.onOptionsItemSelected(item)
    }

    private fun submitPasswordChange() {
        val oldPassword = binding.currentPwdEdit.text.toString()
        val newPassword = binding.newPwdEdit.text.toString()
        val verifyPassword = binding.verifyPwdEdit.text.toString()

        // Checks run in order and only the first failure is shown. For example, an empty current
        // password with mismatched new fields reports only the missing current password. The match
        // test runs only once all three fields are non-empty.
        when {
            TextUtils.isEmpty(oldPassword) -> showErrorResource(R.string.em_missing_current_password)
            TextUtils.isEmpty(newPassword) -> showErrorResource(R.string.em_missing_new_password)
            TextUtils.isEmpty(verifyPassword) -> showErrorResource(R.string.em_missing_verify_password)
            newPassword != verifyPassword -> showErrorResource(R.string.em_verify_password_no_match)
            else -> {
                // Shown here and hidden again in onChangePassword, which covers both success and
                // failure.
                binding.progressBar.visibility = View.VISIBLE
                val taskFragment = PasswordTaskFragment.getOrCreate(parentFragmentManager)
                taskFragment.changePassword(
                    context,
                    oldPassword,
                    newPassword,
                    callbackFor("onChangePassword")
                )
            }
        }
    }

    /**
     * The count is passed twice: once to pick the plural form and once as the format argument, so
     * a count of 3 selects the plural form and prints 3.
     */
    private fun getPluralRequirement(resId: Int, count: Int): String = resources.getQuantityString(resId, count, count)

    private fun showError(message: String) {
        // Nothing here hides the container again; typing any non-empty text into a bound field
        // does that.
        binding.container.visibility = View.VISIBLE
        binding.descriptionText.text = message
    }

    private fun showErrorResource(resId: Int) {
        showError(getString(resId))
    }

    private fun bindClearableField(
        field: EditText,
        xButton: Button,
        hintText: TextView?
    ) {
        hideClearButton(xButton)
        field.setOnEditorActionListener { textView, actionId, event ->
            onEditorAction(textView, actionId, event)
        }
        field.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {}
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Non-empty or null text hides the error container and shows this field's clear
                // button; empty text hides the button. Any keystroke therefore clears a shown
                // error.
                if (s == null || s.isNotEmpty()) {
                    binding.container.visibility = View.GONE
                    showClearButton(
                        xButton,
                        field
                    )
                } else {
                    hideClearButton(xButton)
                }
            }
        })
        // Losing focus hides the button even when the field has text, so only the focused field
        // offers clearing.
        field.onFocusChangeListener = View.OnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                val text = field.text
                if (text != null && text.isNotEmpty()) {
                    showClearButton(
                        xButton,
                        field
                    )
                }
                hintText?.visibility = View.VISIBLE
            } else {
                hideClearButton(xButton)
                hintText?.visibility = View.GONE
            }
        }
    }

    private fun hideClearButton(xButton: Button) {
        // INVISIBLE keeps the button's layout space, so the field does not shift when the button
        // appears.
        xButton.visibility = View.INVISIBLE
        xButton.setOnClickListener(null)
    }

    private fun showClearButton(
        xButton: Button,
        field: EditText
    ) {
        xButton.visibility = View.VISIBLE
        expandClearTouchArea(xButton)
        xButton.setOnClickListener {
            // Setting empty text also fires onTextChanged, which hides the button too; the
            // explicit call below repeats that.
            field.setText("")
            hideClearButton(xButton)
        }
    }

    // Enlarges the clear button's tappable area by delegating touches from its parent.
    private fun expandClearTouchArea(xButton: Button) {
        val touchTarget = xButton.parent as View
        // Posted so the hit rect is read after layout gives the button its bounds. Each side grows
        // by 100 pixels, so a hit rect of (10,10)-(58,58) becomes (-90,-90)-(158,158). A parent
        // holds one delegate, so buttons sharing a parent replace each other's.
        touchTarget.post {
            val rect = Rect()
            xButton.getHitRect(rect)
            rect.top -= 100
            rect.left -= 100
            rect.bottom += 100
            rect.right += 100
            touchTarget.touchDelegate = TouchDelegate(rect, xButton)
        }
    }

    private fun onEditorAction(
        textView: TextView?,
        actionId: Int,
        keyEvent: KeyEvent?
    ): Boolean {
        // A null key event is allowed, as IME actions may arrive without one. Returning true
        // consumes the action.
        return if (actionId == EditorInfo.IME_ACTION_GO ||
            keyEvent?.keyCode == KeyEvent.KEYCODE_ENTER
        ) {
            submitPasswordChange()
            true
        } else false
    }

    /**
     * Two fixed lines always come first, then one line for each minimum above zero. With minLength
     * 8, minUpper 1 and the rest 0, there are four lines, and the text ends with a newline because
     * only the special-character line omits one.
     */
    private fun buildRequirementsText(passwordComplexity: DsApiPasswordComplexity): String =
            buildString {
                append(getString(R.string.password_requirements_no_angle_brackets))
                append("\n")
                append(getString(R.string.password_requirements_no_common_phrases))
                append("\n")

                val minLength = passwordComplexity.minLength
                if (minLength > 0) {
                    append(getString(R.string.password_requirements_length, minLength))
                    append("\n")
                }
                val minUpper = passwordComplexity.minUpper
                if (minUpper > 0) {
                    append(getPluralRequirement(R.plurals.password_requirements_upper, minUpper))
                    append("\n")
                }
                val minLower = passwordComplexity.minLower
                if (minLower > 0) {
                    append(getPluralRequirement(R.plurals.password_requirements_lower, minLower))
                    append("\n")
                }
                val minNumber = passwordComplexity.minNumber
                if (minNumber > 0) {
                    append(getPluralRequirement(R.plurals.password_requirements_number, minNumber))
                    append("\n")
                }
                val minSpecial = passwordComplexity.minSpecial
                if (minSpecial > 0) {
                    append(getPluralRequirement(R.plurals.password_requirements_special, minSpecial))
                }
            }

    private fun applyPasswordComplexity(securitySettings: DsApiCommunitySecurity) {
        val passwordComplexity = securitySettings.passwordComplexity
        // A null complexity leaves whatever hint text was set before.
        if (passwordComplexity != null) {
            binding.hintText.text = buildRequirementsText(passwordComplexity)
        }
    }

    // Invoked by name through the callback registered in submitPasswordChange.
    @CallbackKeep
    private fun onChangePassword(response: DsApiResponse<DsApiUser>) {
        binding.progressBar.visibility = View.GONE
        // A toast and finish happen only on success with a result and a non-null helper activity;
        // with no activity, nothing further happens.
        if (DsApiUtilities.isSuccessWithResult(response)) {
            getHelperActivity()?.let { activity ->
                activity.setAdjustResize()
                Toast.makeText(activity, R.string.password_success_message, Toast.LENGTH_LONG).show()
                activity.finish()
            }
        } else {
            // handleApiError gets the first chance; only if it returns false is a message built
            // from the error and shown in the container.
            if (!handleApiError(false, null, null, response.error)) {
                val message = ErrorMessages.getErrorMessage(context, null, response.error)
                showError(message)
            }
        }
    }
}
