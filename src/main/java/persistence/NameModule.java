/*
 * Factory returning NameProviders.provideName(), with a null result rejected by checkNotNull. Its
 * one instance lives in InstanceHolder, which the JVM initializes on the first getInstance call.
 */
package persistence;

import com.google.android.datatransport.runtime.dagger.internal.Factory;
import com.google.android.datatransport.runtime.dagger.internal.Preconditions;

public final class NameModule implements Factory<String> {
  @Override
  public String get() {
    return provideName();
  }

  public static NameModule getInstance() {
    return InstanceHolder.INSTANCE;
  }

  public static String provideName() {
    return Preconditions.checkNotNull(NameProviders.provideName(), "Cannot return null from a non-@Nullable @Provides method");
  }

  private abstract static class InstanceHolder {
    private static final NameModule INSTANCE = new NameModule();
  }
}
