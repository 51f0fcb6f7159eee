/*
 * Supplies fixed configuration values, except for the enabled flag and the package name, which can
 * change at runtime. Both of those start null and fall back to a default when read, so every
 * getter returns a value before any setter runs.
 */
package config;

import com.garlevio.android.voicestorm.BuildConfig;

public class DefaultConfigSource implements AppConfig.ConfigSource {
    /* Package name set at runtime; when null the build default is used */
    private String packageName;

    /* Flag set at runtime; when null it counts as disabled */
    private Boolean enabledFlag;

    @Override
    public boolean isSupported() {
        // Boolean.valueOf on a literal yields Boolean.TRUE or Boolean.FALSE, which is auto-unboxed
        // to the primitive return type.
        return Boolean.valueOf("true");
    }

    @Override
    public boolean isBlocked() {
        return Boolean.valueOf("false");
    }

    @Override
    public boolean isOffline() {
        return Boolean.valueOf("false");
    }

    @Override
    public boolean isEnabled() {
        // Until setEnabled runs, enabledFlag is null and this returns false; once it is set, the
        // stored value is returned as is.
        return enabledFlag == null ? Boolean.valueOf("false") : enabledFlag;
    }

    @Override
    public boolean isLegacy() {
        return Boolean.valueOf("false");
    }

    @Override
    public String getTenant() {
        return "demotenant";
    }

    @Override
    public String getLoginUrl() {
        return "https://login.platform.example/v1";
    }

    @Override
    public String getUrlTemplate() {
        return "https://%s/v1";
    }

    @Override
    public String getSenderId() {
        return "YOUR_GCM_SENDER_ID";
    }

    @Override
    public String getPackageName() {
        // The null check runs on every read, so passing null to setPackageName brings back the
        // build-time default.
        return (packageName == null) ? BuildConfig.EMAIL_CLIENT_PACKAGE_NAME : packageName;
    }

    @Override
    public String getShareHost() {
        return "share.customer.example";
    }

    @Override
    public String getDomain() {
        return "platform.example";
    }

    @Override
    public void setEnabled(boolean enabled) {
        this.enabledFlag = enabled;
    }

    @Override
    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }
}
