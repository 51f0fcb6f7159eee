package json;

import com.google.gson.Gson;

/**
 * Provides the Gson that the network client parses answers with.
 */
public final class ServiceModule {
    private ServiceModule() {
    }

    public static Gson provide() {
        return GsonProvider.INSTANCE.getGson();
    }
}
