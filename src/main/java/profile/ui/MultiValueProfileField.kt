/*
 * Profile field whose values live in a local mutable list seeded from originalValues, so edits can
 * be compared with the starting values. joinValues renders the list comma-separated.
 * setFirstValue, getFirstValue and isChanged all work on index 0 and need at least one value.
 */
package profile.ui

import android.text.InputType
import com.garlevio.android.voicestorm.profile.ProfileField

open class MultiValueProfileField(name: String, vararg values: String) : ProfileField(name, *values) {
    private val values: MutableList<String> = originalValues.toMutableList()
    var inputType: Int = InputType.TYPE_CLASS_TEXT
    var isRequired: Boolean = false
    var isVisible: Boolean = true

    override fun addValue(value: String) {
        values.add(value)
    }

    override fun joinValues(): String? {
        if (values.size < 1) {
            return null
        }
        var result = values[0]
        // For values [a, b, c] the result is "a, b, c"; a single value is returned as is.
        for (i in 1..<values.size) {
            result = result.toString() + ", " + values[i]
        }
        return result
    }

    open fun setFirstValue(value: String) {
        values[0] = value
    }

    override fun getFirstValue(): String {
        return values[0]
    }

    val isChanged: Boolean
        get() = values[0] != originalValues[0]

    /**
     * A first value of only spaces also counts as missing.
     */
    val isMissingRequired: Boolean
        get() = isRequired && getFirstValue().trim().length == 0
}
