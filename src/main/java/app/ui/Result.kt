/*
 * A call's outcome: Success holds any value and Failure holds a Throwable, and each factory
 * returns its concrete subtype.
 */
package app.ui

sealed class Result {
    data class Success(val value: Any?) : Result()
    data class Failure(val failure: Throwable) : Result()

    companion object {
        fun success(value: Any?): Success = Success(value)
        fun failure(exception: Throwable): Failure = Failure(exception)
    }
}
