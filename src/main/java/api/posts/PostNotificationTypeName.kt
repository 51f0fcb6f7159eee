/*
 * Returns a notification type's name, for use when updatePost joins autoNotificationTypes into one
 * string.
 */
package api.posts

import com.garlevio.dsapi.v1.type.DsApiEnums.PostNotificationTypeEnum

object PostNotificationTypeName : (PostNotificationTypeEnum) -> CharSequence {

  override fun invoke(include: PostNotificationTypeEnum): CharSequence = include.name
}
