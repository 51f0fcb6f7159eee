/*
 * Collects strings into an ArrayList in call order, keeping duplicates and nulls, and toArray
 * returns them as a new String array.
 */
package app.ui;

import java.util.ArrayList;
import java.util.List;

public class StringListBuilder {

    private List items;

    public StringListBuilder() {
        this.items = new ArrayList();
    }

    public StringListBuilder addAll(String... strings) {
        for (String string : strings) {
            this.items.add(string);
        }
        return this;
    }

    /**
     * Returns the varargs array itself, so asArray() with no arguments gives an empty array.
     */
    public static String[] asArray(String... strings) {
        return strings;
    }

    public static StringListBuilder of(String... strings) {
        return new StringListBuilder().addAll(strings);
    }

    public String[] toArray() {
        return (String[]) this.items.toArray(new String[this.items.size()]);
    }

    @Override
    public String toString() {
        return this.items.toString();
    }
}
