/*
 * Builds and maintains the list of editable profile fields for the current user, and reports
 * changes to one listener. reload runs loadProfileFields on a background pool, which clears the
 * shared field list and then adds fields in a fixed order: name and phone, divisions, confirmable
 * targets, time zone and public profile questions. Repository failures are posted to the
 * main-thread executor and passed to the listener with a retry that calls reload. The update
 * methods refresh one field after an edit screen, set the unsaved-edits flag and report the
 * field's index. setListener must run before reload, because every callback dereferences the
 * listener with !!.
 */
package com.garlevio.android.voicestorm.profile.edit

import android.content.res.Configuration
import android.text.InputType
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.garlevio.android.voicestorm.VoiceStormApp
import app.profile.DivisionCache
import app.profile.UserDataRepository
import app.api.requests.AppSettings
import app.api.requests.CurrentUser
import app.threading.MainThreadExecutor
import app.threading.MainThreadExecutorImpl
import app.util.LanguageManager
import app.util.Utilities
import com.garlevio.android.voicestorm.customviews.DivisionsView
import com.garlevio.android.voicestorm.profile.ProfileField
import profile.ui.MultiValueProfileField
import profile.ui.TruncatingProfileField
import collections.CollectionJoiner
import com.garlevio.dsapi.v1.DsApiError
import com.garlevio.dsapi.v1.DsApiResponse
import app.util.SingleUseHolder
import com.garlevio.dsapi.v1.type.DsApiProfile
import com.garlevio.dsapi.v1.DsApiUtilities
import com.garlevio.dsapi.v1.type.DsApiCommunitySettings
import com.garlevio.dsapi.v1.type.DsApiDivision
import com.garlevio.dsapi.v1.type.DsApiDivisions
import com.garlevio.dsapi.v1.type.DsApiEnums
import com.garlevio.dsapi.v1.type.DsApiPhoneNumber
import com.garlevio.dsapi.v1.type.DsApiProfileQuestion
import com.garlevio.dsapi.v1.type.DsApiTargetDefinitionInfo
import com.garlevio.dsapi.v1.type.DsApiTargetInfo
import com.garlevio.dsapi.v1.type.DsApiTimeZone
import com.garlevio.dsapi.v1.type.DsApiUser
import com.intel.sharehub.R
import java.util.concurrent.Executor
import java.util.concurrent.Executors
import java.util.concurrent.CopyOnWriteArrayList

class ProfileEditViewModel : ViewModel() {
    private val executor: Executor = Executors.newCachedThreadPool()
    /**
     * The loading thread writes this list while main-thread code such as hasChangedField and
     * isValid iterates it. Copy-on-write iteration works on a snapshot, so these loops do not
     * throw on concurrent modification.
     */
    private val _profileFields = CopyOnWriteArrayList<ProfileField>()

    /**
     * Assigned once in init from the dependencies. Later reloads keep reading this same object.
     */
    lateinit var user: DsApiUser
    private lateinit var settings: AppSettings
    private lateinit var communityInfo: DsApiCommunitySettings
    /**
     * These three are assigned only in addBasicFields, so reading them before the first load
     * completes throws UninitializedPropertyAccessException.
     */
    lateinit var firstNameProfileField: MultiValueProfileField
        private set
    lateinit var lastNameProfileField: MultiValueProfileField
        private set
    lateinit var phoneNumberProfileField: MultiValueProfileField
        private set

    /**
     * Each stays null until its section loads. The update methods dereference them with !!, so
     * each update must follow a successful load of that section.
     */
    private var timeZoneField: TruncatingProfileField? = null
    private var divisionsField: TruncatingProfileField? = null
    private var targetFields: MutableList<TruncatingProfileField>? = null
    private var questionFields: MutableList<TruncatingProfileField>? = null

    /**
     * Set by the update methods and read by isEditingUser. loadProfileFields does not clear it.
     */
    private var hasUnsavedEdits = false
    /**
     * Cleared at the start of each load and set only after all question fields are built.
     */
    private var questionsLoaded = false
    private var listener: ProfileEditListener? = null
    private lateinit var stringProvider: StringProvider
    private lateinit var uiHandler: MainThreadExecutor

    /**
     * Dependencies are read once at construction, so the user, settings and string source are
     * fixed for the view model's lifetime.
     */
    init {
        applyDependencies(DefaultProfileEditDependencies())
    }

    /**
     * Copies the app configuration with the locale from LanguageManager, so strings follow the
     * app's chosen language rather than the system one. A new configuration context is created on
     * every call.
     */
    object ResourceStringProvider : StringProvider {
        override fun getString(id: Int): String {
            val ctx = VoiceStormApp.appContext
            val newConfig = Configuration(VoiceStormApp.appContext.resources.configuration)
            newConfig.setLocale(LanguageManager.getCurrentLocale())
            return ctx.createConfigurationContext(newConfig).getString(id)
        }
    }

    /**
     * Returns the string values selected by the user for the specified question.
     */
    private fun getSelectedAnswers(question: DsApiProfileQuestion): Array<String> {
        // For choice questions, stored answer IDs are mapped to answer text in the order of
        // question.answers. For example, answers A(1), B(2), C(3) with stored IDs [3, 1] give
        // ["A", "C"].
        return when (question.question!!.getQuestionType()) {
            DsApiEnums.ProfileQuestionTypeEnum.SingleAnswer, DsApiEnums.ProfileQuestionTypeEnum.MultipleAnswer -> {
                val ans = UserDataRepository.getAnswerIds(question.question!!.questionId)
                // The array is sized to the stored ID count. The placeholder values are
                // overwritten only for matched answers.
                val result = Array(ans.size) {"it = $it"}
                //for selected, put answer in the right place
                var i = 0
                for (answer in question.answers!!) {
                    if (ans.contains(answer.answerId)) {
                        result[i] = answer.answer!!
                        i++
                    }
                }
                // Trimming to i drops slots for stored IDs that match no answer, so unknown IDs
                // produce no entry.
                result.copyOfRange(0, i)
            }
            // Free-text questions yield a single value, the stored text.
            DsApiEnums.ProfileQuestionTypeEnum.FreeText -> {
                arrayOf(UserDataRepository
                        .getAnswerText(question.question!!.questionId))
            }
            else -> {
                arrayOf()
            }
        }
    }

    /**
     * Starts with an empty list and collects selected targets from the whole subtree below the
     * definition.
     */
    private fun getChildTargetNames(target: DsApiTargetDefinitionInfo): ArrayList<String> {
        val names = ArrayList<String>()
        return collectTargetNames(target.childTargets, names)
    }

    /**
     * Walks depth-first, adding a parent before its children. It also recurses into unselected
     * targets, so a selected target deep in the tree is still found. For example, A (selected) → B
     * (unselected) → C (selected) gives [A, C].
     */
    private fun collectTargetNames(list: List<DsApiTargetInfo>?, results: ArrayList<String>): ArrayList<String> {
        if (list == null) return results
        for (tdi in list) {
            if (UserDataRepository.isTargetSelected(tdi.id)) {
                results.add(tdi.name!!)
            }
            collectTargetNames(tdi.childTargets, results)
        }
        return results
    }

    private fun applyDependencies(dependencies: ProfileEditDependencies) {
        user = dependencies.user
        settings = dependencies.getAppSettings()
        communityInfo = dependencies.communitySettings
        uiHandler = dependencies.uiHandler
        stringProvider = dependencies.stringProvider
    }

    /**
     * Name fields are required, and their visibility follows the community's name-edit setting.
     * The phone field has no required flag and uses the phone keypad input type.
     */
    private fun addBasicFields() {
        firstNameProfileField = MultiValueProfileField(getString(R.string.profile_edit_first_name), user.firstName!!).apply {
            id = 2132018251L
            isRequired = true
            isVisible = communityInfo.enableMemberEditName
        }
        addField(firstNameProfileField)
        lastNameProfileField = MultiValueProfileField(getString(R.string.profile_edit_last_name), user.lastName!!).apply {
            id = 2132018252L
            isRequired = true
            isVisible = communityInfo.enableMemberEditName
        }
        addField(lastNameProfileField)
        // A missing phone number object or primary number becomes an empty string, so the field
        // never receives null.
        phoneNumberProfileField = MultiValueProfileField(getString(R.string.profile_field_phone_number), (if ((user.phoneNumber == null || user.phoneNumber!!.primaryNumber == null)) "" else user.phoneNumber!!.primaryNumber)!!) .apply {
            id = 2132018259L
            inputType = InputType.TYPE_CLASS_PHONE
        }
        addField(phoneNumberProfileField)
    }

    @Synchronized
    private fun loadProfileFields() {
        // Clearing first means field indices reported to the listener refer to the rebuilt list.
        // questionsLoaded stays false until the questions section succeeds.
        _profileFields.clear()
        questionsLoaded = false
        addBasicFields()

        // Divisions appear only when the app settings enable them and DivisionsView accepts the
        // cached division result.
        if (settings.communitySettings.enableDivisions && DivisionsView.shouldShowDivisions(DivisionCache.getDivisions().result as DsApiDivisions?)) {
            user.divisions?.let { divisions ->
                val divisionNames = Array(divisions.size) { "it = $it" }
                for (i in divisions.indices) {
                    divisionNames[i] = divisions[i].name!!
                }
                divisionsField = TruncatingProfileField(getString(R.string.profile_field_divisions), *divisionNames)
                        .apply {
                            valueClass = DivisionsFragment::class.java
                            id = 2132018256L
                        }
            } ?: run {
                divisionsField = TruncatingProfileField(getString(R.string.profile_field_divisions), "")
                        .apply {
                            valueClass = DivisionsFragment::class.java
                            id = 2132018256L
                        }
            }
            addField(divisionsField)
        }

        UserDataRepository.getTargets(user.id).apply {
            if (!DsApiUtilities.isSuccessWithResult(this)) {
                uiHandler.execute { showTargetDefinitionError(this) }
                // A target failure ends the load here. Time zone and questions are skipped, and
                // notifyFieldsLoaded is not called. The retry reloads everything.
                return
            } else {
                targetFields = ArrayList()
                val userTargets = this.result as List<Long>
                for (targetDefinitionId in userTargets) {
                    val def = UserDataRepository
                            .getTargetDefinition(targetDefinitionId)
                    // Only definitions needing user confirmation get a field. Its id is the
                    // definition id, which updateTargetField matches on.
                    if (def.getUserConfirmation) {
                        //then add the field with any selected children
                        val mirrorTargetField = TruncatingProfileField(def.name!!,
                                *getChildTargetNames(def).toTypedArray()).apply {
                            id = def.id
                            valueClass = TargetEditFragment::class.java
                        }
                        addField(mirrorTargetField)
                        targetFields!!.add(mirrorTargetField)
                    }
                }
            }
        }
        UserDataRepository.getTimeZones(user.timeZone!!).apply {
            if (!DsApiUtilities.isSuccessWithResult(this)) {
                // A time zone failure reports the error but does not return, so questions still
                // load.
                uiHandler.execute { showTimeZoneError(this) }
            } else {
                // The displayed value comes from UserDataRepository.getTimeZone() rather than from
                // this response's result.
                timeZoneField = TruncatingProfileField(getString(R.string.profile_field_time_zone), UserDataRepository.getTimeZone().fullName!!).apply {
                    valueClass = TimeZoneEditFragment::class.java
                    id = 2132018264L
                }
                addField(timeZoneField)
            }
        }
        UserDataRepository.getProfileQuestions(user.id).apply {
            if (!DsApiUtilities.isSuccessWithResult(this)) {
                uiHandler.execute { showProfileQuestionError(this) }
                // Returning here leaves questionsLoaded false and sends no onFieldsLoaded.
                return
            } else {
                val ids = result as List<Long>
                questionFields = ArrayList()
                for (questionId in ids) {
                    val question = UserDataRepository
                            .getProfileQuestion(questionId)
                    // Only publicly visible questions are shown. The field id is the question id,
                    // which updateQuestionAnswers matches on.
                    if (question.question!!.isPubliclyVisible) {
                        val selectedAnswers = getSelectedAnswers(question)
                        val choiceQuestion = TruncatingProfileField(question.question!!.name!!, *selectedAnswers).apply {
                            // Free-text questions open the free-text editor; all other types open
                            // the selection editor.
                            valueClass = if (question.question!!.getQuestionType() == DsApiEnums.ProfileQuestionTypeEnum.FreeText) ProfileQuestionFreeTextEditFragment::class.java else ProfileQuestionSelectEditFragment::class.java
                            maxLength = 150
                            id = question.question!!.questionId
                        }
                        addField(choiceQuestion)
                        questionFields!!.add(choiceQuestion)
                    }
                } // end for profile questions
                // Set before posting the notification, so a listener calling isQuestionsLoaded
                // from onFieldsLoaded sees true.
                questionsLoaded = true
                // This is the only place onFieldsLoaded fires. The listener receives the live
                // backing list, not a copy.
                uiHandler.execute { notifyFieldsLoaded() }
            }
        }
    }

    private fun showTargetDefinitionError(errorResponse: DsApiResponse<*>) {
        // Runs on the main thread. The retry lambda is passed as the Runnable that the listener
        // can invoke to reload.
        listener!!.onError(errorResponse) {
            reloadAfterTargetError()
        }
    }

    private fun reloadAfterTargetError() {
        reload()
    }

    private fun showTimeZoneError(errorResponse: DsApiResponse<*>) {
        listener!!.onError(errorResponse) {
            reloadAfterTimeZoneError()
        }
    }

    private fun reloadAfterTimeZoneError() {
        reload()
    }

    private fun showProfileQuestionError(errorResponse: DsApiResponse<*>) {
        listener!!.onError(errorResponse) {
            reloadAfterQuestionError()
        }
    }

    private fun reloadAfterQuestionError() {
        reload()
    }

    private fun notifyFieldsLoaded() {
        listener!!.onFieldsLoaded(_profileFields)
    }

    /**
     * Collects the display name and the id in one pass, so names and the returned id set come from
     * the same divisions.
     */
    private fun addDivisionName(divisionNames: ArrayList<String>,
                                divisionIds: HashSet<Long>, division: DsApiDivision) {
        divisionNames.add(division.name!!)
        divisionIds.add(division.divisionId)
    }

    /**
     * Only entries that are MultiValueProfileField instances are checked for changes.
     */
    fun hasChangedField(): Boolean {
        for (f in _profileFields) {
            if (f is MultiValueProfileField && f.isChanged) return true
        }
        return false
    }

    fun hasBasicFieldChanges(): Boolean {
        return (this.firstNameProfileField.isChanged || this.lastNameProfileField.isChanged
                || this.phoneNumberProfileField.isChanged)
    }

    /**
     * Starts from the CurrentUser instance rather than this view model's user, replacing only the
     * three values. A null phone still becomes a DsApiPhoneNumber wrapper.
     */
    fun saveUserDetails(firstName: String?, lastName: String?, phoneNumber: String?) {
        val userCopy = CurrentUser.getInstance().user.copy(firstName = firstName,
                lastName = lastName, phoneNumber = DsApiPhoneNumber(phoneNumber))
        UserDataRepository.saveUser(userCopy)
    }

    fun setListener(listener: ProfileEditListener) {
        this.listener = listener
    }

    /**
     * Works on a deep copy, so the shared current user is not mutated before the update. Divisions
     * the member cannot see are appended after the chosen ones. For example, chosen [X] with
     * current [Y hidden, Z visible] saves [X, Y].
     */
    fun saveDivisions(divisions: Collection<DsApiDivision>) {
        val divisionsCopy = ArrayList<DsApiDivision>(divisions)
        val userCopy = Utilities.deepCopy(CurrentUser.getInstance().user) as DsApiUser
        for (div in userCopy.divisions.orEmpty()) {
            if (div.memberHidden) {
                divisionsCopy.add(div)
            }
        }
        userCopy.divisions = divisionsCopy
        UserDataRepository.updateUser(userCopy)
    }

    /**
     * Rebuilds the divisions field display from the given list and returns their ids. Duplicate
     * ids collapse in the set, but their names stay in the list.
     */
    fun updateDivisions(divisions: List<DsApiDivision>): Set<Long> {
        hasUnsavedEdits = true
        val divisionEntries = ArrayList<String>()
        val visibleDivisionsIds = HashSet<Long>()
        Utilities.forEachItem(divisions) { division: DsApiDivision ->
            addDivisionName(
                divisionEntries,
                visibleDivisionsIds,
                division
            )
        }
        // Requires the divisions field to have loaded. After the values are replaced, the listener
        // gets the field's current index.
        divisionsField!!.originalValues = divisionEntries
        listener!!.onFieldUpdated(indexOfField(divisionsField!!), divisionsField!!)
        return visibleDivisionsIds
    }

    /**
     * Re-reads answers from the repository, so the repository must already hold the new answers.
     * It stops at the first matching field; an unknown id changes nothing and leaves the flag
     * untouched.
     */
    fun updateQuestionAnswers(id: Long) {
        for (f in questionFields!!) {
            if (f.id == id) {
                hasUnsavedEdits = true
                val question = UserDataRepository.getProfileQuestion(id)
                val selectedAnswers = getSelectedAnswers(question)
                f.originalValues = CollectionJoiner.listOf(*selectedAnswers)
                listener!!.onFieldUpdated(indexOfField(f), f)
                break
            }
        }
    }

    fun updateTargetField(id: Long) {
        for (f in targetFields!!) {
            if (f.id == id) {
                val def = UserDataRepository
                        .getTargetDefinition(id)
                val defTargets = getChildTargetNames(def)
                // List equality compares order too. The flag and notification happen only when the
                // selected names actually differ.
                if (defTargets != f.getValues()) {
                    f.originalValues = defTargets
                    hasUnsavedEdits = true
                    listener!!.onFieldUpdated(indexOfField(f), f)
                }
                break
            }
        }
    }

    fun updateTimeZone(newTimeZone: DsApiTimeZone) {
        hasUnsavedEdits = true
        // After an update, the field shows the zone's id, whereas loading showed the repository
        // time zone's full name.
        timeZoneField!!.originalValues = CollectionJoiner.listOf(newTimeZone.id!!)
        listener!!.onFieldUpdated(indexOfField(timeZoneField!!), timeZoneField!!)
    }

    override fun onCleared() {
        // Swapping in a no-op listener means main-thread callbacks posted after clearing neither
        // reach a destroyed screen nor throw on !!.
        listener = EmptyProfileEditListener()
        super.onCleared()
    }

    /**
     * Returns false at the first MultiValueProfileField that reports a missing required value.
     */
    fun isValid(): Boolean {
        for (f in _profileFields) {
            if (f is MultiValueProfileField && f.isMissingRequired) {
                return false
            }
        }
        return true
    }

    fun getRequiredError(profileField: MultiValueProfileField): String? {
        // The message appears only when the field is both required and missing a value.
        return if (profileField.isMissingRequired && profileField.isRequired)
            getString(R.string.profile_field_required)
        else
            null
    }

    private fun indexOfField(field: ProfileField): Int {
        // Matches by equals and returns -1 when the field is no longer in the list, for example
        // after a reload replaced it.
        return _profileFields.indexOf(field)
    }

    private fun getString(id: Int): String {
        return stringProvider.getString(id)
    }

    private fun addField(field: ProfileField?) {
        // Null fields, such as a division or time zone field that was never built, are skipped.
        field?.let { _profileFields.add(it) }
    }

    /**
     * Exposes the repository's error stream. Each SingleUseHolder is meant to be consumed once by
     * an observer.
     */
    val updateStatus: MutableLiveData<SingleUseHolder<DsApiError?>>
        get() = UserDataRepository.errorLiveData

    /**
     * Returns the backing list typed as read-only, so callers see later additions and clears.
     */
    val profileFields: List<ProfileField>
        get() = _profileFields

    fun getUserLiveData(): LiveData<DsApiUser> {
        return UserDataRepository.userLiveData
    }

    val profileLiveData: LiveData<DsApiProfile>
        get() = UserDataRepository.profileLiveData

    fun isQuestionsLoaded(): Boolean {
        return questionsLoaded
    }

    /**
     * True after any update method has run or the phone has changed. Name changes are reported
     * separately by hasBasicFieldChanges.
     */
    val isEditingUser: Boolean get() {
        return hasUnsavedEdits || phoneNumberProfileField.isChanged
    }

    fun reload() {
        // Returns immediately. Results and errors arrive later through the listener on the main
        // thread.
        executor.execute { loadProfileFields() }
    }

    interface ProfileEditListener {
        /**
         * errorForThisTask reloads the whole field list when run.
         */
        fun onError(errorResponse: DsApiResponse<*>, errorForThisTask: Runnable)
        fun onFieldsLoaded(profileFields: List<ProfileField>)
        fun onFieldUpdated(index: Int, profileField: ProfileField)
    }

    /**
     * Every callback does nothing. onCleared installs it so late callbacks are ignored.
     */
    open class EmptyProfileEditListener : ProfileEditListener {
        override fun onError(errorResponse: DsApiResponse<*>, errorForThisTask: Runnable) {}
        override fun onFieldsLoaded(profileFields: List<ProfileField>) {}
        override fun onFieldUpdated(index: Int, profileField: ProfileField) {}
    }

    /**
     * applyDependencies reads each property once, in init.
     */
    interface ProfileEditDependencies {
        val uiHandler: MainThreadExecutor
        val user: DsApiUser
        val communitySettings: DsApiCommunitySettings
        val stringProvider: StringProvider
        fun getAppSettings(): AppSettings
    }

    class DefaultProfileEditDependencies : ProfileEditDependencies {
        /**
         * These getters read singletons on each access, but the view model copies them only once
         * at construction.
         */
        override val uiHandler: MainThreadExecutor
            get() = MainThreadExecutorImpl.getInstance()

        override val user: DsApiUser
            get() = CurrentUser.getInstance().user

        override fun getAppSettings(): AppSettings {
            return AppSettings.getInstance()
        }

        override val communitySettings: DsApiCommunitySettings
            get() = AppSettings.getInstance().communitySettings

        override val stringProvider: StringProvider
            get() = ResourceStringProvider
    }

    /**
     * Resolves string resource ids to text for field labels and the required-field error.
     */
    interface StringProvider {
        fun getString(id: Int): String
    }
}
