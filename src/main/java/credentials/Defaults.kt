/*
 * Declares an empty class with only a companion object and no members.
 */
package credentials

class Defaults {
    companion object
}
