/*
 * Picks the browser package for opening links: Chrome when it is installed and enabled, otherwise
 * whatever the base opener prefers, and keeps the first non-null answer for later calls.
 */
package app.data

import android.content.Context
import android.content.pm.PackageManager
import android.util.Log
import app.util.UrlOpener

/**
 * Looks for Chrome as the preferred package before falling back to
 * [UrlOpener.getPreferredPackage].
 */
class BrowserPackageResolver(config: UrlOpener.Config) : UrlOpener(config) {
    /**
     * Stays null until a lookup finds a package; if the base class also returns null it stays
     * null, so the next call runs the whole lookup again.
     */
    private var preferredPackage: String? = null

    override fun getPreferredPackage(context: Context): String? {
        if (preferredPackage != null) {
            return preferredPackage
        }
        try {
            val applicationInfo = context.packageManager.getApplicationInfo(CHROME_PACKAGE, 0)
            if (applicationInfo.enabled) {
                preferredPackage = CHROME_PACKAGE
            }
        } catch (e: PackageManager.NameNotFoundException) {
            Log.d("CustomTabHelper", "Chrome Browser not installed or enabled.")
        }
        if (preferredPackage == null) {
            preferredPackage = super.getPreferredPackage(context)
        }
        return preferredPackage
    }

    companion object {
        private const val CHROME_PACKAGE = "com.android.chrome"
    }
}
