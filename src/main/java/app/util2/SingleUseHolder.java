package app.util2;

public final class SingleUseHolder {
    private boolean consumed;
    private final Object value;

    public final boolean isConsumed() {
        return consumed;
    }

    public SingleUseHolder(Object value) {
        this.value = value;
    }

    /**
     * Returns the value on the first call only; every later call returns null.
     */
    public final Object take() {
        if (consumed) {
            return null;
        }
        consumed = true;
        return value;
    }
}
