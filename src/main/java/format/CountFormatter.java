package format;

import app.util.LanguageManager;

import java.text.NumberFormat;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Writes the counts inside a short label (such as "+4" over an avatar) in the digits of the app's
 * current locale; the rest of the label stays as it is.
 */
public final class CountFormatter {
    private static final Pattern DIGITS = Pattern.compile("\\d+");

    private CountFormatter() {
    }

    public static String format(String text) {
        if (text == null) {
            return null;
        }
        Locale locale = LanguageManager.getCurrentLocale();
        NumberFormat numberFormat = NumberFormat.getIntegerInstance(locale != null ? locale : Locale.getDefault());
        Matcher matcher = DIGITS.matcher(text);
        StringBuffer result = new StringBuffer();
        while (matcher.find()) {
            String count;
            try {
                count = numberFormat.format(Long.parseLong(matcher.group()));
            } catch (NumberFormatException e) {
                count = matcher.group();
            }
            matcher.appendReplacement(result, Matcher.quoteReplacement(count));
        }
        matcher.appendTail(result);
        return result.toString();
    }
}
