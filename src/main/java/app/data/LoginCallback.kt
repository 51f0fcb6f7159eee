package app.data

/**
 * The screen that hosts a web login, as the web login fragments ask it.
 */
interface LoginCallback {
    fun canNavigateBack(): Boolean

    /** While the login cannot be left, it counts as finished and the web page stays. */
    fun isFinished(): Boolean = !canNavigateBack()
}
