package com.garlevio.android.voicestorm.profile.edit

import androidx.lifecycle.ViewModel
import app.profile.UserDataRepository
import app.threading.MainThreadExecutor
import app.threading.MainThreadExecutorImpl
import com.garlevio.dsapi.v1.DsApiResponse
import com.garlevio.dsapi.v1.type.DsApiProfileQuestion
import java.util.concurrent.Executor
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * Provides extensions to the [ViewModel] for the purposes of editing profile information.
 */
abstract class ProfileQuestionEditViewModel : ViewModel() {
    interface EditCallback {
        /**
         * Called by the view model when a save has completed successfully.
         */
        fun onSaveSuccess()

        /**
         * Called by the view model to indicate whether the current state of the form is valid.
         * This is determined by the subclass's implementation of [ProfileQuestionEditViewModel.isValid].
         *
         * @param isValid `true` if the current state is such that it is allowed to attempt to save data.
         */
        fun onValidityChanged(isValid: Boolean)

        /**
         * Called by the view model to publish the profile question that is ready to be displayed.
         *
         * @param profileQuestion The question that was loaded. Can be interrogated to get the question's metadata and
         * its answers.
         */
        fun onQuestionUpdated(profileQuestion: DsApiProfileQuestion)

        /**
         * Called by the view model to report errors from network operations such as saving data.
         *
         * @param errorResponse   The problematic response from the API.
         * @param errorForThisTask A task that retries the failed operation.
         */
        fun onError(errorResponse: DsApiResponse<*>, errorForThisTask: Runnable)

        /**
         * Called by a subclass to announce that the selected answers for the question that is being displayed have
         * changed, e.g. when a question that allows only one selection clears its previous selection.
         *
         * @param answerIds The new set of selected answer ids.
         */
        fun onAnswersChanged(answerIds: Set<Long>)
    }

    /**
     * Starts false, so the first updateValidity call publishes only if isValid() returns true.
     */
    private var lastValid = false

    /**
     * The initializer writes the backing field directly, so the setter and onQuestionLoaded do not
     * run for this empty default.
     */
    protected var question = DsApiProfileQuestion()
        set(value) {
            // Every assignment, including from loadQuestion, makes subclasses reload their saved
            // state for the new question.
            field = value
            onQuestionLoaded()
        }

    lateinit var repository: UserDataRepository

    lateinit var executor: Executor

    lateinit var uiHandler: MainThreadExecutor

    /**
     * Not set by inject. It must be assigned before publishQuestion, updateValidity or any save
     * result, or access throws UninitializedPropertyAccessException.
     */
    lateinit var callback: EditCallback

    /**
     * @return `true` if the view model's question is in a state that can be saved, `false` otherwise.
     */
    abstract fun isValid(): Boolean

    /**
     * @return `true` if the view model has uncommitted changes that would be lost on backing out, `false`
     * otherwise.
     */
    abstract fun hasChanges(): Boolean

    init {
        // Runs before subclass property initializers. A later inject call replaces all three
        // dependencies.
        inject(DefaultDependencyProvider())
    }

    /**
     * Subclasses should use this method to revert to a fresh state where no changes have been made.
     */
    open fun onReset() {}

    /**
     * Subclasses implement this method to perform their required tasks in
     * an asynchronous manner.  Successful execution of the required tasks should result in a call to
     * [EditCallback.onSaveSuccess]; any network errors must be propagated to the UI by calling
     * [EditCallback.onError].
     */
    abstract fun save()

    /**
     * Called whenever a new question has been set, such that it can be obtained with [question].
     */
    protected open fun onQuestionLoaded() {}
    fun inject(dependencyProvider: DependencyProvider) {
        executor = dependencyProvider.createExecutor()
        repository = dependencyProvider.createRepository()
        uiHandler = dependencyProvider.createUiHandler()
    }

    fun loadQuestion(profileQuestionId: Long) {
        // Reads through the injected repository, so injecting a different repository changes
        // what is loaded here.
        val q: DsApiProfileQuestion = repository.getProfileQuestion(profileQuestionId)
        question = q
    }

    /**
     * Publishes the underlying question object to the `callback`.
     */
    fun publishQuestion() {
        callback.onQuestionUpdated(question)
    }

    /**
     * Called by subclasses when their state is such that an update would impact the UI or processing of the form. The
     * [EditCallback.onValidityChanged] only publishes a value if and only if it has changed from the last
     * calculated value.
     */
    protected fun updateValidity() {
        val newValid: Boolean = isValid()
        // Publishes only on a change. For example, isValid() returning true twice in a row reports
        // once.
        if (lastValid != newValid) {
            lastValid = newValid
            callback.onValidityChanged(lastValid)
        }
    }

    override fun onCleared() {
        // Swapping in a no-op callback means results posted after clearing go nowhere, instead of
        // reaching a UI that is gone.
        callback = NoOpEditCallback()
        (executor as? ExecutorService)?.shutdown()
        super.onCleared()
    }

    /**
     * Supplies the dependencies used by the view model.
     */
    interface DependencyProvider {
        fun createUiHandler(): MainThreadExecutor
        fun createExecutor(): Executor
        fun createRepository(): UserDataRepository
    }

    /**
     * The default dependency provider.
     */
    class DefaultDependencyProvider : DependencyProvider {
        override fun createUiHandler(): MainThreadExecutor {
            return MainThreadExecutorImpl.getInstance()
        }

        override fun createExecutor(): Executor {
            // Every call creates a new single-thread executor, so one view model's tasks run one
            // at a time in submission order.
            return Executors.newSingleThreadExecutor()
        }

        override fun createRepository(): UserDataRepository {
            return UserDataRepository.getInstance()
        }
    }

    /**
     * Provides a `callback` that can be used in place of a real one to avoid continually
     * testing the global callback for null. Subclass overrides should be no-ops.
     */
    open class NoOpEditCallback : EditCallback {
        override fun onSaveSuccess() {}
        override fun onValidityChanged(isValid: Boolean) {}
        override fun onQuestionUpdated(profileQuestion: DsApiProfileQuestion) {}
        override fun onError(errorResponse: DsApiResponse<*>, errorForThisTask: Runnable) {}
        override fun onAnswersChanged(answerIds: Set<Long>) {}
    }

}
