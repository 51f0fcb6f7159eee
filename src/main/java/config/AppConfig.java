/*
 * Exposes app-wide configuration through static methods that each forward to one shared
 * ConfigSource. That source starts as a DefaultConfigSource and can be replaced with setSource.
 * Because callers never hold the source themselves, a swap changes what every later call returns.
 * Values written through setEnabled or setPackageName live only in the source that is current at
 * the time.
 */
package config;

public abstract class AppConfig {
    private static ConfigSource source = new DefaultConfigSource();

    public static boolean isSupported() {
        return source.isSupported();
    }

    public static boolean isBlocked() {
        return source.isBlocked();
    }

    public static boolean isOffline() {
        return source.isOffline();
    }

    public static boolean isEnabled() {
        return source.isEnabled();
    }

    public static boolean isLegacy() {
        return source.isLegacy();
    }

    public static String getTenant() {
        return source.getTenant();
    }

    public static String getLoginUrl() {
        return source.getLoginUrl();
    }

    public static String getDomain() {
        return source.getDomain();
    }

    public static String getUrlTemplate() {
        return source.getUrlTemplate();
    }

    public static String getShareHost() {
        return source.getShareHost();
    }

    public static String getPackageName() {
        return source.getPackageName();
    }

    public static String getSenderId() {
        return source.getSenderId();
    }

    public static void setEnabled(boolean enabled) {
        source.setEnabled(enabled);
    }

    public static void setPackageName(String packageName) {
        source.setPackageName(packageName);
    }

    /**
     * Replaces the backing source for all later static calls. Flags and package names set on the
     * previous source are not carried over, so install the source before writing values through
     * the setters.
     */
    public static void setSource(ConfigSource source) {
        AppConfig.source = source;
    }

    /**
     * Contract that each static accessor above forwards to one-to-one; an implementation decides
     * which values are fixed and which can change at runtime.
     */
    public interface ConfigSource {
        boolean isSupported();

        boolean isBlocked();

        boolean isOffline();

        boolean isEnabled();

        boolean isLegacy();

        void setEnabled(boolean enabled);

        String getPackageName();

        void setPackageName(String packageName);

        String getSenderId();

        String getTenant();

        String getDomain();

        String getLoginUrl();

        String getUrlTemplate();

        String getShareHost();
    }
}
