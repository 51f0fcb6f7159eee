package app.viewmodel;

import android.content.Context;

import androidx.core.util.Pair;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;

import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.android.voicestorm.submit.cache.TargetSelectCache;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.dsapi.v1.type.DsApiTargetDefPermissions;
import com.garlevio.dsapi.v1.type.DsApiTargetInfoOverview;
import com.intel.sharehub.R;

import app.util.Utilities;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Deque;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Target audience picker of the manager submit flow, shared by the target screens of one activity.
 * Selections go straight into TargetSelectCache; loadTargets keeps a copy so that discardChanges
 * can put it back. The "all users" row is checked while no target is selected. Sub-target screens
 * walk down the target tree through a stack of the opened target ids.
 */
public class TargetPickerViewModel extends ViewModel {
    private static final float BASE_PADDING_DP = 16f;
    private static final float CHILD_PADDING_DP = 32f;

    private final ObservableBoolean allUsersChecked = new ObservableBoolean();
    private final Map<Long, ObservableBoolean> checkedStates = new HashMap<>();
    private final Map<Long, ObservableField<String>> subtitles = new HashMap<>();
    private final Map<Long, ObservableBoolean> subtitleVisible = new HashMap<>();
    private final Deque<Long> openedTargets = new ArrayDeque<>();
    private Set<Long> savedSelection = new HashSet<>();

    private static TargetSelectCache cache() {
        return TargetSelectCache.getInstance();
    }

    private static Set<Long> selectedIds() {
        Set<Long> ids = cache().getSelectedIds().getValue();
        return ids != null ? ids : Collections.emptySet();
    }

    /**
     * Keeps the selection as it is now, for discardChanges, and brings the check marks up to date.
     */
    public void loadTargets() {
        savedSelection = new HashSet<>(selectedIds());
        refreshStates();
    }

    /**
     * Puts back the selection kept by the last loadTargets.
     */
    public void discardChanges() {
        cache().setSelection(new HashSet<>(savedSelection));
        refreshStates();
    }

    public LiveData<Set<Long>> getSelectedLive() {
        return cache().getSelectedIds();
    }

    public List<DsApiTargetDefPermissions> getTargetDefinitions() {
        List<DsApiTargetDefPermissions> definitions = cache().getTargetPermissions();
        return definitions != null ? definitions : new ArrayList<>();
    }

    public List<DsApiTargetInfoOverview> getTargetsForDefinition(long targetDefinitionId) {
        for (DsApiTargetDefPermissions definition : getTargetDefinitions()) {
            if (definition.targetDefinitionId == targetDefinitionId && definition.targets != null) {
                return definition.targets;
            }
        }
        return new ArrayList<>();
    }

    /**
     * "All users" may only be picked when no definition requires a target.
     */
    public boolean canSelectAllUsers() {
        for (DsApiTargetDefPermissions definition : getTargetDefinitions()) {
            if (definition.getSelectionMode() == DsApiEnums.AllowOrRequireEnum.Required) {
                return false;
            }
        }
        return true;
    }

    /**
     * The top-level targets of every definition that are selected.
     */
    public List<DsApiTargetInfoOverview> getTopLevelTargets() {
        List<DsApiTargetInfoOverview> result = new ArrayList<>();
        Set<Long> ids = selectedIds();
        for (DsApiTargetDefPermissions definition : getTargetDefinitions()) {
            if (definition.targets == null) {
                continue;
            }
            for (DsApiTargetInfoOverview target : definition.targets) {
                if (ids.contains(target.id)) {
                    result.add(target);
                }
            }
        }
        return result;
    }

    /**
     * The selected targets, each fully selected subtree given by its root.
     */
    public List<DsApiTargetInfoOverview> getSelectedTargets() {
        return cache().buildTargetList();
    }

    public String getTargetLabel(DsApiTargetInfoOverview target) {
        return target.name != null ? target.name : "";
    }

    public List<DsApiTargetInfoOverview> getChildTargets(long targetId) {
        DsApiTargetInfoOverview target = cache().findTargetById(targetId);
        if (target == null || target.childTargets == null) {
            return new ArrayList<>();
        }
        return target.childTargets;
    }

    public boolean hasChildTargets(long targetId) {
        return !getChildTargets(targetId).isEmpty();
    }

    /**
     * Every target whose name contains the query, ignoring case, each with the path of names above
     * it ("Definition > Parent"). A null or empty query gives every target.
     */
    public List<Pair<DsApiTargetInfoOverview, String>> searchTargets(String query) {
        List<Pair<DsApiTargetInfoOverview, String>> results = new ArrayList<>();
        String needle = query != null ? query.trim().toLowerCase(Locale.getDefault()) : "";
        for (DsApiTargetDefPermissions definition : getTargetDefinitions()) {
            collectMatches(definition.targets, definition.targetDefinitionName, needle, results);
        }
        return results;
    }

    private void collectMatches(List<DsApiTargetInfoOverview> targets, String path, String needle,
                                List<Pair<DsApiTargetInfoOverview, String>> results) {
        if (targets == null) {
            return;
        }
        for (DsApiTargetInfoOverview target : targets) {
            String name = target.name != null ? target.name : "";
            if (needle.isEmpty() || name.toLowerCase(Locale.getDefault()).contains(needle)) {
                results.add(new Pair<>(target, path));
            }
            collectMatches(target.childTargets, path != null ? path + " > " + name : name, needle, results);
        }
    }

    /**
     * Selects or clears the target with every target below it.
     */
    public void setTargetSelected(DsApiTargetInfoOverview target, boolean selected) {
        markSubtree(target, selected);
        cache().notifySelection();
        refreshStates();
    }

    /**
     * Clears the target from the selection; with keepDescendants false the targets below it go too.
     */
    public void removeTarget(DsApiTargetInfoOverview target, boolean keepDescendants) {
        if (keepDescendants) {
            cache().setTargetSelected(target.id, false);
        } else {
            markSubtree(target, false);
        }
        cache().notifySelection();
        refreshStates();
    }

    private void markSubtree(DsApiTargetInfoOverview target, boolean selected) {
        if (target == null) {
            return;
        }
        cache().setTargetSelected(target.id, selected);
        if (target.childTargets != null) {
            for (DsApiTargetInfoOverview child : target.childTargets) {
                markSubtree(child, selected);
            }
        }
    }

    /**
     * The check mark of the "all users" row.
     */
    public ObservableBoolean getChecked() {
        allUsersChecked.set(selectedIds().isEmpty());
        return allUsersChecked;
    }

    /**
     * Checking "all users" clears every selected target.
     */
    public void setChecked(boolean checked) {
        if (checked && !selectedIds().isEmpty()) {
            cache().clearSelection();
            cache().notifySelection();
            refreshStates();
        }
        allUsersChecked.set(selectedIds().isEmpty());
    }

    public ObservableBoolean getChecked(DsApiTargetInfoOverview target) {
        long id = target != null ? target.id : 0;
        ObservableBoolean state = checkedStates.get(id);
        if (state == null) {
            state = new ObservableBoolean();
            checkedStates.put(id, state);
        }
        state.set(selectedIds().contains(id));
        return state;
    }

    public ObservableBoolean getCheckedState(DsApiTargetInfoOverview target) {
        return getChecked(target);
    }

    /**
     * A target with children opens its children instead of taking a check mark.
     */
    public boolean isCheckBoxHidden(long targetId) {
        return hasChildTargets(targetId);
    }

    /**
     * How many of the target's children are selected, for a target with children.
     */
    public ObservableField<String> getSubtitle(long targetId) {
        ObservableField<String> subtitle = subtitles.get(targetId);
        if (subtitle == null) {
            subtitle = new ObservableField<>();
            subtitles.put(targetId, subtitle);
        }
        updateSubtitle(targetId);
        return subtitle;
    }

    public ObservableBoolean getSubtitleVisible(long targetId) {
        ObservableBoolean visible = subtitleVisible.get(targetId);
        if (visible == null) {
            visible = new ObservableBoolean();
            subtitleVisible.put(targetId, visible);
        }
        updateSubtitle(targetId);
        return visible;
    }

    private void updateSubtitle(long targetId) {
        int count = 0;
        Set<Long> ids = selectedIds();
        for (DsApiTargetInfoOverview child : getChildTargets(targetId)) {
            if (ids.contains(child.id)) {
                count++;
            }
        }
        String text = count > 0
                ? VoiceStormApp.instance.getResources().getQuantityString(R.plurals.submit_target_selected_count, count, count)
                : null;
        ObservableField<String> subtitle = subtitles.get(targetId);
        if (subtitle != null) {
            subtitle.set(text);
        }
        ObservableBoolean visible = subtitleVisible.get(targetId);
        if (visible != null) {
            visible.set(text != null);
        }
    }

    /**
     * Rows listed under an opened target are indented one step further than top-level rows.
     */
    public int getPaddingStart(Context context, long targetId, DsApiTargetInfoOverview target) {
        return Utilities.dpToPx(context, targetId > 0 ? CHILD_PADDING_DP : BASE_PADDING_DP);
    }

    /**
     * Opens a top-level target: the sub-target screens start from it.
     */
    public void selectParentTarget(long targetId) {
        openedTargets.clear();
        openedTargets.push(targetId);
    }

    public void selectSubTarget(long targetId) {
        openedTargets.push(targetId);
    }

    public void popSubTarget() {
        if (!openedTargets.isEmpty()) {
            openedTargets.pop();
        }
    }

    public int getSubTargetDepth() {
        return openedTargets.size();
    }

    /**
     * The target whose children are shown; 0 when none is open.
     */
    public long getCurrentTargetId() {
        Long id = openedTargets.peek();
        return id != null ? id : 0;
    }

    public long getSelectedTargetId() {
        return getCurrentTargetId();
    }

    private void refreshStates() {
        Set<Long> ids = selectedIds();
        for (Map.Entry<Long, ObservableBoolean> entry : checkedStates.entrySet()) {
            entry.getValue().set(ids.contains(entry.getKey()));
        }
        for (Long targetId : subtitles.keySet()) {
            updateSubtitle(targetId);
        }
        allUsersChecked.set(ids.isEmpty());
    }
}
