/*
 * Builds three search requests, each sent as a POST: a management typeahead, a plain typeahead,
 * and a full search. Parameters go into a fresh map. Required arguments are always set, while each
 * nullable one is set only when it is non-null, so the key is absent instead of null. Enums are
 * sent by name, and lists become comma-joined strings.
 */
package api.posts

import app.api.requests.ApiRequest
import com.garlevio.dsapi.v1.type.DsApiEnums.ArticleSearchSortModeEnum
import com.garlevio.dsapi.v1.type.DsApiEnums.PostIncludesEnum
import com.garlevio.dsapi.v1.type.DsApiEnums.SearchRequestType
import com.garlevio.dsapi.v1.type.DsApiSearch
import com.garlevio.dsapi.v1.type.DsApiTypeAhead

internal object SearchRequests {

    fun manageTypeahead(
        limitToDivisionIds: List<Any>?,
        term: String,
        type: SearchRequestType,
        take: Int?,
        includeMembers: Boolean?,
        includeManagers: Boolean?,
        includePreregistered: Boolean?,
        isOrganizationalManager: Boolean?,
        includeEmails: Boolean?,
        include: List<Any>,
        includeSurveys: Boolean?,
    ): ApiRequest {
        val parameters: ApiParameters = mutableMapOf()
        // manageTypeahead differs from typeahead only in this optional division filter and its
        // manage/typeahead path. For example, ids [4, 9] become "4,9".
        limitToDivisionIds?.apply { parameters["limitToDivisionIds"] = joinToString(",") }
        term.apply { parameters["term"] = this }
        type.apply { parameters["type"] = name }
        take?.apply { parameters["take"] = this }
        includeMembers?.apply { parameters["includeMembers"] = this }
        includeManagers?.apply { parameters["includeManagers"] = this }
        includePreregistered?.apply { parameters["includePreregistered"] = this }
        isOrganizationalManager?.apply { parameters["isOrganizationalManager"] = this }
        includeEmails?.apply { parameters["includeEmails"] = this }
        // include is a List<Any>, so each element's toString is joined. Enum constants give their
        // names, and other objects give their own toString.
        include.apply { parameters["include"] = joinToString(",") }
        includeSurveys?.apply { parameters["includeSurveys"] = this }

        return ApiRequest.RequestBuilder(
            DsApiTypeAhead::class,
            "POST",
            "manage/typeahead",
            false,
        ).setParameters(parameters).build()
    }

    fun typeahead(
        term: String,
        type: SearchRequestType,
        take: Int?,
        includeMembers: Boolean?,
        includeManagers: Boolean?,
        includePreregistered: Boolean?,
        isOrganizationalManager: Boolean?,
        includeEmails: Boolean?,
        include: List<Any>,
        includeSurveys: Boolean?,
    ): ApiRequest {
        val parameters: ApiParameters = mutableMapOf()
        term.apply { parameters["term"] = this }
        type.apply { parameters["type"] = name }
        take?.apply { parameters["take"] = this }
        includeMembers?.apply { parameters["includeMembers"] = this }
        includeManagers?.apply { parameters["includeManagers"] = this }
        includePreregistered?.apply { parameters["includePreregistered"] = this }
        isOrganizationalManager?.apply { parameters["isOrganizationalManager"] = this }
        includeEmails?.apply { parameters["includeEmails"] = this }
        // This uses the same joining rule as manageTypeahead, and the key is sent even for an
        // empty list.
        include.apply { parameters["include"] = joinToString(",") }
        includeSurveys?.apply { parameters["includeSurveys"] = this }

        return ApiRequest.RequestBuilder(
            DsApiTypeAhead::class,
            "POST",
            "typeahead",
            false,
        ).setParameters(parameters).build()
    }

    fun search(
        term: String,
        type: SearchRequestType,
        sortBy: ArticleSearchSortModeEnum?,
        skip: Int?,
        take: Int?,
        include: List<PostIncludesEnum>,
    ): ApiRequest {
        val parameters: ApiParameters = mutableMapOf()
        term.apply { parameters["term"] = this }
        type.apply { parameters["type"] = name }
        // A null sortBy leaves the key out, unlike type, which is required.
        sortBy?.apply { parameters["sortBy"] = name }
        skip?.apply { parameters["skip"] = this }
        take?.apply { parameters["take"] = this }
        // Here the element type is known, so each name is taken explicitly: two constants A and B
        // become "A,B".
        include.apply { parameters["include"] = joinToString(",") { it.name } }

        return ApiRequest.RequestBuilder(
            DsApiSearch::class,
            "POST",
            "search",
            false,
        ).setParameters(parameters).build()
    }
}
