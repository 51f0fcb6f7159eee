package app.profile

import app.api.requests.ApiGateway
import app.api.requests.DefaultApiGateway

/**
 * The dependencies UserDataRepository starts with: fresh caches and the default gateway.
 */
object DefaultUserDataDependencies : UserDataDependencies {
    override fun getProfileQuestionsCache(): ProfileQuestionCache = ProfileQuestionCache()

    override fun getTargetInfoCache(): TargetCache = TargetCache()

    override fun getTimeZoneCache(): TimeZoneCache = TimeZoneCache()

    override fun getDsApiMethods(): ApiGateway = DefaultApiGateway()
}
