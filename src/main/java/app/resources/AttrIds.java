/*
 * Integer resource attribute ids for three view states.
 */
package app.resources;

public abstract class AttrIds {
    public static final int stateLoading = 2130969736;
    public static final int stateSubmitted = 2130969740;
    public static final int stateUnspecified = 2130969741;
}
