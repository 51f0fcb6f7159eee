/*
 * Singleton Factory returning NameProviders.provideStore() through
 * inject.Preconditions.checkNotNull, which rejects null; InstanceHolder creates the instance on
 * first getInstance call.
 */
package persistence;

import inject.Factory;
import inject.Preconditions;

public final class StoreModule implements Factory<EventStoreImpl> {
  @Override
  public EventStoreImpl get() {
    return provideStore();
  }

  public static StoreModule getInstance() {
    return InstanceHolder.INSTANCE;
  }

  public static EventStoreImpl provideStore() {
    return Preconditions.checkNotNull(NameProviders.provideStore(), "Cannot return null from a non-@Nullable @Provides method");
  }

  private abstract static class InstanceHolder {
    private static final StoreModule INSTANCE = new StoreModule();
  }
}
