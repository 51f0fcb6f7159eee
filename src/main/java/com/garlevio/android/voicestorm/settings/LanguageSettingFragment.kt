/*
 * Shows two language rows: one for the display (interface) language and one for content languages.
 * Each row opens a picker activity and sends the user's choice to the server through
 * ProfileTaskFragment. onCreateView builds parallel lists of languages, formatted names and
 * selection flags that share indices, so an index returned by a picker maps straight to a
 * language. onActivityResult passes picker results to setUserLanguage or setContentLanguages, and
 * their named on... callbacks refresh the labels from the response. The display row is hidden when
 * there is at most one interface language, and the content row when isFullscreenAllowed is false;
 * the lateinit fields of a hidden row are never set.
 */
package com.garlevio.android.voicestorm.settings

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.DialogFragment
import com.garlevio.android.voicestorm.activity.CallbackKeep
import com.garlevio.android.voicestorm.activity.GenericDialogFragment
import com.garlevio.android.voicestorm.activity.HelperFragment
import com.garlevio.android.voicestorm.profile.ProfileTaskFragment
import com.garlevio.dsapi.v1.DsApiResponse
import com.garlevio.dsapi.v1.DsApiUtilities
import com.garlevio.dsapi.v1.type.DsApiLanguage
import com.garlevio.dsapi.v1.type.DsApiUser
import com.intel.sharehub.R
import app.api.requests.AppSettings
import app.api.requests.CurrentUser
import app.databinding.LanguageSettingBinding
import util.ErrorMessages
import java.util.Locale

class LanguageSettingFragment : HelperFragment() {
    private lateinit var binding: LanguageSettingBinding
    /**
     * contentLanguages, contentLanguageNames and contentSelections are parallel: the same index
     * refers to the same language in each.
     */
    private lateinit var contentLanguages: List<DsApiLanguage>
    private lateinit var contentLanguageNames: ArrayList<String>
    private lateinit var contentSelections: BooleanArray
    /**
     * displayEnglishNames and displayLanguageNames follow displayLanguages index for index.
     */
    private lateinit var displayEnglishNames: ArrayList<String>
    private lateinit var displayLanguageNames: ArrayList<String>
    private lateinit var displayLanguages: List<DsApiLanguage>

    /**
     * Set only in setUserLanguage and dismissed in onSetDisplayLanguage.
     */
    private lateinit var progressDialog: DialogFragment
    private lateinit var settings: AppSettings
    /**
     * Recomputed by updateContentLabel and sent to the content picker; it is -1 when the user's
     * primary language is not in contentLanguages.
     */
    private var primaryContentIndex = 0
    /**
     * Index into displayLanguages of the user's primary language, or -1 when it is not there.
     */
    private var primaryDisplayIndex = 0

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == displayLanguageRequestCode) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                val newIndex = data.getIntExtra("BUNDLE_DISPLAY_PRIMARY", -1)
                // -1 means the extra was missing; picking the language that is already primary
                // sends no request.
                if (newIndex != -1 && newIndex != primaryDisplayIndex) {
                    setUserLanguage(newIndex)
                }
            }
        } else if (requestCode == contentLanguageRequestCode) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                val selections = data.getBooleanArrayExtra("BUNDLE_CONTENT_SELECTIONS")
                if (selections != null) {
                    // The array is later read by position against contentLanguages, so its order
                    // must match the list given to the picker.
                    setContentLanguages(selections)
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Must be assigned first, because every build method below reads settings.
        settings = AppSettings.getInstance()
        binding = LanguageSettingBinding.inflate(inflater, container, false)

        // Built before the content list, because buildContentLanguageList copies displayLanguages
        // when sharing options exist.
        displayLanguages = getInterfaceLanguages()
        if (displayLanguages.size > 1) {
            displayEnglishNames = buildDisplayEnglishNames()
            displayLanguageNames = buildDisplayLanguageItems()
            // A -1 result leaves the subtitle text unchanged in updateDisplayLabel.
            primaryDisplayIndex = findDisplayIndex()
            updateDisplayLabel()
            binding.footerLayout.setOnClickListener { launchDisplayLanguagePicker() }
        } else {
            binding.footerLayout.visibility = View.GONE
        }

        if (settings.isFullscreenAllowed) {
            // Order matters: the names come from contentLanguages, and the selections array is
            // sized by the names.
            contentLanguages = buildContentLanguageList()
            contentLanguageNames = buildContentLanguageItems()
            contentSelections = buildContentSelections()
            updateContentLabel()
            binding.languageList.setOnClickListener { launchContentLanguagePicker() }
        } else {
            binding.languageList.visibility = View.GONE
        }

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }

    private fun buildContentLanguageItems(): ArrayList<String> {
        val items = ArrayList<String>()
        for (language in contentLanguages) {
            items.add(formatLanguageName(language))
        }
        return items
    }

    // Without configured codes every language is offered; otherwise the display languages plus the configured ones.
    private fun buildContentLanguageList(): List<DsApiLanguage> {
        val options = settings.sharingOptions
        val languages: MutableList<DsApiLanguage>

        if (options == null) {
            languages = ArrayList()
            languages.addAll(settings.languages)
        } else {
            languages = displayLanguages.toMutableList()
            for (code in options) {
                // A configured code matches only when it equals a language's lowercased code;
                // codes with no match are skipped.
                val index = indexOfLanguage(settings.languages, code as String?)
                if (index != -1) {
                    val language = settings.languages[index]
                    // Skips languages that are already display languages, so there are no
                    // duplicates; display [en, fr] with options [fr, de] gives [en, fr, de].
                    if (!languages.contains(language)) {
                        languages.add(language)
                    }
                }
            }
        }
        return languages
    }

    private fun buildContentSelections(): BooleanArray {
        val selections = BooleanArray(contentLanguageNames.size)
        val currentUser = CurrentUser.getInstance().user
        val languages = currentUser.languages
        // Codes the user has that are not in contentLanguages are ignored; a null list leaves
        // every flag false.
        languages?.forEach { code ->
            val index = indexOfLanguage(contentLanguages, code)
            if (index != -1) {
                selections[index] = true
            }
        }
        return selections
    }

    private fun buildDisplayEnglishNames(): ArrayList<String> {
        val items = ArrayList<String>()
        for (language in displayLanguages) {
            // A missing English name becomes an empty string, so the list keeps one entry per
            // language.
            items.add(language.englishName ?: "")
        }
        return items
    }

    @CallbackKeep
    private fun onSetContentLanguages(selections: BooleanArray, apiResponse: DsApiResponse<DsApiUser>) {
        // A callback naming setContentLanguages with the same selections is handed to
        // handleApiError.
        val fragmentCallback = callbackFor("setContentLanguages").withArgs(selections)
        // The label is refreshed only when handleApiError returns false.
        if (!handleApiError(false, null, fragmentCallback, apiResponse.error)) {
            if (settings.isFullscreenAllowed) {
                updateContentLabel()
            }
        }
    }

    @CallbackKeep
    private fun onSetDisplayLanguage(position: Int, apiResponse: DsApiResponse<DsApiUser>) {
        // Dismissed before the response is checked, so the dialog also closes on error.
        progressDialog.dismiss()
        val fragmentCallback = callbackFor("setUserLanguage").withArgs(position)
        if (!handleApiError(false, null, fragmentCallback, apiResponse.error)) {
            if (!DsApiUtilities.isSuccessWithResult(apiResponse)) {
                val errorMessage = ErrorMessages.getErrorMessage(context, R.string.error_default, apiResponse.error)
                Toast.makeText(context, errorMessage, Toast.LENGTH_SHORT).show()
            } else {
                // A successful response with a null result returns without a toast or a label
                // change.
                val user = apiResponse.result ?: return
                // Derived from the returned user rather than the picked position.
                primaryDisplayIndex = findDisplayIndex(user)
                val message = getString(
                    R.string.language_primary_updated,
                    displayLanguages[primaryDisplayIndex].nativeName
                )
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
                updateDisplayLabel()
                if (settings.isFullscreenAllowed) {
                    // The primary content language follows the user's primary language, so the
                    // content label is recomputed too.
                    updateContentLabel()
                }
            }
        }
    }

    private fun buildDisplayLanguageItems(): ArrayList<String> {
        val items = ArrayList<String>()
        for (language in displayLanguages) {
            items.add(formatLanguageName(language))
        }
        return items
    }

    private fun formatLanguageName(language: DsApiLanguage): String {
        // For englishName "German" and nativeName "Deutsch" this gives "German (Deutsch)"; a null
        // part appears as the text null.
        return "${language.englishName} (${language.nativeName})"
    }

    private fun getInterfaceLanguages(): List<DsApiLanguage> {
        val languages = ArrayList<DsApiLanguage>()
        for (language in settings.languages) {
            // Keeps the order of settings.languages.
            if (language.interfaceSupport) {
                languages.add(language)
            }
        }
        return languages
    }

    @CallbackKeep
    private fun setContentLanguages(selections: BooleanArray) {
        // Copied so later changes to the caller's array do not alter the stored selections.
        contentSelections = selections.copyOf()
        val fragment = ProfileTaskFragment.getOrCreateFragment(parentFragmentManager)
        val currentUser = CurrentUser.getInstance().user
        // Changes the shared current user object in place before posting it.
        currentUser.languages = selectedContentIsoCodes(selections)
        fragment.postUser(currentUser, true, callbackFor("onSetContentLanguages").withArgs(selections))
    }

    @CallbackKeep
    private fun setUserLanguage(position: Int) {
        // A language without a code returns before the progress dialog is shown, so no dialog is
        // left open.
        val isoCode = displayLanguages[position].isoCode ?: return
        val progressTitle = getString(R.string.language_updating_primary_language)
        progressDialog = GenericDialogFragment.showProgressDialog(activity, progressTitle, true)
        val fragment = ProfileTaskFragment.getOrCreateFragment(parentFragmentManager)
        // The position travels with the callback so onSetDisplayLanguage can build a retry with
        // it.
        fragment.updatePrimaryLanguage(isoCode, callbackFor("onSetDisplayLanguage").withArgs(position))
    }

    private fun selectedContentIsoCodes(selections: BooleanArray?): ArrayList<String> {
        val isoCodes = ArrayList<String>()
        var index = 0
        // For selections [true, false, true] over [en, fr, de] this returns ["en", "de"]; checked
        // languages without a code are dropped.
        selections?.forEach { checked ->
            if (checked) {
                contentLanguages[index].isoCode?.let { isoCodes.add(it) }
            }
            index++
        }
        return isoCodes
    }

    // Only the language's own code is lowercased before it is compared.
    private fun indexOfLanguage(languages: List<DsApiLanguage>, isoCode: String?): Int {
        var index = 0
        for (language in languages) {
            // A null isoCode argument matches the first language whose own code is null.
            if (language.isoCode?.lowercase(Locale.getDefault()) == isoCode) {
                return index
            }
            index++
        }
        return -1
    }

    // The primary content language is always selected; the label also counts the other selections.
    private fun updateContentLabel() {
        val currentUser = CurrentUser.getInstance().user
        primaryContentIndex = indexOfLanguage(contentLanguages, currentUser.primaryLanguage)

        if (primaryContentIndex != -1) {
            // Forced on even if the user's saved list lacked it, so the count below includes it.
            contentSelections[primaryContentIndex] = true

            var label: String? = contentLanguages[primaryContentIndex].englishName
            // For flags [true, true, false, true] with primary "English", the count is 3 and the
            // label becomes "English +2".
            if (contentSelections.size > 1) {
                var selectionCount = 0
                for (checked in contentSelections) {
                    if (checked) {
                        selectionCount++
                    }
                }
                if (selectionCount > 1) {
                    label = "$label +${selectionCount - 1}"
                }
            }
            // When the primary language is not found, the title keeps its previous text.
            binding.titleText.text = label
        }
    }

    private fun updateDisplayLabel() {
        if (primaryDisplayIndex != -1) {
            binding.subtitleText.text = displayEnglishNames[primaryDisplayIndex]
        }
    }

    /**
     * Defaults to the cached current user; onSetDisplayLanguage passes the user from the response
     * instead.
     */
    private fun findDisplayIndex(currentUser: DsApiUser = CurrentUser.getInstance().user): Int {
        return indexOfLanguage(displayLanguages, currentUser.primaryLanguage)
    }

    private fun launchContentLanguagePicker() {
        val intent = Intent(activity, ContentLanguageActivity::class.java)
        intent.putStringArrayListExtra("BUNDLE_CONTENT_LANGUAGES", ArrayList(contentLanguageNames))
        // The picker returns its flags under the same BUNDLE_CONTENT_SELECTIONS key that
        // onActivityResult reads.
        intent.putExtra("BUNDLE_CONTENT_SELECTIONS", contentSelections)
        intent.putExtra("BUNDLE_CONTENT_PRIMARY", primaryContentIndex)
        startActivityForResult(intent, contentLanguageRequestCode)
    }

    private fun launchDisplayLanguagePicker() {
        val intent = Intent(activity, DisplayLanguageActivity::class.java)
        intent.putStringArrayListExtra("BUNDLE_DISPLAY_LANGUAGES", ArrayList(displayLanguageNames))
        // The picker's choice comes back under this same key, which onActivityResult reads.
        intent.putExtra("BUNDLE_DISPLAY_PRIMARY", primaryDisplayIndex)
        startActivityForResult(intent, displayLanguageRequestCode)
    }

    companion object {
        val fragmentTag: String = LanguageSettingFragment::class.java.name + ".FRAGMENT_TAG"
        /**
         * The two request codes let onActivityResult tell the two picker results apart.
         */
        private const val displayLanguageRequestCode = 1765
        private const val contentLanguageRequestCode = 1783
    }
}
