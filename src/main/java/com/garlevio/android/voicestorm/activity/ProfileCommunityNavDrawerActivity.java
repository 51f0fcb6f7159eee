/*
 * Base for screens with a start-side navigation drawer: a list whose first row is a profile header
 * bound to the session, followed by menu rows chosen from the user's privileges, community
 * settings, cached custom links and app config. The menu is not built in onCreate. It is rebuilt
 * each time the drawer starts opening, which onDrawerSlide detects, and once in onPostCreate if
 * the drawer is already open. Row clicks are routed by item id, matched against string resource
 * ids, to ActivityNavigator destinations, web pages, an email chooser, an update link or logout,
 * and the drawer then closes. Logout completes in onLogout, which removes the stored account,
 * clears caches and restarts at the main screen.
 */
package com.garlevio.android.voicestorm.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.databinding.DataBindingUtil;
import androidx.drawerlayout.widget.DrawerLayout;

import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.android.voicestorm.accounts.AccountsTaskFragment;
import com.garlevio.android.voicestorm.activity.ActivityNavigator.Destination;
import com.garlevio.android.voicestorm.broadcast.NavDrawerAdapter;
import com.garlevio.android.voicestorm.customviews.QuickLinkView;
import com.garlevio.dsapi.v1.DsApiResponse;
import com.garlevio.dsapi.v1.DsApiUtilities;
import com.garlevio.dsapi.v1.type.DsApiCommunitySettings;
import com.garlevio.dsapi.v1.type.DsApiCustomLink;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.dsapi.v1.type.DsApiMobileAppInfo;
import com.garlevio.dsapi.v1.type.DsApiSuccess;
import com.garlevio.dsapi.v1.type.DsApiUserPrivileges;
import com.intel.sharehub.R;

import app.api.requests.AppSettings;
import app.api.requests.CurrentUser;
import config.AppConfig;
import app.databinding.BaseImageTextBinding;
import app.databinding.CommunitySwitchItemBinding;
import app.dsapi.AccountPersister;
import app.dsapi.DsApiHelper;
import app.leaderboard.LeaderboardRepository;
import app.social.sharing.ShareListType;
import app.ui.BundleBuilder;
import app.ui.DataCache;
import app.util.AppUpgradeChecker;
import util.ErrorMessages;
import app.util.ImageLoader;
import app.util.ShareIntents;
import app.util.ViewUtils;

import java.util.List;
import java.util.Set;

abstract public class ProfileCommunityNavDrawerActivity extends HelperActivity  implements DrawerLayout.DrawerListener, AdapterView.OnItemClickListener {

    private BaseImageTextBinding headerBinding;
    private DrawerLayout drawerLayout;
    private ListView optionList;

    /**
     * Session read in onCreate; the header binding, updateHeaderPoints and the profile click use
     * it.
     */
    private CurrentUser session;

    /**
     * Offset from the previous onDrawerSlide call: 0 when closed, 1 when fully open. Comparing it
     * with the new offset tells when a slide starts from either end. It starts at 0, matching a
     * drawer that begins closed.
     */
    private float lastSlideOffset;

    protected void openDrawer() {
        drawerLayout.openDrawer(GravityCompat.START);
    }

    private void closeDrawer() {
        if (drawerLayout != null) {
            drawerLayout.closeDrawer(GravityCompat.START);
        }
    }

    /**
     * Fades only children that are VISIBLE. Hidden or gone children keep whatever alpha they had
     * before.
     */
    private static void setToolbarAlpha(Toolbar toolbar, float alpha) {
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            View childView = toolbar.getChildAt(i);
            int visibility = childView.getVisibility();
            if (visibility == View.VISIBLE) {
                childView.setAlpha(alpha);
            }
        }
    }

    /**
     * The subtitle text is always refreshed, but it is shown only when all three tests pass. For
     * example, a balance of 0 hides it even when leaderboards are enabled and loaded.
     */
    private void updateHeaderPoints() {
        headerBinding.subtitle.setText(getString(R.string.user_points, session.getUser().pointBalance));

        DsApiCommunitySettings communitySettings = AppSettings.getInstance().getCommunitySettings();
        boolean hasLeaderboards = communitySettings.enableLeaderboards;
        boolean hasPoints = session.getUser().pointBalance > 0;
        boolean leaderboardsEmpty = LeaderboardRepository.INSTANCE.isLeaderboardsEmpty();

        boolean showPoints = hasLeaderboards && hasPoints && !leaderboardsEmpty;

        headerBinding.subtitle.setVisibility(showPoints ? View.VISIBLE : View.GONE);
    }

    /**
     * The changed ids are ignored. The check is posted to the list so the adapter change
     * runs from the list's message queue rather than inside the observer callback.
     */
    private void onLeaderboardsChanged(@NonNull final NavDrawerAdapter adapter, final int position, Set changedLeaderboardIds) {
        optionList.post(() -> onLeaderboardsLoaded(adapter, position));
    }

    private void onLeaderboardsLoaded(NavDrawerAdapter adapter, int position) {
        // When the repository reports no leaderboards, the Leaderboards row is removed at the
        // position captured when it was added. The points line is then re-evaluated, and it hides
        // because leaderboardsEmpty is now true. Observing stops, so the removal happens once per
        // built menu. A non-empty result changes nothing and keeps the observer.
        LeaderboardRepository leaderboardRepository = LeaderboardRepository.INSTANCE;
        if (leaderboardRepository.isLeaderboardsEmpty()) {
            adapter.removeItem(R.string.profile_community_drawer_item_leaderboards, position);
            updateHeaderPoints();
            leaderboardRepository.getChangedLeaderboardIds().removeObservers(this);
        }
    }

    private void logout() {
        Log.d("ProfileCommunityNDA", "logout: " + this);
        AccountsTaskFragment requestFragment = AccountsTaskFragment.getOrCreate(getSupportFragmentManager());
        // The reply reaches onLogout by its method name through createCallback, so that method's
        // name must match this string.
        requestFragment.logout(createCallback("onLogout"));
    }

    private void sendFeedback() {
        // The subject carries the community's translated name, and the single recipient comes from
        // resources; the email intent is offered through a chooser.
        String subject = getString(R.string.feedback_subject, AppSettings.getInstance().getCommunityBasicInfo().translatedName);
        String[] recipients = new String[]{getString(R.string.feedback_recipient)};

        Intent i = ShareIntents.createEmailIntent(asContext(), subject, null, recipients, null);
        startActivity(Intent.createChooser(i, getString(R.string.send_feedback)));
    }

    /**
     * Builds a new adapter from scratch. Row order is the order of the add calls below, so moving
     * a block moves its rows. Rows are added under string resource ids, and onItemClick switches
     * on those ids.
     */
    private NavDrawerAdapter buildNavMenu() {
        // Fetched fresh here, shadowing the field of the same name.
        CurrentUser session = DsApiHelper.getInstance(this).getSession();
        DsApiUserPrivileges privileges = session.getPrivileges();
        DsApiCommunitySettings communitySettings = AppSettings.getInstance()
                .getCommunitySettings();

        NavDrawerAdapter adapter = new NavDrawerAdapter(asContext(), R.layout.item_profile_community_nav_drawer);

        adapter.addHeader(R.string.profile_community_drawer_item_saved_items);
        // The community code row, and the switch community row further down, appear only when no
        // share host is configured. Sign out appears only when one is.
        if (AppConfig.getShareHost() == null)
            adapter.addHeader(R.string.profile_community_drawer_item_community_code);

        if (session.canPublish()) {
            adapter.addSectionHeader(R.string.profile_community_drawer_item_managers);
            adapter.addHeader(R.string.profile_community_drawer_item_broadcasts);
        }

        // The Members section header is added only if at least one of its three rows will follow.
        // The Share Settings header below follows the same rule for its rows.
        if (communitySettings.enableUserDirectory || communitySettings.enableLeaderboards || communitySettings.enableInviteContacts)
            adapter.addSectionHeader(R.string.profile_community_drawer_item_members);

        if (communitySettings.enableUserDirectory)
            adapter.addHeader(R.string.profile_community_drawer_item_user_directory);

        if (communitySettings.enableLeaderboards) {
            adapter.addHeader(R.string.profile_community_drawer_item_leaderboards);
            // Captured while Leaderboards is the last row, so the observer can later remove that
            // row by position.
            final int position = adapter.getCount() - 1;

            LeaderboardRepository leaderboardRepository = LeaderboardRepository.INSTANCE;
            leaderboardRepository.requestLeaderboards(session.getUserId());
            // The menu is rebuilt on every drawer open, and each observer lambda holds its own
            // adapter and position. Dropping earlier observers first keeps stale ones from acting
            // on discarded adapters.
            leaderboardRepository.getChangedLeaderboardIds().removeObservers(this);
            leaderboardRepository.getChangedLeaderboardIds().observe(this, e -> onLeaderboardsChanged(adapter, position, e));
            updateHeaderPoints();
        }

        if (communitySettings.enableInviteContacts)
            adapter.addHeader(R.string.profile_community_drawer_item_invite);

        if (privileges.canSharePosts || privileges.canSubmitPosts)
            adapter.addSectionHeader(R.string.profile_community_drawer_label_share_settings);

        if (privileges.canSharePosts) {
            adapter.addHeader(R.string.profile_community_drawer_item_social_accounts);
            adapter.addHeader(R.string.profile_community_drawer_item_my_shares);
            adapter.addHeader(R.string.profile_community_drawer_item_scheduled_shares);
        }

        if (privileges.canSubmitPosts) {
            adapter.addHeader(R.string.profile_community_drawer_item_approved_posts);
        }

        // A null or empty cached list adds no custom links section. onItemClick recognises link
        // rows by a DsApiCustomLink view tag rather than by id.
        List<DsApiCustomLink> linkList = DataCache.getMenuItems();
        if (linkList != null && linkList.size() > 0) {
            adapter.addSectionHeader(R.string.profile_community_drawer_label_custom_links);
            for (DsApiCustomLink link : linkList) {
                adapter.addLinkItem(link);
            }
        }

        adapter.addSpacer();

        if (AppConfig.getShareHost() == null) {
            // Inflated with optionList only for layout params, not attached; the adapter receives
            // it as a ready-made view.
            CommunitySwitchItemBinding communitySwitchItemBinding = CommunitySwitchItemBinding.inflate(getLayoutInflater(), optionList, false);
            communitySwitchItemBinding.titleText.setText(AppSettings.getInstance().getCommunityBasicInfo().translatedName);
            communitySwitchItemBinding.subtitleText.setText(getString(R.string.profile_community_drawer_item_switch_community));
            ImageLoader.loadLocalPhoto(communitySwitchItemBinding.iconImage);
            adapter.addViewItem(R.string.profile_community_drawer_item_switch_community, communitySwitchItemBinding.getRoot());
        }

        adapter.addPlainRow(R.string.profile_community_drawer_item_settings);
        adapter.addPlainRow(R.string.profile_community_drawer_item_about);
        adapter.addPlainRow(R.string.profile_community_drawer_item_terms_and_conditions);

        DsApiMobileAppInfo mobileAppInfo = AppSettings.getInstance()
                .getCommunityBasicInfo().mobileApps.android;

        String appVersion = AccountPersister.getPackageInfo(this).versionName;

        // The update row appears only when a download URL is set and updateMessageVersion is newer
        // than the installed versionName. A null or empty URL skips the version check through the
        // short-circuit &&.
        boolean isUpdateAvailable = !TextUtils.isEmpty(mobileAppInfo.downloadUrl) &&
                AppUpgradeChecker.INSTANCE
                        .isVersionNewer(mobileAppInfo.updateMessageVersion, appVersion);

        if (isUpdateAvailable) {
            adapter.addPlainRow(R.string.profile_community_drawer_item_update_app);
        }

        adapter.addPlainRow(R.string.profile_community_drawer_item_member_help);
        adapter.addPlainRow(R.string.profile_community_drawer_item_licenses);

        if(AppConfig.getShareHost() != null) {
            adapter.addPlainRow(R.string.profile_community_drawer_item_sign_out);
        }

        return adapter;
    }

    /**
     * Each call builds a new adapter and re-registers the leaderboard observer. Repeated calls
     * therefore replace the menu rather than stacking observers.
     */
    protected void refreshNavMenu() {
        NavDrawerAdapter adapter = buildNavMenu();
        optionList.setAdapter(adapter);
    }

    /**
     * Runs when the drawer leaves the closed position. The header is rebound to the current
     * session and the stored session's dirty flag is cleared, then the menu is rebuilt.
     */
    private void refreshOnDrawerOpen() {
        headerBinding.setViewModel(DsApiHelper.getInstance(this).getSession());
        session.setProfileDirty(false);

        refreshNavMenu();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // When the session has expired, the rest of setup is skipped and drawerLayout, optionList
        // and headerBinding stay null. closeDrawer and onBackPressed tolerate a null drawerLayout.
        if (getLifecycleManager().restartIfSessionExpired()) {
            return;
        }

        drawerLayout = getBinding().drawer;
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        drawerLayout.setDrawerShadow(R.drawable.drawer_shadow, GravityCompat.START);
        drawerLayout.addDrawerListener(this);

        setNavigationIconWithTitle(R.drawable.ic_menu,
                R.string.profile_community_drawer_open_icon_description);

        // The option list lives in a ViewStub inflated once here. A ViewStub cannot be inflated a
        // second time.
        ViewStub stub = getBinding().optionListStub.getViewStub();
        View view = stub.inflate();
        optionList = view.findViewById(R.id.profile_community_option_list);
        optionList.setOnItemClickListener(this);
        optionList.setDividerHeight(0);

        session = DsApiHelper.getInstance(this).getSession();
        headerBinding = DataBindingUtil.inflate(getLayoutInflater(), R.layout.profile_community_header, optionList, false);
        headerBinding.setViewModel(session);
        headerBinding.setColor(VoiceStormApp.instance.getThemeColor());
        // Added as the list's header view, so the profile header takes position 0 in onItemClick,
        // ahead of every adapter row.
        optionList.addHeaderView(headerBinding.getRoot());

        // Reads both session and headerBinding, so this call must stay after they are set.
        updateHeaderPoints();
    }

    private void onDrawerSlideEnd() {
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        // If the drawer is restored already open, no slide from 0 will come to build the menu, so
        // it is built here. Otherwise the list has no adapter until the first open.
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            refreshNavMenu();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            openDrawer();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open drawer, and leaves the screen only when the drawer is already
        // closed.
        if (drawerLayout != null && drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Called when a drawer's position changes.
     *
     * @param drawerView The child view that was moved
     * @param slideOffset The new offset of this drawer within its range, from 0-1
     */
    @Override
    public void onDrawerSlide(View drawerView, float slideOffset) {
        // The exact comparisons make each branch fire once per slide. A move from 0 to 0.1
        // refreshes the menu. A move from 0.1 to 0.3 does not, because the previous offset is no
        // longer 0.
        if (0 == lastSlideOffset && 0 < slideOffset) {
            // Started opening drawer.
            refreshOnDrawerOpen();
        }
        else if (1 == lastSlideOffset && 1 > slideOffset) {
            // Started closing drawer.
            onDrawerSlideEnd();
        }

        lastSlideOffset = slideOffset;

        // Toolbar children fade as the drawer opens: offset 0.25 gives alpha 0.75, and a fully
        // open drawer gives 0.
        if (toolbar != null) {
            setToolbarAlpha(toolbar, 1 - slideOffset);
        }
    }

    /**
     * Called when a drawer has settled in a completely open state.
     * The drawer is interactive at this point.
     *
     * @param drawerView Drawer view that is now open
     */
    @Override
    public void onDrawerOpened(@NonNull View drawerView) {
        optionList.requestFocus();
        hideKeyboard(drawerView);
    }

    /**
     * Called when a drawer has settled in a completely closed state.
     *
     * @param drawerView Drawer view that is now closed
     */
    @Override
    public void onDrawerClosed(View drawerView) {
    }

    /**
     * Called when the drawer motion state changes. The new state will
     * be one of {@link DrawerLayout#STATE_IDLE}, {@link DrawerLayout#STATE_DRAGGING} or {@link DrawerLayout#STATE_SETTLING}.
     *
     * newState The new drawer motion state
     */
    @Override
    public void onDrawerStateChanged(int newState) {
    }

    @Override
    protected void onStart() {
        super.onStart();

        // handle coming back from other screen that's changed user profile
        if (DsApiHelper.getInstance(this).getSession().isProfileDirty()) {
            // Only the header is rebound here. In this class the dirty flag is cleared only by
            // refreshOnDrawerOpen, so it stays set until the drawer is next opened.
            headerBinding.setViewModel(DsApiHelper.getInstance(this).getSession());
        }
    }

    private void openSection(ActivityNavigator.Destination dest) {
        openSectionWithArgs(dest, null);
    }

    private void openSectionWithArgs(ActivityNavigator.Destination dest, Bundle args) {
        ActivityNavigator.launchWithBundle(this, dest, args);
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // Positions below the header count are header views. Only position 0, the profile header
        // added in onCreate, does anything.
        if (position < optionList.getHeaderViewsCount()) {
            if (position == 0) {
                ActivityNavigator.openUserProfile(asContext(), session.getUserId());
            }
        } else if (view.getTag() instanceof DsApiCustomLink) {
            QuickLinkView.openCustomLink(this, (DsApiCustomLink)view.getTag(), DsApiEnums.CustomLinkTypeEnum.MobileMenu);
        } else
            switch ((int)id) {
                case R.string.profile_community_drawer_item_about:
                    openSection(Destination.About);
                    break;

                case R.string.profile_community_drawer_item_approved_posts:
                    openSection(Destination.SubmittedPost);
                    break;

                case R.string.profile_community_drawer_item_broadcasts:
                    openSection(Destination.ManagerBroadcast);
                    break;

                case R.string.profile_community_drawer_item_community_code:
                    openSection(Destination.CommunityCode);
                    break;

                case R.string.profile_community_drawer_item_debug:
                    openSection(Destination.Debug);
                    break;

                case R.string.profile_community_drawer_item_divisions:
                    openSection(Destination.Divisions);
                    break;

                case R.string.profile_community_drawer_item_invite:
                    openSection(Destination.Invite);
                    break;

                case R.string.profile_community_drawer_item_leaderboards:
                    Bundle bundle = BundleBuilder.create()
                            .putLong("com.garlevio.android.voicestorm.UserId", DsApiHelper.getInstance(this).getSession().getUserId())
                            .getBundle();
                    openSectionWithArgs(Destination.AllLeaderboards, bundle);
                    break;

                case R.string.profile_community_drawer_item_member_help:
                    Intent intent = new Intent(asContext(), WebActivity.class);
                    intent.putExtra("com.garlevio.android.voicestorm.PostUrl",
                            "https://support.vendor.example/hc/en-us/categories/360000076612-Member-Guide");
                    startActivity(intent);
                    break;

                case R.string.profile_community_drawer_item_licenses:
                    intent = new Intent(asContext(), WebActivity.class);
                    intent.putExtra("com.garlevio.android.voicestorm.PostUrl",
                            "https://static.vendor.example/licenses/android/licenses.html");
                    intent.putExtra("com.garlevio.android.voicestorm.WebActivityTitle", getString(R.string.profile_community_drawer_item_licenses));
                    startActivity(intent);
                    break;

                case R.string.profile_community_drawer_item_my_shares:
                    bundle = BundleBuilder.create()
                            .putString("com.garlevio.android.voicestorm.ShareScheduleType", ShareListType.SHARED.name())
                            .getBundle();
                    openSectionWithArgs(Destination.MyShares, bundle);
                    break;

                case R.string.profile_community_drawer_item_saved_items:
                    openSection(Destination.Bookmark);
                    break;

                case R.string.profile_community_drawer_item_scheduled_shares:
                    bundle = BundleBuilder.create()
                            .putString("com.garlevio.android.voicestorm.ShareScheduleType", ShareListType.SCHEDULED.name())
                            .getBundle();
                    openSectionWithArgs(Destination.MyShares, bundle);
                    break;

                case R.string.profile_community_drawer_item_send_feedback:
                    sendFeedback();
                    break;

                case R.string.profile_community_drawer_item_settings:
                    openSection(Destination.Settings);
                    break;

                case R.string.profile_community_drawer_item_sign_out:
                    logout();
                    break;

                case R.string.profile_community_drawer_item_social_accounts:
                    openSection(Destination.AddChannel);
                    break;

                case R.string.profile_community_drawer_item_switch_community:
                    openSection(Destination.Accounts);
                    break;

                case R.string.profile_community_drawer_item_terms_and_conditions:
                    openSection(Destination.Terms);
                    break;

                case R.string.profile_community_drawer_item_update_app:
                    // Opens the stored download URL with ACTION_VIEW. The row exists only when
                    // that URL was non-empty at build time.
                    Intent updateIntent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse(AppSettings.getInstance()
                                    .getCommunityBasicInfo().mobileApps.android.downloadUrl));
                    startActivity(updateIntent);
                    break;

                case R.string.profile_community_drawer_item_user_directory:
                    openSection(Destination.UserDirectory);
                    break;

            }

        // Every click closes the drawer after its action starts, including clicks on header and
        // custom link rows.
        closeDrawer();
    }

    @CallbackKeep
    public void onLogout(int autoLoginResult, DsApiResponse<DsApiSuccess> unregisterResponse, DsApiResponse<DsApiSuccess> logoutResponse) {

        // NOTE: fall back on local logout behavior if we can't communicate with the server.
        if (!DsApiUtilities.isSuccessWithResult(unregisterResponse) || !DsApiUtilities.isSuccessWithResult(logoutResponse)) {
            // The error toast shows only when autoLoginResult is negative and both responses are
            // non-null. Local logout below runs whatever the server replied.
            if (autoLoginResult < 0) {
                if (unregisterResponse != null && logoutResponse != null) {
                    // fall through to "soft" logout
                    ViewUtils.showToast(asContext(), ErrorMessages.getErrorMessage(asContext(), null, unregisterResponse.error, logoutResponse.error));
                }
            }
        }

        // The index is read first so the matching stored account is removed; only then is the
        // stored index cleared.
        int index = AccountPersister.getCurrentAccountIndex(this);

        AccountPersister.removeAccount(this, index);
        AccountPersister.clearAccountIndex(this);

        DsApiHelper.logout(this);

        DataCache.clearAllCaches();
        // NEW_TASK with CLEAR_TASK drops every activity in the task, so back cannot return to
        // signed-in screens; finish ends this one too.
        ActivityNavigator.navigate(this, Destination.Main, null,
                Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        finish();
    }
}
