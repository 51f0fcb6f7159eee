/*
 * Static helpers for an Android app. They read card JSON payloads: they tell the card kind apart,
 * pull out card lists, and copy stock data, "dysi" entries and top-level fields into maps. They
 * also format counts, percentages, colors and text, convert between collection types, turn dp and
 * sp into pixels, size dialogs from real display metrics, and look up resources by name. Most
 * methods are stateless. The one shared mutable state is a reused buffer in buildLogString,
 * guarded by the class lock. The JSON helpers catch parse errors, print the stack trace and return
 * null, an empty result or false instead of throwing.
 */
package app.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.RippleDrawable;
import android.net.Uri;
import android.os.Build;
import android.text.Html;
import android.text.Spannable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.ColorUtils;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.garlevio.dsapi.v1.DsApiUtilities;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.google.gson.Gson;
import com.intel.sharehub.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.card.CardKind;
import com.google.gson.reflect.TypeToken;

//Local Helper Functions
public abstract class Utilities {
    /**
     * Color resources picked by pickAvatarColorRes as the user id modulo the array length, so with
     * five entries a user id of 7 gets index 2.
     */
    public static final int[] userIconColors = new int[]{
        R.color.bg_ic_user_1,
        R.color.bg_ic_user_2,
        R.color.bg_ic_user_3,
        R.color.bg_ic_user_4,
        R.color.bg_ic_user_5
    };
    /**
     * Matches one character at a time: any ASCII control character under Java's \p{Cntrl} (U+0000
     * to U+001F and U+007F), plus NEL and the Unicode line and paragraph separators.
     * escapeControlChars rewrites each match as visible escape text.
     */
    private static Pattern controlCharPattern = Pattern.compile("\\p{Cntrl}|\\u0085|\\u2028|\\u2029");
    /**
     * Only touched inside the synchronized buildLogString, so concurrent callers take turns on the
     * class lock instead of mixing their text.
     */
    private static StringBuffer sharedBuffer = new StringBuffer();
    /**
     * Whole-input match: a local part of 1 to 256 letters, digits or + . _ % - ', then @, then a
     * domain label that starts with a letter or digit and runs up to 65 characters, then one or
     * more dot-separated labels of up to 26 characters each.
     */
    public static Pattern emailPattern = Pattern.compile("[a-zA-Z0-9\\+\\.\\_\\%\\-\\+\\']{1,256}\\@[a-zA-Z0-9][a-zA-Z0-9\\-]{0,64}(\\.[a-zA-Z0-9][a-zA-Z0-9\\-]{0,25})+");
    public interface ObjectConsumer<T>{
        void accept(T object);
    }

    /**
     * Walks the manager's list from last to first and returns the first visible fragment it meets.
     * It returns null when the manager is null, the list is empty, or nothing is visible.
     */
    public static Fragment findVisibleFragment(FragmentManager fragmentManager){
        if (fragmentManager == null) return null;
        List<Fragment> fragments = fragmentManager.getFragments();
        if (fragments != null && !fragments.isEmpty()) {
            for (int i = fragments.size() - 1; i >= 0; i--) {
                Fragment curr = fragments.get(i);
                if (curr != null && curr.isVisible()) return curr;
            }
        }
        return null;
    }

    /**
     * Entries equal under equals collapse to one. A null array argument throws
     * NullPointerException on length.
     */
    public static Set toSet(Object... objectArr){
        Set<Object> set = new HashSet<>(objectArr.length);
        set.addAll(Arrays.asList(objectArr));
        return set;
    }

    /**
     * An exact "type" of AdaptiveCard or Stock picks that kind, and any other or missing type
     * gives ERROR. Unparseable or null input is caught and leaves result null, not ERROR, so
     * callers must check for null.
     */
    public static CardKind parseCardType(final String rawJson) {
        JSONObject jRoot;
        CardKind result = null;
        try {
            jRoot = new JSONObject(rawJson);
            if (jRoot.has("type") && TextUtils.equals("AdaptiveCard", jRoot.getString("type"))) {
                result = CardKind.ADAPTIVECARD;
            } else if (jRoot.has("type") && TextUtils.equals("Stock", jRoot.getString("type"))) {
                result = CardKind.STOCK;
            } else {
                result = CardKind.ERROR;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * The "data" array wins when present, and each element must be an object that is re-serialized
     * to a string. Otherwise the "cards" elements are read with getString. With neither key the
     * list is empty. Any failure, such as a non-array "data" or a non-object element, discards the
     * partial list and returns null.
     */
    public static ArrayList extractCardList(final String rawJson) {
        try {
            JSONObject jRoot = new JSONObject(rawJson);
            JSONArray jDatas = jRoot.has("data") ? jRoot.getJSONArray("data") : null;
            JSONArray jCards = jRoot.has("cards") ? jRoot.getJSONArray("cards") : null;
            ArrayList result = new ArrayList();
            int i;
            if (jDatas != null) {
                for (i = 0; i < jDatas.length(); i++) {
                    result.add(jDatas.getJSONObject(i).toString());
                }
            } else if (jCards != null) {
                for (i = 0; i < jCards.length(); i++) {
                    result.add(jCards.getString(i));
                }
            }
            return result;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Only a # followed by six to eight hex digits reaches Color.parseColor. For example "#FF0000"
     * gives opaque red, while "red" or "#F00" logs a warning and returns null.
     */
    public static Integer parseColor(String color) {
        if (color.matches("#[0-9a-fA-F]{6,8}")) {
            return Color.parseColor(color);
        }
        Log.w("Utilities", "parseColor: color: \"" + color + "\" doesn't match color string format");
        return null;
    }

    /**
     * Copies every top-level entry except "dysi", keeping raw org.json values such as nested
     * JSONObject, JSONArray or JSONObject.NULL. Invalid JSON gives an empty map.
     */
    public static Map parseJsonMapExcludingDysi(String rawJson) {
        HashMap hashMap = new HashMap();
        try {
            JSONObject jobject = new JSONObject(rawJson);
            Iterator<String> keys = jobject.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                try {
                    if (!TextUtils.equals(key, "dysi")) {
                        hashMap.put(key, jobject.get(key));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return hashMap;

    }

    public static Map parseDysiMap(String rawJson) {
        HashMap hashMap = new HashMap();
        try {
            JSONObject root = new JSONObject(rawJson);
            JSONObject dysis = root.getJSONObject("dysi");
            Iterator<String> keys = dysis.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                try {
                    hashMap.put(key, (String) dysis.get(key));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return hashMap;
    }

    /**
     * Fills the map only when "type" is exactly Stock and "data" is an object. A missing "data" or
     * bad JSON is caught and leaves the map empty.
     */
    public static Map parseStockData(final String rawJson) {
        Map result = new HashMap();
        try {
            JSONObject jRoot = new JSONObject(rawJson);
            if (jRoot.has("type") && TextUtils.equals("Stock", jRoot.getString("type"))) {
                JSONObject jData = jRoot.getJSONObject("data");
                Iterator<String> keys = jData.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    try {
                        result.put(key, jData.get(key));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * An interruption is only logged, and the thread's interrupted status is not restored, because
     * Thread.sleep clears it when it throws.
     */
    public static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Log.d(Thread.currentThread().getName(), "error pausing thread");
        }
    }

    /**
     * Lines are joined with no separator, so "a\nb" reads as "ab", and the platform default
     * charset is used. On an IOException the text read so far is returned. Closing the reader also
     * closes the stream.
     */
    public static String readStream(InputStream is) {
        StringBuffer sb = new StringBuffer();
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(is));
            String line = "";
            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return sb.toString();
    }

    /**
     * Finds the raw resource by name at run time. An unknown name yields id 0, openRawResource
     * throws, and the catch turns that into an empty string. Line breaks are dropped as in
     * readStream, and any error returns whatever text was read before it.
     */
    public static String readRawResource(String filename, Context context) {
        InputStream inputStream = null;
        InputStreamReader inputStreamReader = null;
        BufferedReader reader = null;

        StringBuilder sb = new StringBuilder();
        try {
            inputStream = context.getResources().openRawResource(
                context.getResources().getIdentifier(
                    filename, "raw", context.getPackageName()));

            inputStreamReader = new InputStreamReader(inputStream);
            reader = new BufferedReader(inputStreamReader);
            String line = "";
            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }

        } catch (Exception e) {
            e.getMessage();
        } finally {
            try {
                if (inputStreamReader != null) inputStreamReader.close();
                if (inputStream != null) inputStream.close();
                if (reader != null) reader.close();
            } catch (Exception e) {
                e.getMessage();
            }
        }
        return sb.toString();
    }

    public static void removeSpans(Spannable content, Class spanClass) {
        // Covers the whole text, from 0 to length, so every span of the given class is removed
        // wherever it sits.
        Object[] spans = content.getSpans(0, content.length(), spanClass);
        for (final Object span : spans) {
            content.removeSpan(span);
        }
    }

    /**
     * Reverses in place and returns the same array. With an odd length the middle element stays
     * put; for [a, b, c] only indexes 0 and 2 swap.
     */
    public static Object[] reverseArray(Object[] data) {
        for (int left = 0; left < data.length / 2; left++) {
            // swap the values at the left and right indices
            Object temp = data[left];
            data[left] = data[data.length - left - 1];
            data[data.length - left - 1] = temp;
        }
        return data;
    }

    private static String escapeControlChars(String str) {
        if (TextUtils.isEmpty(str)) {
            return str;
        }
        Matcher matcher = controlCharPattern.matcher(str);
        StringBuffer sb = new StringBuffer();
        while (matcher.find()) {
            int codepoint = str.codePointAt(matcher.start());
            // appendReplacement reads backslashes in the replacement as escapes. That is why
            // unicodeEscape emits a doubled backslash, which collapses to the single one that ends
            // up in the output.
            matcher.appendReplacement(sb, unicodeEscape(codepoint));
        }
        matcher.appendTail(sb);
        return sb.toString();
    }

    private static String unicodeEscape(int p_codePoint) {
        // Lower-case hex padded to at least four digits. Locale.US keeps the digits ASCII whatever
        // the device locale.
        return String.format(Locale.US, "\\\\u%04x", p_codePoint);
    }

    /**
     * getLeft and getTop are in the parent's coordinates, so the hotspot lands at v's center
     * within the parent background that flashPressed passes in.
     */
    private static void setRippleHotspot(View v, Drawable borders) {
        if (borders instanceof RippleDrawable)
            ((RippleDrawable) borders).setHotspot
                (v.getLeft() + ((float) v.getWidth() / 2),
                    v.getTop() + ((float) v.getHeight() / 2));
    }

    /**
     * For example 999 gives "999", 1500 gives "1.5k" and 2_345_678 gives "2.3m". 999_999 becomes
     * 999.999 and rounds to "1000.0k". The current locale sets the decimal separator.
     */
    public static String formatCount(long count) {
        if (count < 1_000L)
            return String.format(LanguageManager.getCurrentLocale(), "%d", count);
        if (count < 1_000_000L)
            return String.format(LanguageManager.getCurrentLocale(), "%1$.1fk", (float) count / 1_000f);
        return String.format(LanguageManager.getCurrentLocale(), "%1$.1fm", (float) count / 1_000_000f);
    }

    /**
     * Round-trips through JSON text: Gson serializes the map, then the string is parsed back into
     * a JsonObject, so map keys end up as JSON member-name strings.
     */
    public static com.google.gson.JsonObject  toJsonObject(Map values) {
        Gson gson = new Gson();
        String data = gson.toJson(values, new TypeToken<HashMap<Object, Object>>(){}.getType());
        return new com.google.gson.JsonParser().parse(data).getAsJsonObject();
    }

    /**
     * True only when the input parses as an object with a top-level "action" key. Bad or null
     * input gives false.
     */
    public static boolean hasActionKey(String rawJson) {
        boolean has;
        try {
            JSONObject jRoot = new JSONObject(rawJson);
            has = jRoot.has("action");
        } catch (Exception e) {
            has = false;
            e.printStackTrace();
        }
        return has;
    }

    /**
     * Calls equals on each element, so a null element throws NullPointerException, and a null
     * value is never matched.
     */
    public static boolean containsObject(Object[] objectArr, Object value){
        for (Object o : objectArr) {
            if (o.equals(value)) return true;
        }
        return false;
    }

    /**
     * scaledDensity includes the user's font-size setting, so the result follows accessibility
     * text scaling.
     */
    public static int spToPx(Context context,float spValue) {
        final float scale = context.getResources().getDisplayMetrics().scaledDensity;
        return Math.round(spValue * scale);
    }

    public static boolean containsString(String[] strArr, String value){
        for (String s : strArr) {
            if (s.equals(value)) return true;
        }
        return false;
    }

    /**
     * Each element must be a Long. A null throws NullPointerException when unboxed, and any other
     * type throws ClassCastException.
     */
    public static long[] toLongArray(List list){
        long[] ret = new long[list.size()];
        int i = 0;
        for (Object e : list)
            ret[i++] = (Long) e;
        return ret;
    }

    /**
     * The check runs one way: it is true when any containee string contains any container string.
     * For example container ["ab"] and containee "xaby" gives true.
     */
    public static boolean anyContains(String[] container, String... containee){
        if (container == null || containee == null) return false;
        for (String a : container) {
            for (String b : containee) {
                if (b.contains(a)) return true;
            }
        }
        return false;
    }

    /**
     * An ArrayList comes back as the same instance, so changes affect the caller's list. Any other
     * list is copied.
     */
    public static ArrayList toArrayList(List list) {
        if (list == null) return null;
        if (list instanceof ArrayList) return (ArrayList) list;
        return new ArrayList(list);
    }

    /**
     * Drops <p> and <p/> tags, turns </p> and <br> into newlines, then trims. For example
     * "<p>a</p><p>b</p>" becomes "a\nb\n" and then "a\nb". Matching is case-sensitive and skips
     * tags with attributes.
     */
    public static String stripHtmlParagraphs(String htmlStringForConversion) {
        if (TextUtils.isEmpty(htmlStringForConversion)) return htmlStringForConversion;
        return htmlStringForConversion
            .replaceAll("<\\s*p\\s*/?\\s*>", "")
            .replaceAll("<\\s*/\\s*p\\s*>", "\n")
            .replaceAll("<\\s*br\\s*/?\\s*>", "\n")
            .trim();
    }

    /**
     * Like toArrayList, a HashMap is returned as the same instance rather than copied.
     */
    public static HashMap toHashMap(Map map) {
        if (map == null) return null;
        if (map instanceof HashMap) return (HashMap) map;
        return new HashMap(map);
    }

    /**
     * Scales each RGB channel by one minus shadowDepth, truncates, and keeps alpha. The divide and
     * multiply by 255 cancel out. For example a red channel of 200 at depth 0.25 becomes 150.
     */
    public static int darkenColor(int color, float shadowDepth) {
        float shadowModifier = 1f - shadowDepth;
        float r = (float) Color.red(color) * shadowModifier / 255f * 255f;
        float g = (float) Color.green(color) * shadowModifier / 255f * 255f;
        float b = (float) Color.blue(color) * shadowModifier / 255f * 255f;
        return Color.argb(Color.alpha(color), (int) r, (int) g, (int) b);
    }

    /**
     * Copies by serializing to JSON and reading back into the object's runtime class with the Gson
     * from createGson. Only state that Gson writes survives the trip.
     */
    public static Object deepCopy(Object object) {
        if (object == null) return null;
        Gson gson = DsApiUtilities.createGson();
        return gson.fromJson(gson.toJson(object), object.getClass());
    }

    public static List toList(long[] array) {
        List<Long> list = new ArrayList<>();
        for (long e : array) list.add(e);
        return list;
    }

    /**
     * Null elements stay null, since deepCopy returns null for them, and a null list gives null.
     */
    public static ArrayList deepCopyList(List objectList) {
        if (objectList == null) return null;
        ArrayList outList = new ArrayList(objectList.size());
        for (Object e : objectList)
            outList.add(Utilities.deepCopy(e));

        return outList;
    }

    /**
     * Empty or null input returns the immutable Collections.emptyList, while anything else returns
     * a new mutable ArrayList, so callers that add to the result must allow for both.
     */
    public static List nonNullList(Object[] objectArr) {
        if (objectArr == null || objectArr.length == 0) return Collections.emptyList();
        List list = new ArrayList();
        for (Object o : objectArr) {
            if (o != null) list.add(o);
        }
        return list;
    }

    public static int dpToPx(Context context, float dp) {
        // For example 16 dp at a density of 2.0 gives 32 px.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    // vargs are read as alternating key/value pairs
    public static synchronized String buildLogString(String message, Object... vargs) {
        // The shared buffer is cleared first because it still holds the previous call's text. With
        // ("load", "id", 5, "ok", true) the result is "load: (id:5;ok:true;)". A trailing odd
        // value is dropped because the loop steps in pairs from index 1.
        sharedBuffer.delete(0, sharedBuffer.length());
        sharedBuffer.append(message);
        sharedBuffer.append(": (");
        for (int i = 1; i < vargs.length; i += 2) {
            sharedBuffer.append(vargs[i - 1]);
            sharedBuffer.append(":");
            sharedBuffer.append(vargs[i]);
            sharedBuffer.append(";");
        }
        sharedBuffer.append(")");
        sharedBuffer.trimToSize();
        return sharedBuffer.toString();
    }

    /**
     * getDeclaredField sees only the object's own class, not inherited fields, and the field must
     * be accessible from this class. The first exception ends the loop and leaves the remaining
     * slots null.
     */
    public static String[] reflectFieldStrings(List list, String fieldName) {
        String[] result = new String[list.size()];
        try {
            int i = 0;
            for (final Object instance : list) {
                Field field = instance.getClass().getDeclaredField(fieldName);
                result[i++] = field.get(instance).toString();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static boolean isNullOrEmpty(List list) {
        return list == null || list.isEmpty();
    }

    /**
     * Returns the first argument that is neither null nor empty, or "" when there is none.
     */
    public static String firstNonEmpty(String... args) {
        for (String arg : args)
            if (!TextUtils.isEmpty(arg)) return arg;
        return "";
    }

    /**
     * Fakes a short press on v's parent background. It centers the ripple on v, sets pressed, and
     * clears it 250 ms later through the parent's message queue. The parent must be a View, and
     * nothing happens when it has no background.
     */
    public static void flashPressed(View v) {
        final View parent = (View) v.getParent();
        final Drawable d = parent.getBackground();
        if (d != null) {
            setRippleHotspot(v, d);
            parent.setPressed(true);
            parent.postDelayed(new Runnable() {
                @Override
                public void run() {
                    parent.setPressed(false);
                }
            }, 250);
        }
    }

    public static <T> void forEachItem(Iterable<T> iterable, ObjectConsumer<T> consumer) {
        for (T item : iterable) {
            consumer.accept(item);
        }
    }

    /**
     * For example 1 of 4 is exactly 25.0 and prints "25%", while 1 of 3 is 33.333 and prints
     * "33.33%".
     */
    public static String formatPercent(long part, long whole) {
        float percentOfWhole = Utilities.ratioOfLongs(part, whole) * 100f;
        String formatString = Math.round(percentOfWhole) == percentOfWhole ? "%.0f" : "%.2f";
        return String.format(LanguageManager.getCurrentLocale(), formatString, percentOfWhole) + "%";
    }

    public static String fromHtmlToText(String html) {
        // Flag 0 is FROM_HTML_MODE_LEGACY. Older APIs only offer the single-argument form.
        if (Build.VERSION.SDK_INT >= 24)
            return Html.fromHtml(html, 0).toString().trim();
        return Html.fromHtml(html).toString().trim();
    }

    public static boolean isLightColor(int color) {
        // Relative luminance runs from 0 to 1. White scores 1.0 and counts as light, while mid
        // grey 0x808080 scores about 0.22 and does not.
        double l = ColorUtils.calculateLuminance(color);
        return l > 0.80d;
    }

    public static boolean hasText(CharSequence target) {
        return !TextUtils.isEmpty(target);
    }

    public static boolean isValidEmail(CharSequence target) {
        // TextUtils.isEmpty handles null, so null is simply not a valid email.
        return !TextUtils.isEmpty(target) && Utilities.emailPattern.matcher(target).matches();
    }

    public static List asList(Object... objects) { return nonNullList(objects); }

    public static String nullToEmpty(String target){
        return target == null ? "" : target;
    }

    /**
     * Float division, so a zero denominator gives Infinity or NaN instead of throwing.
     */
    public static float intRatio(int numerator, int denominator) {
        return (float) numerator / denominator;
    }

    public static float ratioOfLongs(long numerator, long denominator) {
        return (float) numerator / denominator;
    }

    public static void removeLayoutListener(View view, ViewTreeObserver.OnGlobalLayoutListener listener) {
            view.getViewTreeObserver().removeOnGlobalLayoutListener(listener);
    }

    public static String sanitizeText(String rawText) {
        return escapeControlChars(rawText);
    }

    public static boolean equalsCharSequence(CharSequence seq1, CharSequence seq2) {
        return objectsEqual(seq1, seq2);
    }

    public static boolean objectsEqual(Object a, Object b){
        return a == null ? b == null : a.equals(b) ;
    }
    /**
     * getRealMetrics reports the full display size, including areas taken by system decorations.
     */
    public static DisplayMetrics getRealDisplayMetrics(Context context){
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getRealMetrics(outMetrics);
        return outMetrics;
    }
    public static CharSequence getHostName(String url){
        CharSequence result = null;
        if (!TextUtils.isEmpty(url)) {
            Uri uri = Uri.parse(url);
            result = uri.getHost() != null ? uri.getHost().replace("www.", "") : null;
        }
        return result;
    }

    public static String toArgbHex(int argbColorInt) {
        // Always eight lower-case hex digits including alpha, so opaque red gives "#ffff0000".
        return String.format(Locale.US, "#%08x", argbColorInt);
    }

    /**
     * A positive id is mapped by pickAvatarColorRes to a color resource, whose id is stored back
     * into userId and then resolved. Zero or negative ids get light grey 0xffCCCCCC.
     */
    public static int getAvatarColor(Context context, long userId){
        return
            userId > 0
                ? ((userId = pickAvatarColorRes(userId)) != 0)
                ? ContextCompat.getColor(context, (int) userId)
                : 0xffCCCCCC
                : 0xffCCCCCC;
    }

    public static int pickAvatarColorRes(long userId) {
        // The cast binds before the modulo. For example a userId of 12 gives 12 % 5 = 2, which is
        // bg_ic_user_3.
        return userIconColors[(int) userId % userIconColors.length];
    }
    /**
     * Uses the platform's minimum dialog width: the minor fraction when the screen is taller than
     * wide, the major one otherwise, including square screens. getFraction with widthPixels as
     * base gives pixels. If the resource is missing, the full screen width is returned.
     */
    public static int getDialogWidth(Context context){
        DisplayMetrics displayMetrics = getRealDisplayMetrics(context);
        int dimenRes = android.R.dimen.dialog_min_width_major;
        if (displayMetrics.widthPixels < displayMetrics.heightPixels) //Portrait
            dimenRes = android.R.dimen.dialog_min_width_minor;
        float widthFraction = 0f;
        try{
            widthFraction = context.getResources().getFraction(
                dimenRes, displayMetrics.widthPixels, displayMetrics.widthPixels);

        } catch (Resources.NotFoundException e) {
            Log.w("Utilities", "getDialogWidth: Resources.NotFoundException", e);
            return displayMetrics.widthPixels;
        }
        return Math.round(widthFraction);
    }
    public static int getSmallerScreenDimension(Context context) {
        DisplayMetrics displayMetrics = getRealDisplayMetrics(context);
        int width = displayMetrics.widthPixels;
        int height = displayMetrics.heightPixels;
        return height < width ? height : width;
    }

    /**
     * True for a null array, an empty array, or an array holding only nulls.
     */
    public static boolean allNull(Object... objects) {
        if (objects == null) return true;
        for (Object o : objects) {
            if (o != null) return false;
        }
        return true;
    }

    public static int getResourceId(Context context, String name, String defType) {
        // Returns 0 when no resource with that name and type exists in the app package.
        return context.getResources().getIdentifier(name, defType, context.getPackageName());
    }
    /**
     * Turns a missing resource into null and logs it under the DrawableBuilder tag. Any other
     * exception still propagates.
     */
    public static Drawable getDrawableSafe(Context context, int id) {
        try {
            return getDrawable(context, id);
        } catch (Resources.NotFoundException nfe) {
            Log.e("DrawableBuilder", "getDrawable: Resources.NotFoundException", nfe);
            return null;
        }
    }

    private static Drawable getDrawable(Context context, int id) {
        return context.getDrawable(id);
    }
    public static Drawable getPriorityDrawable(Context context, DsApiEnums.UserNotificationPriorityEnum priority){

        // Null or Normal priority gets no icon. Any other priority looks up "ic_priority_" plus
        // the lower-cased enum name, and a missing resource gives id 0 and therefore null.
        int resId = priority == null || priority == DsApiEnums.UserNotificationPriorityEnum.Normal
            ? 0
            : Utilities.getResourceId(context, "ic_priority_" + priority.toString().toLowerCase(), "drawable");

        return resId > 0
            ? ContextCompat.getDrawable(context, resId)
            : null;
    }
}
