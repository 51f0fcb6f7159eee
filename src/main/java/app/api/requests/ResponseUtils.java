/*
 * Treats a response as successful only when non-null, flagged successful and carrying a result.
 */
package app.api.requests;

import com.garlevio.dsapi.v1.DsApiResponse;

public abstract class ResponseUtils {

    public static final boolean isSuccessful(DsApiResponse response) {
        return response != null && response.success && response.result != null;
    }

}
