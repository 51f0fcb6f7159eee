/*
 * Abstract class with one static method that takes a Class and returns an Object.
 */
package app.lookup;

public abstract class ServiceLocator {

	public static Object findService(Class service) {
		throw null;
	}
}
