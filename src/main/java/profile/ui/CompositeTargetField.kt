/*
 * Row for TargetAdapter: type chooses header or target view; value holds its content.
 */
package profile.ui

class CompositeTargetField {
    var type: Int = 0
    var value: Any? = null

    companion object
}
