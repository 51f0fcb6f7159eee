/*
 * Lets the user search for users by typed text, pick exactly one as reporting manager, and then go
 * on to the organization step with that choice stored in the shared broadcast params. Each text
 * change starts a search through BroadcastComposeTaskFragment, and the reply comes back by method
 * name to onManagedReportingManagerSearch, which fills the adapter. The adapter keeps the
 * selection to one result by remembering the last checked result and its row, and saves both in
 * the instance state with its base state. A selection change shows or hides the "next" menu item.
 * Pressing that item stores the chosen id, caches the result and replaces this fragment with the
 * organization step on the back stack.
 */
package com.garlevio.android.voicestorm.broadcast;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import com.garlevio.android.voicestorm.LinearLayoutManager;
import com.garlevio.android.voicestorm.activity.CallbackKeep;
import com.garlevio.android.voicestorm.activity.HelperFragment;
import com.garlevio.dsapi.v1.type.DsApiTypeAheadResult;
import com.intel.sharehub.R;

import app.ui.BundleBuilder;
import app.ui.DataCache;
import app.databinding.BroadcastSelectReportingManagerBinding;
import app.databinding.RecipientItemBinding;
import app.util.Utilities;
import app.util.ViewUtils;

import java.util.List;

import org.parceler.Parcels;

public class BroadcastSelectReportingManagerFragment extends HelperFragment implements TypeAheadAdapter.SelectionListener {
    public static final String FRAGMENT_TAG = BroadcastSelectReportingManagerFragment.class.getName() + "TAG";
    BroadcastSelectReportingManagerBinding binding;
    /**
     * Created in onCreate from the saved state, so the selection survives recreation. The views
     * and menu both read it.
     */
    ReportingManagerAdapter adapter;
    /**
     * Shared params object: this step fills selectedManagerId and hands the same object to the
     * organization step.
     */
    BroadcastComposeHelper.PostBroadcastParams broadcastParams;
    /**
     * Set in onCreateOptionsMenu. onResultSelected reads it to show the item while a result is
     * selected and hide it otherwise.
     */
    MenuItem nextMenuItem;

    public static BroadcastSelectReportingManagerFragment newInstance(BroadcastComposeHelper.PostBroadcastParams postBroadcastParams) {
        BroadcastSelectReportingManagerFragment fragment = new BroadcastSelectReportingManagerFragment();
        // The params travel as a Parcels-wrapped argument under PARAMS_KEY, and
        // onCreate unwraps them under the same key.
        Bundle args = BundleBuilder.create().putParcelable(BroadcastComposeHelper.PARAMS_KEY, Parcels.wrap(postBroadcastParams)).getBundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads the wrapped argument back under the key newInstance used and passes the unwrapped
        // object through PostBroadcastParams.from.
        broadcastParams = BroadcastComposeHelper.PostBroadcastParams.from(Parcels.unwrap(
                getSafeArguments().getParcelable(BroadcastComposeHelper.PARAMS_KEY)));
        // The adapter reads its own saved keys from this bundle. onSaveInstanceState writes them
        // through adapter.saveState.
        adapter = new ReportingManagerAdapter(savedInstanceState);
        adapter.setListener(this);
        // Without this, onCreateOptionsMenu is not called and the "next" item never appears.
        setHasOptionsMenu(true);
    }

    /**
     * Reached only by name through callbackFor("onManagedReportingManagerSearch"), so renaming the
     * method breaks the search reply.
     */
    @CallbackKeep
    private void onManagedReportingManagerSearch(String filterText, List<DsApiTypeAheadResult> results) {
        if (results != null && !results.isEmpty()) {
            adapter.setResults(results);
        } else {
            adapter.clearResults();
            // Replies can arrive for an older query. Typing "ab" and then "abc" may bring an empty
            // reply for "ab" while the field shows "abc": the list is cleared, but no toast is
            // shown.
            if (Utilities.objectsEqual(filterText, binding.filterText.getText().toString())) {
                ViewUtils.showToast(getContext(), getString(R.string.search_no_results,
                        filterText));
            }
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        // The string resource id doubles as the item id, and onOptionsItemSelected switches on
        // that same value.
        nextMenuItem = menu.add(Menu.NONE, R.string.broadcast_compose_next, 1, R.string
                .broadcast_compose_next);
        nextMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

        // After recreation the adapter may already hold a restored selection, so the item's
        // visibility is set from it here rather than only in onResultSelected.
        nextMenuItem.setVisible(adapter.getSelected().size() > 0);
        getHostActivity().refreshMenuTint();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = BroadcastSelectReportingManagerBinding.inflate(inflater, container, false);

        getActivity().setTitle(R.string.title_fragment_broadcast_select_organization_manager);

        binding.filterText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every non-empty change sends a new search. Clearing the field empties the list
                // without a request.
                if (s.length() > 0) {
                    BroadcastComposeTaskFragment.obtain(getFragmentManager()).searchUsers(s
                            .toString(), callbackFor("onManagedReportingManagerSearch"));
                } else {
                    adapter.clearResults();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        binding.managerList.setLayoutManager(new com.garlevio.android.voicestorm.LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL,
                false));
        binding.managerList.setAdapter(adapter);

        return binding.getRoot();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.string.broadcast_compose_next:
                // The item is visible only while a selection exists, so get(0) has an element. The
                // id is a string, and a non-numeric value makes Long.parseLong throw
                // NumberFormatException.
                broadcastParams.selectedManagerId = Long.parseLong(adapter.getSelected().get(0)
                        .id);
                // The whole chosen result goes into DataCache, while only its numeric id goes into
                // the params.
                DataCache.cacheTypeAhead(adapter.getSelected().get(0));

                FragmentManager manager = getFragmentManager();
                FragmentTransaction transaction = manager.beginTransaction();
                // The first pair animates the forward move and the second pair animates popping
                // back to this screen.
                transaction.setCustomAnimations(R.anim.slide_left_enter, R.anim.slide_left_exit, R.anim.slide_right_enter, R.anim.slide_right_exit);
                // Added to the back stack, so Back returns to this search with its state.
                transaction.replace(R.id.container, BroadcastSelectOrganizationFragment
                        .newInstance(broadcastParams)).addToBackStack(BroadcastSelectOrganizationFragment
                        .CLASS_NAME).commit();

                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The adapter exists only once onCreate has run.
        if (adapter != null) {
            adapter.saveState(outState);
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onResultSelected(TypeAheadAdapter adapter, DsApiTypeAheadResult result, boolean
            selected) {
        nextMenuItem.setVisible(adapter.getSelected().size() > 0);
    }

    /**
     * No limit handling is needed here; single selection is kept by the view holder's click logic.
     */
    @Override
    public void onLimitReached(TypeAheadAdapter adapter) {
    }

    @Override
    public boolean onBeforeSelect(TypeAheadAdapter adapter, DsApiTypeAheadResult item) {
        // Every item is accepted, and deselecting the previous one happens in
        // ReportingViewHolder.onClick.
        return true;
    }

    /**
     * Adds a recipient-style row, shown for view type 2, and the bookkeeping for single selection
     * on top of TypeAheadAdapter.
     */
    private class ReportingManagerAdapter extends TypeAheadAdapter {
        /**
         * The last checked result and the row it was in, used to uncheck that row when another is
         * picked. Position 0 with a null item means nothing is selected.
         */
        DsApiTypeAheadResult lastSelectedItem;
        int lastSelectedPosition;

        public ReportingManagerAdapter(Bundle savedInstanceState) {
            super(savedInstanceState);
            if (savedInstanceState != null) {
                // Uses the same keys that saveState writes below.
                lastSelectedItem = Parcels.unwrap(savedInstanceState.getParcelable
                        ("BUNDLE_LAST_SELECTED_ITEM"));
                lastSelectedPosition = savedInstanceState.getInt("BUNDLE_LAST_SELECTED_ITEM_POS");
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Only rows created as ReportingViewHolder are bound here; any other holder goes to
            // the base binding.
            if (holder instanceof ReportingViewHolder) {
                ReportingViewHolder viewHolder = (ReportingViewHolder) holder;
                DsApiTypeAheadResult result = getResult(position);
                viewHolder.bindResult(result);
                return;
            }
            super.onBindViewHolder(holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            switch (viewType) {
                // View type 2 gets the recipient row; other types are built by the base adapter.
                case 2: {
                    LayoutInflater inflater = LayoutInflater.from(parent.getContext());
                    final RecipientItemBinding binding = RecipientItemBinding.inflate(inflater,
                            parent, false);
                    return new ReportingViewHolder(binding);
                }
                default: {
                    return super.onCreateViewHolder(parent, viewType);
                }
            }
        }

        @Override
        public void saveState(Bundle outState) {
            super.saveState(outState);
            outState.putParcelable("BUNDLE_LAST_SELECTED_ITEM", Parcels.wrap(lastSelectedItem));
            outState.putInt("BUNDLE_LAST_SELECTED_ITEM_POS", lastSelectedPosition);
        }

        class ReportingViewHolder extends ResultViewHolder {
            ReportingViewHolder(RecipientItemBinding binding) {
                super(binding);
            }

            @Override
            public void onClick(View v) {
                // Only one manager can be selected: drop the previous selection first
                if (!binding.selectCheckBox.isChecked()) {
                    // An unchecked box means this click selects. The old selection is dropped by
                    // id, and its row is redrawn from the stored position so its checkbox updates.
                    if (lastSelectedItem != null) {
                        deselectById(lastSelectedItem.id);
                        notifyItemChanged(lastSelectedPosition);
                    }
                    lastSelectedItem = result;
                    lastSelectedPosition = getAdapterPosition();
                } else {
                    // Clicking the checked row clears the record, so the next pick has nothing to
                    // deselect.
                    lastSelectedItem = null;
                    lastSelectedPosition = 0;
                }

                // The base handler runs after the bookkeeping, so the checkbox test above sees the
                // state from before this click's base handling.
                super.onClick(v);
            }

        }
    }
}
