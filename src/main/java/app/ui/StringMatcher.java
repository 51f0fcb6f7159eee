package app.ui;

/**
 * A strategy interface that tests a string against a given prefix argument.
 */
public interface StringMatcher {
	boolean matches(String s, String prefix);
}
