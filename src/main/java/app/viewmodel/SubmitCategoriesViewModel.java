/*
 * Holds the state of a category picker with two groups, managed and open, drawn from the
 * superclass caches. initSelections copies each cache's selection into a working set and must run
 * before any selection method. getCategoryHeaders fills a title-to-overviews map that
 * filterOverviews searches, and clearAll posts the working sets back to the caches and empties
 * that map. Per-id ObservableBoolean objects mirror the sets for bound views, and selecting in one
 * group empties the other.
 */
package app.viewmodel;

import android.content.Context;

import androidx.databinding.ObservableBoolean;

import com.garlevio.dsapi.v1.type.DsApiCategorySelectOverview;
import com.intel.sharehub.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SubmitCategoriesViewModel extends SubmitCacheViewModel {
  private Map overviewsByCategory;

  private Set selectedIds;

  private Set selectedOpenIds;

  private Map<Long, ObservableBoolean> selectionStates;

  private void resetSelection(Set ids) {
    // Unchecks every id in the set that already has an observable, then empties the set; ids that
    // never got an observable are skipped.
    Iterator<Long> iterator = ids.iterator();
    while (iterator.hasNext()) {
      long l = ((Long) iterator.next()).longValue();
      if (this.selectionStates.get(Long.valueOf(l)) != null)
        ((ObservableBoolean) this.selectionStates.get(Long.valueOf(l))).set(false);
    }
    ids.clear();
  }

  // case-insensitive substring check
  private boolean containsIgnoreCase(String text, String query) {
    // An empty query always matches; a query longer than the text makes the loop start below zero,
    // so the method returns false.
    int length = query.length();
    if (length == 0)
      return true;
    char lower = Character.toLowerCase(query.charAt(0));
    char upper = Character.toUpperCase(query.charAt(0));
    // Tries each start position from the last that fits down to 0, testing the first character
    // both ways before the full region check. For text "News" and query "ew", i runs 2 then 1,
    // where 'e' passes and regionMatches succeeds.
    for (int i = text.length() - length; i >= 0; i--) {
      char c = text.charAt(i);
      if ((c == lower || c == upper) &&
        text.regionMatches(true, i, query, 0, length))
        return true;
    }
    return false;
  }

  private List buildHeaders(Context context) {
    ArrayList<CategorySection> sections = new ArrayList();
    // A section is added only for titles present in the map, managed before open, and its items
    // come from the cache's full list rather than from the map.
    if (this.overviewsByCategory.containsKey(context.getResources().getString(R.string.submit_categories_header_manage)))
      sections.add(new CategorySection(context.getResources().getString(R.string.submit_categories_header_manage), this.managedCache.getCategories()));
    if (this.overviewsByCategory.containsKey(context.getResources().getString(R.string.submit_categories_header_open)))
      sections.add(new CategorySection(context.getResources().getString(R.string.submit_categories_header_open), this.openCache.getCategories()));
    return (List)sections;
  }

  public void clearAll() {
    this.managedCache.postSelection(this.selectedIds);
    this.openCache.postSelection(this.selectedOpenIds);
    Map map = this.overviewsByCategory;
    if (map != null)
      map.clear();
  }

  public List filterOverviews(String query, String[] headers) {
    ArrayList<CategorySection> sections = new ArrayList();
    int i = 0;
    // A null or empty query returns every header's section unfiltered. Otherwise overviews with a
    // null name are skipped and headers without matches get no section. Each header must be a key
    // that getCategoryHeaders put in the map.
    if (query != null && query.length() != 0) {
      for (i = 0; i < headers.length; i++) {
        ArrayList<DsApiCategorySelectOverview> matches = new ArrayList();
        for (DsApiCategorySelectOverview overview : (List<DsApiCategorySelectOverview>)this.overviewsByCategory.get(headers[i])) {
          if (overview != null) {
            String name = overview.name;
            if (name != null && containsIgnoreCase(name, query))
              matches.add(overview);
          }
        }
        if (matches.size() != 0)
          sections.add(new CategorySection(headers[i], matches));
      }
    } else {
      while (i < headers.length) {
        sections.add(new CategorySection(headers[i], (List)this.overviewsByCategory.get(headers[i])));
        i++;
      }
    }
    return (List)sections;
  }

  public List getCategoryHeaders(Context context) {
    if (this.overviewsByCategory == null)
      this.overviewsByCategory = new HashMap();
    // Once filled, the map is reused; if neither cache has a selectable category, the map stays
    // empty and is re-checked on every call.
    if (!this.overviewsByCategory.isEmpty())
      return buildHeaders(context);
    if (this.managedCache.hasSelectableCategory())
      this.overviewsByCategory.put(context.getResources().getString(R.string.submit_categories_header_manage), this.managedCache.getCategories());
    if (this.openCache.hasSelectableCategory())
      this.overviewsByCategory.put(context.getResources().getString(R.string.submit_categories_header_open), this.openCache.getCategories());
    return buildHeaders(context);
  }

  public List getCategorySections(Context context) {
    ArrayList<CategorySection> sections = new ArrayList();
    if (this.managedCache.hasSelectableCategory())
      sections.add(new CategorySection(context.getResources().getString(R.string.submit_categories_header_manage), this.managedCache.getPreviewCategories()));
    if (this.openCache.hasSelectableCategory())
      sections.add(new CategorySection(context.getResources().getString(R.string.submit_categories_header_open), this.openCache.getPreviewCategories()));
    return (List)sections;
  }

  public ObservableBoolean getSelectionState(long id) {
    // Returns the same object for an id every time, after refreshing it to whether the id is in
    // either working set.
    if (this.selectionStates.get(Long.valueOf(id)) == null)
      this.selectionStates.put(Long.valueOf(id), new ObservableBoolean());
    boolean selected = true;
    if (!this.selectedOpenIds.contains(Long.valueOf(id)) && !this.selectedIds.contains(Long.valueOf(id)))
      selected = false;
    ((ObservableBoolean) this.selectionStates.get(Long.valueOf(id))).set(selected);
    return this.selectionStates.get(Long.valueOf(id));
  }

  public void initSelections() {
    // Copies are made only while the sets are null, so repeated calls keep edits in progress until
    // reset clears them.
    if (this.selectedIds == null)
      this.selectedIds = new HashSet<Long>((Collection<? extends Long>)this.managedCache.getSelectionLiveData().getValue());
    if (this.selectedOpenIds == null)
      this.selectedOpenIds = new HashSet<Long>((Collection<? extends Long>)this.openCache.getSelectionLiveData().getValue());
    if (this.selectionStates == null)
      this.selectionStates = new HashMap<Long, ObservableBoolean>();
  }

  public void reset() {
    this.selectedIds = null;
    this.selectedOpenIds = null;
    this.selectionStates.clear();
  }

  // selecting in one group clears the selection of the other group
  public void setSelected(long id, boolean selected) {
    // Managed membership is checked first, and an id in neither cache only updates its observable,
    // which getSelectionState must already have created. Example: selecting managed id 5 while
    // open id 9 is chosen unchecks 9, empties the open set and adds 5.
    if (this.managedCache.isSelectableId(id)) {
      if (selected) {
        this.selectedIds.add(Long.valueOf(id));
        resetSelection(this.selectedOpenIds);
      } else {
        this.selectedIds.remove(Long.valueOf(id));
      }
    } else if (this.openCache.isSelectableId(id)) {
      if (selected) {
        this.selectedOpenIds.add(Long.valueOf(id));
        resetSelection(this.selectedIds);
      } else {
        this.selectedOpenIds.remove(Long.valueOf(id));
      }
    }
    ((ObservableBoolean) this.selectionStates.get(Long.valueOf(id))).set(selected);
  }

  /**
   * Pairs a title with its list of items; the list is kept as passed, not copied.
   */
  public static class CategorySection {
    private String title;

    private List items;

    public CategorySection(String title, List items) {
      this.title = title;
      this.items = items;
    }

    public List getItems() {
      return this.items;
    }

    public String getTitle() {
      return this.title;
    }
  }
}
