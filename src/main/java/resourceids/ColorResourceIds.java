/*
 * Abstract, so not instantiated directly; it only groups integer color resource ID constants.
 */
package resourceids;

public abstract class ColorResourceIds {
    public static final int COLOR_7F060056 = 2131099734;
    public static final int COLOR_7F06005E = 2131099742;
    public static final int COLOR_7F06005F = 2131099743;
    public static final int COLOR_7F060060 = 2131099744;
}
