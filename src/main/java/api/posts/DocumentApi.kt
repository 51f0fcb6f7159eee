package api.posts

import app.api.requests.ApiRequest
import com.garlevio.dsapi.v1.type.DsApiDocument
import com.garlevio.dsapi.v1.type.DsApiDocumentInfo

/**
 * API for posts documents
 */
object DocumentApi {
    /**
     * Return the document specified.
     * @param id document identifier
     * @param activitySource Activity source (optional)
     * @return DsApiDocument
     */
    fun getDocument(id: String, activitySource: String?): ApiRequest {
        val queryParams: MutableMap<String, Any?> = mutableMapOf()
        // activitySource is a plain String here, not the enum used elsewhere, so it is sent
        // verbatim rather than by constant name.
        activitySource?.let { queryParams["activitySource"] = it }
        return ApiRequest.RequestBuilder(DsApiDocument::class, "GET", "documents/${id}", false)
            .setParameters(queryParams)
            .build()
    }

    /**
     * Upload a document to a post.
     * @param id Id of the content object to query
     * @param fileName The filename of the file
     * @param documentData Byte Array of document data
     * @param contentType Content mime type for the document
     * @return DsApiDocumentInfo
     */
    fun uploadDocument(id: String, fileName: String, documentData: ByteArray, contentType: String): ApiRequest {
        val queryParams: MutableMap<String, Any?> = mutableMapOf()
        // fileName travels as a query parameter, while the bytes go as the binary body tagged with
        // contentType. id selects the post that receives the document.
        queryParams["fileName"] = fileName
        return ApiRequest.RequestBuilder(DsApiDocumentInfo::class, "PUT", "post/${id}/documents", false)
            .setParameters(queryParams)
            .setBinaryData(documentData, contentType)
            .build()
    }
}
