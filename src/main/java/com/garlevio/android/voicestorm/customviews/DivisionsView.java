/*
 * Shows a vertical list of divisions that the user can select, and reports selection changes to a
 * listener. setDivisions fills a DivisionsAdapter with the divisions to show and a map of selected
 * divisions keyed by divisionId. Row clicks edit that map in place and then call
 * notifySelectionChanged, which applies the required-selection and single-selection rules and
 * compares the selected ids with the initial selection. The flags allowMultipleSelection,
 * requireUserSelection and editMode live on the view, and the adapter's rows read them through
 * static accessors. On recreation the selection map is parcelled in onSaveInstanceState, held
 * after onRestoreInstanceState, and applied by the next setDivisions call.
 */
package com.garlevio.android.voicestorm.customviews;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.BindingAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garlevio.dsapi.v1.type.DsApiDivision;
import com.garlevio.dsapi.v1.type.DsApiDivisions;
import com.intel.sharehub.R;

import app.databinding.DivisionItemBinding;

import org.parceler.Parcels;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class DivisionsView extends RecyclerView {
	private boolean allowMultipleSelection;
	private boolean editMode;
	private boolean requireUserSelection;
	/**
	 * Copy of the selected ids taken at the last setInitialSelection call; it is the baseline for
	 * the changed flag in notifySelectionChanged and for hasSelectionChanged.
	 */
	private Set initialSelection;
	/**
	 * Restored state waiting for the next setDivisions call, which applies its selection once and
	 * then clears this field.
	 */
	private SavedState savedState;
	private SelectionChangedListener selectionListener;

	/**
	 * Works on a copy, so the caller's list is not modified. Hidden divisions are always dropped,
	 * and top-level ones are dropped unless keepTopLevel is set. Example: [A(parent 0), B(parent
	 * 5, hidden), C(parent 5)] with keepTopLevel false gives [C]; with true it gives [A, C].
	 */
	private static List filterDivisions(List divisions, boolean keepTopLevel) {
		ArrayList arrayList = new ArrayList(divisions);
		Iterator it = arrayList.iterator();
		while (it.hasNext()) {
			DsApiDivision dsApiDivision = (DsApiDivision) it.next();
			if (isTopLevel(dsApiDivision) && !keepTopLevel) {
				it.remove();
			} else if (dsApiDivision.memberHidden) {
				it.remove();
			}
		}
		return arrayList;
	}

	/**
	 * Edit mode starts enabled, so a freshly built view accepts clicks until setEditMode(false) is
	 * called.
	 */
	private void initLayout() {
		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
		linearLayoutManager.setAutoMeasureEnabled(true);
		setLayoutManager(linearLayoutManager);
		this.editMode = true;
	}

	/**
	 * Decides the (changed, error) pair for the listener. An empty selection that is required
	 * gives false plus an error text, worded for single or multiple mode. In single mode, more
	 * than one selected entry gives (false, null). Otherwise changed is true only when the
	 * selected ids differ from initialSelection. Example: initial {7}, map {7} gives false; map
	 * {9} gives true.
	 */
	private void notifySelectionChanged(Map map) {
		if (this.selectionListener != null) {
			if (this.requireUserSelection && map.isEmpty()) {
				this.selectionListener.onSelectionChanged(false, getContext().getString(this.allowMultipleSelection ? R.string.divisions_error_at_least_one_required : R.string.divisions_error_one_required));
				return;
			}
			if (this.allowMultipleSelection || 1 >= map.size()) {
				this.selectionListener.onSelectionChanged(!map.keySet().equals(this.initialSelection), null);
				return;
			} else {
				this.selectionListener.onSelectionChanged(false, null);
				return;
			}
		}
		Log.d("DivisionsView", "onSelectionChanged: no onSelectionChangedListener");
	}

	/**
	 * Data-binding entry point: when shouldShowDivisions is false or the user list is null,
	 * nothing is changed and any previous adapter stays.
	 */
	@BindingAdapter({"divisions", "userDivisions"})
	public static void setDivisions(@NonNull DivisionsView divisionsView, DsApiDivisions dsApiDivisions, List<DsApiDivision> list) {
		if (shouldShowDivisions(dsApiDivisions) && list != null) {
			divisionsView.setDivisions(dsApiDivisions, list);
		}
	}

	/**
	 * Returns the adapter's own list rather than a copy, or null before any setDivisions call.
	 */
	public List<DsApiDivision> getDivisions() {
		if (getAdapter() == null) {
			return null;
		}
		return DivisionsAdapter.divisionListOf((DivisionsAdapter) getAdapter());
	}

	/**
	 * Rebuilds the adapter's data with every listed division put into the selection map, then
	 * rebinds all rows. It needs an adapter to be set, because getDivisions returns null
	 * otherwise.
	 */
	public void refreshDivisions() {
		HashMap hashMap = new HashMap();
		for (DsApiDivision dsApiDivision : getDivisions()) {
			hashMap.put(dsApiDivision.divisionId, dsApiDivision);
		}
		((DivisionsAdapter) getAdapter()).updateData(hashMap, getDivisions());
	}

	@Override
	protected void onRestoreInstanceState(Parcelable parcelable) {
		// Only a SavedState from onSaveInstanceState carries a selection; any other Parcelable is
		// passed straight to the superclass.
		if (!(parcelable instanceof SavedState)) {
			super.onRestoreInstanceState(parcelable);
		} else {
			SavedState savedState = (SavedState) parcelable;
			// The adapter may not exist yet at restore time, so the selection is kept here for
			// setDivisions to use.
			this.savedState = savedState;
			super.onRestoreInstanceState(savedState.getSuperState());
		}
	}

	@Override
	protected Parcelable onSaveInstanceState() {
		SavedState savedState = new SavedState(super.onSaveInstanceState());
		if (getAdapter() != null) {
			// The selection map is wrapped with Parceler, because SavedState only holds a
			// Parcelable.
			savedState.savedSelection = Parcels.wrap(DivisionsAdapter.getSelectedById((DivisionsAdapter) getAdapter()));
		}
		return savedState;
	}

	public void setEditMode(boolean enabled) {
		// Skipping equal values avoids a needless full rebind.
		if (this.editMode == enabled) {
			return;
		}
		this.editMode = enabled;
		if (getAdapter() != null) {
			// Rebinding lets each row read the new editMode in bind, and onClick checks the same
			// flag.
			getAdapter().notifyDataSetChanged();
		}
	}

	public DivisionsView(Context context) {
		super(context);
		initLayout();
	}

	public DivisionsView(Context context, @Nullable AttributeSet attributeSet) {
		super(context, attributeSet);
		initLayout();
	}

	public DivisionsView(Context context, @Nullable AttributeSet attributeSet, int defStyle) {
		super(context, attributeSet, defStyle);
		initLayout();
	}

	/**
	 * True only when the divisions object is non-null, has showUserDivisionSelection set, and
	 * holds a non-null, non-empty list.
	 */
	public static boolean shouldShowDivisions(DsApiDivisions divisions) {
		if (divisions != null && divisions.showUserDivisionSelection) {
			List<DsApiDivision> divisionsList = divisions.divisions;
			return (divisionsList == null || divisionsList.isEmpty()) ? false : true;
		}
		return false;
	}

	/**
	 * A null listener from binding is ignored, so an existing listener is kept.
	 */
	@BindingAdapter({"selectionChangedListener"})
	public static void setSelectionCallback(@NonNull DivisionsView divisionsView, SelectionChangedListener selectionChangedListener) {
		if (selectionChangedListener != null) {
			divisionsView.setOnSelectionChangedListener(selectionChangedListener);
		}
	}

	/**
	 * The user's divisions become both the initial selection and the current selection. Top-level
	 * divisions are offered only when the user already has one, and hidden divisions are never
	 * offered. Example: the user has {C(parent 5)} and the divisions are [A(parent 0), C];
	 * hasTopLevel is false, so only [C] is shown, with C selected.
	 */
	public void setDivisions(@NonNull DsApiDivisions divisions, @NonNull List<DsApiDivision> divisionList) {
		this.requireUserSelection = divisions.requireUserDivisionSelection;
		this.allowMultipleSelection = divisions.allowMultipleDivisions;
		List<DsApiDivision> userDivisions = filterDivisions(divisionList, true);
		HashMap hashMap = new HashMap();
		boolean hasTopLevel = false;
		for (DsApiDivision dsApiDivision : userDivisions) {
			hashMap.put(dsApiDivision.divisionId, dsApiDivision);
			if (isTopLevel(dsApiDivision)) {
				hasTopLevel = true;
			}
		}
		List availableDivisions = filterDivisions(divisions.divisions, hasTopLevel);
		// The initial selection comes from the user's divisions, not from the restored state. This
		// way a restored selection that differs still counts as a change.
		setInitialSelection(hashMap.keySet());
		SavedState savedState = this.savedState;
		if (savedState != null) {
			if (savedState.savedSelection != null) {
				// The restored map replaces the current selection, but only for this first call
				// after a restore.
				hashMap = (HashMap) Parcels.unwrap(savedState.savedSelection);
			}
			this.savedState = null;
		}
		setAdapter(new DivisionsAdapter(hashMap, availableDivisions, true));
		// Reports the starting state right away, so a required but empty selection shows its error
		// before any click.
		notifySelectionChanged(hashMap);
	}

	/**
	 * Variant without server rules: selection is optional, multiple selections are allowed, the
	 * initial selection is empty, and the list is shown unfiltered.
	 */
	public void setDivisions(@NonNull List<DsApiDivision> divisionList) {
		this.requireUserSelection = false;
		this.allowMultipleSelection = true;
		Map hashMap = new HashMap();
		setInitialSelection(hashMap.keySet());
		SavedState savedState = this.savedState;
		if (savedState != null) {
			if (savedState.savedSelection != null) {
				hashMap = (Map) Parcels.unwrap(savedState.savedSelection);
			}
			this.savedState = null;
		}
		setAdapter(new DivisionsAdapter(hashMap, divisionList, true));
		notifySelectionChanged(hashMap);
	}

	private static boolean isTopLevel(DsApiDivision division) {
		// A parent id of 0 marks a division with no parent.
		return division.parentDivisionId == 0;
	}

	/**
	 * The result follows the order of the adapter's list, not the order of clicks. Selected ids
	 * missing from that list are left out. These accessors need an adapter to be set.
	 */
	public List<DsApiDivision> getOrderedSelectedDivisions() {
		return ((DivisionsAdapter) getAdapter()).getSelectedInOrder();
	}

	/**
	 * Returns the values view of the live selection map, so later clicks change what it shows.
	 */
	public Collection<DsApiDivision> getSelectedDivisions() {
		return ((DivisionsAdapter) getAdapter()).getSelectedValues();
	}

	public boolean hasSelectionChanged() {
		return !((DivisionsAdapter) getAdapter()).getSelectedIds().equals(this.initialSelection);
	}

	/**
	 * A null argument takes the adapter's current ids, which needs an adapter to be set. The ids
	 * are copied into a new set, so later edits to the map do not move the baseline.
	 */
	public void setInitialSelection(Set set) {
		this.initialSelection = new HashSet(set == null ? ((DivisionsAdapter) getAdapter()).getSelectedIds() : set);
	}

	public void setOnSelectionChangedListener(SelectionChangedListener selectionChangedListener) {
		this.selectionListener = selectionChangedListener;
	}

	/**
	 * Package-level static accessors let the inner adapter and view holder read and notify the
	 * outer view.
	 */
	static boolean isMultipleAllowed(DivisionsView divisionsView) {
		return divisionsView.allowMultipleSelection;
	}

	static boolean isEditMode(DivisionsView divisionsView) {
		return divisionsView.editMode;
	}

	static boolean isSelectionRequired(DivisionsView divisionsView) {
		return divisionsView.requireUserSelection;
	}

	static void notifySelection(DivisionsView divisionsView, Map map) {
		divisionsView.notifySelectionChanged(map);
	}

	public interface SelectionChangedListener {
		void onSelectionChanged(boolean changed, String error);
	}

	private class DivisionsAdapter extends RecyclerView.Adapter {
		/**
		 * The map passed in by setDivisions, held by reference; clicks mutate it directly.
		 */
		private Map selectedById;
		private List divisions;
		private boolean interactive;

		private class DivisionViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
			DivisionItemBinding binding;

			public DivisionViewHolder(DivisionItemBinding divisionItemBinding) {
				super(divisionItemBinding.getRoot());
				this.binding = divisionItemBinding;
				// Rows in a non-interactive adapter get no click listener at all.
				if (DivisionsAdapter.isInteractive(DivisionsAdapter.this)) {
					this.binding.getRoot().setOnClickListener(this);
				}
			}

			/**
			 * Passing null, as onViewRecycled does, clears the row and sets its enabled state to
			 * false. The enabled binding carries the selection, while highlighted and selected
			 * carry the interactive flag and the view's editMode.
			 */
			public void bind(DsApiDivision dsApiDivision) {
				this.binding.setDivision(dsApiDivision);
				boolean selected = dsApiDivision != null && getSelectedById(DivisionsAdapter.this).containsKey(dsApiDivision.divisionId);
				this.binding.setEnabled(selected);
				this.binding.setHighlighted(DivisionsAdapter.isInteractive(DivisionsAdapter.this));
				this.binding.setSelected(DivisionsView.isEditMode(DivisionsView.this));
			}

			@Override
			public void onClick(View view) {
				if (DivisionsAdapter.isInteractive(DivisionsAdapter.this) && DivisionsView.isEditMode(DivisionsView.this)) {
					Object tag = itemView.getTag();
					if (tag instanceof DsApiDivision) {
						DsApiDivision dsApiDivision = (DsApiDivision) tag;
						boolean wasSelected = getSelectedById(DivisionsAdapter.this).containsKey(dsApiDivision.divisionId);
						// the only selection of a required choice cannot be removed
						if (DivisionsView.isSelectionRequired(DivisionsView.this) && wasSelected && getSelectedById(DivisionsAdapter.this).size() == 1) {
							wasSelected = false;
						} else {
							this.binding.setEnabled(!wasSelected);
						}
						if (!DivisionsView.isMultipleAllowed(DivisionsView.this)) {
							// Single mode drops every other selection before the toggle; if the
							// clicked item was selected, the remove below then has nothing left to
							// remove.
							getSelectedById(DivisionsAdapter.this).clear();
						}
						if (wasSelected) {
							// divisionId is boxed as a Long to match the map's keys.
							getSelectedById(DivisionsAdapter.this).remove(Long.valueOf(dsApiDivision.divisionId));
						} else {
							getSelectedById(DivisionsAdapter.this).put(dsApiDivision.divisionId, dsApiDivision);
						}
						if (!DivisionsView.isMultipleAllowed(DivisionsView.this)) {
							// Other visible rows may have lost their selection through the clear
							// above, so their states are refreshed.
							refreshCheckedStates(DivisionsAdapter.this);
						}
						DivisionsView.notifySelection(DivisionsView.this, getSelectedById(DivisionsAdapter.this));
					}
				}
			}
		}

		public DivisionsAdapter(Map map, List list, boolean interactive) {
			this.selectedById = map;
			this.divisions = list;
			this.interactive = interactive;
		}

		/**
		 * Updates only the rows attached as children. Rows off screen get their state from bind
		 * when they are next shown.
		 */
		private void updateCheckedStates() {
			int childCount = DivisionsView.this.getChildCount();
			for (int i = 0; i < childCount; i++) {
				View childAt = DivisionsView.this.getChildAt(i);
				RecyclerView.ViewHolder childViewHolder = DivisionsView.this.getChildViewHolder(childAt);
				if (childViewHolder instanceof DivisionViewHolder) {
					DivisionViewHolder divisionViewHolder = (DivisionViewHolder) childViewHolder;
					DsApiDivision division = divisionViewHolder.binding.getDivision();
					divisionViewHolder.binding.setEnabled(division != null && this.selectedById.containsKey(division.divisionId));
				}
			}
		}

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
			((DivisionViewHolder) viewHolder).bind(getDivision(position));
		}

		@Override
		public void onViewRecycled(RecyclerView.ViewHolder viewHolder) {
			if (viewHolder instanceof DivisionViewHolder) {
				((DivisionViewHolder) viewHolder).bind(null);
			}
			super.onViewRecycled(viewHolder);
		}

		/**
		 * Example: divisions [A, B, C] with B and A selected gives [A, B].
		 */
		public List<DsApiDivision> getSelectedInOrder() {
			ArrayList arrayList = new ArrayList(this.selectedById.size());
			for (DsApiDivision dsApiDivision : (List<DsApiDivision>) this.divisions) {
				if (this.selectedById.containsKey(dsApiDivision.divisionId)) {
					arrayList.add(dsApiDivision);
				}
			}
			return arrayList;
		}

		/**
		 * Replaces both the selection map and the list, then rebinds every row.
		 */
		void updateData(Map map, List list) {
			this.selectedById = map;
			this.divisions = list;
			notifyDataSetChanged();
		}

		private DsApiDivision getDivision(int position) {
			return (DsApiDivision) getDivisionList().get(position);
		}

		@Override
		public int getItemCount() {
			return getDivisionList().size();
		}

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
			return new DivisionViewHolder(DivisionItemBinding.inflate(LayoutInflater.from(DivisionsView.this.getContext()), viewGroup, false));
		}

		static boolean isInteractive(DivisionsAdapter divisionsAdapter) {
			return divisionsAdapter.interactive;
		}

		static Map getSelectedById(DivisionsAdapter divisionsAdapter) {
			return divisionsAdapter.selectedById;
		}

		static List divisionListOf(DivisionsAdapter divisionsAdapter) {
			return divisionsAdapter.getDivisionList();
		}

		static void refreshCheckedStates(DivisionsAdapter divisionsAdapter) {
			divisionsAdapter.updateCheckedStates();
		}

		private List getDivisionList() {
			return this.divisions;
		}

		public Collection getSelectedValues() {
			return this.selectedById.values();
		}

		public Set getSelectedIds() {
			return this.selectedById.keySet();
		}
	}

	/**
	 * Parcels the superclass state first and the wrapped selection second; the Parcel constructor
	 * reads them in that same order.
	 */
	static class SavedState extends BaseSavedState {
		static final Parcelable.Creator<SavedState> CREATOR = new Parcelable.Creator<SavedState>() {
			@Override
			public SavedState createFromParcel(Parcel parcel) {
				return new SavedState(parcel);
			}

			@Override
			public SavedState[] newArray(int size) {
				return new SavedState[size];
			}
		};
		Parcelable savedSelection;

		public SavedState(Parcel parcel) {
			super(parcel);
			this.savedSelection = parcel.readParcelable(SavedState.class.getClassLoader());
		}

		@Override
		public void writeToParcel(Parcel parcel, int flags) {
			super.writeToParcel(parcel, flags);
			parcel.writeParcelable(this.savedSelection, flags);
		}

		public SavedState(Parcelable parcelable) {
			super(parcelable);
		}
	}
}
