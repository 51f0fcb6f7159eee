/*
 * Maps state attribute ids to readable names so a StateSet can print itself; describe looks up
 * each id and joins the names inside braces.
 */
package ui.state

import app.resources.AttrIds

/**
 * Disabled is keyed by the negated enabled id, as StateSet stores it, and the last three keys
 * reuse the single ids of missing, default and none.
 */
private val names: HashMap<Int, String> = hashMapOf(
    android.R.attr.state_focused to "state_focused",
    android.R.attr.state_window_focused to "state_window_focused",
    android.R.attr.state_checkable to "state_checkable",
    android.R.attr.state_checked to "state_checked",
    android.R.attr.state_selected to "state_selected",
    android.R.attr.state_activated to "state_activated",
    android.R.attr.state_active to "state_active",
    android.R.attr.state_single to "state_single",
    android.R.attr.state_first to "state_first",
    android.R.attr.state_middle to "state_middle",
    android.R.attr.state_last to "state_last",
    android.R.attr.state_accelerated to "state_accelerated",
    android.R.attr.state_hovered to "state_hovered",
    android.R.attr.state_drag_can_accept to "state_drag_can_accept",
    android.R.attr.state_pressed to "state_pressed",
    android.R.attr.state_enabled to "state_enabled",
    -android.R.attr.state_enabled to "state_disabled",
    AttrIds.stateLoading to "state_loading",
    AttrIds.stateSubmitted to "state_submitted",
    StateSet.missing.states[0] to "state_missing",
    StateSet.default.states[0] to "state_default",
    StateSet.none.states[0] to "none"
)

/**
 * Lists the states of this set by their attribute names.
 */
fun StateSet.describe() : String {
    var result = "{"

    for(single in states)   {
        // An id absent from the table appends the text null, and every name keeps a trailing
        // comma, so checked prints as {state_checked, }.
        result += names[single] + ", "
    }

    return "$result}"
}
