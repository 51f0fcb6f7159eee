/*
 * Keeps a string-keyed configuration in which each value is encrypted on its own with CryptoUtils,
 * using key bytes read from the "cache_index" app file and the device's ANDROID_ID. The whole map
 * is then serialized to JSON, encrypted again, and saved under "general" in the "general"
 * SharedPreferences. The constructor loads the key and the map, wiping storage and writing a fresh
 * cache index when the key file is missing or invalid or decryption fails. Reads decrypt on
 * access, while the editor changes the shared in-memory map at once and only commit writes it out.
 * Accounts live as a JSON list under "pref111", with "pref112" picking the current one.
 */
package app.dsapi;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import com.garlevio.dsapi.v1.DsApiUtilities;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.google.gson.reflect.TypeToken;

final class SecureConfigStore implements PrefStore {

    private static final String TAG = "Configuration";
    /**
     * Key bytes loaded from "cache_index"; passed with deviceId to every CryptoUtils call, and
     * non-null once construction succeeds.
     */
    private byte[] key;
    /**
     * Maps each config key to its encrypted value text; shared with every editor, which changes it
     * directly.
     */
    private Map values;
    // Value for User
    // "pref111":List<Map<String, String>>
    // current account index
    // "pref112":int >= 0
    private SharedPreferences preferences;
    /**
     * ANDROID_ID, used alongside key for encryption and when creating a new cache index.
     */
    private String deviceId;

    SecureConfigStore(Context context) {
        this.values = null;
        this.key = null;
        this.preferences = null;
        this.deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // At most two tries: a reset writes a new cache index, so the second try reads that file;
        // if the second try fails too, key stays null and the check after the loop throws.
        // Example: with no "cache_index", try 0 resets, try 1 reads the new file, finds the
        // cleared preferences empty and breaks.
        for (int attempt = 0; attempt < 2; attempt++) {
            try {
                FileInputStream fis = context.openFileInput("cache_index");
                key = DsApiUtilities.readStreamToBytes(fis);
                fis.close();
            } catch (FileNotFoundException e) {
                key = null;
                resetStorage(context, deviceId);
                continue;
            } catch (Exception e) {
                Log.e(TAG, "Unrecoverable configuration corruption detected", e);
                throw new RuntimeException(e);
            }
            if (!CryptoUtils.isCacheIndexValid(key, deviceId)) {
                // The cache index file exists but does not hold a valid cache key.
                Log.e(TAG, "Configuration corruption detected");
                key = null;
                resetStorage(context, deviceId);
                continue;
            }
            // Opened only after a valid key was read.
            preferences = context.getSharedPreferences("general", 0);
            String encryptedBytes = preferences.getString("general", null);
            // values stays null on this path and is replaced by an empty map after the loop.
            if (encryptedBytes == null) {
                // Configuration is empty. Initialization successful.
                break;
            }
            try {
                String jsonString = CryptoUtils.decryptConfig(encryptedBytes, key, deviceId);
                Type stringStringMap = new TypeToken<HashMap<String, String>>() {
                }.getType();
                // The parsed map keeps each value still encrypted; getString decrypts on every
                // read.
                values = new Gson().fromJson(jsonString, stringStringMap);
                break;
            } catch (Exception e) {
                Log.e(TAG, "Configuration corruption detected", e);
                key = null;
                resetStorage(context, deviceId);
            }
        }
        // preferences can be non-null while key is null when the last reset came after preferences
        // were opened.
        if (preferences == null || key == null) {
            throw new RuntimeException("Could not access shared preferences");
        }
        if (values == null) {
            values = new HashMap<>();
        }
    }

    /**
     * Decrypts, in place on the given map, only entries whose key is in SensitiveKeys.KEYS; null
     * values are skipped and other entries keep their stored text.
     */
    private Map decryptValues(Map value) {
        for (Map.Entry<String, String> configEntry : (Iterable<Map.Entry<String, String>>) value.entrySet()) {
            if (SensitiveKeys.KEYS.contains(configEntry.getKey())) {
                if (configEntry.getValue() == null) continue;
                configEntry.setValue(CryptoUtils.decryptValue((String) configEntry.getValue(), key, deviceId));
            }
        }
        return value;
    }

    /**
     * Clears every entry of the "general" preferences and writes a new cache index from
     * createCacheIndex(deviceId); any write error is rethrown as RuntimeException.
     */
    private static void resetStorage(Context context, String deviceId) {
        SharedPreferences.Editor editor = context.getSharedPreferences("general", 0).edit();
        editor.clear();
        editor.commit();
        FileOutputStream ofs = null;
        try {
            ofs = context.openFileOutput("cache_index", 0);
            ofs.write(CryptoUtils.createCacheIndex(deviceId));
            ofs.close();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * "pref111" holds JSON for a list of string maps. Absent, empty or unparseable (JsonSyntaxException) gives an
     * empty list, not null. Each entry is copied before its sensitive fields are decrypted.
     */
    @Override
    public List getAccountList() {
        List accountList = new ArrayList();
        // With the key present, getString below takes its direct decrypt path and never the
        // sensitive-key fallback to getAll, which itself calls this method.
        if (!values.containsKey("pref111")) {
            return accountList;
        }
        // The JSON list was stored through putString, so it comes back decrypted here, while each
        // account field is still individually encrypted.
        String list = getString("pref111", null);
        if (TextUtils.isEmpty(list)) {
            return accountList;
        }
        List listMap = null;
        try {
            Type listType = new TypeToken<List<Map<String, String>>>() {
            }.getType();
            listMap = (List) new Gson().fromJson(list, listType);
        } catch (JsonSyntaxException e) {
            return accountList;
        }
        if (listMap != null) {
            for (Object object : listMap) {
                accountList.add(decryptValues(new HashMap((Map) object)));
            }
        }
        return accountList;
    }

    @Override
    public Map getAll() {
        List accountList = getAccountList();
        if (accountList.isEmpty()) {
            return new HashMap();
        }
        // A missing or unparsable "pref112" gives -1 and so an empty map. Example: with two
        // accounts, a "pref112" of "2" fails the size check and also returns an empty map.
        int currentAccount = getInt("pref112", -1);
        if (currentAccount < 0 || accountList.size() <= currentAccount) {
            return new HashMap();
        }
        // Returns the decrypted copy; changing it does not change stored data.
        return (Map) accountList.get(currentAccount);
    }

    @Override
    public boolean getBoolean(String key, boolean def) {
        try {
            // Boolean.parseBoolean does not throw; any text other than "true", ignoring case,
            // gives false rather than def.
            return Boolean.parseBoolean(getString(key, Boolean.toString(def)));
        } catch (Exception e) {
            Log.w(TAG, "Boolean parse error", e);
            return def;
        }
    }

    @Override
    public int getInt(String key, int def) {
        try {
            // The default goes through text and back, so an absent key returns def; stored text
            // such as "12a" throws NumberFormatException and also gives def.
            return Integer.parseInt(getString(key, Integer.toString(def)));
        } catch (Exception e) {
            Log.w(TAG, "Integer parse error", e);
            return def;
        }
    }

    @Override
    public long getLong(String key, long def) {
        try {
            // Same path as getInt, with long range.
            return Long.parseLong(getString(key, Long.toString(def)));
        } catch (Exception e) {
            Log.w(TAG, "Long parse error", e);
            return def;
        }
    }

    @Override
    public String getString(String key, String def) {
        // The parameter key shadows the field; this.key is the crypto key.
        if (values.containsKey(key)) {
            return CryptoUtils.decryptValue((String) values.get(key), this.key, deviceId);
        }
        // Only sensitive keys fall back to the current account's map, whose values decryptValues
        // has already decrypted.
        if (SensitiveKeys.KEYS.contains(key)) {
            Map accountDetails = getAll();
            if (accountDetails != null && accountDetails.containsKey(key)) {
                return (String) accountDetails.get(key);
            }
        }
        return def;
    }

    @Override
    public Set getKeys() {
        // Live key-set view of the map, so removals through it delete entries.
        return this.values.keySet();
    }

    @Override
    public PrefStore.PrefEditor edit() {
        // Each editor wraps a new preferences editor, but all share this store's values map.
        return new SecureConfigEditor(preferences.edit());
    }

    /**
     * Puts and removes act on values right away, so reads see them before commit; commit
     * serializes the map into "general".
     */
    final class SecureConfigEditor implements PrefStore.PrefEditor {

        private SharedPreferences.Editor editor;

        private SecureConfigEditor(SharedPreferences.Editor editor) {
            this.editor = editor;
        }

        @Override
        public SecureConfigEditor clear() {
            // Empties only the in-memory map; the next commit then removes "general".
            values.clear();
            return this;
        }

        @Override
        public boolean commit() {
            // persistValues must run first to stage the blob on editor; if it fails it only logs,
            // and commit still writes the editor without that blob.
            persistValues();
            return editor.commit();
        }

        @Override
        public SecureConfigEditor putBoolean(String key, boolean value) {
            // Stored as "true" or "false" text, encrypted by putString.
            putString(key, Boolean.toString(value));
            return this;
        }

        @Override
        public SecureConfigEditor putInt(String key, int value) {
            putString(key, Integer.toString(value));
            return this;
        }

        @Override
        public SecureConfigEditor putList(String key, List value) {
            // Each map is copied and all its non-null fields encrypted, then the list's JSON is
            // encrypted once more by putString; an empty list removes the key instead.
            List newValue = new ArrayList();
            for (Object object : value) {
                newValue.add(encryptValues(new HashMap((Map) object)));
            }
            if (newValue.isEmpty()) {
                remove(key);
            } else {
                Gson gson = new Gson();
                String jsonString = gson.toJson(newValue, new TypeToken<List<Map<String, String>>>() {
                }.getType());
                putString(key, jsonString);
            }
            return this;
        }

        @Override
        public SecureConfigEditor putString(String key, String value) {
            // A null value removes the key rather than storing anything.
            if (value == null) {
                remove(key);
            } else {
                values.put(key, CryptoUtils.encryptValue(value, SecureConfigStore.this.key, deviceId));
            }
            return this;
        }

        @Override
        public SecureConfigEditor remove(String key) {
            values.remove(key);
            return this;
        }

        @Override
        public SecureConfigEditor removeAll(Collection coll) {
            // Goes through the key-set view, so every entry whose key is in coll is dropped.
            values.keySet().removeAll(coll);
            return this;
        }

        /**
         * Encrypts every non-null value in place, whatever its key.
         */
        private Map encryptValues(Map map) {
            for (Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
                if (entry.getValue() == null)
                    continue;
                entry.setValue(CryptoUtils.encryptValue((String) entry.getValue(), SecureConfigStore.this.key, deviceId));
            }
            return map;
        }

        private void persistValues() {
            // An empty map removes the saved blob instead of storing an encrypted empty object;
            // the constructor then finds no blob and starts empty.
            if (values == null || values.isEmpty()) {
                editor.remove("general");
                return;
            }
            try {
                Gson gson = new Gson();
                Type type = new TypeToken<HashMap<String, String>>() {
                }.getType();
                String jsonString = gson.toJson(values, type);
                String encryptedBytes = CryptoUtils.encryptConfig(jsonString, SecureConfigStore.this.key, deviceId);
                editor.putString("general", encryptedBytes);
            } catch (Exception e) {
                Log.e(TAG, "Configuration corruption detected", e);
            }
        }

    }
}
