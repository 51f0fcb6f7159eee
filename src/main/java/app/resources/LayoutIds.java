package app.resources;

/**
 * Layout resource ids as constant ints, inlined into every caller at compile time.
 */
public abstract class LayoutIds {
    public static final int layoutA = 2131558480;
    public static final int layoutB = 2131558796;
    public static final int layoutC = 2131558822;
}
