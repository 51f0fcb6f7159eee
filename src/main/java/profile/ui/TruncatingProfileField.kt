/*
 * Profile field that cuts its joined text to maxLength characters plus "...". A negative
 * maxLength, the default, turns truncation off.
 */
package profile.ui

import com.garlevio.android.voicestorm.profile.ProfileField

class TruncatingProfileField(
    name: String,
    vararg value: String,
) : ProfileField(name, *value) {
    var maxLength: Int = -1
    var valueClass: Class<*>? = null

    override fun joinValues(): String? {
        if (this.maxLength < 0) {
            return super.joinValues()
        }
        var value: String? = super.joinValues()
        // With maxLength 5, "abcdefgh" becomes "abcde..."; a null join passes through unchanged.
        if (value != null && value.length > this.maxLength) {
            value = value.substring(0, this.maxLength) + "..."
        }
        return value
    }
}
