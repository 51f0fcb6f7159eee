package app.deeplink

import android.net.Uri

/**
 * Finds the app link matcher that recognises a link.
 */
object AppLinkParser {

    private val matchers: List<AppLinkData> = listOf(
        ArticleViewAppLinkMatcher,
        ArticleShareAppLinkMatcher,
        BroadcastAppLinkMatcher,
        MessageAppLinkMatcher,
        SurveyAppLinkMatcher,
        NewsFeedAppLinkMatcher,
        DownloadsAppLinkMatcher,
        SocialAccountsAppLinkMatcher,
        RegisterAppLinkMatcher,
        ForgotPasswordAppLinkMatcher
    )

    /**
     * The matcher that matched the link, filled in with what it found; null when none matches.
     */
    @JvmStatic
    fun parse(uri: Uri?): AppLinkData? {
        if (uri == null) return null
        return matchers.firstOrNull { it.matches(uri) }
    }
}
