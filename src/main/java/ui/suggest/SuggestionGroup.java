/*
 * Immutable pairing of a query token with the list of suggestions found for it; both references
 * are stored exactly as given.
 */
package ui.suggest;

import java.util.List;

import com.linkedin.android.spyglass.tokenization.QueryToken;

public class SuggestionGroup {

    private final QueryToken key;
    private final List suggestions;

    public SuggestionGroup(QueryToken key, List suggestions) {
        this.key = key;
        this.suggestions = suggestions;
    }

    public QueryToken getKey() {
        return key;
    }

    public List getSuggestions() {
        return suggestions;
    }
}
