/*
 * Wraps a HashMap as a Map whose contents count as expired after an hour without use, or once
 * flagged for update. Each instance registers itself in the static instances list, so clearAll and
 * removeExpired sweep every cache together. getItem, getItems, putItem, putItemsByField and putAll
 * restart the age clock through touch; plain Map methods such as get and containsKey do not.
 * resetItems empties the map and restarts the clock, while clear only empties it.
 */
package app.chat.cache;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ExpiringCache implements Iterable, Map {
    private long createDate;
    static List instances = new ArrayList();
    private HashMap items = new HashMap();
    /**
     * One hour in milliseconds.
     */
    private long maxAgeMillis = 3600000;
    private boolean updateRequired;

    public ExpiringCache() {
        this.createDate = System.currentTimeMillis();
        instances.add(this);
    }

    /**
     * Empties every registered cache, then unregisters them all, so later sweeps no longer reach
     * these caches.
     */
    public static void clearAll() {
        for (ExpiringCache instance : (List<ExpiringCache>) instances) {
            instance.expire();
        }
        instances.clear();
    }

    /**
     * Expired caches are emptied but stay registered.
     */
    public static void removeExpired() {
        for (ExpiringCache instance : (List<ExpiringCache>) instances) {
            if (instance.isExpired()) {
                instance.expire();
            }
        }
    }

    public Object getItem(Serializable id) {
        touch();
        return this.items.get(id);
    }

    /**
     * Returns one entry per id, in order, with null where an id is not cached; a null or empty id
     * list gives an immutable empty list.
     */
    public List getItems(List ids) {
        touch();
        if (ids == null || ids.isEmpty()) {
            return Collections.emptyList();
        }
        List ret = new ArrayList();
        for (Object id : ids) {
            ret.add(getItem((Serializable) id));
        }
        return ret;
    }

    public Object putItem(Serializable id, Object value) {
        touch();
        return this.items.put(id, value);
    }

    // Stores each item under the value of its field named keyFieldName, read via reflection
    public List putItemsByField(List items, String keyFieldName) {
        touch();
        if (items == null || items.isEmpty()) {
            return Collections.emptyList();
        }
        List ids = new ArrayList();
        try {
            Iterator it = items.iterator();
            while (it.hasNext()) {
                Object item = it.next();
                // getDeclaredField sees only fields declared on the item's own class. Any
                // exception ends the loop, leaving the earlier items stored and returning only
                // their ids.
                Serializable id = (Serializable) item.getClass().getDeclaredField(keyFieldName).get(item);
                this.items.put(id, item);
                ids.add(id);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ids;
    }

    @Override
    public void putAll(Map m) {
        touch();
        this.items.putAll(m);
    }

    public void resetItems() {
        this.items.clear();
        this.createDate = System.currentTimeMillis();
    }

    @Override
    public void clear() {
        this.items.clear();
    }

    @Override
    public boolean containsKey(Object key) {
        return this.items.containsKey(key);
    }

    @Override
    public boolean containsValue(Object value) {
        return this.items.containsValue(value);
    }

    @Override
    public Set entrySet() {
        return this.items.entrySet();
    }

    @Override
    public Object get(Object key) {
        return this.items.get(key);
    }

    @Override
    public boolean isEmpty() {
        return this.items.isEmpty();
    }

    @Override
    public Iterator iterator() {
        return this.items.entrySet().iterator();
    }

    public void expire() {
        resetItems();
    }

    @Override
    public Set keySet() {
        return this.items.keySet();
    }

    public boolean isExpired() {
        // True when flagged, or when more than maxAgeMillis have passed since the last touch or
        // reset. For example, a cache touched at time T counts as expired from T plus 3,600,001
        // ms.
        return this.updateRequired || this.items == null || System.currentTimeMillis() - this.createDate > this.maxAgeMillis;
    }

    @Override
    public Object put(Object key, Object value) {
        // The cast to Serializable makes a key of any other type throw ClassCastException.
        return putItem((Serializable) key, value);
    }

    public Object removeItem(Serializable key) {
        return this.items.remove(key);
    }

    @Override
    public Object remove(Object key) {
        return this.items.remove(key);
    }

    @Override
    public int size() {
        return this.items.size();
    }

    public void setUpdateRequired(boolean updateRequired) {
        this.updateRequired = updateRequired;
    }

    @Override
    public String toString() {
        return "items->" + this.items + "\nrequireUpdate->" + this.updateRequired + "\ncreateDate->" + this.createDate + "\n";
    }

    @Override
    public Collection values() {
        return this.items.values();
    }

    public void touch() {
        this.createDate = System.currentTimeMillis();
    }
}
