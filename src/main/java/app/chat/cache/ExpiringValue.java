/*
 * Holds one value that counts as expired once force-flagged, reset, or older than maxAgeMillis
 * since its last setValue. Instances register in a static list, so clearAll and removeExpired
 * reset them together.
 */
package app.chat.cache;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ExpiringValue {
    private Object value;
    private Date loadDate;
    private Date accessDate;
    static List instances = new ArrayList();
    private boolean forceExpired;
    long maxAgeMillis = 3600000;

    public ExpiringValue() {
        instances.add(this);
    }

    public static void clearAll() {
        for (ExpiringValue instance : (List<ExpiringValue>) instances) {
            instance.reset();
        }
        instances.clear();
    }

    public static void removeExpired() {
        // Expired values are reset and unregistered; i steps back after each removal so the
        // element shifted into slot i is still checked.
        for (int i = 0; i < instances.size(); i++) {
            if (((ExpiringValue) instances.get(i)).isExpired()) {
                ((ExpiringValue) instances.get(i)).reset();
                instances.remove(i);
                i--;
            }
        }
    }

    public void reset() {
        value = null;
        loadDate = null;
        accessDate = null;
    }

    public Object getValue() {
        touch();
        return value;
    }

    public void setValue(Object value) {
        this.value = value;
        loadDate = new Date();
        forceExpired = false;
        touch();
    }

    public boolean isExpired() {
        // A reset value has a null loadDate, but the null value test short-circuits before
        // loadDate is read.
        return forceExpired || value == null || System.currentTimeMillis() - loadDate.getTime() > maxAgeMillis;
    }

    public void setMaxAge(long maxAgeMillis) {
        this.maxAgeMillis = maxAgeMillis;
    }

    public void setForceExpired(boolean forceExpired) {
        this.forceExpired = forceExpired;
    }

    public void touch() {
        accessDate = new Date();
    }
}
