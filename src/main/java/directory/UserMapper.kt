package directory

import com.garlevio.dsapi.v1.type.DsApiDirectoryUser

/**
 * Gives a directory row the images to show for its user.
 */
interface UserMapper {
    fun getImageUrls(user: DsApiDirectoryUser?): Map<*, *>?
}
