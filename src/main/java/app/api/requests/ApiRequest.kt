/*
 * Describes one network call as a set of fixed values, with a builder to assemble or change it.
 * RequestBuilder collects the values and build creates the request; toBuilder loads an existing
 * request back into a builder, so a variant can be made without touching the original. Equality
 * and hashing compare byte payloads by content.
 */
package app.api.requests

import kotlin.reflect.KClass

/**
 * The request object used for network calls made through [ApiClient].
 */
class ApiRequest(
    val resultClass: KClass<*>,
    val method: String,
    val path: String,
    val authRequest: Boolean,
    val parameters: Map<String, Any?>?,
    val binaryData: ByteArray?,
    val contentType: String?
) {

    class RequestBuilder(
        private val resultClass: KClass<*>,
        private val method: String,
        private val path: String,
        private val authRequest: Boolean = false
    ) {
        /**
         * Stays null until a parameter is added or set, so build passes a null map rather than an
         * empty one.
         */
        private var parameters: MutableMap<String, Any?>? = null
        private var binaryData: ByteArray? = null
        private var contentType: String? = null

        // Construct from an existing one
        constructor(other: ApiRequest) : this(other.resultClass, other.method, other.path, other.authRequest) {
            // Copied into a new map so that editing the builder never changes the source request's
            // parameters.
            other.parameters?.let { parameters = it.toMutableMap() }
            setBinaryData(other.binaryData, other.contentType)
        }

        fun addParameter(key: String, value: Any?) = apply {
            if (parameters == null) parameters = mutableMapOf(key to value)
            else parameters?.set(key, value)
        }

        fun setBinaryData(binaryData: ByteArray?, contentType: String?) = apply {
            // Both values must be non-null to take effect; if either is null, the data already set
            // is kept.
            if (binaryData != null && contentType != null) {
                this.binaryData = binaryData
                this.contentType = contentType
            }
        }

        fun setParameters(parameters: Map<String, Any?>) = apply {
            // A map that is already mutable is stored as is, not copied, so later addParameter
            // calls write into that same map.
            this.parameters = when (parameters) {
                is MutableMap<String, Any?> -> parameters
                else -> parameters.toMutableMap()
            }
        }

        fun build(): ApiRequest = ApiRequest(
            resultClass = resultClass,
            method = method,
            path = path,
            authRequest = authRequest,
            parameters = parameters,
            binaryData = binaryData,
            contentType = contentType
        )
    }



    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ApiRequest) return false
        if (this.resultClass != other.resultClass) return false
        if (this.method != other.method) return false
        if (this.path != other.path) return false
        if (this.parameters != other.parameters) return false
        // Byte arrays are compared with contentEquals, because == on arrays compares identity; a
        // null array only equals another null array.
        if (this.binaryData != null) {
            if (other.binaryData == null || !this.binaryData.contentEquals(other.binaryData)) return false
        } else {
            if (other.binaryData != null) return false
        }
        if (this.contentType != other.contentType) return false
        return true
    }

    override fun hashCode(): Int {
        var result = resultClass.hashCode()
        result = 31 * result + method.hashCode()
        result = 31 * result + path.hashCode()
        result = 31 * result + (parameters?.hashCode() ?: 0)
        // Uses contentHashCode to match the content comparison in equals, so equal requests get
        // equal hashes.
        result = 31 * result + (binaryData?.contentHashCode() ?: 0)
        result = 31 * result + (contentType?.hashCode() ?: 0)
        return result
    }

    fun toBuilder(): RequestBuilder = RequestBuilder(this)

    override fun toString(): String {
        // Parameters and the payload are left out of the text when absent; the payload is shown as
        // its byte count, not its bytes.
        val params = if (parameters.isNullOrEmpty()) "" else ", parameters=$parameters"
        val dataDebug = if (binaryData.isNullOrEmpty) "" else ", binaryData=${binaryData!!.size} bytes, contentType=$contentType"
        return "DsApiRequest(method='$method', path='$path'$params, authRequest=$authRequest, resultClass=$resultClass$dataDebug)"
    }

}
