/*
 * Integer layout resource ids, given as plain int constants.
 */
package app.resources;

public abstract class LayoutIds {
    public static final int ds_snackbar_content_layout = 2131558480;
    public static final int poll_option_view = 2131558796;
    public static final int layoutC = 2131558822;
}
