/*
 * Lets the user pick divisions for a broadcast, then passes the chosen division ids on to the
 * recipient search step. On view creation it unwraps the broadcast params from its arguments and
 * asks a task fragment for the user's broadcast-edit permissions and the division list. The
 * callback keeps only the divisions the user may broadcast to and loads them into the divisions
 * view. Each selection change rebuilds a footer summary and shows the Next item only while
 * something is selected. If proceedWithDivisions runs before divisions arrive, a progress dialog
 * is shown and the step is parked in pendingAction until the callback runs it or drops it.
 */
package com.garlevio.android.voicestorm.broadcast;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.garlevio.android.voicestorm.activity.CallbackKeep;
import com.garlevio.android.voicestorm.activity.GenericDialogFragment;
import com.garlevio.android.voicestorm.activity.HelperFragment;
import com.garlevio.android.voicestorm.customviews.DivisionsView;
import com.garlevio.dsapi.v1.DsApiResponse;
import com.garlevio.dsapi.v1.DsApiUtilities;
import com.garlevio.dsapi.v1.type.DsApiDivision;
import com.garlevio.dsapi.v1.type.DsApiDivisions;
import com.garlevio.dsapi.v1.type.DsApiUserPermissionsInfo;
import com.intel.sharehub.R;

import app.databinding.FragmentBroadcastSelectDivisionsBinding;
import app.ui.BundleBuilder;
import app.ui.DataCache;
import app.ui.SpannableBuilder;
import app.util.Utilities;
import app.util.ViewUtils;

import org.parceler.Parcels;

import java.util.ArrayList;
import java.util.List;

public class BroadcastSelectDivisionFragment
        extends HelperFragment
        implements DivisionsView.SelectionChangedListener {
    /**
     * Back-stack name used when this fragment is pushed, including from the organization selection
     * screen.
     */
    public static final String FRAGMENT_TAG = BroadcastSelectDivisionFragment.class.getName() + "TAG";
    FragmentBroadcastSelectDivisionsBinding binding;
    /**
     * Working params; goToRecipients overwrites divisionsIds here before handing them to the next
     * fragment.
     */
    BroadcastComposeHelper.PostBroadcastParams params;
    /**
     * Created on the first selection change and reused for every later summary rebuild.
     */
    SpannableBuilder summaryBuilder;
    /**
     * Set in onCreateOptionsMenu; onSelectionChanged dereferences it, so the menu must exist
     * before any selection change.
     */
    MenuItem nextMenuItem;
    /**
     * Non-null only while a progress dialog waits for divisions; the fetch callback either runs it
     * once or clears it and dismisses the dialog.
     */
    Runnable pendingAction = null;

    /**
     * Runs as the deferred action: closes the loading dialog, then re-enters proceedWithDivisions
     * after setDivisions has already been called by the callback.
     */
    private void continueSelection(View v) {
        GenericDialogFragment.dismissFragment(getParentFragmentManager());
        proceedWithDivisions(v);
    }

    /**
     * A null params argument is stored as null, and onCreateView then falls back to a fresh
     * PostBroadcastParams.
     */
    public static BroadcastSelectDivisionFragment newInstance(BroadcastComposeHelper.PostBroadcastParams postBroadcastParams) {
        BroadcastSelectDivisionFragment fragment = new BroadcastSelectDivisionFragment();
        Bundle args = BundleBuilder.create()
                .putParcelable(BroadcastComposeHelper.PARAMS_KEY, postBroadcastParams != null ? Parcels.wrap(BroadcastComposeHelper.PostBroadcastParams.class, postBroadcastParams) : null)
                .getBundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onSelectionChanged(boolean hasSelected, String string) {
        if (summaryBuilder == null) {
            summaryBuilder = new SpannableBuilder();
        }
        BroadcastComposeHelper.appendDivisionsSummary(getContext(), summaryBuilder, binding.divisionsView.getOrderedSelectedDivisions());
        binding.footerText.setText(summaryBuilder.build());
        nextMenuItem.setVisible(hasSelected);
    }

    /**
     * Ids are copied in list order, so divisions with ids 4 then 9 give divisionsIds [4, 9]; a
     * null list leaves it empty. The recipient fragment replaces this one on the back stack, so
     * Back returns here.
     */
    public void goToRecipients(List<DsApiDivision> selectedDivisions) {
        params.divisionsIds.clear();
        if (selectedDivisions != null) {
            for (DsApiDivision division : selectedDivisions) {
                params.divisionsIds.add(division.divisionId);
            }
        }
        getFragmentManager().beginTransaction()
                .setCustomAnimations(R.anim.slide_left_enter, R.anim.slide_left_exit,
                        R.anim.slide_right_enter, R.anim.slide_right_exit)
                .replace(R.id.container, BroadcastSelectRecipientFragment.newInstance(params))
                .addToBackStack(BroadcastSelectRecipientFragment.FRAGMENT_TAG)
                .commit();
    }

    public void proceedWithDivisions(View v) {
        // A null division list means the fetch has not delivered yet, so the step is deferred
        // rather than navigating with no selection.
        if (binding.divisionsView.getDivisions() == null) {
            // Divisions are still loading; continue once they arrive.
            GenericDialogFragment.showProgressDialog(getActivity(), getString(R.string.progress_bar_loading), true);
            pendingAction = () -> continueSelection(v);
        } else {
            binding.divisionsView.refreshDivisions();
            goToRecipients(binding.divisionsView.getOrderedSelectedDivisions());
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // The item id is the string resource id, which onOptionsItemSelected matches; it starts
        // hidden until a selection exists.
        nextMenuItem = menu.add(Menu.NONE, R.string.broadcast_compose_next, 1, R.string.broadcast_compose_next);
        nextMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        nextMenuItem.setVisible(false);
        getHostActivity().onOptionsMenuCreated();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentBroadcastSelectDivisionsBinding.inflate(inflater, container, false);
        getActivity().setTitle(R.string.title_fragment_broadcast_select_division);
        binding.divisionsView.setOnSelectionChangedListener(this);
        binding.setFragment(this);
        setHasOptionsMenu(true);
        params = Parcels.unwrap(getSafeArguments().getParcelable(BroadcastComposeHelper.PARAMS_KEY));
        // Falls back to empty params when the arguments held none.
        if (params == null) {
            params = new BroadcastComposeHelper.PostBroadcastParams();
        } else {
            params = BroadcastComposeHelper.PostBroadcastParams.from(params);
        }
        // Runs on every view creation, so returning from the back stack fetches the divisions
        // again.
        fetchManagedDivisionsForBroadcasting();
        return binding.getRoot();
    }

    @CallbackKeep
    public void onManagedDivisionsForBroadcasting(DsApiResponse<DsApiUserPermissionsInfo> editPermissions, DsApiResponse<DsApiDivisions> divisions) {
        if (DsApiUtilities.isSuccessWithResult(editPermissions) && DsApiUtilities.isSuccessWithResult(divisions)) {
            if (Utilities.isNullOrEmpty(editPermissions.result.editBroadcast) || Utilities.isNullOrEmpty(divisions.result.divisions)) {
                if (pendingAction != null) {
                    pendingAction = null;
                    GenericDialogFragment.dismissFragment(getParentFragmentManager());
                }
                ViewUtils.showToast(getContext(), getString(R.string.divisions_error_none));
                goToRecipients(null);
            } else {
                List<DsApiDivision> managedDivisions = new ArrayList<>();
                // Filters by permission: divisions 1, 2, 3 with editBroadcast containing 2 and 3
                // leave [2, 3].
                for (DsApiDivision division : divisions.result.divisions) {
                    if (editPermissions.result.editBroadcast.contains(division.divisionId)) {
                        managedDivisions.add(division);
                    }
                }
                DataCache.cacheDivisions(managedDivisions);
                binding.divisionsView.setDivisions(managedDivisions);
                // The view is filled first so the deferred step sees the divisions; the field is
                // cleared before running so a new pendingAction set during the run is not wiped.
                if (pendingAction != null) {
                    Runnable action = pendingAction;
                    pendingAction = null;
                    action.run();
                }
            }
        } else {
            if (pendingAction != null) {
                pendingAction = null;
                GenericDialogFragment.dismissFragment(getParentFragmentManager());
            }
            // The retry callback re-runs the whole fetch, and both errors are reported together.
            handleApiError(true, null, callbackFor("fetchManagedDivisionsForBroadcasting"), editPermissions.error, divisions.error);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Unlike proceedWithDivisions, Next uses the current selection without refreshing the view
        // first.
        if (item.getItemId() == R.string.broadcast_compose_next) {
            goToRecipients(binding.divisionsView.getOrderedSelectedDivisions());
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * The task fragment delivers both responses to onManagedDivisionsForBroadcasting, which is
     * looked up by name.
     */
    @CallbackKeep
    private void fetchManagedDivisionsForBroadcasting() {
        BroadcastComposeTaskFragment.obtain(getFragmentManager())
                .loadManagedDivisionsForBroadcasting(callbackFor("onManagedDivisionsForBroadcasting"));
    }

}
