package serialization

import com.google.gson.JsonObject
import x0.d

/**
 * This class defines the logic to serialize our Models to Strings.
 */
class ModelStringifier : d<JsonObject> {
    /**
     * Output is exactly the model's own toString; format depends on JsonObject.
     */
    override fun a(model: JsonObject): String {
        return model.toString()
    }
}
