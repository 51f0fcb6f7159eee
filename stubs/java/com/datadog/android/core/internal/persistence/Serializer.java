// Stand-in for the Datadog Android SDK 1.x model serializer interface (the SDK is served by no registry):
// turns one model into its text form.
package com.datadog.android.core.internal.persistence;

public interface Serializer<T> {
    String serialize(T model);
}
