/*
 * Executes an ApiRequest over a Firebase-instrumented HttpURLConnection and turns the result into
 * a DsApiResponse. execute adds standard headers to a map kept on the instance, then chooses the
 * endpoint and token and hands off to performRequest. For POST or PUT, performRequest sends either
 * raw bytes or parameters serialized as JSON as the body; otherwise the parameters go into the
 * query string. Success bodies are parsed with Gson into request.resultClass, and IOExceptions go
 * to readErrorResponse, which parses the error stream as DsApiError. Exceptions that escape become
 * a response carrying the exception.
 */
package app.api.requests

import com.garlevio.dsapi.v1.DsApiError
import com.garlevio.dsapi.v1.DsApiResponse
import com.google.firebase.perf.network.FirebasePerfUrlConnection
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import java.io.BufferedOutputStream
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import java.util.Locale

class NetworkClient(private val gson: Gson) : ClientConfig {
    /**
     * Headers persist across requests on this instance, so every later call sends them too;
     * setting a key again replaces its value.
     */
    private val headers = mutableMapOf<String, String?>("Accept" to "application/json")

    override fun execute(request: ApiRequest): DsApiResponse<Any> {
        val appSettings = AppSettings.getInstance()
        val user = CurrentUser.getInstance()

        addHeader("User-Agent", appSettings.userAgent)
        addHeader("X-Client-Version", appSettings.environment)
        addHeader("Accept-Language", Locale.getDefault().language)

        return try {
            when {
                // Auth requests go to authServiceUrl with no token; all others use the base URL
                // and send an Authorization header when the access token is non-empty.
                request.authRequest -> performRequest(request, appSettings.authServiceUrl, null)
                else -> performRequest(request, appSettings.buildBaseUrl(), user.accessToken)
            }
        } catch (e: Exception) {
            // Any exception from performRequest, such as a malformed URL or a failed connection,
            // becomes a response with null data instead of propagating.
            logger.error(throwable = e) { "makeRequest: caught Exception:" }
            DsApiResponse(null, e)
        }
    }

    /**
     * Returns this for chaining; a null value is stored as well and passed on to
     * setRequestProperty.
     */
    fun addHeader(key: String, value: String?): NetworkClient {
        headers[key] = value
        return this
    }

    private fun performRequest(request: ApiRequest, endpoint: String, token: String?): DsApiResponse<Any> {
        logger.debug { "request: $request" }
        val method = request.method.uppercase()

        // POST or PUT with bytes sends them with the request's content type and still puts the
        // parameters in the query. POST or PUT with only parameters sends them as JSON and leaves
        // no query. For example, PUT with {a=1} gives the body {"a":1}. Every other case sends the
        // parameters as a query.
        val (binaryData, contentType, map) = when {
            method in setOf(METHOD_POST, METHOD_PUT) && !request.binaryData.isNullOrEmpty ->
                Triple(request.binaryData, request.contentType, request.parameters)

            method in setOf(METHOD_POST, METHOD_PUT) && !request.parameters.isNullOrEmpty() -> {
                val json = gson.toJson(request.parameters)
                Triple(json?.toByteArray(), TYPE_JSON, null)
            }

            else ->
                Triple(null, null, request.parameters)
        }

        // A null map gives no query, but an empty non-null map yields a bare "?".
        val queryString = map?.let { "?${buildQuery(it)}" }.orEmpty()
        val sourceUrl = URL(endpoint + "/" + request.path + queryString)
        logger.debug { "request: $method $sourceUrl" }

        val connection = FirebasePerfUrlConnection.instrument(sourceUrl.openConnection()) as HttpURLConnection
        connection.requestMethod = method
        headers.forEach { (h, v) -> connection.setRequestProperty(h, v) }
        if (!token.isNullOrEmpty()) {
            connection.setRequestProperty("Authorization", "AccessToken $token")
        }

        // A POST or PUT without bytes still opens the output with a fixed length of 0, so a
        // zero-length body is sent.
        if (method in setOf(METHOD_POST, METHOD_PUT)) {
            if (binaryData?.isNotEmpty() == true) {
                logger.debug { "binaryData: ${bodyString(request, map, binaryData)}" }
                connection.setRequestProperty("Content-Type", contentType)
                connection.doOutput = true
                // Fixed-length mode sends Content-Length as the byte count and lets the body
                // stream without buffering the whole thing in the connection.
                connection.setFixedLengthStreamingMode(binaryData.size)
                connection.outputStream.use { out ->
                    (out as? BufferedOutputStream ?: BufferedOutputStream(out, 8192)).use {
                        it.write(binaryData)
                    }
                }
            } else {
                connection.doOutput = true
                connection.setFixedLengthStreamingMode(0L)
                connection.outputStream.close()
            }
        }

        try {
            // HttpURLConnection throws an IOException here for error statuses, which is routed to
            // readErrorResponse below.
            connection.inputStream.use { input ->
                input.bufferedReader(Charsets.UTF_8).use { reader ->
                    // Detect redirect: if the actual host differs from what was requested, treat as error
                    if (sourceUrl.host != connection.url.host) {
                        val error = DsApiError("unexpected_redirect")
                        return DsApiResponse<Any>(error)
                    }
                    // With debug logging on, the body is read in full so it can be logged before
                    // parsing; otherwise Gson parses straight from the reader.
                    return if (logger.isLoggable(Logger.LogLevel.DEBUG)) {
                        val inputContent = reader.readText()
                        logger.debug { "inputStream: ${inputContent.length} chars" }
                        // A body of 10000 chars logs as chunks 0, 1 and 2, of 4096, 4096 and 1808
                        // chars.
                        inputContent.chunked(LOG_LENGTH).forEachIndexed { pos, chunk ->
                            logger.debug { "inputStream[$pos]: $chunk" }
                        }
                        DsApiResponse(gson.fromJson(inputContent, request.resultClass.java))
                    } else {
                        DsApiResponse(gson.fromJson(reader, request.resultClass.java))
                    }
                }
            }
        } catch (e: IOException) {
            return readErrorResponse(connection, e)
        } catch (e: JsonSyntaxException) {
            logger.error(throwable = e) { "inputStream: caught JsonSyntaxException:" }
            return DsApiResponse<Any>(null, e)
        } finally {
            // Runs on every path, including the early returns inside the use blocks.
            connection.disconnect()
        }
    }

    /**
     * Always carries the original IOException e; only the data part depends on what the error
     * stream holds.
     */
    private fun readErrorResponse(
        connection: HttpURLConnection,
        e: IOException
    ): DsApiResponse<Any> {
        logger.error(throwable = e) { "inputStream: caught IOException:" }
        val errorStream = connection.errorStream

        // The error stream is null when the server sent no error body, such as when the connection
        // itself failed.
        if (errorStream == null) {
            logger.error { "null errorStream" }
            return DsApiResponse<Any>(null, e)
        }

        errorStream.use { error ->
            return try {
                error.bufferedReader(Charsets.UTF_8).use { reader ->
                    val errorContent = reader.readText()
                    logger.error { "errorStream: ${errorContent.length} chars" }
                    errorContent.chunked(LOG_LENGTH).forEachIndexed { pos, chunk ->
                        logger.error { "errorStream[$pos]: $chunk" }
                    }
                    // A JSON error body is parsed into DsApiError and paired with the original
                    // exception.
                    try {
                        DsApiResponse(
                            gson.fromJson(errorContent, DsApiError::class.java),
                            e
                        )
                    } catch (_: JsonSyntaxException) {
                        // A non-JSON error body is kept as raw text in messages.
                        DsApiResponse(
                            DsApiError(
                                code = "JsonSyntaxException",
                                messages = listOf(errorContent)
                            ),
                            e
                        )
                    }
                }
            } catch (readError: IOException) {
                // If reading the error body fails, the result keeps the original exception e, not
                // readError.
                logger.error(throwable = readError) { "errorStream: caught IOException:" }
                DsApiResponse<Any>(null, e)
            }
        }
    }

    // build url query string like key1=value1&key2=value2...
    private fun buildQuery(map: Map<String, *>) = map.entries
        .joinToString("&") {
            // Both sides are URL-encoded, and a null value becomes the text "null"; {q="a b", n=2}
            // gives q=a+b&n=2.
            urlEncode(it.key) + "=" + urlEncode(it.value.toString())
        }

    /**
     * Uses form encoding, so a space becomes "+" rather than %20.
     */
    fun urlEncode(s: String): String = URLEncoder.encode(s, "UTF-8")

    companion object {
        private fun bodyString(
            request: ApiRequest,
            map: Any?,
            binaryData: ByteArray,
        ): String {
            // The bytes are decoded as UTF-8 text only when parameters are non-empty and map is
            // null; otherwise they are logged through describeBytes.
            val isBinary = request.parameters.isNullOrEmpty() || (map != null)
            return if (isBinary) binaryData.describeBytes() else binaryData.toString(Charsets.UTF_8)
        }

        private const val METHOD_POST = "POST"
        private const val METHOD_PUT = "PUT"
        private const val TYPE_JSON = "application/json"
        // Maximum number of characters per logged chunk of a response or error body.
        private const val LOG_LENGTH = 4096
    }
}
