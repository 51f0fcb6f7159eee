package results

import com.garlevio.dsapi.v1.DsApiResponse

/**
 * The responses of one profile post: posting the user (null when nothing was posted),
 * reloading the user, and the providers (null when they were not fetched).
 */
class ProfileResult(
    val postUserResponse: DsApiResponse<*>?,
    val user: DsApiResponse<*>?,
    val providers: DsApiResponse<*>?
)
