/*
 * Wraps one android Bundle behind chained put calls that each return the same builder. Puts that
 * take an object skip null values, so a null neither stores a null entry nor removes an earlier
 * value under that key. putInt, putLong, putBoolean and putLongArray always write. The Bundle is
 * either created fresh or is the one handed to the constructor, and getBundle or build hand back
 * that same instance.
 */
package app.ui;

import android.os.Bundle;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class BundleBuilder {

    /**
     * The key string is the fully qualified class name plus ".RESULT_CODE", which gives
     * "app.ui.BundleBuilder.RESULT_CODE".
     */
    public static final String RESULT_CODE_KEY = BundleBuilder.class.getName() + ".RESULT_CODE";

    private Bundle bundle;

    public BundleBuilder() {
        this.bundle = new Bundle();
    }

    /**
     * Reads the arguments as key, value pairs: create("a", "1", "b", null) stores a = "1" and
     * skips b because putString drops nulls. An odd count makes strings[index + 1] run past the
     * end and throw ArrayIndexOutOfBoundsException. No arguments give an empty bundle.
     */
    public static BundleBuilder create(String... strings) {
        BundleBuilder builder = new BundleBuilder();
        for (int index = 0; index < strings.length; index += 2) {
            builder.putString(strings[index], strings[index + 1]);
        }
        return builder;
    }

    public BundleBuilder putStringList(String key, List stringList) {
        if (stringList != null) {
            // Bundle.putStringArrayList takes an ArrayList, so any other List type is first copied
            // into a new one. A null list stores nothing.
            ArrayList stringArrayList = (stringList instanceof ArrayList) ? (ArrayList) stringList : new ArrayList(stringList);
            this.bundle.putStringArrayList(key, stringArrayList);
        }
        return this;
    }

    /**
     * Keeps the given Bundle itself, not a copy, so every later put or clear changes the caller's
     * Bundle. A null source falls back to a new empty one.
     */
    public BundleBuilder(Bundle source) {
        this.bundle = source != null ? source : new Bundle();
    }

    public static BundleBuilder of(Bundle source) {
        return new BundleBuilder(source);
    }

    public Bundle getBundle() {
        return this.bundle;
    }

    /**
     * The bundle, as getBundle() (callers name it both ways).
     */
    public Bundle build() {
        return getBundle();
    }

    /**
     * Empties the wrapped Bundle, which also wipes a Bundle passed in through the constructor or
     * of.
     */
    public BundleBuilder clear() {
        this.bundle.clear();
        return this;
    }

    /**
     * Existing keys that also appear in source are overwritten by its values.
     */
    public BundleBuilder putAll(Bundle source) {
        if (source != null) {
            this.bundle.putAll(source);
        }
        return this;
    }

    public BundleBuilder putInt(String key, int value) {
        this.bundle.putInt(key, value);
        return this;
    }

    public BundleBuilder putLong(String key, long value) {
        this.bundle.putLong(key, value);
        return this;
    }

    public BundleBuilder putBundle(String key, Bundle value) {
        if (value != null) {
            this.bundle.putBundle(key, value);
        }
        return this;
    }

    public BundleBuilder putParcelable(String key, Parcelable value) {
        if (value != null) {
            this.bundle.putParcelable(key, value);
        }
        return this;
    }

    public BundleBuilder putSerializable(String key, Serializable value) {
        if (value != null) {
            this.bundle.putSerializable(key, value);
        }
        return this;
    }

    public BundleBuilder putBooleanObject(String key, Boolean value) {
        if (value != null) {
            this.bundle.putBoolean(key, value);
        }
        return this;
    }

    public BundleBuilder putCharSequence(String key, CharSequence value) {
        if (value != null) {
            this.bundle.putCharSequence(key, value);
        }
        return this;
    }

    /**
     * Stores only the constant's name(), so the reading side must map it back with valueOf.
     * Renaming an enum constant makes earlier stored values unreadable.
     */
    public BundleBuilder putEnum(String key, Enum value) {
        if (value != null) {
            this.bundle.putString(key, value.name());
        }
        return this;
    }

    public BundleBuilder putIntegerObject(String key, Integer value) {
        if (value != null) {
            this.bundle.putInt(key, value);
        }
        return this;
    }

    public BundleBuilder putLongObject(String key, Long value) {
        if (value != null) {
            this.bundle.putLong(key, value);
        }
        return this;
    }

    public BundleBuilder putString(String key, String value) {
        if (value != null) {
            this.bundle.putString(key, value);
        }
        return this;
    }

    public BundleBuilder putParcelableList(String key, ArrayList value) {
        if (value != null) {
            this.bundle.putParcelableArrayList(key, value);
        }
        return this;
    }

    public BundleBuilder putBoolean(String key, boolean value) {
        this.bundle.putBoolean(key, value);
        return this;
    }

    public BundleBuilder putLongArray(String key, long... value) {
        this.bundle.putLongArray(key, value);
        return this;
    }
}
