/*
 * Reads look in the top-level preferences first. For account keys only, they then fall back to the
 * current account's map, and otherwise to the caller's default. The typed getters run everything
 * through getString and parse the text. Writes go through Editor, which turns every value into a
 * string and changes nothing until commit. getAll finds the current account by reading pref112
 * through the same lookup.
 */
package app.dsapi;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The app's preference store: every value is kept as text in the app's shared preferences, the
 * account list as JSON under "pref111". An account key that is not stored at the top level is
 * read from the current account (index "pref112").
 */
final class SharedPrefStore implements PrefStore {

    private static final String TAG = "SharedPrefStore";
    private final SharedPreferences preferences;

    SharedPrefStore(Context context) {
        preferences = context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE);
    }

    @Override
    public List getAccountList() {
        List accountList = new ArrayList();
        String list = preferences.getString("pref111", null);
        // A missing or empty list yields an empty, mutable list rather than null.
        if (TextUtils.isEmpty(list)) {
            return accountList;
        }
        try {
            Type listType = new TypeToken<List<Map<String, String>>>() {
            }.getType();
            List<Map<String, String>> maps = new Gson().fromJson(list, listType);
            if (maps != null) {
                for (Map<String, String> map : maps) {
                    // Each map is copied into a HashMap, so callers get mutable maps.
                    accountList.add(new HashMap<>(map));
                }
            }
        } catch (JsonSyntaxException e) {
            // On malformed JSON the error is logged and the still-empty list is returned.
            Log.w(TAG, "Account list parse error", e);
        }
        return accountList;
    }

    @Override
    public Map getAll() {
        List accountList = getAccountList();
        // The default of -1 means there is no current account, and an out-of-range index also
        // gives an empty map. Example: with two accounts, index 2 gives an empty map.
        int currentAccount = getInt("pref112", -1);
        if (currentAccount < 0 || accountList.size() <= currentAccount) {
            return new HashMap();
        }
        // The map comes from a freshly parsed list, so changing it does not change what is stored.
        return (Map) accountList.get(currentAccount);
    }

    @Override
    public String getString(String key, String def) {
        // A top-level value wins even when the current account holds the same key.
        if (preferences.contains(key)) {
            return preferences.getString(key, def);
        }
        if (AccountPersister.accountKeys.contains(key)) {
            Map account = getAll();
            if (account.containsKey(key)) {
                return (String) account.get(key);
            }
        }
        return def;
    }

    @Override
    public int getInt(String key, int def) {
        try {
            // The default travels as text, so a missing key parses back to def. Stored text such
            // as "abc" is logged and def is returned.
            return Integer.parseInt(getString(key, Integer.toString(def)));
        } catch (Exception e) {
            Log.w(TAG, "Integer parse error", e);
            return def;
        }
    }

    @Override
    public long getLong(String key, long def) {
        try {
            return Long.parseLong(getString(key, Long.toString(def)));
        } catch (Exception e) {
            Log.w(TAG, "Long parse error", e);
            return def;
        }
    }

    @Override
    public boolean getBoolean(String key, boolean def) {
        // parseBoolean accepts only "true", in any case. Any other stored text, such as "yes",
        // reads as false whatever def is.
        return Boolean.parseBoolean(getString(key, Boolean.toString(def)));
    }

    @Override
    public Set getKeys() {
        // Only top-level keys are returned; keys held inside accounts are not listed.
        return preferences.getAll().keySet();
    }

    @Override
    public PrefEditor edit() {
        return new Editor(preferences.edit());
    }

    private static final class Editor implements PrefEditor {
        private final SharedPreferences.Editor editor;

        private Editor(SharedPreferences.Editor editor) {
            this.editor = editor;
        }

        @Override
        public PrefEditor putString(String key, String value) {
            // Null removes the key, so a later getString falls back to the current account or the
            // default.
            if (value == null) {
                editor.remove(key);
            } else {
                editor.putString(key, value);
            }
            return this;
        }

        @Override
        public PrefEditor putInt(String key, int value) {
            // Numbers and booleans are stored as text, which is why the getters parse.
            return putString(key, Integer.toString(value));
        }

        @Override
        public PrefEditor putBoolean(String key, boolean value) {
            return putString(key, Boolean.toString(value));
        }

        @Override
        public PrefEditor putList(String key, List value) {
            // A null or empty list removes the key, and getAccountList then reads it as an empty
            // list.
            if (value == null || value.isEmpty()) {
                return remove(key);
            }
            Type listType = new TypeToken<List<Map<String, String>>>() {
            }.getType();
            return putString(key, new Gson().toJson(value, listType));
        }

        @Override
        public PrefEditor remove(String key) {
            editor.remove(key);
            return this;
        }

        @Override
        public PrefEditor clear() {
            editor.clear();
            return this;
        }

        @Override
        public PrefEditor removeAll(Collection keys) {
            for (Object key : keys) {
                // Each key is cast to String, so the collection must hold only strings.
                editor.remove((String) key);
            }
            return this;
        }

        @Override
        public boolean commit() {
            // Edits are written synchronously here, and the result tells whether the write
            // succeeded.
            return editor.commit();
        }
    }
}
