package com.twitter.twittertext;

import java.util.regex.Matcher;

/**
 * Whole-string check of the text against Regex.INVALID_CHARACTERS_PATTERN.
 */
public abstract class TweetValidator {

    /**
     * Returns whether the whole text matches the pattern whose matches mark a tweet as invalid.
     *
     * @param maybeTweet the string to examine
     * @return whether the text matches the pattern
     */
    public static boolean hasInvalidCharacters(final String maybeTweet) {
        Matcher matcher = Regex.INVALID_CHARACTERS_PATTERN.matcher(maybeTweet);
        return matcher.matches();
    }

}
