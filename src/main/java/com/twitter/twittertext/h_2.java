package com.twitter.twittertext;

import java.util.regex.Matcher;

/**
 * Whole-string check of the text against c_2.e.
 */
public abstract class h_2 {

    /**
     * Returns whether the whole text matches the pattern whose matches mark a tweet as invalid.
     *
     * @param maybeTweet the string to examine
     * @return whether the text matches the pattern
     */
    public static boolean a(final String maybeTweet) {
        Matcher matcher = c_2.e.matcher(maybeTweet);
        return matcher.matches();
    }

}
