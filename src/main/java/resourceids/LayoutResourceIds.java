/*
 * Abstract, so not instantiated directly; it only groups integer layout resource ID constants.
 */
package resourceids;

public abstract class LayoutResourceIds {
    public static final int LAYOUT_7F0D0037 = 2131558455;
    public static final int LAYOUT_7F0D0038 = 2131558456;
    public static final int LAYOUT_7F0D0039 = 2131558457;
    public static final int LAYOUT_7F0D003A = 2131558458;
}
