package app.profile

import app.api.requests.ApiGateway

/**
 * Supplies UserDataRepository with its caches and the server calls it makes.
 */
interface UserDataDependencies {
    fun getProfileQuestionsCache(): ProfileQuestionCache

    fun getTargetInfoCache(): TargetCache

    fun getTimeZoneCache(): TimeZoneCache

    fun getDsApiMethods(): ApiGateway
}
