/*
 * Supplies Gson by delegating each call to the API utilities' createGson factory.
 */
package json

import com.garlevio.dsapi.v1.DsApiUtilities
import com.google.gson.Gson

object GsonProvider {

    fun getGson(): Gson {
        return DsApiUtilities.createGson()
    }
}
