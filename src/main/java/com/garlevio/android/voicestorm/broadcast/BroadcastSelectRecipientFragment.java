/*
 * Searches tags and groups, limited to the divisions picked earlier, so the user can choose
 * broadcast recipients or choose all members instead. Typing two or more characters sends a search
 * through the task fragment, and the results fill a TypeAheadAdapter. The adapter's selection
 * drives the footer summary and whether the Next item is visible. Next copies the selected results
 * into params, caches each one and continues to compose. The select-all action clears the
 * recipients and continues with the flag set to true. The adapter's state is saved in
 * onSaveInstanceState and handed back to its constructor on recreation.
 */
package com.garlevio.android.voicestorm.broadcast;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.garlevio.android.voicestorm.LinearLayoutManager;
import com.garlevio.android.voicestorm.activity.CallbackKeep;
import com.garlevio.android.voicestorm.activity.HelperFragment;
import com.garlevio.dsapi.v1.DsApiResponse;
import com.garlevio.dsapi.v1.DsApiUtilities;
import com.garlevio.dsapi.v1.type.DsApiDivision;
import com.garlevio.dsapi.v1.type.DsApiTypeAhead;
import com.garlevio.dsapi.v1.type.DsApiTypeAheadResult;
import com.intel.sharehub.R;

import app.databinding.BroadcastSelectRecipientsBinding;
import app.ui.BundleBuilder;
import app.ui.DataCache;
import app.ui.SpannableBuilder;
import util.ErrorMessages;
import app.util.Utilities;
import app.util.ViewUtils;

import org.parceler.Parcels;

import java.util.List;

/**
 * Searches for broadcast recipients and shows the results.
 */
public class BroadcastSelectRecipientFragment extends HelperFragment implements View.OnClickListener, TypeAheadAdapter.SelectionListener {
    /**
     * Back-stack name used by both the division and organization screens when they push this
     * fragment.
     */
    public static final String FRAGMENT_TAG = BroadcastSelectRecipientFragment.class.getName() + "TAG";
    BroadcastSelectRecipientsBinding binding;
    BroadcastComposeHelper.PostBroadcastParams params;
    MenuItem nextMenuItem;
    /**
     * Created in onCreate, so the selection outlives view recreation; onSaveInstanceState persists
     * it across process restarts.
     */
    TypeAheadAdapter recipientAdapter;
    /**
     * Reused by every recipient-summary rebuild.
     */
    SpannableBuilder summaryBuilder;

    /**
     * Scopes the search to the current divisionsIds, which is empty when no divisions were chosen;
     * the query travels back to the callback for comparison.
     */
    @CallbackKeep
    private void fetchRecipients(String textQuery) {
        BroadcastComposeTaskFragment.obtain(getFragmentManager())
                .searchTagsAndGroups(params.divisionsIds, textQuery, callbackFor("onManagedRecipientSearch"));
    }

    public static BroadcastSelectRecipientFragment newInstance(BroadcastComposeHelper.PostBroadcastParams postBroadcastParams) {
        BroadcastSelectRecipientFragment fragment = new BroadcastSelectRecipientFragment();
        Bundle args = BundleBuilder.create()
                .putParcelable(BroadcastComposeHelper.PARAMS_KEY, Parcels.wrap(postBroadcastParams))
                .getBundle();
        fragment.setArguments(args);
        return fragment;
    }

    @CallbackKeep
    private void onManagedRecipientSearch(String textQuery, DsApiResponse<DsApiTypeAhead> dsApi) {
        if (DsApiUtilities.isSuccessWithResult(dsApi)) {
            if (dsApi.result.results == null || dsApi.result.results.isEmpty()) {
                recipientAdapter.clearResults();
                // Only report no results when the query is still the one in the search box.
                if (Utilities.objectsEqual(textQuery, binding.recipientSearch.getText().toString())) {
                    ViewUtils.showToast(getContext(), getString(R.string.search_no_results, textQuery));
                }
            } else {
                recipientAdapter.setResults(dsApi.result.results);
            }
        } else {
            if (!handleApiError(false, null, callbackFor("fetchRecipients").withArgs(textQuery), dsApi.error)) {
                ViewUtils.showToast(getContext(), ErrorMessages.getErrorMessage(getContext(), null, dsApi.error));
            }
        }
    }

    @Override
    public boolean onBeforeSelect(TypeAheadAdapter adapter, DsApiTypeAheadResult result) {
        // Every result may be selected; nothing is vetoed.
        return true;
    }

    @Override
    public void onResultSelected(TypeAheadAdapter adapter, DsApiTypeAheadResult result, boolean isSelected) {
        // Rebuilt from the adapter's full selection each time; Next shows when at least one result
        // is selected.
        binding.footerText.setText(BroadcastComposeHelper.appendRecipientsSummary(getContext(), summaryBuilder, adapter.getSelected()).build());
        nextMenuItem.setVisible(adapter.getSelected().size() > 0);
    }

    @Override
    public void onLimitReached(TypeAheadAdapter adapter) {

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Only the select-all view acts; recipients are cleared so compose receives no individual
        // picks.
        if (id == R.id.select_all_members) {
            params.clearRecipients();
            BroadcastComposeHelper.continueToCompose(getHostActivity(), true, params);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        params = Parcels.unwrap(getSafeArguments().getParcelable(BroadcastComposeHelper.PARAMS_KEY));
        params = BroadcastComposeHelper.PostBroadcastParams.from(params);
        // The saved bundle restores the selection that onSaveInstanceState wrote.
        recipientAdapter = new TypeAheadAdapter(savedInstanceState);
        summaryBuilder = new SpannableBuilder();
        recipientAdapter.setListener(this);
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        nextMenuItem = menu.add(Menu.NONE, R.string.broadcast_compose_next, 1, R.string.broadcast_compose_next);
        nextMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        // Visibility follows the restored selection, so Next reappears after recreation when picks
        // exist.
        nextMenuItem.setVisible(recipientAdapter.getSelected().size() > 0);
        getHostActivity().onOptionsMenuCreated();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = BroadcastSelectRecipientsBinding.inflate(inflater, container, false);
        getActivity().setTitle(R.string.title_fragment_broadcast_select_recipient);
        // Looks up the chosen divisions in DataCache; when none are found, the subtitle is hidden
        // and emptied.
        List<DsApiDivision> selectedDivisions = DataCache.getDivisions(params.divisionsIds);
        if (selectedDivisions.size() > 0) {
            binding.subtitleText.setVisibility(View.VISIBLE);
            binding.subtitleText.setText(BroadcastComposeHelper.appendDivisionsSummary(getContext(), new SpannableBuilder(), selectedDivisions).build());
        } else {
            binding.subtitleText.setVisibility(View.GONE);
            binding.subtitleText.setText(null);
        }
        binding.footerText.setMovementMethod(new ScrollingMovementMethod());
        // The footer starts from a null selection, before any pick.
        binding.footerText.setText(BroadcastComposeHelper.appendRecipientsSummary(getContext(), summaryBuilder, null).build());
        binding.recipientSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // At least two characters trigger a search, so "ab" searches while "a" or an empty
                // box clears the results; each qualifying change sends its own request.
                if (s.length() > 1) {
                    searchFromText(BroadcastSelectRecipientFragment.this, s.toString());
                } else {
                    recipientAdapter.clearResults();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        binding.titleText.setOnClickListener(this);
        binding.recipientList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        binding.recipientList.setAdapter(recipientAdapter);
        return binding.getRoot();
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.string.broadcast_compose_next) {
            // Recipients are rebuilt from scratch from the selection, and each result is cached so
            // DataCache can later return it by id.
            params.clearRecipients();
            for (DsApiTypeAheadResult result : recipientAdapter.getSelected()) {
                params.addRecipient(result);
                DataCache.cacheTypeAhead(result);
            }
            BroadcastComposeHelper.continueToCompose(getHostActivity(), false, params);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Writes the adapter state before the superclass saves its own state; onCreate feeds the
        // same bundle back to the adapter.
        recipientAdapter.saveState(outState);
        super.onSaveInstanceState(outState);
    }

    /**
     * Lets the anonymous text watcher reach the private fetch.
     */
    static void searchFromText(BroadcastSelectRecipientFragment fragment, String textQuery) {
        fragment.fetchRecipients(textQuery);
    }

}
