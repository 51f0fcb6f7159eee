/*
 * Factory that, on each get, takes a fresh Context from its provider and returns
 * NameProviders.provideAppName for it, caching nothing.
 */
package persistence;

import android.content.Context;

import com.google.android.datatransport.runtime.dagger.internal.Factory;
import com.google.android.datatransport.runtime.dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ContextNameModule implements Factory<String> {
  private final Provider<Context> contextProvider;

  public ContextNameModule(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public String get() {
    return provideAppName(contextProvider.get());
  }

  public static ContextNameModule create(Provider<Context> contextProvider) {
    return new ContextNameModule(contextProvider);
  }

  public static String provideAppName(Context context) {
    // checkNotNull throws NullPointerException with this message when the name is null.
    return Preconditions.checkNotNull(NameProviders.provideAppName(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
