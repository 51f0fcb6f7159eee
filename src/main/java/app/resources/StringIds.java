/*
 * Integer string resource ids, given as plain int constants.
 */
package app.resources;

public abstract class StringIds {
    public static final int stringA = 2132017666;
    public static final int imageIndex = 2132017735;
    public static final int progressText = 2132018289;
}
