package ui.suggest;

import java.util.List;

import jf.TypeAheadQuery;

/**
 * Pairs a query with its suggestions. The list is stored as passed and is not copied.
 */
public class SuggestionGroup {

    private final TypeAheadQuery key;
    private final List suggestions;

    public SuggestionGroup(TypeAheadQuery key, List suggestions) {
        this.key = key;
        this.suggestions = suggestions;
    }

    public TypeAheadQuery getKey() {
        return key;
    }

    public List getSuggestions() {
        return suggestions;
    }
}
