/*
 * Hands out its value once: the first take returns it and marks it consumed, and later takes
 * return null.
 */
package app.util;

public final class SingleUseHolder<T> {
    private boolean consumed;
    private final T value;

    public final boolean isConsumed() {
        return consumed;
    }

    public SingleUseHolder(T value) {
        this.value = value;
    }

    public final T take() {
        if (consumed) {
            return null;
        }
        consumed = true;
        return value;
    }
}
