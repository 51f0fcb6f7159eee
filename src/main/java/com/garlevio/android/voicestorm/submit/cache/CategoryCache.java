/*
 * Keeps a process-wide singleton holding the fetched site category tree, the last fetch error and
 * the set of selected category ids, each in its own ObservableCache so screens can observe them
 * through a lifecycle. refresh queues a job only when the tree is stale, and the job's response
 * goes through onFetchResult, which stores either the tree or the error and drops the memoized
 * list. getCategories then builds, once per fetch, a display-ordered, depth-first list holding
 * only visible, selectable categories and their ancestors. release clears everything and drops the
 * singleton.
 */
package com.garlevio.android.voicestorm.submit.cache;

import android.util.Log;

import androidx.lifecycle.Lifecycle;

import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.android.voicestorm.submit.RunOnceTask;
import com.garlevio.dsapi.v1.DsApiResponse;
import com.garlevio.dsapi.v1.DsApiUtilities;
import com.garlevio.dsapi.v1.type.DsApiCategories;
import com.garlevio.dsapi.v1.type.DsApiCategory;

import app.api.requests.ApiRequestsKt;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import app.util.Utilities;

public class CategoryCache extends CacheBase {
    private static final String TAG = "ObservableCategories";

    /**
     * Created lazily by getInstance and set to null by release, so the next getInstance call
     * starts over with empty caches.
     */
    private static CategoryCache instance;
    /**
     * Maximum age is 3600000 ms, one hour; after that isStale is true and refresh fetches again.
     */
    private ObservableCache categoriesCache = new ObservableCache("Categories",3600000L);

    // errors are rethrown immediately to observers
    private ObservableCache errorsCache = new ObservableCache("Categories-Errors");

    /**
     * Starts as an empty set with no expiry, so setSelected has a set to change until release
     * clears it.
     */
    private ObservableCache selectionCache = new ObservableCache("Categories-Selection",new HashSet());
    /**
     * Memoized result of getCategories; null means it must be rebuilt from categoriesCache.
     */
    private List processedCategories = null;

    // true if any category in the tree is visible and selectable
    private static boolean containsSelectable(List categories) {
        boolean result = false;
        if ( categories != null ) {
            for (DsApiCategory category : (List<DsApiCategory>)categories ) {
                // The || skips the child scan when the category itself qualifies; result is
                // overwritten for each category, but the break stops at the first true, so one
                // match anywhere in the tree makes the whole call true.
                result = isVisibleSelectable(category) || containsSelectable(category.childCategories);
                if ( result ) {
                    break;
                }
            }
        }

        return result;
    }



    /**
     * Pre-order flattening: each category is followed by its kept descendants. A category is kept
     * when it is visible and selectable or when any descendant is kept, so a hidden parent with
     * one selectable child gives [parent, child], while a subtree with nothing selectable
     * disappears entirely. Null input gives an empty list.
     */
    private static List filterAndFlatten(List categories) {
        List results = new ArrayList();
        if ( categories != null ) {
            for ( int i = 0; i < categories.size(); i++ ) {
                DsApiCategory category = (DsApiCategory)categories.get(i);
                List filteredChildren = filterAndFlatten(category.childCategories);
                boolean isVisibleSelectable = isVisibleSelectable(category);
                if ( isVisibleSelectable || !filteredChildren.isEmpty() ) {
                    results.add(category);
                }
                results.addAll(filteredChildren);
            }
        }

        assignDepths(results,0);
        return results;
    }

    public static CategoryCache getInstance() {
        if ( instance == null ) {
            instance = new CategoryCache();
        }
        return instance;
    }

    private static void fetchCategories() {
        DsApiResponse response = ApiRequestsKt.getCategories(false);
        response = DsApiUtilities.logResponse(TAG,"getCategories",response);
        // The response is delivered through getInstance, so if release ran while the request was
        // pending, a fresh instance receives it.
        getInstance().onFetchResult(response);
    }

    // walks the category tree recursively, tracking the depth of each level
    private static void assignDepths(Collection categories, int level) {
        if ( categories == null ) return;
        for (DsApiCategory category : (Collection<DsApiCategory>)categories ) {
            assignDepths(category.childCategories,level+1);
       }
    }

    private void onFetchResult(DsApiResponse response) {
        if ( DsApiUtilities.isSuccessWithResult(response) ) {
            DsApiCategories result = (DsApiCategories)response.result;
            // A null or empty list is only logged; it is still stored below as a successful
            // result.
            if ( result.categories == null ) {
                Log.w(TAG, "onResult: received null categories list");
            } else {
                if ( result.categories.isEmpty() ) {
                    Log.w(TAG, "onResult: received empty categories list");
                } else {
                    Log.i(TAG, "onResult: received categories list with " + ((DsApiCategories)response.result).categories.size() + " categories");
                }
            }
            this.categoriesCache.setValue((DsApiCategories)response.result);
            this.errorsCache.clear();
            // Forces the next getCategories call to rebuild from the new tree.
            processedCategories = null;
        } else {
            // clear does not notify, so category observers keep their last value and only error
            // observers hear of the failure; the null value also makes isStale true, so the next
            // refresh fetches again.
            this.categoriesCache.clear();
            this.errorsCache.setValue(response);
        }
    }

    public static void release() {
        if ( instance != null ) {
            instance.clearCaches();
            instance = null;
        }
    }

    /**
     * Observers are unregistered before each field is nulled; after this the old instance must not
     * be used, and getInstance builds a new one.
     */
    private void clearCaches() {
        if ( categoriesCache != null ) {
            categoriesCache.unregisterAll();
            categoriesCache.clear();
            categoriesCache = null;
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

    private static int compareDisplayOrder(DsApiCategory category1, DsApiCategory category2) {
        return Integer.compare(category1.displayOrder,category2.displayOrder);
    }

    private static boolean isVisibleSelectable(DsApiCategory category) {
        return !category.isHidden && category.isUserSelectable;
    }

    private static void sortChildren(DsApiCategory category) {
        // The sorted copy replaces the list on the category object itself, so the cached tree's
        // nested lists become sorted too; the cast holds because sortCategories returns an
        // ArrayList or null.
        category.childCategories = (ArrayList)sortCategories(category.childCategories);
    }

    // sort a copy by displayOrder, children included
    private static List sortCategories(List categories) {
        // Only the list is copied, not the categories in it. Collections.sort is stable, so equal
        // displayOrder values keep their received order: A, B, C with orders 2, 1, 2 sort to B, A,
        // C.
        if ( categories != null ) {
            ArrayList copy = new ArrayList(categories);
            Collections.sort(copy,(category1,category2) -> compareDisplayOrder((DsApiCategory)category1,(DsApiCategory)category2));
            Utilities.forEachItem(copy,(catItem) -> sortChildren((DsApiCategory)catItem));
            return copy;
        }

        return null;
    }

    // fetch categories only when the cached data is stale
    public void refresh() {
        // Staleness is read at call time; a null value (never fetched, failed or cleared) also
        // counts as stale.
        if ( categoriesCache.isStale() ) {
            VoiceStormApp.instance.getJobManager().addJob(new RunOnceTask(() -> fetchCategories()));
        }
    }

    /**
     * Returns a new list copied from the selection, empty when there is none, so callers cannot
     * change the stored set through it.
     */
    public List getSelectedIds() {
        List results = new ArrayList();

        Set<Long> selectedCategoryIds = (Set<Long>)selectionCache.getValue();

        if ( selectedCategoryIds != null ) {
            results = new ArrayList(selectedCategoryIds);
        }

        return results;
    }

    public List getCategories() {
        // Built at most once per successful fetch, sorting first and then filtering and
        // flattening; it stays null, and null is returned, while no tree is cached.
        if ( processedCategories == null ) {
            DsApiCategories siteCategories = (DsApiCategories)categoriesCache.getValue();
            if ( siteCategories != null ) {
                List sortedCategories = sortCategories(siteCategories.categories);
                processedCategories = CategoryCache.filterAndFlatten(sortedCategories);
            }
        }

        return processedCategories;
    }

    // true if the cached site categories contain a visible, selectable category
    public boolean hasSelectableCategories() {
        // Checks the raw cached tree rather than the memoized list, so it works before
        // getCategories has run.
        DsApiCategories siteCategories = (DsApiCategories)categoriesCache.getValue();
        return siteCategories != null && containsSelectable(siteCategories.categories);
    }

    public boolean isSelected(DsApiCategory category) {
        Set<Long> selectedCategoryIds = (Set<Long>)selectionCache.getValue();
        return selectedCategoryIds != null && selectedCategoryIds.contains(category.id);
    }

    public void resetSelection() {
        selectionCache.logObservers("resetSelection");
        selectionCache.setValue(new HashSet<>());
    }

    public void setSelected(long categoryId, boolean selected) {
        // The set is changed in place and then set again; setValue wraps it with a new fetch time
        // and posts a notification to observers on the main thread. Nothing happens when the
        // selection is null.
        Set selectedCategoryIds = (Set<Long>)selectionCache.getValue();
        if ( selectedCategoryIds != null ) {
            if ( selected ) {
                selectedCategoryIds.add(categoryId);
            } else {
                selectedCategoryIds.remove(categoryId);
            }
            selectionCache.setValue(selectedCategoryIds);
        }
    }

    /**
     * Observers receive the current value at once when it is not stale, and later changes only
     * while their lifecycle is at least STARTED.
     */
    public void observeErrors(Lifecycle lifecycle, ObservableCache.Callback callback) {
        this.errorsCache.observe(lifecycle, callback);
    }

    public void observeCategories(Lifecycle lifecycle, ObservableCache.Callback callback) {
        this.categoriesCache.observe(lifecycle, callback);
    }

    public void observeSelection(Lifecycle lifecycle, ObservableCache.Callback callback) {
        this.selectionCache.observe(lifecycle, callback);
    }

}
