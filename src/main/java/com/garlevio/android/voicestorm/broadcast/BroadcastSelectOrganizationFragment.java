/*
 * Shows the first recipient choice for a broadcast: the direct reports, extended reports or full
 * organization of the current user or a selected manager, each with a report count. When the
 * user's permissions allow, it also adds paths to division or group selection and to an
 * organizational hierarchy picker. onCreate unwraps the params once. onCreateView starts a
 * background job that fetches report counts, and the option list is rebuilt on the main thread
 * when they arrive. Choosing a count option stores the search type and continues to compose; the
 * other options push the division, recipient or reporting-manager fragment onto the back stack.
 */
package com.garlevio.android.voicestorm.broadcast;

import android.os.Bundle;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.android.voicestorm.activity.CallbackKeep;
import com.garlevio.android.voicestorm.activity.HelperFragment;
import com.garlevio.dsapi.v1.DsApiResponse;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.dsapi.v1.type.DsApiUserOrgReportCounts;
import com.intel.sharehub.R;

import app.api.requests.ApiRequestsKt;
import app.api.requests.AppSettings;
import app.api.requests.CurrentUser;
import app.databinding.SelectOrganizationBinding;
import app.threading.MainThreadExecutorImpl;
import app.ui.ApiRequestBase;
import app.ui.BundleBuilder;
import app.ui.DataCache;
import app.ui.SpannableBuilder;

import org.parceler.Parcels;

public class BroadcastSelectOrganizationFragment
        extends HelperFragment
        implements AdapterView.OnItemClickListener {
    public static final String CLASS_NAME = BroadcastSelectOrganizationFragment.class.getName();

    private static final String MANAGER_ID_KEY = CLASS_NAME + ".BUNDLE_MANAGER_ID";

    SelectOrganizationBinding binding;
    /**
     * A selectedManagerId above zero switches every option and count to that manager's
     * organization.
     */
    BroadcastComposeHelper.PostBroadcastParams params;
    /**
     * Null until a fetch succeeds; populateOptions reads it without a check, so it must only run
     * after this is set.
     */
    DsApiUserOrgReportCounts reportCounts;

    @CallbackKeep
    private void fetchRecipientsCountForSelectionOptions() {
        // Counts left from an earlier fetch, for example after a view recreation, are shown at
        // once; a fresh fetch still runs and rebuilds the list.
        if (reportCounts != null) {
            populateOptions();
        }
        VoiceStormApp.instance.getJobManager().addJobInBackground(new ApiRequestBase() {
            @Override
            public DsApiResponse fetchResponse() {
                // Manager id 0 or below means the current user's own counts are requested.
                long managerId = params.selectedManagerId > 0 ? params.selectedManagerId : CurrentUser.getInstance().getUserId();
                return ApiRequestsKt.getOrganizationReportCounts(managerId);
            }

            @Override
            protected void onSuccess() {
                // Only the response is stored here; building the list touches views, so it is
                // posted to the main-thread executor.
                reportCounts = (DsApiUserOrgReportCounts) getResponse().result;
                MainThreadExecutorImpl.getInstance().execute(this::showOptions);
            }

            private void showError() {
                // The retry callback re-runs the whole count fetch by name.
                handleApiError(true, null, callbackFor("fetchRecipientsCountForSelectionOptions"), getResponse().error);
            }

            private void showOptions() {
                refreshOptions(BroadcastSelectOrganizationFragment.this);
            }

            @Override
            protected void onFailure() {
                MainThreadExecutorImpl.getInstance().execute(this::showError);
            }
        });
    }

    private void selectSearchType(DsApiEnums.OrganizationalSearchTypeEnum searchType) {
        // Stores the enum's name, so DirectReports becomes "DirectReports", then continues with
        // the flag false, while the recipient screen's select-all passes true.
        params.organizationalSearchType = searchType.name();
        BroadcastComposeHelper.continueToCompose(getHostActivity(), false, params);
    }

    /**
     * Params are wrapped under PARAMS_KEY; onCreate substitutes fresh params if unwrapping gives
     * null.
     */
    public static BroadcastSelectOrganizationFragment newInstance(BroadcastComposeHelper.PostBroadcastParams postBroadcastParams) {
        Bundle args;
        BroadcastSelectOrganizationFragment fragment;
        fragment = new BroadcastSelectOrganizationFragment();
        args = BundleBuilder.create()
                .putParcelable(BroadcastComposeHelper.PARAMS_KEY, Parcels.wrap(postBroadcastParams))
                .getBundle();
        fragment.setArguments(args);
        return fragment;
    }

    private void populateOptions() {
        // A new adapter is built on each call, so repeated refreshes replace the rows instead of
        // adding duplicates.
        BroadcastOrganizationAdapter adapter = new BroadcastOrganizationAdapter(getHostActivity());

        if (params.selectedManagerId <= 0) {
            adapter.add(new BroadcastOrganizationAdapter.OrganizationOption(R.string.broadcast_select_direct_reports, reportCounts.directReports));
            adapter.add(new BroadcastOrganizationAdapter.OrganizationOption(R.string.broadcast_select_extended_reports, reportCounts.extendedReports));
            adapter.add(new BroadcastOrganizationAdapter.OrganizationOption(R.string.broadcast_select_organization, reportCounts.fullOrganization));

            binding.titleText.setVisibility(View.GONE);

            CurrentUser user = CurrentUser.getInstance();
            // The extra rows require editBroadcast. The divisions setting picks which one of the
            // two group paths is added, and the hierarchy row also needs communitySettings. For
            // example, editBroadcast and communitySettings with divisions off give five rows:
            // three counts, groups, and hierarchy.
            if (user.getPermissions().editBroadcast) {
                if (AppSettings.getInstance().getCommunitySettings().enableDivisions) {
                    adapter.addOption(R.string.broadcast_select_divisions_groups_members);
                } else {
                    adapter.addOption(R.string.broadcast_select_groups_members);
                }
                if (user.getPermissions().communitySettings) {
                    adapter.addOption(R.string.broadcast_select_organizational_hierarchy);
                }
            }
        } else {
            adapter.add(new BroadcastOrganizationAdapter.OrganizationOption(R.string.broadcast_select_manager_direct_reports, reportCounts.directReports));
            adapter.add(new BroadcastOrganizationAdapter.OrganizationOption(R.string.broadcast_select_manager_extended_reports, reportCounts.extendedReports));
            adapter.add(new BroadcastOrganizationAdapter.OrganizationOption(R.string.broadcast_select_manager_organization, reportCounts.fullOrganization));

            binding.titleText.setVisibility(View.VISIBLE);
            // Builds a bold prefix and a space, then the manager's name, which needs DataCache to
            // hold a type-ahead result keyed by the id as a string.
            binding.titleText.setText(new SpannableBuilder()
                    .pushSpan(new StyleSpan(android.graphics.Typeface.BOLD))
                    .appendString(getString(R.string.broadcast_selected_organization_organizational_manager_prefix))
                    .appendString(" ")
                    .closeSpan()
                    .appendString(DataCache.getTypeAheadResult(String.valueOf(params.selectedManagerId)).name)
                    .build());
        }
        binding.organizationList.setAdapter(adapter);
        binding.organizationList.setOnItemClickListener(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Unwrapped in onCreate instead of onCreateView, so edits made to params survive view
        // recreation on this instance.
        params = Parcels.unwrap(getSafeArguments().getParcelable(BroadcastComposeHelper.PARAMS_KEY));
        if (params == null) {
            params = new BroadcastComposeHelper.PostBroadcastParams();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = SelectOrganizationBinding.inflate(inflater, container, false);
        getActivity().setTitle(R.string.title_fragment_broadcast_select_organization);
        fetchRecipientsCountForSelectionOptions();
        return binding.getRoot();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The row id is treated as the option's string resource id. The manager and self variants
        // map to the same search type, and the two group paths clear any earlier search type.
        switch ((int) id) {
            case R.string.broadcast_select_divisions_groups_members:
                params.organizationalSearchType = null;
                getFragmentManager().beginTransaction()
                        .setCustomAnimations(R.anim.slide_left_enter, R.anim.slide_left_exit,
                                R.anim.slide_right_enter, R.anim.slide_right_exit)
                        .replace(R.id.container, BroadcastSelectDivisionFragment.newInstance(params))
                        .addToBackStack(BroadcastSelectDivisionFragment.FRAGMENT_TAG)
                        .commit();
                break;
            case R.string.broadcast_select_groups_members:
                params.organizationalSearchType = null;
                getFragmentManager().beginTransaction()
                        .setCustomAnimations(R.anim.slide_left_enter, R.anim.slide_left_exit,
                                R.anim.slide_right_enter, R.anim.slide_right_exit)
                        .replace(R.id.container, BroadcastSelectRecipientFragment.newInstance(params))
                        .addToBackStack(BroadcastSelectRecipientFragment.FRAGMENT_TAG)
                        .commit();
                break;
            case R.string.broadcast_select_organizational_hierarchy:
                getFragmentManager().beginTransaction()
                        .setCustomAnimations(R.anim.slide_left_enter, R.anim.slide_left_exit,
                                R.anim.slide_right_enter, R.anim.slide_right_exit)
                        .replace(R.id.container, BroadcastSelectReportingManagerFragment.newInstance(params))
                        .addToBackStack(BroadcastSelectReportingManagerFragment.FRAGMENT_TAG)
                        .commit();
                break;
            case R.string.broadcast_select_direct_reports:
            case R.string.broadcast_select_manager_direct_reports:
                selectSearchType(DsApiEnums.OrganizationalSearchTypeEnum.DirectReports);
                break;
            case R.string.broadcast_select_extended_reports:
            case R.string.broadcast_select_manager_extended_reports:
                selectSearchType(DsApiEnums.OrganizationalSearchTypeEnum.ExtendedReports);
                break;
            case R.string.broadcast_select_organization:
            case R.string.broadcast_select_manager_organization:
                selectSearchType(DsApiEnums.OrganizationalSearchTypeEnum.FullOrganization);
                break;
        }

    }

    /**
     * Called from the background job's showOptions so the anonymous job can rebuild this
     * fragment's list.
     */
    static void refreshOptions(BroadcastSelectOrganizationFragment broadcastSelectOrganizationFragment) {
        broadcastSelectOrganizationFragment.populateOptions();
    }

}
