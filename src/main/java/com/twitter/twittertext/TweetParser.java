package com.twitter.twittertext;

import java.text.Normalizer;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;

/**
 * Static helpers that weigh text length against a configuration. No per-call state is kept between
 * calls.
 */
public abstract class TweetParser {

    public static final TwitterTextConfiguration TWITTER_TEXT_DEFAULT_CONFIG = TwitterTextConfiguration.getDefaultConfig();
    /**
     * Returned as the same instance for null text, whitespace-only text, or text that is empty
     * after normalization.
     */
    public static final TwitterTextParseResults EMPTY_TWITTER_TEXT_PARSE_RESULTS = new TwitterTextParseResults(0, 0, false, Range.EMPTY, Range.EMPTY);

    private static final Extractor EXTRACTOR = new Extractor();

    /**
     * Extracts information about the length of the given text.
     * It assumes you want to apply entity length rules (e.g. shortened urls)
     * and uses the default length configuration in this object
     *
     * @param text the text to examine extract information about
     * @return result with length information
     */
    public static TwitterTextParseResults parseTweet(String text) {
        return parseTweet(text, TWITTER_TEXT_DEFAULT_CONFIG);
    }

    /**
     * Extracts information about the length of the given text.
     * It assumes you want to apply entity length rules (e.g. shortened urls)
     *
     * @param text   the text to examine extract information about
     * @param config length specifications
     * @return result with length information
     */
    public static TwitterTextParseResults parseTweet(String text, TwitterTextConfiguration config) {
        return parseTweet(text, config, true);
    }

    private static TwitterTextParseResults parseTweet(String text,
                         TwitterTextConfiguration config,
                         boolean urlAware) {
        // Because of trim(), text made only of whitespace weighs zero, not one unit per space.
        if (text == null || text.trim().length() == 0) {
            return EMPTY_TWITTER_TEXT_PARSE_RESULTS;
        }
        // Taken before NFC so the returned ends map back onto the caller's text. For example, 5
        // chars that compose to 4 give a characterOffset of 1.
        int originalLength = text.length();
        text = Normalizer.normalize(text, Normalizer.Form.NFC);

        int totalTextLength = text.length();
        if (totalTextLength == 0) {
            return EMPTY_TWITTER_TEXT_PARSE_RESULTS;
        }

        int scale = config.getScale();
        int maxWeightedTweetLength = config.getMaxWeightedTweetLength();
        // Weights are summed in scaled units and divided once at the end, so in-loop limit checks
        // must use the scaled limit.
        int scaledMaxWeightedTweetLength = maxWeightedTweetLength * scale;
        int scaledTransformedURLLength = config.getTransformedURLLength() * scale;
        List<TwitterTextConfiguration.TwitterTextWeightedRange> ranges = config.getRanges();

        List<Extractor.Entity> urlSpans = EXTRACTOR.extractURLsWithIndices(text);

        // maps the start offset of each emoji to its length in chars
        Map<Integer, Integer> emojiMap = new HashMap<Integer, Integer>();
        if (config.getEmojiParsingEnabled()) {
            Matcher emojiMatcher = TwitterTextEmojiRegex.VALID_EMOJI_PATTERN.matcher(text);
            while (emojiMatcher.find()) {
                int start = emojiMatcher.start();
                int end = emojiMatcher.end();

                emojiMap.put(start, end - start);
            }
        }

        int weightedCount = 0;
        int offset = 0;
        int currentOffset = 0;
        boolean hasInvalidCharacter = false;

        while (offset < totalTextLength) {

            // identify entities if urlAware

            if (urlAware) {
                // Only a span starting exactly at the current offset is taken. It is then removed
                // so it is never counted twice.
                Iterator<Extractor.Entity> iter = urlSpans.listIterator();
                while (iter.hasNext()) {
                    Extractor.Entity span = iter.next();
                    if (span.getStart() == offset) {
                        int urlLength = span.getEnd() - span.getStart();
                        // A URL adds a fixed weight whatever its real character length.
                        weightedCount += scaledTransformedURLLength;
                        offset += urlLength;
                        // Once the limit is passed, currentOffset stops moving and marks the end
                        // of the part that fits.
                        if (!(weightedCount > scaledMaxWeightedTweetLength)) {
                            currentOffset += urlLength;
                        }
                        iter.remove();
                        break;
                    }
                }
            }

            // perform special handling of emojis, based on if emoji post-processing is enabled

            if (offset < totalTextLength) {
                int codePoint = text.codePointAt(offset);

                int weight = config.getDefaultWeight();
                int textSize = -1;

                // An emoji match gets the default weight once, and the whole match length is
                // consumed in one step.
                if (emojiMap.containsKey(offset)) {
                    weight = config.getDefaultWeight();
                    textSize = emojiMap.get(offset);
                }

                if (textSize == -1) {
                    // weight of the first configured range containing the code point
                    for (Iterator<TwitterTextConfiguration.TwitterTextWeightedRange> iterator = ranges.iterator();
                         iterator.hasNext(); ) {
                        TwitterTextConfiguration.TwitterTextWeightedRange range = iterator.next();
                        // The first matching range wins, so the order of the configured ranges
                        // matters.
                        if (range.getRange().isInRange(codePoint)) {
                            weight = range.getWeight();
                            break;
                        }
                    }
                }

                weightedCount += weight;

                // Once set, the flag stays set, and currentOffset no longer advances from here on.
                if (!hasInvalidCharacter &&
                    TweetValidator.hasInvalidCharacters(text.substring(offset, offset + 1))) {
                    hasInvalidCharacter = true;
                }

                // charCount is 2 for supplementary code points, so a surrogate pair is consumed
                // together.
                if (textSize == -1) {
                    // default behavior
                    textSize = Character.charCount(codePoint);
                }
                offset += textSize;
                if (!hasInvalidCharacter && !(weightedCount > scaledMaxWeightedTweetLength)) {
                    currentOffset += textSize;
                }
            }
        }

        // length difference between the original and the normalized text
        int characterOffset = originalLength - totalTextLength;

        boolean valid = !hasInvalidCharacter;
        // Integer division truncates. With a scale of 100, 28050 becomes 280.
        weightedCount /= scale;
        valid = valid && weightedCount <= maxWeightedTweetLength;
        // maxWeightedTweetLength must be nonzero. For example, 140 of 280 gives 500, and text over
        // the limit gives more than 1000.
        int permillage = (weightedCount * 1000) / maxWeightedTweetLength;
        // Both ends are lengths minus one. Ten chars that all fit give (0, 9) twice.
        return new TwitterTextParseResults(weightedCount, permillage, valid,
                       new Range(0, offset + characterOffset - 1),
                       new Range(0, currentOffset + characterOffset - 1));
    }

}
