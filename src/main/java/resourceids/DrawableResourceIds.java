/*
 * Abstract holder of integer drawable resource ID constants, not instantiated directly.
 */
package resourceids;

public abstract class DrawableResourceIds {
    public static final int DRAWABLE_7F08019B = 2131231131;
    public static final int DRAWABLE_7F08019D = 2131231133;
    public static final int DRAWABLE_7F0801A1 = 2131231137;
}
