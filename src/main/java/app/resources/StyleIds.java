/*
 * Integer style resource id for a modal title.
 */
package app.resources;

public abstract class StyleIds {
    public static final int modal_title = 2132082986;
}
