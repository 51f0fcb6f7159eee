/*
 * Singleton that turns a category permissions response into a flat, depth-first list, records
 * which category ids the user may select, and keeps the chosen ids in LiveData. applyPermissions
 * must run first: it clears the list and the id set, stores the selection mode and rebuilds both.
 * The mode then decides whether selection counts and whether an empty selection is valid. reset
 * and refresh only drop the static instance, so the next getInstance returns a new one in Disabled
 * mode with nothing loaded.
 */
package com.garlevio.android.voicestorm.submit.cache;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.garlevio.dsapi.v1.type.DsApiCategoryPermissions;
import com.garlevio.dsapi.v1.type.DsApiCategorySelectOverview;
import com.garlevio.dsapi.v1.type.DsApiEnums;

import app.ui.ResettableRegistry;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import app.util.Utilities;

public class ManagedCategoryCache extends ResettableRegistry {
    private static ManagedCategoryCache instance;
    private MutableLiveData selectionLiveData = new MutableLiveData();
    /**
     * Stays Disabled until applyPermissions receives non-null permissions; a null argument keeps
     * the previous mode.
     */
    private DsApiEnums.AllowOrRequireEnum selectionMode = DsApiEnums.AllowOrRequireEnum.Disabled;
    private List categories = new ArrayList<>();
    /**
     * Ids are only added while flattening, and applyPermissions clears this set first.
     */
    private Set selectableIds = new HashSet<>();

    // Flatten the category tree depth first and record the selectable ids
    private List flattenCategories(DsApiCategorySelectOverview category, List list) {
        // Pre-order: a node is added before its children, so the list mirrors the tree read top to
        // bottom.
        if ( category == null ) return list;
        list.add(category);
        if ( category.isUserSelectable ) {
            selectableIds.add(category.id);
        }
        if ( category.childCategories == null ) return list;
        for ( int i = 0; i < category.childCategories.size(); i++ ) {
            flattenCategories((DsApiCategorySelectOverview)category.childCategories.get(i),list);
        }

        return list;
    }

    public static ManagedCategoryCache getInstance() {
        if ( instance == null ) {
            instance = new ManagedCategoryCache();
        }

        return instance;
    }

    private ManagedCategoryCache() {
    }

    // once category permissions are loaded, build a list of categories
    // and determine what categories are selectable
    private void buildCategoryTree(List categories) {
        if ( categories != null ) {
            // A synthetic root lets the top-level list go through the same recursion; added first,
            // it sits at index 0 and is removed right after.
            DsApiCategorySelectOverview root = new DsApiCategorySelectOverview();
            root.childCategories = Utilities.toArrayList(categories);
            this.categories = flattenCategories(root,new ArrayList<>());
            // remove root
            this.categories.remove(0);
        }
    }

    // return true if selection is enabled and at least one category is user selectable
    public boolean hasSelectableCategory() {
        if ( selectionMode == DsApiEnums.AllowOrRequireEnum.Disabled ) return false;
        if ( categories == null || categories.isEmpty() ) return false;

        boolean result = false;
        for ( int i = 0; i < categories.size(); i++ ) {
            DsApiCategorySelectOverview category = (DsApiCategorySelectOverview)categories.get(i);
            // Once result is true it stays true, so the answer is true when any flattened category
            // is user selectable.
            if ( result || category.isUserSelectable ) {
                result = true;
            }
        }

        return result;
    }

    // return true if the user selectable categories have selected values
    // if required
    public boolean isSelectionValid() {
        if ( selectionMode != DsApiEnums.AllowOrRequireEnum.Required ) {
            return true;
        }

        // In Required mode a null or empty selection is invalid; any other mode always passes.
        return ((Set)selectionLiveData.getValue()) != null && !((Set)selectionLiveData.getValue()).isEmpty();
    }

    public List getPreviewCategories() {
        List result = new ArrayList();
        // Returns the first three flattened categories, or all of them when fewer; with five it
        // returns items 0, 1 and 2.
        if ( categories.size() < 3 ) {
            result.addAll(categories);
        } else {
            result.add(categories.get(0));
            result.add(categories.get(1));
            result.add(categories.get(2));
        }

        return result;
    }

    public LiveData getSelectionLiveData() {
        if ( selectionLiveData.getValue() == null ) {
            // LiveData.setValue must run on the main thread, as must clearSelection; postSelection
            // uses postValue and copies the set, so it can be called from other threads.
            selectionLiveData.setValue(new HashSet());
        }

        return selectionLiveData;
    }

    public void applyPermissions(DsApiCategoryPermissions categoryPermissions) {
        // getCategories hands out this same list, so a caller holding it sees it emptied here.
        categories.clear();
        selectableIds.clear();
        if ( categoryPermissions != null ) {
            selectionMode = categoryPermissions.getSelectionMode();
            buildCategoryTree(categoryPermissions.categories);
        }
    }

    @Override
    public void reset() {
        instance = null;
    }

    public boolean isSelectableId(long id) {
        return selectableIds.contains(id);
    }

    public List getCategories() {
        return categories;
    }

    public void clearSelection() {
        selectionLiveData.setValue(new HashSet());
    }

    public void postSelection(Set newSelection) {
        selectionLiveData.postValue(new HashSet(newSelection));
    }

    // The submit view models read both category caches through the same names.
    public LiveData getSelectedIds() {
        return getSelectionLiveData();
    }

    public LiveData getSelection() {
        return getSelectionLiveData();
    }

    public boolean hasItems() {
        return hasSelectableCategory();
    }

    public List getItems() {
        return getCategories();
    }

    public void refresh() {
        reset();
    }
}
