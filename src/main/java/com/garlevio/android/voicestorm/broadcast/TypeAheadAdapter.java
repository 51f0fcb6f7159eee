/*
 * Backs a type-ahead picker where the user checks results, which are kept in selectedResults
 * across result changes. With no results it shows one empty row displaying filterText instead of
 * result rows. A click asks the listener's onBeforeSelect first, then enforces maxSelected, then
 * adds or removes the result and flips the checkbox. The listener hears each add and removal.
 * saveState and the Bundle constructor persist the selection through Parcels under one key.
 */
package com.garlevio.android.voicestorm.broadcast;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.dsapi.v1.type.DsApiTypeAheadResult;
import com.intel.sharehub.R;

import app.ui.EndlessScrollAdapter;
import app.databinding.RecipientItemBinding;
import app.databinding.RecipientsEmptyBinding;
import app.util.Utilities;

import org.parceler.Parcels;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class TypeAheadAdapter extends EndlessScrollAdapter {
  public static interface SelectionListener {
    public void onResultSelected(TypeAheadAdapter adapter, DsApiTypeAheadResult result, boolean selected);

    public boolean onBeforeSelect(TypeAheadAdapter adapter, DsApiTypeAheadResult result);

    public void onLimitReached(TypeAheadAdapter adapter);
  }

  /**
   * The same key is used by saveState to write and by the constructor to read.
   */
  private static final String      SELECTED_TYPE_AHEAD_KEY = TypeAheadAdapter.class.getName() + ".SELECTED_TYPE_AHEAD";
  private List                     results;
  private CharSequence             filterText;
  /**
   * At -1, the selected count never equals the limit, so selection is unbounded.
   */
  private int                      maxSelected             = -1;
  private SelectionListener        selectionListener;
  private List<DsApiTypeAheadResult> selectedResults;

  /**
   * Pass the Bundle given to saveState to restore the previous selection, or null to start with
   * none.
   */
  public TypeAheadAdapter(Bundle savedState) {
    if (savedState == null)
      this.selectedResults = new ArrayList<DsApiTypeAheadResult>();
    else
      this.selectedResults = Parcels.unwrap(savedState.getParcelable(SELECTED_TYPE_AHEAD_KEY));
    this.results = new ArrayList<DsApiTypeAheadResult>();
    // Ids are hashed from result ids so rows keep identity across setResults calls.
    setHasStableIds(true);
  }

  /**
   * Removes only the first entry whose id matches, through the iterator so the list can change
   * during the loop. Returns that entry, or null if none matches.
   */
  public static DsApiTypeAheadResult removeResultById(List results, String id) {
    for (Iterator<DsApiTypeAheadResult> i = results.iterator(); i.hasNext(); ) {
      DsApiTypeAheadResult result = i.next();
      if (Utilities.objectsEqual(result.id, id)) {
        i.remove();
        return result;
      }
    }
    return null;
  }

  /**
   * Keeps the caller's list itself, so clearResults later empties that same list.
   */
  public void setResults(List results) {
    this.results = results;
    notifyDataSetChanged();
  }

  @Override
  public long getItemId(int position) {
    // The single empty-state row gets id 0.
    if (getResultCount() == 0)
      return 0;
    return getResult(position).id.hashCode();
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    super.onBindViewHolder(holder, position);
    if (holder instanceof EmptyViewHolder)
      ((EmptyViewHolder)holder).bindText(filterText);
    else if (holder instanceof ResultViewHolder)
      ((ResultViewHolder)holder).bindResult(getResult(position));
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    if (viewType == 1)
      return new EmptyViewHolder(RecipientsEmptyBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
    else
      return new ResultViewHolder(RecipientItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
  }

  /**
   * Appends without duplicate or limit checks and always returns true; onClick makes those checks
   * before calling it.
   */
  public boolean addSelected(DsApiTypeAheadResult result) {

    selectedResults.add(result);
    if (selectionListener != null)
      selectionListener.onResultSelected(this, result, true);
    return true;
  }

  public void clearResults() {
    this.results.clear();
    notifyDataSetChanged();
  }

  /**
   * Returns a blank result when the list is empty, so callers never index an empty list.
   */
  public DsApiTypeAheadResult getResult(int position) {
    if (getResultCount() == 0)
      return new DsApiTypeAheadResult();
    return (DsApiTypeAheadResult)results.get(position);
  }

  /**
   * Matches by id, not by object identity.
   */
  public boolean isSelected(DsApiTypeAheadResult result) {
    for (DsApiTypeAheadResult r : selectedResults)
      if (Utilities.objectsEqual(r.id, result.id))
        return true;
    return false;
  }

  private int getResultCount() {
    return this.results.size();
  }

  public void setMaxSelected(int max) {
    maxSelected = max;
  }

  @Override
  public int getItemCount() {
    int count = getResultCount();
    // Reserves one row for the empty view; e.g. 0 results give 1 row, 3 results give 3.
    return count == 0 ? 1 : count;
  }

  /**
   * Returns 1 for the empty view when there are no results, 2 for a result row.
   */
  @Override
  public int getItemViewType(int position) {
    if (results.size() == 0)
      return 1;
    return 2;
  }

  @Override
  public void setScrollEndListener(EndlessScrollAdapter.ScrollEndListener listener) {
    super.setScrollEndListener(listener);
  }

  /**
   * Returns the live list, so changes by the caller affect the selection.
   */
  public List<DsApiTypeAheadResult> getSelected() {
    return selectedResults;
  }

  /**
   * The listener is told only when an entry was actually removed.
   */
  public void deselectById(String selectedId) {
    DsApiTypeAheadResult deselected = removeResultById(selectedResults, selectedId);
    if (deselected != null && selectionListener != null)
      selectionListener.onResultSelected(this, deselected, false);
  }

  public void saveState(Bundle outState) {
    outState.putParcelable(SELECTED_TYPE_AHEAD_KEY, Parcels.wrap(selectedResults));
  }

  /**
   * Stored without a refresh, so the text appears the next time the empty row is bound.
   */
  public void setFilterText(CharSequence filterText) {
    this.filterText = filterText;
  }

  public void setListener(SelectionListener l) {
    selectionListener = l;
  }

  private static class EmptyViewHolder extends RecyclerView.ViewHolder {
    private RecipientsEmptyBinding binding;

    public EmptyViewHolder(RecipientsEmptyBinding binding) {
      super(binding.getRoot());
      this.binding = binding;
    }

    public void bindText(CharSequence text) {
      binding.emptyText.setText(text);
    }
  }

  protected class ResultViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    protected DsApiTypeAheadResult result;
    protected RecipientItemBinding binding;

    ResultViewHolder(RecipientItemBinding binding) {
      super(binding.getRoot());
      this.binding = binding;
    }

    /**
     * Name and email rows collapse when empty. Group results get a fixed avatar and no extras,
     * while others get their images.
     */
    public void bindResult(DsApiTypeAheadResult result) {
      try {
        this.result = result;
          if (TextUtils.isEmpty(result.name)) {
            binding.recipientView.nameText.setVisibility(View.GONE);
          } else {
            binding.recipientView.nameText.setVisibility(View.VISIBLE);
            binding.recipientView.setTitle(result.name);
          }
          if (!TextUtils.isEmpty(result.email)) {
            binding.recipientView.setSubtitle(result.email);
          } else {
            binding.recipientView.setSubtitle(null);
          }
          if (DsApiEnums.SearchRequestResponseType.Group == result.getType()) {
            binding.recipientView.setAvatarResource(R.drawable.ic_member_group);
            binding.recipientView.setExtras(null);
          } else {
            binding.recipientView.setAvatarResource(0);
            binding.recipientView.setExtras(result.images);
          }
          try {
            // A numeric id is used directly; a non-numeric id falls back to the absolute value of
            // its hash code.
            binding.recipientView.setUserId(Long.valueOf(result.id));
          } catch (NumberFormatException e) {
            binding.recipientView.setUserId(Math.abs(result.id.hashCode()));
          }

          binding.recipientView.getRoot().setPadding(0, 0, 0, 0);
          // The checkbox reflects selectedResults, not prior view state, so recycled rows show the
          // right mark.
          binding.selectCheckBox.setChecked(isSelected(result));

        binding.getRoot().setOnClickListener(this);

        return;
      } catch (NumberFormatException e) {
        e.printStackTrace();
        binding.getRoot().setVisibility(View.GONE);
      }
    }

    @Override
    public void onClick(View v) {
      // Unchecked rows go through a veto and a limit check before selection, while checked rows
      // are simply deselected.
      if (!binding.selectCheckBox.isChecked()) {
        if (getListenerOf(TypeAheadAdapter.this) != null
            && !getListenerOf(TypeAheadAdapter.this).onBeforeSelect(TypeAheadAdapter.this, this.result))
          return;
        // For example, with maxSelected 3 and 3 already chosen, only onLimitReached fires and the
        // checkbox stays unchecked.
        if (getSelectedOf(TypeAheadAdapter.this).size() == getMaxSelectedOf(TypeAheadAdapter.this)) {
          if (getListenerOf(TypeAheadAdapter.this) != null)
            getListenerOf(TypeAheadAdapter.this).onLimitReached(TypeAheadAdapter.this);
          return;
        }
        addSelected(result);
      } else
        deselectById(this.result.id);
      // Reached only after the selection has changed, so the box matches selectedResults.
      binding.selectCheckBox.toggle();
    }
  }

  /**
   * Static accessor the inner view holder uses for the adapter's listener.
   */
  static SelectionListener getListenerOf(TypeAheadAdapter object) {
    return object.selectionListener;
  }

  static int getMaxSelectedOf(TypeAheadAdapter object) {
    return object.maxSelected;
  }

  static List getSelectedOf(TypeAheadAdapter object) {
    return object.selectedResults;
  }
}
