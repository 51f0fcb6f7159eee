/*
 * Tracks which post targets the user has chosen across several target definitions, each holding a
 * tree of targets. `applyPermissions` stores the definitions, publishes them to observers, and
 * pre-selects every target in Required definitions. Selection lives in one mutable set inside
 * LiveData. `buildTargetList` turns that set into a compact list of the highest fully selected
 * nodes, cached in `selectedTargetIds` until the selection changes. One shared instance is used
 * through `getInstance`, and `reset` drops it.
 */
package com.garlevio.android.voicestorm.submit.cache;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.dsapi.v1.type.DsApiTargetDefPermissions;
import com.garlevio.dsapi.v1.type.DsApiTargetInfoOverview;

import app.ui.ResettableRegistry;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

public class TargetSelectCache extends ResettableRegistry
{
    private static TargetSelectCache instance;

    /**
     * The contained set is changed in place by `addSelectedRecursive` and `setTargetSelected`,
     * which do not notify observers; `notifySelection` re-posts it when that is needed.
     */
    private MutableLiveData<Set<Long>> selectedIds = new MutableLiveData<>();
    private List<DsApiTargetDefPermissions> permissionsList;
    /**
     * Cached result of `buildTargetList`. Every method that changes the selection empties it, so
     * `getSelectedTargets` rebuilds it on the next read.
     */
    private List<Long> selectedTargetIds;
    private final MutableLiveData<List<DsApiTargetDefPermissions>> overviewsLive = new MutableLiveData<>();

    public TargetSelectCache()
    {
        selectedIds.setValue(new HashSet<>());
        permissionsList = new ArrayList<>();
        selectedTargetIds = new ArrayList<>();
    }

    /**
     * Adds the node and all its descendants, depth-first. Null nodes and null child lists end that
     * branch.
     */
    private void addSelectedRecursive(DsApiTargetInfoOverview overview)
    {
        if (overview == null)
        {
            return;
        }

        selectedIds.getValue().add(overview.id);

        if (overview.childTargets == null)
        {
            return;
        }

        for (DsApiTargetInfoOverview child : overview.childTargets)
        {
            addSelectedRecursive(child);
        }
    }

    public static TargetSelectCache getInstance()
    {
        if (instance == null)
        {
            instance = new TargetSelectCache();
        }
        return instance;
    }

    /**
     * Expects a non-null list, since it is iterated directly. Required definitions have every
     * target in their trees added to the existing selection, which is then re-posted once. Ids
     * from earlier selections are kept, and `selectedTargetIds` is not emptied here.
     */
    public void applyPermissions(List<DsApiTargetDefPermissions> permissionsList)
    {
        this.permissionsList = permissionsList;
        overviewsLive.postValue(permissionsList);
        for (DsApiTargetDefPermissions permissions : permissionsList)
        {
            if (permissions.getSelectionMode() == DsApiEnums.AllowOrRequireEnum.Required)
            {
                for (DsApiTargetInfoOverview overview : permissions.targets)
                {
                    addSelectedRecursive(overview);
                }
            }
        }

        notifySelection();
    }

    public List<DsApiTargetDefPermissions> getTargetPermissions()
    {
        return permissionsList;
    }

    /**
     * The target definitions last applied, for observers.
     */
    public LiveData<List<DsApiTargetDefPermissions>> getOverviewsLiveData()
    {
        return overviewsLive;
    }

    public LiveData<Set<Long>> getSelectedIds()
    {
        return selectedIds;
    }

    public void clearSelection()
    {
        selectedIds.setValue(new HashSet<>());
        selectedTargetIds.clear();
    }

    public void setSelection(Set<Long> set)
    {
        selectedIds.setValue(set);
        selectedTargetIds.clear();
    }

    /**
     * Posts the same set instance again, so observers fire after in-place edits even though the
     * contents were changed without notice.
     */
    public void notifySelection()
    {
        Set<Long> values = selectedIds.getValue();
        selectedIds.postValue(values);
    }

    /**
     * Changes the set without notifying observers; callers use `notifySelection` if the screen
     * must update.
     */
    public void setTargetSelected(Long id, boolean selected)
    {
        if (selected)
        {
            selectedIds.getValue().add(id);
        }
        else
        {
            selectedIds.getValue().remove(id);
        }
        selectedTargetIds.clear();
    }

    public boolean isSelected(Long id)
    {
        return selectedIds.getValue().contains(id);
    }

    /**
     * True if the node or any descendant has its id in the collection. It stops at the first match
     * and skips null nodes and null child lists.
     */
    private boolean containsAny(Collection<Long> list, DsApiTargetInfoOverview overview)
    {
        if (overview == null)
        {
            return false;
        }

        if (list.contains(overview.id))
        {
            return true;
        }

        if (overview.childTargets == null)
        {
            return false;
        }

        for (DsApiTargetInfoOverview child : overview.childTargets)
        {
            if (containsAny(list, child))
            {
                return true;
            }
        }

        return false;
    }

    /**
     * True only when the node and every descendant are selected. A null node counts as fully
     * selected.
     */
    private boolean isFullySelected(DsApiTargetInfoOverview overview)
    {
        if (overview == null)
        {
            return true;
        }

        if (!selectedIds.getValue().contains(overview.id))
        {
            return false;
        }

        if (overview.childTargets == null)
        {
            return true;
        }

        for (DsApiTargetInfoOverview child : overview.childTargets)
        {
            if (!selectedIds.getValue().contains(child.id))
            {
                return false;
            }
            if (!isFullySelected(child))
            {
                return false;
            }
        }

        return true;
    }

    /**
     * Works breadth-first within each definition. A fully selected node is emitted and its subtree
     * is skipped; otherwise its children are queued. With A over B and C, selection {A, B, C}
     * gives [A]. Selection {B} gives [B], because A is not fully selected, B is, and C is an
     * unselected leaf. The emitted ids also refill `selectedTargetIds`.
     */
    public List<DsApiTargetInfoOverview> buildTargetList()
    {
        List<DsApiTargetInfoOverview> targetList = new ArrayList<>();
        selectedTargetIds.clear();
        LinkedList<DsApiTargetInfoOverview> walkList = new LinkedList<>();
        for (DsApiTargetDefPermissions permissions : permissionsList)
        {
            walkList.clear();
            walkList.addAll(permissions.targets);
            while (!walkList.isEmpty())
            {
                DsApiTargetInfoOverview overview = walkList.poll();
                if (isFullySelected(overview))
                {
                    targetList.add(overview);
                    selectedTargetIds.add(overview.id);
                }
                else
                {
                    if (overview.childTargets != null)
                    {
                        walkList.addAll(overview.childTargets);
                    }
                }
            }
        }

        return targetList;
    }

    /**
     * An empty cache triggers a rebuild. When nothing is selected, the result stays empty and is
     * rebuilt on every call.
     */
    public List<Long> getSelectedTargets()
    {
        if (selectedTargetIds.isEmpty())
        {
            buildTargetList();
        }

        return selectedTargetIds;
    }

    /**
     * Each Required definition must have at least one selected id anywhere in its tree; it does
     * not need a full subtree. The checks are combined with AND, so an empty definitions list is
     * satisfied.
     */
    public boolean isRequiredSatisfied()
    {
        boolean result = true;
        for (DsApiTargetDefPermissions permissions : permissionsList)
        {
            if (permissions.getSelectionMode() == DsApiEnums.AllowOrRequireEnum.Required)
            {
                DsApiTargetInfoOverview wrapper = new DsApiTargetInfoOverview();
                wrapper.childTargets = permissions.targets;

                result &= containsAny(selectedIds.getValue(), wrapper);
            }
        }

        return result;
    }

    private DsApiTargetInfoOverview findTarget(DsApiTargetInfoOverview overview, long targetId)
    {
        if (overview == null)
        {
            return null;
        }

        if (targetId == overview.id)
        {
            return overview;
        }

        if (overview.childTargets == null)
        {
            return null;
        }

        for (DsApiTargetInfoOverview child : overview.childTargets)
        {
            DsApiTargetInfoOverview search = findTarget(child, targetId);
            if (search != null)
            {
                return search;
            }
        }

        return null;
    }

    /**
     * Searches each definition's tree depth-first, in list order, and returns the first node whose
     * id matches, or null if none does.
     */
    public DsApiTargetInfoOverview findTargetById(long targetId)
    {
        for (DsApiTargetDefPermissions permissions : permissionsList)
        {
            DsApiTargetInfoOverview root = new DsApiTargetInfoOverview();
            root.id = -1L;
            root.childTargets = permissions.targets;
            DsApiTargetInfoOverview result = findTarget(root, targetId);
            if (result != null)
            {
                return result;
            }
        }
        return null;
    }

    @Override
    public void reset()
    {
        instance = null;
    }

    /**
     * Reports whether any target definitions were applied; it does not look at the selection.
     */
    public boolean hasItems()
    {
        return permissionsList != null && !permissionsList.isEmpty();
    }

    public void refresh()
    {
        reset();
    }
}
