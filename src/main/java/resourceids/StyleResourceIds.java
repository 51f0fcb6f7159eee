/*
 * Abstract, so not instantiated directly; it only groups integer style resource ID constants.
 */
package resourceids;

public abstract class StyleResourceIds {
    public static final int STYLE_7F150490 = 2132083856;
    public static final int STYLE_7F150491 = 2132083857;
    public static final int STYLE_7F150493 = 2132083859;
    public static final int STYLE_7F150494 = 2132083860;
}
