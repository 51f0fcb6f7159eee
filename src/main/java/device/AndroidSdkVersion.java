/*
 * Reports the running device's Android API level as the provider's version.
 */
package device;

import android.os.Build;

public final class AndroidSdkVersion implements SdkVersionProvider {
    @Override
    public int version() {
        return Build.VERSION.SDK_INT;
    }
}
