package serialization

import com.datadog.android.core.internal.persistence.Serializer
import com.google.gson.JsonObject

/**
 * This class defines the logic to serialize our Models to Strings.
 */
class ModelStringifier : Serializer<JsonObject> {
    /**
     * Output is exactly the model's own toString; format depends on JsonObject.
     */
    override fun serialize(model: JsonObject): String {
        return model.toString()
    }
}
