/*
 * Lets the tag picker read and change the tag selection held by the shared PostTagCache. Selection
 * changes go to the cache at once. loadSelectedTags snapshots the cache's selected names, and
 * saveSelectedTags writes that snapshot back; save must follow load, or it passes null.
 */
package app.viewmodel;

import androidx.lifecycle.ViewModel;

import com.garlevio.android.voicestorm.submit.cache.PostTagCache;
import com.garlevio.dsapi.v1.type.DsApiPostTag;

import java.util.HashSet;
import java.util.Set;

public class TagPickerViewModel extends ViewModel {
    private Set selectedTags;

    public boolean isTagSelected(DsApiPostTag overview) {
        PostTagCache cache = PostTagCache.getInstance();
        return cache.getSelectedTags().contains(overview);
    }

    public void loadSelectedTags() {
        PostTagCache cache = PostTagCache.getInstance();
        selectedTags = new HashSet(cache.getSelectedNames());
    }

    public void setTagSelected(DsApiPostTag overview, boolean checked) {
        PostTagCache.getInstance().setTagSelected(overview, checked);
    }

    public void saveSelectedTags() {
        PostTagCache cache = PostTagCache.getInstance();
        cache.setSelectedNames(selectedTags);
    }
}
