/*
 * Integer colour resource ids, given as plain int constants.
 */
package app.resources;

public abstract class ColorIds {
    public static final int colorA = 2131099829;
    public static final int progressDefault = 2131100369;
    public static final int progressSelected = 2131100370;
    public static final int tab_color = 2131100416;
}
