package persistence;

import android.content.Context;

/**
 * The names that NameModule and ContextNameModule provide: the events database name and the app's
 * package name.
 */
final class NameProviders {
  private NameProviders() {}

  static String provideName() {
    return "com.google.android.datatransport.events";
  }

  static String provideAppName(Context context) {
    return context.getPackageName();
  }
}
