@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package suppression

abstract class SuppressionAwareThrowable : kotlin.internal.PlatformImplementations() {

    // Android API level, or null when it cannot be read or is not positive
    private object SdkVersion {
        @JvmField
        val sdkInt: Int? = try {
            // Read by reflection so this class still loads where android.os.Build is absent.
            Class.forName("android.os.Build\$VERSION")
                .getField("SDK_INT")
                .get(null) as? Int
        } catch (e: Throwable) {
            null
        }?.takeIf { version -> version > 0 }
    }

    override fun addSuppressed(cause: Throwable, exception: Throwable) {
        // Android has addSuppressed only from API 19, so older levels use the superclass path.
        if (isApiLevelAtLeast(19)) {
            cause.addSuppressed(exception)
        } else {
            super.addSuppressed(cause, exception)
        }
    }

    // An unknown API level counts as new enough
    private fun isApiLevelAtLeast(level: Int): Boolean {
        return SdkVersion.sdkInt?.let { version -> version >= level } ?: true
    }

}
