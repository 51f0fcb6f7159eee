package com.garlevio.android.voicestorm.login

import com.garlevio.dscore.ui.components.TextInput

/**
 * Runs the action (on the input, with its new text) each time the input's text changes.
 */
fun TextInput.doWhenTextChanges(action: TextInput.(text: CharSequence?) -> Unit) {
    setOnTextChangedListener { input, text -> input.action(text) }
}

/**
 * Runs the action when the keyboard's action key (Go, Done...) is pressed in the input.
 */
fun TextInput.onKeyboardGo(action: () -> Boolean) {
    setOnEditorActionListener { action() }
}
