package com.garlevio.android.voicestorm.submit.cache;

import android.util.Log;

import androidx.lifecycle.Lifecycle;

import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.android.voicestorm.submit.RunOnceTask;
import com.garlevio.dsapi.v1.DsApiResponse;
import com.garlevio.dsapi.v1.DsApiUtilities;
import com.garlevio.dsapi.v1.type.DsApiPostTag;
import com.garlevio.dsapi.v1.type.DsApiPostTags;

import app.api.requests.ApiRequestsKt;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

/**
 * Caches post tags. Wraps ObservableCache to provide a minimal interface
 */
public class PostTagCache extends CacheBase {
    private static final String TAG = "ObservablePostTags";

    private static PostTagCache instance;

    /**
     * The tag list expires 3600000 ms (one hour) after each fetch.
     */
    private ObservableCache tagsCache = new ObservableCache("PostTags",3600000L);
    // tags are stored in an observable set
    private ObservableCache selectionCache = new ObservableCache("PostTags-Selection",new TreeSet());

    // errors are rethrown immediately to observers
    private ObservableCache errorsCache = new ObservableCache("PostTags-Errors");

    // tags with the filter applied
    private Collection filteredTags;

    /**
     * Set a filter to exclude certain tags. Call before showing the interface.
     * Clears the tag filter if an empty query is passed.
     * @param tagsToExclude remove these tags from the returned list
     */
    public void setTagFilter(List tagsToExclude) {
        // A null or empty list removes filtering. filteredTags is not reset here, so a filter set
        // after getTags has built the list only applies after the next fetch.
        if (tagsToExclude == null || tagsToExclude.isEmpty()) {
            this.tagFilter = null;
        } else {
            this.tagFilter = new TagFilter(tagsToExclude);
        }
    }
    private TagFilter tagFilter;

    /**
     * Utility class to exclude tags from collections
     */
    public static class TagFilter {

        private List excludedTags;

        public TagFilter(List excludedTags) {
            this.excludedTags = excludedTags;
        }

        /**
         * Comparison by name
         * @param dsApiPostTag search for this tag name
         * @return true if the passed in tag matches an excluded tag value
         */
        public boolean containsTag(DsApiPostTag dsApiPostTag) {
            for (DsApiPostTag tag : (List<DsApiPostTag>) excludedTags) {
                // Matches by name only, case-sensitively; both tags must have a non-null name.
                if (tag.name.equals(dsApiPostTag.name)) return true;
            }
            return false;
        }

        /**
         * Removes the excluded tags from the given collection
         * @param collection the collection to filter
         * @return a list that doesn't contain the excluded tags
         */
        public List removeExcluded(Collection collection) {
            // Works on a copy, so the collection passed in is never modified.
            List result = new ArrayList(collection);
            Iterator iterator = result.iterator();
            while (iterator.hasNext()) {
                if (containsTag((DsApiPostTag) iterator.next())) {
                    iterator.remove();
                }
            }
            return result;
        }
    }

    // guaranteed to return a static instance of itself
    public static PostTagCache getInstance() {
        if ( instance == null ) {
            instance = new PostTagCache();
        }

        return instance;
    }

    // fetch the available post tags and deliver the result
    private static void fetchTags() {
        // The tags come from the post tags request and are cast to DsApiPostTags on success.
        DsApiResponse response = ApiRequestsKt.getPostTags();
        response = DsApiUtilities.logResponse(TAG,"getPostTags",response);
        getInstance().onTagsResult(response);
    }

    // invoked when the post tags response arrives
    private void onTagsResult(DsApiResponse response) {
        if ( DsApiUtilities.isSuccessWithResult(response) ) {
            DsApiPostTags result = (DsApiPostTags)response.result;
            if ( result.tags == null ) {
                Log.w(TAG,"onResult: received null tags list");
            } else {
                if ( result.tags.isEmpty() ) {
                    Log.w(TAG,"onResult: received empty tags list");
                } else {
                    Log.i(TAG,"onResult: received tags list with " + ((DsApiPostTags)response.result).tags.size() + " tags");
                }
            }
            // Stored even when the list is null or empty, so observers still get a value and the
            // cache counts as fresh.
            this.tagsCache.setValue((DsApiPostTags)response.result);
            this.errorsCache.clear();
            // Invalidates the filtered list so the next getTags rebuilds it from the new data.
            this.filteredTags = null;
        } else {
            // On failure the tags are dropped without notifying tag observers, and the response
            // goes to error observers.
            this.tagsCache.clear();
            this.errorsCache.setValue(response);
        }
    }

    // Clears the caches and drops the static instance
    public static void release() {
        if ( instance != null ) {
            instance.clearCaches();
            instance = null;
        }
    }

    // clear cache values
    private void clearCaches() {
        if ( tagsCache != null ) {
            tagsCache.unregisterAll();
            tagsCache.clear();
            tagsCache = null;
        }

        if ( errorsCache != null ) {
            errorsCache.unregisterAll();
            errorsCache.clear();
            errorsCache = null;
        }

        if ( selectionCache != null ) {
            selectionCache.unregisterAll();
            selectionCache.clear();
            selectionCache = null;
        }
    }

    // Return a collection of DsApiPostTags
    public Collection getTags() {
        if ( this.filteredTags == null ) {
            DsApiPostTags apiTags = (DsApiPostTags)tagsCache.getValue();
            // Missing or empty tags leave filteredTags null, so each later call tries again and
            // hasTags reports false.
            if ( apiTags != null && apiTags.tags != null && !apiTags.tags.isEmpty() ) {
                // Without a filter this is the cached map's values view, not a copy.
                this.filteredTags = apiTags.tags.values();
                if ( this.tagFilter != null ) {
                    this.filteredTags = tagFilter.removeExcluded(this.filteredTags);
                }
            }
        }
        return this.filteredTags;
    }

    // fetch tags only when the cached data is stale
    public void refresh() {
        if (tagsCache.isStale() ) {
            VoiceStormApp.instance.getJobManager().addJob(new RunOnceTask(()->fetchTags()));
        }
    }

    public List getSelectedTags() {
        List<DsApiPostTag> selectedTags = new ArrayList();

        Set<String> selectedTagName = (Set<String>)selectionCache.getValue();
        if ( selectedTagName != null ) {
            DsApiPostTags postTags = (DsApiPostTags)tagsCache.getValue();
            if ( postTags != null && postTags.tags != null ) {
                // Order follows the tag map's key order, not selection order. Selected names
                // missing from the current tags are skipped.
                for (String nextName : postTags.tags.keySet()) {
                    if ( selectedTagName.contains(nextName) ) {
                        DsApiPostTag tag = postTags.tags.get(nextName);
                        selectedTags.add(tag);
                    }
                }
            }
        }

        return selectedTags;
    }

    // returns the selected tag names, creating an empty set if there is none
    public Set getSelectedNames() {
        // Substituting an empty set also posts a notification to selection observers.
        if ( selectionCache.getValue() == null ) {
            selectionCache.setValue(new HashSet());
        }

        return (Set)selectionCache.getValue();
    }

    public boolean hasTags() {
        boolean result = false;

        Collection availableTags = getTags();

        if ( availableTags != null && !availableTags.isEmpty() ) {
            result = true;
        }

        return result;
    }

    public void clearSelection() {
        selectionCache.logObservers("resetSelection");
        selectionCache.setValue(new TreeSet());
    }

    /**
     * Set the selection state on a tag
     * @param tag the tag to set. Equality is based on name
     * @param selected set true for the tag to be selected
     */
    public void setTagSelected(DsApiPostTag tag, boolean selected) {
        Set allTagNamesTreeSet = (Set)selectionCache.getValue();
        if ( allTagNamesTreeSet != null ) {
            if ( selected ) {
                // Mutates the cached set in place. setValue then restarts its fetch time and
                // notifies observers.
                allTagNamesTreeSet.add(tag.name);
            } else {
                allTagNamesTreeSet.remove(tag.name);
            }

            selectionCache.setValue(allTagNamesTreeSet);
        }
    }

    /**
     * Observe the post tags error cache
     * @param lifecycle same as other android
     * @param callback same as other android
     */
    public void observeErrors(Lifecycle lifecycle,ObservableCache.Callback callback) {
        this.errorsCache.observe(lifecycle,callback);
    }

    /**
     * Observe the post tags list
     * @param lifecycle same as other android
     * @param callback same as other android
     */
    public void observeTags(Lifecycle lifecycle,ObservableCache.Callback callback) {
        this.tagsCache.observe(lifecycle,callback);
    }

    /**
     * Observe the selection state
     * @param lifecycle same as other android
     * @param callback same as other android
     */
    public void observeSelection(Lifecycle lifecycle,ObservableCache.Callback callback) {
        this.selectionCache.observe(lifecycle,callback);
    }

    /**
     * Determine if a value is selected
     * @param testItem check the value of this item
     * @return true if the tag is selected
     */
    public boolean isTagSelected(DsApiPostTag testItem) {
        Set allTagNamesTreeSet = (Set)selectionCache.getValue();
        // Requires a non-null selection; setSelectedNames(null) empties it.
        return allTagNamesTreeSet.contains(testItem.name);
    }

    /**
     * Set the selected values
     * @param selectedTags set selected post tags
     */
    public void setSelectedNames(Set selectedTags) {
        // Keeps the caller's set itself, so later setTagSelected calls modify it. Null empties the
        // selection and notifies observers with null.
        selectionCache.setValue(selectedTags);
    }
}
