package app.data

import util.ErrorMessages
import com.garlevio.dsapi.v1.DsApiResponse
import java.net.UnknownHostException

/**
 * Encapsulation of error information for throwables.
 *
 * You may define [DsError] with a [dsApiResponse], [customMessage], or both.
 *
 * @property customMessage Optional message.
 * @property dsApiResponse Dsapi response to process.
 */
data class DsError(
    val customMessage: String? = null,
    val dsApiResponse: DsApiResponse<*>? = null,
) : Throwable() {
    /**
     * False for both null and empty messages.
     */
    fun hasCustomMessage(): Boolean = customMessage.isNullOrEmpty().not()

    /**
     * A null response or null error data still goes through ErrorMessages.getReason.
     */
    fun hasReason(reason: String): Boolean =
        ErrorMessages.getReason(dsApiResponse?.error?.data) == reason

    /**
     * True only for host-resolution failures. Other exceptions and a null response give false.
     */
    fun isNetworkError(): Boolean =
        dsApiResponse?.exception is UnknownHostException
}
