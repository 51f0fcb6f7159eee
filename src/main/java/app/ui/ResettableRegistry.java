/*
 * Each instance adds itself to one static list shared by all subclasses. resetAll calls reset on
 * each in construction order, then empties the list.
 */
package app.ui;

import java.util.ArrayList;
import java.util.List;

public abstract class ResettableRegistry {

    private static List instances = new ArrayList();

    public ResettableRegistry() {
        instances.add(this);
    }

    public static void resetAll() {
        for (int i = 0; i < instances.size(); i++) {
            ((ResettableRegistry)instances.get(i)).reset();
        }
        instances.clear();
    }

    public abstract void reset();

}
