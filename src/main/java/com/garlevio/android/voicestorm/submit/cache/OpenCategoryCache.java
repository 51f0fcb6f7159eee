/*
 * Keeps the category choices for a new post: a flattened list of the category tree, the selection
 * mode, the ids a user may pick, and the picked ids as LiveData. `applyPermissions` fills the
 * list, the mode and the pickable ids, and the list is empty until it runs. Screens then read the
 * list, watch the selection, and ask whether it meets the mode. One shared instance is reached
 * through `getInstance`, and `reset` drops it so the next call starts empty.
 */
package com.garlevio.android.voicestorm.submit.cache;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.garlevio.dsapi.v1.type.DsApiCategoryPermissions;
import com.garlevio.dsapi.v1.type.DsApiCategorySelectOverview;
import com.garlevio.dsapi.v1.type.DsApiEnums;

import app.ui.ResettableRegistry;

import app.util.Utilities;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class OpenCategoryCache extends ResettableRegistry
{
    private static OpenCategoryCache instance;

    /**
     * Starts with no value; `getSelectedIds` puts in an empty set on first read, so observers
     * never get a null set from it.
     */
    private MutableLiveData<Set<Long>> selectedIds = new MutableLiveData<>();
    private DsApiEnums.AllowOrRequireEnum selectionMode = DsApiEnums.AllowOrRequireEnum.Disabled;
    private List<DsApiCategorySelectOverview> categories = new ArrayList<>();
    /**
     * Filled by `flatten` as a side effect; `isSelectableId` reads it.
     */
    private Set<Long> selectableIds = new HashSet<>();

    private OpenCategoryCache()
    {
    }

    public static OpenCategoryCache getInstance()
    {
        if (instance == null)
        {
            instance = new OpenCategoryCache();
        }
        return instance;
    }

    /**
     * Both collections are emptied first, so a null argument leaves no categories. The old
     * selection mode is kept in that case, but `hasSelectableCategory` still answers false because
     * the list is empty.
     */
    public void applyPermissions(DsApiCategoryPermissions permissions)
    {
        categories.clear();
        selectableIds.clear();

        if (permissions != null)
        {
            selectionMode = permissions.getSelectionMode();
            setCategories(permissions.categories);
        }
    }

    /**
     * The top-level list is hung under a throwaway parent so that one recursive pass covers every
     * tree. The parent is then dropped from the result.
     */
    private void setCategories(List<DsApiCategorySelectOverview> list)
    {
        if (list != null)
        {
            DsApiCategorySelectOverview root = new DsApiCategorySelectOverview();
            root.childCategories = Utilities.toArrayList(list);

            categories = flatten(root, new ArrayList<>());

            // remove the artificial root category
            categories.remove(0);
        }
    }

    /**
     * Walks depth-first, adding each node before its children. For top-level A with children A1
     * and A2, then B, the result is [root, A, A1, A2, B]. It also records each user-selectable id,
     * so `selectableIds` is only complete after this runs.
     */
    private List<DsApiCategorySelectOverview> flatten(DsApiCategorySelectOverview parent, List<DsApiCategorySelectOverview> collector)
    {
        if (parent == null)
        {
            return collector;
        }

        collector.add(parent);
        if (parent.isUserSelectable)
        {
            selectableIds.add(parent.id);
        }

        if (parent.childCategories == null)
        {
            return collector;
        }

        for (int i = 0; i < parent.childCategories.size(); i++)
        {
            flatten(parent.childCategories.get(i), collector);
        }

        return collector;
    }

    /**
     * False when the mode is Disabled or there are no categories. Otherwise it is true as soon as
     * any flattened entry, at any depth, is user-selectable.
     */
    public boolean hasSelectableCategory()
    {
        boolean result = false;

        if ((categories != null) && !categories.isEmpty() && (selectionMode != DsApiEnums.AllowOrRequireEnum.Disabled))
        {
            for (DsApiCategorySelectOverview category : categories)
            {
                if (result || category.isUserSelectable)
                {
                    result = true;
                    break;
                }
            }
        }

        return result;
    }

    public List<DsApiCategorySelectOverview> getCategories()
    {
        return categories;
    }

    public LiveData<Set<Long>> getSelectedIds()
    {
        if (selectedIds.getValue() == null)
        {
            selectedIds.setValue(new HashSet<>());
        }

        return selectedIds;
    }

    /**
     * Only the Required mode demands a non-empty selection. Allowed and Disabled always pass.
     */
    public boolean isSelectionValid()
    {
        return (selectionMode != DsApiEnums.AllowOrRequireEnum.Required)
                || ((selectedIds.getValue() != null) && !selectedIds.getValue().isEmpty());
    }

    /**
     * Takes the first three entries of the flattened depth-first list, so children can appear.
     * With A, A1, A2 and B, the preview is [A, A1, A2].
     */
    public List<DsApiCategorySelectOverview> getPreviewCategories()
    {
        List<DsApiCategorySelectOverview> result = new ArrayList<>();
        if (categories.size() < 3)
        {
            result.addAll(categories);
        }
        else
        {
            result.add(categories.get(0));
            result.add(categories.get(1));
            result.add(categories.get(2));
        }
        return result;
    }

    /**
     * Uses `setValue`, so LiveData requires the main thread here.
     */
    public void clearSelection()
    {
        selectedIds.setValue(new HashSet<>());
    }

    /**
     * Copies the given set and posts it with `postValue`. It can be called from any thread, and
     * observers see the copy after the main thread runs it.
     */
    public void postSelection(Set<Long> ids)
    {
        selectedIds.postValue(new HashSet<>(ids));
    }

    public boolean isSelectableId(long categoryId)
    {
        return selectableIds.contains(categoryId);
    }

    /**
     * Only clears the shared reference. A caller that kept this object still sees the old data,
     * and the next `getInstance` builds a fresh, empty cache.
     */
    @Override
    public void reset()
    {
        instance = null;
    }

    // The submit view models read both category caches through the same names.
    public LiveData<Set<Long>> getSelectionLiveData()
    {
        return getSelectedIds();
    }

    public LiveData<Set<Long>> getSelection()
    {
        return getSelectedIds();
    }

    public boolean hasItems()
    {
        return hasSelectableCategory();
    }

    public List<DsApiCategorySelectOverview> getItems()
    {
        return getCategories();
    }

    /**
     * Same as `reset`, so callers must fetch `getInstance` again afterwards to see empty state.
     */
    public void refresh()
    {
        reset();
    }
}
