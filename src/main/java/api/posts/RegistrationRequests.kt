/*
 * Builds the registration requests: listing providers, sending a verification email, and verifying
 * an account by code. Each call fills a new parameter map. Non-null values keep their own types
 * (Long, Boolean or String), enums become their names, and null optional arguments are left out.
 */
package api.posts

import app.api.requests.ApiRequest
import com.garlevio.dsapi.v1.type.DsApiEnums.ProviderListTypeEnum
import com.garlevio.dsapi.v1.type.DsApiProviders
import com.garlevio.dsapi.v1.type.DsApiSuccess

internal object RegistrationRequests {

    fun listProviders(listType: ProviderListTypeEnum?): ApiRequest {
        val parameters: ApiParameters = mutableMapOf()
        // With a null listType, the map stays empty and the request has no type key.
        listType?.apply { parameters["type"] = name }
        return ApiRequest.RequestBuilder(
            DsApiProviders::class,
            "GET",
            "providers",
            false,
        ).setParameters(parameters).build()
    }

    fun sendVerifyEmail(
        id: Long,
        email: String?,
    ): ApiRequest {
        val parameters: ApiParameters = mutableMapOf()
        id.apply { parameters["id"] = this }
        // The id is always set, while email is added only when it is given.
        email?.apply { parameters["email"] = this }

        return ApiRequest.RequestBuilder(
            DsApiSuccess::class,
            "POST",
            "register/sendverifyemail",
            false,
        ).setParameters(parameters).build()
    }

    fun verifyAccount(
        id: Long,
        verificationCode: String,
        checkOnly: Boolean?,
    ): ApiRequest {
        val parameters: ApiParameters = mutableMapOf()
        id.apply { parameters["id"] = this }
        verificationCode.apply { parameters["verificationCode"] = this }
        // checkOnly is stored as a Boolean only when it is given, so null and false differ: null
        // leaves the key out, and false sends it.
        checkOnly?.apply { parameters["checkOnly"] = this }

        return ApiRequest.RequestBuilder(
            DsApiSuccess::class,
            "POST",
            "register/verifyaccount",
            false,
        ).setParameters(parameters).build()
    }
}
