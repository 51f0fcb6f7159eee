/*
 * Holds the state of a screen that picks targets under one target definition. The ids already
 * chosen for that definition are read from UserDataRepository, the user changes them through
 * select and deselect, and submit sends the whole set back. setTargetDefinition or
 * setTargetDefinitionById must run before most other methods, since they dereference the
 * definition with !!. setListener must run before select, load or submit can report back. load
 * builds header and target rows on the injected executor and hands them to the listener on the
 * main-thread executor, and onCleared swaps in a do-nothing listener so late callbacks are
 * dropped.
 */
package com.garlevio.android.voicestorm.profile.edit

import androidx.lifecycle.ViewModel
import com.garlevio.dsapi.v1.DsApiResponse
import com.garlevio.dsapi.v1.DsApiUtilities
import com.garlevio.dsapi.v1.type.DsApiTargetDefinitionInfo
import com.garlevio.dsapi.v1.type.DsApiTargetInfo
import com.garlevio.dsapi.v1.type.DsApiUser
import profile.ui.CompositeTargetField
import app.profile.UserDataRepository
import app.api.requests.CurrentUser
import app.threading.MainThreadExecutor
import app.threading.MainThreadExecutorImpl
import java.util.concurrent.Executor
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

open class TargetSelectionViewModel : ViewModel() {
    private var listener: TargetSelectionListener? = null

    private val rows = ArrayList<CompositeTargetField>()

    private var targetDefinition: DsApiTargetDefinitionInfo? = null

    /**
     * Ids chosen for the current definition only; being a set, selecting the same id twice keeps
     * one entry.
     */
    private val selectedIds: MutableSet<Long> = HashSet()

    /**
     * Last validity reported to the listener; it starts false, so the first check that finds the
     * selection valid sends onValidityChanged(true).
     */
    private var selectionValid = false
    // Injected:
    private lateinit var user: DsApiUser
    private lateinit var executor: Executor
    private lateinit var uiHandler: MainThreadExecutor
    /**
     * True only when the dependencies came from DefaultTargetDependencies, whose executor this
     * class created and therefore shuts down in onCleared.
     */
    private var ownsExecutor = false

    init {
        // Runs in init so every lateinit field is set before any method can touch it; a later
        // injectDependencies call replaces them.
        injectDependencies(DefaultTargetDependencies)
    }

    /**
     * Rebuilds the selection from all stored target ids, keeping only those whose target belongs
     * to the current definition; e.g. stored ids 4 and 9 with only 9 under this definition leave
     * {9}. Needs targetDefinition set and target info for every stored id.
     */
    private fun loadSelectedIds() {
        this.selectedIds.clear()
        val selectedTargetIds = UserDataRepository.getSelectedTargetIds()
        var i = 0
        val count = selectedTargetIds.count()
        while (i < count) {
            val intValue = selectedTargetIds[i]
            val targetId = intValue.toLong()
            val targetInfo = UserDataRepository.getTargetInfo(targetId)
            if (targetInfo!!.definitionId == targetDefinition!!.id) {
                selectedIds.add(targetId)
            }
            i++
        }
    }

    /**
     * True when the local selection differs from the repository's ids for this definition: a size
     * mismatch decides at once, otherwise any stored id missing locally does; equal sets give
     * false.
     */
    fun hasPendingChanges(): Boolean {
        val targetIds = UserDataRepository.getTargetIdsForDefinition(targetDefinition!!.id)
        if (selectedIds.size != targetIds.size) {
            return true
        }
        for (num in targetIds) {
            val targetId = num.toLong()
            if (!selectedIds.contains(targetId)) {
                return true
            }
        }
        return false
    }

    /**
     * Invalid when a selection is required and none is made, or when several ids are chosen but
     * only one is allowed; e.g. required single-select with {3} is valid, with {} or {3, 5} it is
     * not.
     */
    fun isSelectionValid(): Boolean {
        if (targetDefinition!!.selectionRequired && selectedIds.size < 1) {
            return false
        }
        return if (targetDefinition!!.allowMultipleSelections || selectedIds.size <= 1) true else false
    }

    /**
     * In single-select mode any earlier choice is cleared first and the listener is handed the
     * emptied live set, which then gains the new id, so the set never holds two ids there. Always
     * returns true.
     */
    fun select(targetId: Long): Boolean {
        if (!targetDefinition!!.allowMultipleSelections && selectedIds.size > 0) {
            selectedIds.clear()
            listener!!.onSelectionsChanged(selectedIds)
        }
        this.selectedIds.add(targetId)
        notifyValidityChanged()
        return true
    }

    /**
     * Returns false without removing anything when a selection is required and one id remains,
     * even if targetId is not that id; otherwise returns whether the id was present. Validity is
     * not re-announced here.
     */
    fun deselect(targetId: Long): Boolean {
        return if (targetDefinition!!.selectionRequired && selectedIds.size == 1) {
            false
        } else selectedIds.remove(targetId)
    }

    /**
     * Reports only changes: the cached flag flips and the listener hears about it just when
     * isSelectionValid differs from the last reported value.
     */
    private fun notifyValidityChanged() {
        if (selectionValid != isSelectionValid()) {
            selectionValid = !selectionValid
            listener!!.onValidityChanged(selectionValid)
        }
    }

    fun injectDependencies(dependencyProvider: TargetDependencies) {
        this.user = dependencyProvider.getUser()
        this.executor = dependencyProvider.getExecutor()
        // Identity check against the singleton, so a custom provider keeps ownership of its
        // executor.
        ownsExecutor = dependencyProvider === DefaultTargetDependencies
        this.uiHandler = dependencyProvider.getUiHandler()
    }

    fun isSelected(targetId: Long): Boolean {
        return selectedIds.contains(targetId)
    }

    /**
     * On the executor, clears rows and adds, for each group name in first-seen order, a type 0
     * header followed by one type 1 row per target in that group.
     */
    fun load() {
        executor.execute {
            this@TargetSelectionViewModel.rows.clear()
            val grouper = TargetGrouper()
            grouper.addTargets(targetDefinition!!.childTargets)
            for (groupName in grouper.groupNames) {
                val header = CompositeTargetField()
                header.type = 0 // group header
                header.value = groupName
                this@TargetSelectionViewModel.rows.add(header)
                val targetsInGroup = grouper.getGroup(groupName)!!
                for (target in targetsInGroup) {
                    val row = CompositeTargetField()
                    row.type = 1 // target row
                    row.value = target
                    this@TargetSelectionViewModel.rows.add(row)
                }
            }
            // Sent only after all rows are built; the listener receives the view model's own list,
            // which the next load clears and refills.
            uiHandler.execute {
                listener!!.onRowsLoaded(rows)
                notifyValidityChanged()
            }
        }
    }

    /**
     * Re-reads the stored selections, dropping unsaved local changes, with no listener callback.
     */
    fun refresh() {
        loadSelectedIds()
    }

    fun setListener(callback: TargetSelectionListener) {
        listener = callback
    }

    fun setTargetDefinitionById(targetDefinitionId: Long) {
        val definition = UserDataRepository.getTargetDefinition(targetDefinitionId)
        setTargetDefinition(definition)
    }

    /**
     * Loads the saved selections for the new definition at once, so isSelected reflects stored
     * state; rows are built only by load.
     */
    fun setTargetDefinition(targetDefinitionInfo: DsApiTargetDefinitionInfo) {
        targetDefinition = targetDefinitionInfo
        loadSelectedIds()
    }

    /**
     * Copies the selection before leaving the calling thread, so later select or deselect calls do
     * not change what is sent. On failure the listener gets the response and a Runnable that calls
     * submit again with the selection as it is then.
     */
    fun submit() {
        val longList = ArrayList<Long>()
        longList.addAll(selectedIds)
        executor.execute {
            val updateResponse = UserDataRepository.updateSubscribedTargets(user.id, targetDefinition!!.id, longList)
            uiHandler.execute {
                if (DsApiUtilities.isSuccessWithResult(updateResponse)) {
                    listener!!.onSubmitSucceeded()
                } else {
                    listener!!.onError(updateResponse, Runnable {
                        submit()
                    })
                }
            }
        }
    }

    fun getTargetName() = targetDefinition!!.name

    /**
     * The no-op listener lets callbacks still queued on the executors run after clearing without
     * failing on !! or reaching the old screen.
     */
    public override fun onCleared() {
        listener = NoOpTargetSelectionListener()
        if (ownsExecutor) {
            (executor as? ExecutorService)?.shutdown()
        }
        super.onCleared()
    }

    interface TargetDependencies {
        fun getUser(): DsApiUser

        fun getExecutor(): Executor

        fun getUiHandler(): MainThreadExecutor
    }

    object DefaultTargetDependencies : TargetDependencies {
        override fun getUser(): DsApiUser = CurrentUser.getInstance().user

        /**
         * Each call creates a new single-thread executor.
         */
        override fun getExecutor(): Executor = Executors.newSingleThreadExecutor()

        override fun getUiHandler(): MainThreadExecutor = MainThreadExecutorImpl.getInstance()
    }

    interface TargetSelectionListener {
        fun onRowsLoaded(value: List<CompositeTargetField>)

        fun onSelectionsChanged(value: MutableSet<Long>)

        fun onError(errorResponse: DsApiResponse<*>?, errorForThisTask: Runnable)

        fun onValidityChanged(valid: Boolean)

        fun onSubmitSucceeded()
    }

    open class NoOpTargetSelectionListener : TargetSelectionListener {
        override fun onRowsLoaded(compositeTargetFields: List<CompositeTargetField>) {}
        override fun onSelectionsChanged(userTargetSelections: MutableSet<Long>) {}
        override fun onError(response: DsApiResponse<*>?, errorForThisTask: Runnable) {}
        override fun onValidityChanged(valid: Boolean) {}
        override fun onSubmitSucceeded() {}
    }

    /**
     * Buckets a target tree by path: each leaf goes to a group named by the " / "-joined names of
     * its non-leaf ancestors, and groupNames keeps groups in the order first met.
     */
    class TargetGrouper {
        private val groupsByName = HashMap<String, ArrayList<DsApiTargetInfo>>()
        val groupNames = ArrayList<String>()

        /**
         * Depth-first walk sharing one StringBuilder: a non-leaf appends " / " and its name,
         * recurses, then truncates back to its old length so siblings start from the same path.
         * For a leaf the leading separator is cut, e.g. path " / Region / City" gives group
         * "Region / City".
         */
        private fun collectGroups(target: DsApiTargetInfo?, location: StringBuilder) {
            if (target == null) {
                return
            }
            if (isLeaf(target)) {
                var groupName = location.toString()
                if (groupName.contains(" / ")) {
                    groupName = groupName.substring(" / ".length)
                }
                if (groupNames.isEmpty()) {
                    groupNames.add(groupName)
                } else if (!groupNames.contains(groupName)) {
                    groupNames.add(groupName)
                }
                if (!groupsByName.containsKey(groupName)) {
                    groupsByName[groupName] = ArrayList()
                }
                val group = groupsByName[groupName]
                group!!.add(target)
                return
            }
            val length = location.length
            location.append(" / ")
            location.append(target.name)
            val children = target.childTargets
            if (children != null) {
                for (child in children) {
                    collectGroups(child, location)
                }
            }
            location.setLength(length)
        }

        fun getGroup(groupName: String): List<DsApiTargetInfo>? = groupsByName[groupName]

        fun addTargets(list: List<DsApiTargetInfo>?) {
            if (list != null) {
                for (target in list) {
                    collectGroups(target, StringBuilder())
                }
            }
        }

        /**
         * A target with a null or empty child list counts as a leaf.
         */
        private fun isLeaf(target: DsApiTargetInfo) = target.childTargets.isNullOrEmpty()
    }
}
