package ui.suggest;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.linkedin.android.spyglass.suggestions.interfaces.Suggestible;

import if_.AboutViewModel;
import if_.BasePostViewModel;

import jf.TypeAheadQuery;

import lf.CurrentTokenProvider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Merges suggestion results that arrive per token id into one dropdown list. pendingTokens records
 * which token ids each query is still waiting for. addResult and addPending change it, and the
 * list, under lock.
 */
public class SuggestionsAdapter extends BaseAdapter {

    private final Map resultCache;
    private final Object lock;
    private final List suggestions;
    private final LayoutInflater inflater;
    private final Map pendingTokens;
    private final Context context;
    private final Resources resources;
    private AboutViewModel listener;
    private BasePostViewModel provider;

    public SuggestionsAdapter(Context context, AboutViewModel textView, BasePostViewModel suggestionProvider) {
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

    /**
     * Hides the dropdown only when the query has no pending ids and its token still matches the
     * text being typed. A null query token never hides it.
     */
    private void dismissIfUnchanged(TypeAheadQuery query, CurrentTokenProvider tokenizer)
    {
        String currentToken2 = query.getTokenString();
        String currentToken = tokenizer.getCurrentTokenString();
        if (!hasPending(query) && currentToken2 != null && currentToken2.equals(currentToken))
            listener.displaySuggestions(false);
    }

    private boolean hasPending(TypeAheadQuery query)
    {
        synchronized (lock)
        {
            Set set = (Set)pendingTokens.get(query);
            return set != null && set.size() > 0;
        }
    }

    /**
     * Caches the group under tokenId and marks that id done. The query's entry is dropped when its
     * last id arrives, so hasPending becomes false. The list is then rebuilt from every cached
     * group.
     */
    public void addResult(SuggestionGroup suggestionGroup, String tokenId, CurrentTokenProvider tokenizer)
    {
        TypeAheadQuery query = suggestionGroup.getKey();
        synchronized (lock)
        {
            resultCache.put(tokenId, suggestionGroup);
            Set set = (Set)pendingTokens.get(query);
            if (set != null)
            {
                set.remove(tokenId);
                if (set.size() == 0)
                    pendingTokens.remove(query);
            }
        }
        String currentToken = tokenizer.getCurrentTokenString();
        synchronized (lock)
        {
            // The list is cleared before the rebuild, so an empty rebuild leaves it empty while
            // dismissIfUnchanged decides whether to hide it.
            suggestions.clear();
            List innerSuggestions = provider.buildSuggestions(resultCache, currentToken);
            if (innerSuggestions.size() > 0)
            {
                suggestions.addAll(innerSuggestions);
                listener.displaySuggestions(true);
            } else {
                dismissIfUnchanged(suggestionGroup.getKey(), tokenizer);
            }
        }
        // Runs after either branch, so an empty rebuild also refreshes the view.
        notifyDataSetChanged();
    }

    /**
     * Empties only the cache. The shown list stays until the next addResult rebuilds it.
     */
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
        // An out-of-range position gives null instead of throwing.
        if (position < 0 || position >= suggestions.size())
            return null;
        else
            return (Suggestible)suggestions.get(position);
    }

    public long getItemId(int id)
    {
        return id;
    }

    /**
     * Merges the ids with any already pending for the query. The HashSet collapses duplicates.
     */
    public void addPending(TypeAheadQuery query, List tokenIjds)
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
        return listener != null ? provider.getView(suggestion, convertView, parent, context, inflater, resources) : null;
    }

    public void setProvider(BasePostViewModel suggestionProvider)
    {
        provider = suggestionProvider;
    }

    public void setListener(AboutViewModel textView)
    {
        listener = textView;
    }

}
