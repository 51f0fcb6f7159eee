/*
 * Stores the app's signed-in accounts and app-wide settings in a PrefStore kept in a static field,
 * which is created lazily as a SharedPrefStore. Accounts live as a list of string maps under
 * pref111, and pref112 holds the index of the current one. Additions and updates go through
 * writeAccount, which merges an update into a matching entry or appends a new one, makes that
 * entry current, stamps pref101 with the app version code and drops top-level copies of the
 * per-account keys. initPreferences installs the store, clears it after a version downgrade and
 * copies data once from a SecureConfigStore. The class also keeps an FCM token tied to the version
 * code and one-shot flags in a JSON map, and downloads sphere logos through Glide.
 */
package app.dsapi;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;

import app.api.requests.AppSettings;
import app.dsapi.PrefStore.PrefEditor;
import app.permission.PermissionState;
import app.util.FileUtils;
import app.util.Utilities;
import com.bumptech.glide.Glide;
import com.garlevio.dsapi.v1.type.DsApiAuthGetSphere;
import com.garlevio.dsapi.v1.type.DsApiUser;
import com.google.gson.Gson;
import config.AppConfig;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.concurrent.ExecutionException;

public abstract class AccountPersister {

	private static final String TAG = "DsApiPersister";

    /**
     * Shared by every method through getPrefs; initPreferences and setPrefStore replace it.
     */
    public static PrefStore prefStore;
    /**
     * Keys held inside each account map: setString routes them to the current account, and
     * writeAccount removes them from the top level of the store after each account write.
     */
    static final List<String> accountKeys = Arrays.asList(
            "pref123",
            "pref102",
            "pref103",
            "pref115",
            "pref116",
            "pref104",
            "pref105",
            "pref113",
            "pref114",
            "pref107",
            "pref117",
            "pref120",
            "pref118",
            "pref119",
            "pref126",
            "pref127"
    );

    /** Keys removed from an account whenever its details are saved. */
    static final List<String> transientKeys = Arrays.asList(
            "pref106",
            "pref108",
            "pref121"
    );

    /**
     * A subset of accountKeys that leaves out pref102, pref103, pref115, pref116, pref107, pref119
     * and pref120.
     */
    static final List<String> accountDataKeys = Arrays.asList(
            "pref123",
            "pref104",
            "pref105",
            "pref113",
            "pref114",
            "pref117",
            "pref118",
            "pref126",
            "pref127"
    );

    /**
     * SimpleDateFormat is not thread-safe, so every format and parse locks on this instance. The
     * pattern has no zone field, and the zone is fixed to UTC, so stored strings are written and
     * read back as UTC.
     */
    private static final SimpleDateFormat isoDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault());

    static {
        isoDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
    }

    private static String formatIsoDate(Date date) {
        synchronized (isoDateFormat) {
            return isoDateFormat.format(date);
        }
    }

    /**
     * Also stamps pref101 through editWithVersion. Once pref112 is removed, getCurrentAccountIndex
     * returns 0 and selectAccountIndex sees -1.
     */
    public static synchronized void clearAccountIndex(Context context) {
        editWithVersion(context).remove("pref112").commit();
    }

    /**
     * Null values make writeAccount delete these keys from the matching account. If no account
     * matches, nothing is written.
     */
    public static void clearAccount(Context context, long userId, long sphereId) {
        // Checking first keeps updateAccountById from reaching writeAccount's append path, which
        // would add a new account made only of these null entries.
        if (findAccountIndex(getAccounts(context), userId, sphereId) == -1) {
            return;
        }
        Map<String, String> update = new HashMap<String, String>();
        update.put("pref102", null);
        update.put("pref103", null);
        update.put("pref115", null);
        update.put("pref116", null);
        update.put("pref118", null);
        updateAccountById(context, userId, sphereId, update);
    }

    /**
     * An empty or unparseable pref103 leaves expiration null, which makes isExpired report true.
     */
    public static AccessSettings getAccessSettings(Context context) {
        PrefStore prefs = getPrefs(context);
        String accessToken = prefs.getString("pref102", null);
        String expireDateStr = prefs.getString("pref103", null);
        Date expireDate = null;
        if (!TextUtils.isEmpty(expireDateStr)) {
            try {
                synchronized (isoDateFormat) {
                    expireDate = AccountPersister.isoDateFormat.parse(expireDateStr);
                }
            } catch (ParseException ignored) {
            }
        }
        int userId = prefs.getInt("pref104", 0);
        return new AccessSettings(accessToken, expireDate, userId);
    }

    /**
     * Builds one record from every top-level entry; any key that is missing gets the AccountRecord
     * default.
     */
    public static AccountRecord getCurrentAccount(Context context) {
        Map<String, String> map = getPrefs(context).getAll();
        return new AccountRecord(map);
    }

    public static File getLogoDirectory(Context context) {
        return new File(context.getFilesDir(), "sphere-logos");
    }

    public static File getLogoFile(Context context, String url) {
        // The 32-bit hash is printed as 8 hex digits, with negative values in two's complement;
        // for example, a hash of 255 gives "sphere-logo-000000ff". URLs with equal hash codes
        // share one file.
        return new File(getLogoDirectory(context), String.format(Locale.US, "sphere-logo-%1$08x", url.hashCode()));
    }

    public static File getLogoFileById(Context context, long sphereId) {
        // Zero-padded to at least 8 hex digits; for example, id 42 gives "sphere-logo-0000002a".
        // Ids above 0xffffffff give longer names.
        return new File(getLogoDirectory(context), String.format(Locale.US, "sphere-logo-%1$08x", sphereId));
    }

    @SuppressWarnings("unchecked")
    private static List<AccountRecord> wrapAccounts(List<Map<String, String>> list) {
        List<AccountRecord> out = new ArrayList<AccountRecord>();
        for (int i = 0; i < list.size(); i++) {
            Map<String, String> map = list.get(i);
            out.add(new AccountRecord(map));
        }
        return out;
    }

    public static synchronized List<AccountRecord> getAccounts(Context context) {
        final PrefStore prefStore = getPrefs(context);
        List<Map<String, String>> accountList = prefStore.getAccountList();
        return wrapAccounts(accountList);
    }

    public static boolean getBooleanPref(Context context, String key) {
        return getPrefs(context).getBoolean(key, false);
    }

    /**
     * Blocks the calling thread until Glide has fetched the file, then copies it to f.
     * Interruption and fetch failures are only logged, so the caller sees no error and f may not
     * exist; a FileNotFoundException from the copy propagates.
     */
    private static void downloadImage(Context c, File f, String url) throws FileNotFoundException {
        try {
            File fromFile = Glide.with(c).asFile().load(url).submit().get();
            FileUtils.copyFile(
                fromFile,
                f
            );
        } catch (InterruptedException e) {
            Log.e(TAG, "java.lang.InterruptedException", e);
        } catch (ExecutionException e) {
            Log.e(TAG, "java.util.concurrent.ExecutionException", e);
        }
    }

    /**
     * Reads back the ARGB hex text written by setOptionalInt; a null or empty value gives null
     * instead of a parsed colour.
     */
    public static Integer getIntegerPref(Context context, String key) {
        String s = getStringPref(context, key);
        return TextUtils.isEmpty(s) ? null : Utilities.parseColor(s);
    }

    public static synchronized int getAccountCount(Context context) {
        return getPrefs(context).getAccountList().size();
    }

    public static long getLongPref(Context context, String key) {
        return getPrefs(context).getLong(key, 0L);
    }

    /**
     * Defaults to 0 when pref112 is unset, while selectAccountIndex defaults to -1. setString
     * relies on this default to have an index.
     */
    public static synchronized int getCurrentAccountIndex(Context context) {
        return getPrefs(context).getInt("pref112", 0);
    }

    /**
     * A null value makes valueOf throw NullPointerException and an unknown name throws
     * IllegalArgumentException; both cases yield PENDING.
     */
    public static PermissionState getStatus(Context context) {
        String s = getStringPref(context, "pref128");
        try {
            return PermissionState.valueOf(s);
        } catch (Exception ignored) {
            return PermissionState.PENDING;
        }
    }

    public static String getSquareLogoUrl(Context context) {
        return getStringPref(context, "pref120");
    }

    /**
     * A token saved under a different app versionCode is treated as absent, so after an update
     * this returns null until setFcmRegistrationToken stores a token again. Any exception,
     * including one from getPackageInfo, also yields null.
     */
    public static synchronized String getFcmRegistrationToken(Context context) {
        try {
            PrefStore prefStore = getPrefs(context);
            String regId = prefStore.getString("pref109", null);
            int versionCode = prefStore.getInt("pref110", 0);
            if (regId == null || regId.isEmpty()) {
                return null;
            }
            int compareVersionCode = getPackageInfo(context).versionCode;
            if (versionCode != compareVersionCode) {
                return null;
            }
            return regId;
        } catch (Exception e) {
            Log.e(TAG, "Exception in getFcmRegistrationToken", e);
            return null;
        }
    }

    /**
     * The token and the version code it was saved with are written or removed together, in the
     * same commit as the pref101 stamp from editWithVersion.
     */
    public static synchronized void setFcmRegistrationToken(Context context, String registrationId) {
        try {
            PrefEditor editor = editWithVersion(context);
            PackageInfo packageInfo = getPackageInfo(context);
            if (registrationId == null || registrationId.isEmpty()) {
                editor.remove("pref109");
                editor.remove("pref110");
            } else {
                editor.putString("pref109", registrationId);
                editor.putInt("pref110", packageInfo.versionCode);
            }
            editor.commit();
        } catch (Exception e) {
            Log.e(TAG, "Exception in setFcmRegistrationToken", e);
        }
    }

    public static String getStringPref(Context context, String key) {
        return getPrefs(context).getString(key, null);
    }

    /**
     * pref122 holds a JSON object of booleans keyed by flag name. A missing or empty value returns
     * null; malformed JSON makes Gson throw.
     */
    private static Map<String, Boolean> readFlagMap(Context context) {
        String json = getPrefs(context).getString("pref122", null);
        if (!TextUtils.isEmpty(json)) {
            Gson gson = new Gson();
            Type type = new TypeToken<Map<String, Boolean>>() {
            }.getType();
            return gson.fromJson(json, type);
        }
        return null;
    }

    /**
     * An empty map removes pref122 instead of storing an empty JSON object, so readFlagMap returns
     * null again.
     */
    private static void saveFlagMap(Context context, Map<String, Boolean> map) {
        final PrefStore prefStore = getPrefs(context);
        if (map == null || map.isEmpty()) {
            prefStore.edit().remove("pref122").commit();
        } else {
            Gson gson = new Gson();
            Type type = new TypeToken<Map<String, Boolean>>() {
            }.getType();
            String json = gson.toJson(map, type);
            prefStore.edit().putString("pref122", json).commit();
        }
    }

    private static boolean isPngFile(File dir, String name) {
        return name.endsWith(".png");
    }

    public static synchronized void initHostname(Context context) {
        try {
            PrefStore prefStore = getPrefs(context);
            AppSettings settings = AppSettings.getInstance();
            String subdomain = prefStore.getString("pref123", null);
            if (!TextUtils.isEmpty(subdomain)) {
                settings.setSubdomain(subdomain);
                settings.setAuthServiceUrl(String.format(Locale.US, "https://login.%s/v1", subdomain));
            }
            // Written even when the prefs are absent, which sets the domain to null and the sphere
            // id to 0.
            settings.setDomain(prefStore.getString("pref107", null));
            settings.setSphereId(prefStore.getLong("pref113", 0));
        } catch (Exception e) {
            Log.e(TAG, "Exception in initHostname", e);
        }
    }

    private static void deleteOldPngFiles(File dir) {
        File[] pngFiles = dir.listFiles((directory, name) -> isPngFile(directory, name));
        Log.d(TAG, "deleteOldPngFiles: " + Arrays.toString(pngFiles));
        for (File f : pngFiles) {
            f.delete();
        }
    }

    /**
     * Clears the store only when the stored pref101 is higher than the installed versionCode; for
     * example, stored 12 with installed 10 clears it, while equal or lower stored values keep it.
     * Migration runs after the clear, so a cleared store, which has also lost pref129, is filled
     * again from the SecureConfigStore.
     */
    public static synchronized void initPreferences(Context context) {
        try {
            setPrefStore(new SharedPrefStore(context));
            PackageInfo packageInfo = getPackageInfo(context);
            PrefStore prefs = getPrefs(context);
            int version = prefs.getInt("pref101", 0);
            if (packageInfo.versionCode < version) {
                Log.w(TAG, "Clearing incompatible version preferences (" + version + ")");
                clearPreferences(prefs);
            }
            migratePreferences(prefs, context);
        } catch (Exception e) {
            Log.e(TAG, "initPreferences", e);
        }
    }

    public static boolean isFlagged(Context context) {
        return getBooleanPref(context, "pref118");
    }

    public static boolean isPinned(Context context) {
        return getBooleanPref(context, "pref119");
    }

    /**
     * When no account matches both ids, this update is appended as a new account. Either way, the
     * written account becomes current.
     */
    public static void saveAccount(Context context, String accessToken, Date tokenExpiration, long userId, long sphereId) {
        Map<String, String> update = new HashMap<String, String>();
        update.put("pref102", accessToken);
        update.put("pref103", tokenExpiration != null ? formatIsoDate(tokenExpiration) : null);
        update.put("pref104", String.valueOf(userId));
        updateAccountById(context, userId, sphereId, update);
        Log.d("888now", "saveAccount: Finished");
    }

    public static void saveAccountDetails(Context context, String accessToken, Date tokenExpiration, String refreshToken, String deviceId, DsApiUser user, String subdomain, String domainName, long sphereId, DsApiAuthGetSphere sphere, String squareLogoUrl, Integer accentColor, String loginMethod, String preferredLocale) {
        // user must be non-null, since its id is read before anything else.
        long userId = user.id;
        Map<String, String> update = new HashMap<String, String>();
        // Optional values go in only when non-empty, so stored values survive. The access token,
        // expiry, subdomain and domain are always put, so a null among them deletes that key from
        // a matched account.
        if (!TextUtils.isEmpty(refreshToken)) {
            update.put("pref115", refreshToken);
        }
        if (!TextUtils.isEmpty(deviceId)) {
            update.put("pref116", deviceId);
        }

        update.put("pref102", accessToken);
        update.put("pref103", tokenExpiration != null ? formatIsoDate(tokenExpiration) : null);
        update.put("pref104", String.valueOf(userId));
        // Uses handle if non-empty, else email if non-empty, else displayName, even when
        // displayName is null.
        String handle = !TextUtils.isEmpty(user.handle) ? user.handle : !TextUtils.isEmpty(user.email) ? user.email : user.displayName;
        update.put("pref105", handle);
        update.put("pref123", subdomain);
        update.put("pref107", domainName);
        update.put("pref113", String.valueOf(sphereId));
        if (sphere != null && !TextUtils.isEmpty(sphere.name)) {
            update.put("pref114", sphere.name);
        }

        if (!TextUtils.isEmpty(loginMethod)) {
            update.put("pref126", loginMethod);
        }

        if (!TextUtils.isEmpty(preferredLocale)) {
            update.put("pref127", preferredLocale);
        }

        if (accentColor != null) {
            update.put("pref117", Utilities.toArgbHex(accentColor));
        }


        if (!TextUtils.isEmpty(squareLogoUrl)) {
            update.put("pref120", squareLogoUrl);
        }
        // Null entries make writeAccount delete these keys from the matched account.
        for (String key : transientKeys) {
            update.put(key, null);
        }
        // When no account matches, this map itself, null entries included, is appended.
        updateAccountById(context, user.id, sphereId, update);
    }

    public static void saveImage(Context context, String imageUrl) {
        if (TextUtils.isEmpty(imageUrl)) {
            // The URL is needed to name the file, so an empty one is rejected before any disk
            // work.
            throw new IllegalArgumentException("saveImage: url is empty");
        }
        File dir = AccountPersister.getLogoDirectory(context);
        // mkdirs returns false when the directory already exists or cannot be created, and only
        // then are the .png files in it deleted; a newly made directory has none.
        boolean folderCreated = dir.mkdirs();
        if (!folderCreated) {
            deleteOldPngFiles(dir);
        }
        File destFile = AccountPersister.getLogoFile(context, imageUrl);
        try {
            AccountPersister.downloadImage(context, destFile, imageUrl);
        } catch (IOException e) {
            Log.e(TAG, "saveImage: IOException", e);
        }
    }

    /**
     * Stores the value as ARGB hex text through setString, so keys in accountKeys land in the
     * current account; getIntegerPref reads it back.
     */
    public static void setOptionalInt(Context context, String name, Integer value) {
        setString(context, name, value != null ?
                Utilities.toArgbHex(value) :
                null
        );
    }

    public static synchronized void setAccountIndex(Context context, int index) {
        editWithVersion(context).putInt("pref112", index).commit();
    }

    /**
     * Returns -1 when the stored index is out of range or no account matches, 0 when the current
     * account already matches, and 1 after switching pref112 to the first match.
     */
    public static synchronized int selectAccountIndex(Context context, long sphereId, long userId) {
        final PrefStore prefs = getPrefs(context);
        int index = prefs.getInt("pref112", -1);
        List<AccountRecord> accounts = wrapAccounts(prefs.getAccountList());
        if (index < 0 || index >= accounts.size()) {
            // The current account index is invalid.
            return -1;
        } else if (accounts.get(index).sphereId == sphereId && accounts.get(index).userId == userId) {
            // The current account matches the search criteria; do nothing.
            return 0;
        } else {
            // Arguments are passed in (sphereId, userId) order, the reverse of findAccountIndex.
            int selected = indexOfAccount(accounts, sphereId, userId);
            if (selected == -1) {
                // No account matches the search criteria.
                return -1;
            } else {
                // Update the current account index.
                setAccountIndex(context, selected);
                return 1;
            }
        }
    }

    /**
     * Returns the first match in list order. Unlike matchesAccount, it accepts records whose ids
     * are 0.
     */
    private static synchronized int indexOfAccount(List<AccountRecord> accounts, long sphereId, long userId) {
        for (int i = 0; i < accounts.size(); i++) {
            if (accounts.get(i).sphereId == sphereId) {
                // A user id of -5 matches any user in the sphere.
                if (userId == -5L) {
                    return i;
                }
                if (accounts.get(i).userId == userId) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * Runs once, guarded by pref129, which is set in the same commit as the copied data. Each key
     * other than the account list is copied as a string through getString, and the list is copied
     * separately with putList.
     */
    private static void migratePreferences(PrefStore chainedPrefs, Context context) {
        boolean alreadyMigrated = chainedPrefs.getBoolean("pref129", false);
        if (!alreadyMigrated) {
            PrefEditor prefs = chainedPrefs.edit();
            PrefStore secure = createPrefs(context);
            for (String key : (Set<String>) secure.getKeys()) {
                if (key.equals("pref111")) {
                    continue;
                }
                prefs.putString(key, secure.getString(key, null));
            }
            @SuppressWarnings("unchecked")
            List<Map<String, String>> accounts = (List<Map<String, String>>) secure.getAccountList();
            prefs.putList("pref111", accounts);
            prefs.putBoolean("pref129", true);
            prefs.commit();
        }
    }

    /**
     * Wipes everything, including pref101 and the pref129 migration marker.
     */
    private static void clearPreferences(PrefStore prefs) {
        PrefEditor editor = prefs.edit();
        editor.clear();
        editor.commit();
    }

    /**
     * Stamping pref101 on each editor gives initPreferences the version to compare against on the
     * next start.
     */
    private static PrefEditor editWithVersion(Context context) {
        PrefEditor editor = getPrefs(context).edit();
        editor.putInt("pref101", getPackageInfo(context).versionCode);
        return editor;
    }

    /**
     * Returns the number of accounts left, or -1 for an out-of-range index or any exception.
     * pref112 is not changed, so after removing an entry at or before it, it refers to a later
     * account or past the end.
     */
    public static synchronized int removeAccount(Context context, int accountIndex) {
        try {
            PrefStore prefs = getPrefs(context);
            List<Map<String, String>> accountList = prefs.getAccountList();
            if (accountIndex >= 0 && accountList.size() > accountIndex) {
                accountList.remove(accountIndex);
                PackageInfo pInfo = getPackageInfo(context);
                PrefEditor editor = prefs.edit();
                editor.putInt("pref101", pInfo.versionCode);
                editor.putList("pref111", accountList);
                editor.commit();
                return accountList.size();
            } else {
                return -1;
            }
        } catch (Exception e) {
            Log.e(TAG, "Exception in removeAccount", e);
            return -1;
        }
    }

    public static long getNetworkId(Context context) {
        return getLongPref(context, "pref113");
    }

    /**
     * Any failure, including a missing package, is rethrown as a RuntimeException. Callers that
     * wrap it in try blocks log it; the others propagate it.
     */
    public static PackageInfo getPackageInfo(Context context) {
        try {
            PackageManager pm = context.getPackageManager();
            if (pm == null) {
                throw new RuntimeException("context.getPackageManager() returned null");
            }
            return pm.getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            // this shouldn't happen
            throw new RuntimeException(e);
        }
    }

    /**
     * The first call creates a SharedPrefStore, and later calls reuse it until setPrefStore or
     * initPreferences replace it.
     */
    private static PrefStore getPrefs(Context context) {
        if (prefStore == null) {
            prefStore = new SharedPrefStore(context);
        }
        return prefStore;
    }

    public static void setPrefStore(PrefStore ps) {
        prefStore = ps;
    }

    public static RefreshSettings getRefreshSettings(Context context) {
        PrefStore prefs = getPrefs(context);
        String refreshToken = prefs.getString("pref115", null);
        String deviceId = prefs.getString("pref116", null);
        return new RefreshSettings(refreshToken, deviceId);
    }

    /**
     * Returns true only on the first call for a key, unless the store still holds a plain string
     * "true" under that key, in which case it returns false. For example, with no flag map and no
     * legacy value, it returns true and records the key; every later call returns false.
     */
    public static boolean consumeFirstTime(Context context, String key) {
        Map<String, Boolean> map = readFlagMap(context);
        if (null == map) {
            map = new HashMap<String, Boolean>(1);
        }
        Boolean flag = map.get(key);
        if (null != flag && flag) {
            return false;
        }
        boolean result = !consumeBoolean(context, key);
        map.put(key, true);
        saveFlagMap(context, map);
        return result;
    }

    /**
     * Removes the legacy value so it counts only once. parseBoolean gives true only for "true" in
     * any letter case.
     */
    private static boolean consumeBoolean(Context context, String key) {
        PrefStore prefStore = getPrefs(context);
        String s = prefStore.getString(key, null);
        if (null == s) {
            return false;
        }
        prefStore.edit().remove(key).commit();
        return Boolean.parseBoolean(s);
    }

    public static void setBooleanPref(Context context, String key, boolean value) {
        setString(context, key, Boolean.toString(value));
    }

    public static void setPinned(Context context, boolean isPinned) {
        setBooleanPref(context, "pref119", isPinned);
    }

    public static void setFlagged(Context context, boolean value) {
        setBooleanPref(context, "pref118", value);
    }

    public static void setSquareLogoUrl(Context context, String logoUrl) {
        setString(context, "pref120", logoUrl);
    }

    /**
     * Keys in accountKeys are written into the account at pref112, and writeAccount then makes
     * that account current. Since the index defaults to 0, the else branch runs only for a stored
     * negative index. An index past the end of the list throws inside writeAccount, where it is
     * only logged.
     */
    public static void setString(Context context, String key, String value) {
        if (accountKeys.contains(key)) {
            int index = getCurrentAccountIndex(context);
            if (index >= 0) {
                Map<String, String> update = new HashMap<String, String>();
                update.put(key, value);
                updateAccount(context, index, update);
            } else {
                Log.w(TAG, "setString: no current account index");
            }
        } else {
            getPrefs(context).edit().putString(key, value).commit();
        }
    }

    public static void setStatus(Context context, PermissionState status) {
        setString(context, "pref128", status.toString());
    }

    private static synchronized void updateAccount(Context context, int index, Map<String, String> update) {
        try {
            PrefStore prefs = getPrefs(context);
            writeAccount(context, prefs, index, update);
        } catch (Exception e) {
            Log.e(TAG, "Exception in updateAccount", e);
        }
    }

    /**
     * Returns the first matching position, or -1 when none matches, including on an empty list.
     */
    private static int findAccountIndex(List<AccountRecord> accounts, long userId, long sphereId) {
        for (int i = 0; i < accounts.size(); i++) {
            if (matchesAccount(accounts.get(i), userId, sphereId)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Ids of 0 never match, so records built from an empty map are never found.
     */
    private static boolean matchesAccount(AccountRecord account, long userId, long sphereId) {
        return (null != account && 0 != account.userId && account.userId == userId && 0 != account.sphereId && account.sphereId == sphereId);
    }

    private static synchronized void updateAccountById(Context context, long userId, long sphereId, Map<String, String> update) {
        try {
            PrefStore prefs = getPrefs(context);
            List<Map<String, String>> accountList = prefs.getAccountList();
            // An index of -1 makes writeAccount append the update as a new account.
            int index = findAccountIndex(wrapAccounts(accountList), userId, sphereId);
            writeAccount(context, prefs, index, update);
        } catch (Exception e) {
            Log.e(TAG, "Exception in updateAccount", e);
        }
    }

    /**
     * Merges update into the account at index, or appends it when index is -1, then writes the
     * list in one commit.
     */
    private static void writeAccount(Context context, PrefStore prefs, int index, Map<String, String> update) {
        try {
            // The outer list is copied, but the matched map is edited in place. A null value
            // deletes its key, and any other value overwrites it.
            List<Map<String, String>> accountList = new ArrayList<Map<String, String>>(prefs.getAccountList());
            if (index != -1) {
                Map<String, String> map = accountList.get(index);
                for (Map.Entry<String, String> entry : update.entrySet()) {
                    if (entry.getValue() == null) {
                        map.remove(entry.getKey());
                    } else {
                        map.put(entry.getKey(), entry.getValue());
                    }
                }
            } else {
                // Create a new account.
                index = accountList.size();
                accountList.add(update);
            }
            PackageInfo packageInfo = getPackageInfo(context);
            // Sets pref112 to the written account, so every write also selects it. For example,
            // with 2 accounts and no match, the list grows to 3 and pref112 becomes 2. Top-level
            // copies of accountKeys are removed in the same commit.
            prefs.edit()
                    .putInt("pref101", packageInfo.versionCode)
                    .putList("pref111", accountList)
                    .putInt("pref112", index)
                    .removeAll(accountKeys)
                    .commit();
        } catch (Exception e) {
            Log.e(TAG, "Exception in updateAccount", e);
        }
    }

    public static class AccessSettings {
        public String accessToken;
        public Date expiration;
        public int userId;

        public AccessSettings(String accessToken, Date expiration, int userId) {
            this.accessToken = accessToken;
            this.expiration = expiration;
            this.userId = userId;
        }

        /**
         * There is no comparison with the current time: this returns true only when the user id is
         * 0 or the expiry or token is missing.
         */
        public boolean isExpired() {
            return userId == 0
                    || expiration == null
                    || TextUtils.isEmpty(accessToken);
        }

        @Override
        public String toString() {
            return "AccessSettings{" +
                    "accessToken='" + accessToken + '\'' +
                    ", expirationDate=" + expiration +
                    ", userId=" + userId +
                    '}';
        }
    }

    public static class RefreshSettings {
        public String refreshToken;
        public String deviceId;

        public RefreshSettings(String refreshToken, String deviceId) {
            this.refreshToken = refreshToken;
            this.deviceId = deviceId;
        }

        /**
         * True when either the refresh token or the device id is null or empty.
         */
        public boolean isIncomplete() {
            return TextUtils.isEmpty(refreshToken) || TextUtils.isEmpty(deviceId);
        }

        @Override
        public String toString() {
            return "RefreshSettings{" +
                    "refreshToken='" + refreshToken + '\'' +
                    ", deviceId='" + deviceId + '\'' +
                    '}';
        }
    }

    public static class AccountRecord {
        public String hostname;
        public long userId;
        public String handle;
        public boolean flagged;
        public long sphereId;
        public String sphereName;
        public Integer accentColor;
        public String loginMethod;
        public String preferredLocale;

        public AccountRecord() {
            this(new HashMap<String, String>());
        }

        /**
         * An empty value counts as missing and gives defaultValue.
         */
        public static String getStringOr(Map<String, String> map, String key, String defaultValue) {
            String value = map.get(key);
            return !TextUtils.isEmpty(value) ? value : defaultValue;
        }

        @Override
        public String toString() {
            return "Account{"
                    + hostname + ","
                    + userId + ","
                    + handle + ","
                    + sphereName + ","
                    + sphereId + ","
                    + (accentColor != null ? Utilities.toArgbHex(accentColor) : null)
                    + ",\"" + loginMethod + "\"}";
        }

        /**
         * Numeric ids default to "0" and are parsed with Long.parseLong, which throws
         * NumberFormatException on other text. The accent colour stays null unless pref117 is
         * non-empty.
         */
        AccountRecord(Map<String, String> map) {
            hostname = getStringOr(map, "pref123", "");
            // getStringOr cannot return null here, but an empty result falls back to
            // AppConfig.getDomain().
            if ((hostname == null) || hostname.isEmpty()) {
                hostname = AppConfig.getDomain();
            }

            userId = Long.parseLong(getStringOr(map, "pref104", "0"));
            handle = getStringOr(map, "pref105", null);
            sphereId = Long.parseLong(getStringOr(map, "pref113", "0"));
            sphereName = getStringOr(map, "pref114", "");
            String accentColorStr = getStringOr(map, "pref117", null);
            if (!TextUtils.isEmpty(accentColorStr)) {
                accentColor = Utilities.parseColor(accentColorStr);
            }
            flagged = Boolean.parseBoolean(getStringOr(map, "pref118", "false"));
            loginMethod = getStringOr(map, "pref126", "");
            preferredLocale = getStringOr(map, "pref127", "");
        }
    }

    /**
     * Used only by migratePreferences as the source of the one-time copy.
     */
    private static PrefStore createPrefs(Context c) {
        return new SecureConfigStore(c);
    }
}
