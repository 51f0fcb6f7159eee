/*
 * Inspects the system's input-method configuration from the secure settings and the
 * InputMethodManager. One entry point dumps the default, enabled and selector settings plus every
 * enabled input method to the error log. The other decides whether the default keyboard disagrees
 * with the first enabled entry. Both read the settings fresh on each call and share only the
 * lookup of the manager service.
 */
package app.data

import android.content.ComponentName
import android.content.Context
import android.provider.Settings
import android.text.TextUtils
import android.util.Log
import android.view.inputmethod.InputMethodInfo
import android.view.inputmethod.InputMethodManager

object KeyboardUtils {
    /**
     * Resolves a flattened component string such as "com.example/.ImeService" to the matching
     * enabled InputMethodInfo by comparing component names. Returns null when the string does not
     * parse or no enabled method matches.
     */
    private fun findInputMethod(context: Context, flattenedId: String): InputMethodInfo? {
        val cn = ComponentName.unflattenFromString(flattenedId)
        if (cn != null) {
            val imm = getInputMethodManager(context)
            if (imm != null) {
                for (inputMethodInfo in imm.enabledInputMethodList) {
                    if (cn == inputMethodInfo.component) {
                        return inputMethodInfo
                    }
                }
            }
        }
        return null
    }

    private fun getInputMethodManager(context: Context): InputMethodManager {
        return context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    }

    @JvmStatic
    fun logInputMethodState(context:Context) {

        // Values are read straight from the secure settings, the last two through raw key strings,
        // and any of them may be null when unset.
        val defaultInputMethod = Settings.Secure.getString(context.contentResolver, Settings.Secure.DEFAULT_INPUT_METHOD)
        val selectedInputMethodSubtype: String? = Settings.Secure.getString(context.contentResolver, Settings.Secure.SELECTED_INPUT_METHOD_SUBTYPE)
        val enabledInputMethods = Settings.Secure.getString(context.contentResolver, Settings.Secure.ENABLED_INPUT_METHODS)
        val inputMethodSelectorVisibility: String? = Settings.Secure.getString(context.contentResolver, "input_method_selector_visibility")
        val disabledSystemInputMethod: String? = Settings.Secure.getString(context.contentResolver, "disabled_system_input_methods")

        Log.e("KeyboardUtils","defaultInputMethod: $defaultInputMethod, selectedInputMethodSubtype: $selectedInputMethodSubtype, enabledInputMethods: $enabledInputMethods, inputMethodSelectorVisibility: $inputMethodSelectorVisibility, disabledSystemInputMethod: $disabledSystemInputMethod")

        Log.e("KeyboardUtils", "default InputMethod: $defaultInputMethod")
        // The enabled list is colon-separated, so "a/.A:b/.B" logs two entries.
        val enabledInputMethodsArray = enabledInputMethods.split(Regex(":")).toTypedArray()
        for (inputMethod in enabledInputMethodsArray) {
            Log.e("KeyboardUtils", "enabled InputMethod: $inputMethod")
        }
        val imm = getInputMethodManager(context)
        if (imm != null) {
            val enabledInputMethodInfoList = imm.enabledInputMethodList
            Log.e("KeyboardUtils", "${enabledInputMethodInfoList.size} enabled InputMethodInfo's")
            for (inputMethodInfo in enabledInputMethodInfoList) {
                val label: CharSequence = inputMethodInfo.loadLabel(context.packageManager)
                val inputMethodInfoId: String = inputMethodInfo.id
                val inputMethodInfoComponent: ComponentName = inputMethodInfo.component
                Log.e("KeyboardUtils", "onCreate: $label: $inputMethodInfo, inputMethodInfo Id: $inputMethodInfoId, inputMethodInfo Component: $inputMethodInfoComponent")
            }

        }

        // The default is looked up only among enabled methods, so a default that is not enabled is
        // reported as not found.
        val defaultInputMethodInfo: InputMethodInfo? = if (defaultInputMethod != null) findInputMethod(context,defaultInputMethod) else null
        if (defaultInputMethodInfo != null) {
            Log.e("KeyboardUtils", "default InputMethod: ${defaultInputMethodInfo.loadLabel(context.packageManager)}")
        } else {
            Log.e("KeyboardUtils", "could not find default InoutMethodInfo: $defaultInputMethod")
        }
    }

    /**
     * Returns false when the default keyboard is accepted: its package starts with the listed
     * prefix, or it has the same package as the first enabled entry. An empty or unparseable
     * default, or any other package, returns true.
     */
    @JvmStatic
    fun isDefaultInputMethodMismatch(context: Context): Boolean {
        val defaultInputMethod = Settings.Secure.getString(context.contentResolver, Settings.Secure.DEFAULT_INPUT_METHOD)
        if (!TextUtils.isEmpty(defaultInputMethod)) {
            val defaultFlattenedComponentName: ComponentName? = ComponentName.unflattenFromString(defaultInputMethod)
            if (defaultFlattenedComponentName == null) {
                return true
            }
            val defaultPackageName: String = defaultFlattenedComponentName.packageName
            if (defaultPackageName.startsWith("com.google.android.inputmethod")) {
                return false
            }
            val enabledInputMethods: String = Settings.Secure.getString(context.contentResolver, Settings.Secure.ENABLED_INPUT_METHODS)
            val enabledInputMethodsSplits = enabledInputMethods.split(Regex(":")).toTypedArray()
            if (enabledInputMethodsSplits.isNotEmpty()) {
                // Only the first enabled entry is compared. With default "com.example/.Ime" and
                // enabled "com.example/.Ime:com.other/.Ime" the packages match and the result is
                // false. With the order reversed it would be true.
                val primaryEnabledInputMethodComponentName: ComponentName? = ComponentName.unflattenFromString(enabledInputMethodsSplits[0])
                if (primaryEnabledInputMethodComponentName != null && defaultFlattenedComponentName.packageName == primaryEnabledInputMethodComponentName.packageName) {
                    return false
                }
            }
        }
        return true
    }
}
