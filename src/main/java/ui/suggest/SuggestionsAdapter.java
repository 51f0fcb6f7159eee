/*
 * Feeds a list view with suggestions built from the results of token queries that arrive
 * separately. Callers first register the ids expected for a query with addPending. Each addResult
 * caches its result under its id and removes that id from the pending set. The provider then
 * rebuilds the whole list from every cached result against the tokenizer's current text, and the
 * suggestion list is shown or hidden. The lock guards the pending map and the list during these
 * updates, and getView hands row creation to the provider.
 */
package ui.suggest;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.linkedin.android.spyglass.suggestions.interfaces.Suggestible;

import com.linkedin.android.spyglass.suggestions.SuggestionsResult;
import com.linkedin.android.spyglass.suggestions.interfaces.SuggestionsListBuilder;
import com.linkedin.android.spyglass.suggestions.interfaces.SuggestionsVisibilityManager;
import com.linkedin.android.spyglass.tokenization.QueryToken;
import com.linkedin.android.spyglass.tokenization.interfaces.TokenSource;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SuggestionsAdapter extends BaseAdapter {

    /**
     * Maps each id to its latest result; a later result for the same id replaces the earlier one,
     * and only clear empties it.
     */
    private final Map resultCache;
    private final Object lock;
    private final List suggestions;
    private final LayoutInflater inflater;
    /**
     * Maps a query token to the set of ids still awaited for it; an entry is dropped as soon as
     * its set becomes empty.
     */
    private final Map pendingTokens;
    private final Context context;
    private final Resources resources;
    private SuggestionsVisibilityManager listener;
    private SuggestionsListBuilder provider;

    public SuggestionsAdapter(Context context, SuggestionsVisibilityManager textView, SuggestionsListBuilder suggestionProvider) {
        resultCache = new HashMap<>();
        pendingTokens = new HashMap<>();
        this.context = context;
        resources = context.getResources();
        inflater = (LayoutInflater) context.getSystemService("layout_inflater");
        lock = new Object();
        listener = textView;
        provider = suggestionProvider;
        suggestions = new ArrayList<>();
    }

    private void dismissIfUnchanged(QueryToken query, TokenSource tokenizer)
    {
        String currentToken2 = query.getTokenString();
        String currentToken = tokenizer.getCurrentTokenString();
        // Hides suggestions only when nothing is pending for the query and its text still equals
        // the tokenizer's current token; if the user has typed further, visibility is left alone.
        if (!hasPending(query) && currentToken2 != null && currentToken2.equals(currentToken))
            listener.displaySuggestions(false);
    }

    private boolean hasPending(QueryToken query)
    {
        synchronized (lock)
        {
            Set set = (Set)pendingTokens.get(query);
            // An empty set counts the same as no entry.
            return set != null && set.size() > 0;
        }
    }

    public void addResult(SuggestionsResult suggestionGroup, String tokenId, TokenSource tokenizer)
    {
        QueryToken query = suggestionGroup.getQueryToken();
        synchronized (lock)
        {
            resultCache.put(tokenId, suggestionGroup);
            Set set = (Set)pendingTokens.get(query);
            if (set != null)
            {
                // When the query has no pending entry, the result is still cached and the pending
                // map stays unchanged.
                set.remove(tokenId);
                if (set.size() == 0)
                    pendingTokens.remove(query);
            }
        }
        String currentToken = tokenizer.getCurrentTokenString();
        synchronized (lock)
        {
            suggestions.clear();
            // Built from all cached results, not only this one. For example, with ids a and b
            // pending, a result for a leaves {b}; if the list comes back empty, dismissIfUnchanged
            // sees b pending and does not hide.
            List innerSuggestions = provider.buildSuggestions(resultCache, currentToken);
            if (innerSuggestions.size() > 0)
            {
                suggestions.addAll(innerSuggestions);
                listener.displaySuggestions(true);
            } else {
                // Runs while holding the lock; the nested synchronized in hasPending still
                // succeeds because Java monitors are reentrant.
                dismissIfUnchanged(suggestionGroup.getQueryToken(), tokenizer);
            }
        }
        // Observers are notified only after the lock has been released.
        notifyDataSetChanged();
    }

    public void clear()
    {
        resultCache.clear();
        notifyDataSetChanged();
    }

    public int getCount()
    {
        return suggestions.size();
    }

    public Suggestible getItem(int position)
    {
        // Out-of-range positions yield null, which getView passes on to the provider.
        if (position < 0 || position >= suggestions.size())
            return null;
        else
            return (Suggestible)suggestions.get(position);
    }

    public long getItemId(int id)
    {
        // The row id is simply the position.
        return id;
    }

    public void addPending(QueryToken query, List tokenIjds)
    {
        synchronized (lock)
        {
            Set set = (Set)pendingTokens.get(query);
            if (set == null)
                set = new HashSet();
            set.addAll(tokenIjds);
            pendingTokens.put(query, set);
        }
    }

    public View getView(int position, View convertView, ViewGroup parent)
    {
        Suggestible suggestion = getItem(position);
        // With no listener set, no row view is built and null is returned.
        return listener != null ? provider.getView(suggestion, convertView, parent, context, inflater, resources) : null;
    }

    public void setProvider(SuggestionsListBuilder suggestionProvider)
    {
        provider = suggestionProvider;
    }

    public void setListener(SuggestionsVisibilityManager textView)
    {
        listener = textView;
    }

}
