/*
 * Keeps objects in insertion order in a list and skips an add when an equal object is already
 * present, so add, contains and remove each scan the list. Iteration runs over that list directly.
 */
package app.ui;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class UniqueObjectSet implements Iterable {

    private List items;

    public UniqueObjectSet() {
        this.items = new ArrayList();
    }

    public void add(Object obj) {
        if (!this.items.contains(obj)) {
            this.items.add(obj);
        }
    }

    public boolean contains(Object obj) {
        return this.items.contains(obj);
    }

    public void remove(Object obj) {
        this.items.remove(obj);
    }

    @Override
    public Iterator iterator() {
        return this.items.iterator();
    }
}
