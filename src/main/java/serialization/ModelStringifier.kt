package serialization

import com.google.gson.k_2
import x0.d

/**
 * This class defines the logic to serialize our Models to Strings.
 */
class ModelStringifier : d<k_2> {
    /**
     * Output is exactly the model's own toString; format depends on k_2.
     */
    override fun a(model: k_2): String {
        return model.toString()
    }
}
