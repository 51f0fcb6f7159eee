/*
 * Runs the mobile home tab: a custom page of modules for the community id that DataCache assigns
 * to that tab, above a row of quick links. onCreateView wires the bindings and view models, then
 * either asks CustomPageViewModel to load the page or renders its cached copy; loads report back
 * through onPageLoaded, onError and onFormSubmitted. The page's module views report clicks through
 * the listener interfaces implemented here. Posts open by id, live-stream posts go through a
 * LiveStreamNavigator, documents open or download, and sharing starts an activity for result that
 * onActivityResult routes back. Lifecycle hooks pass visibility hints to the page view and hide
 * the host header while the tab is resumed. Pull to refresh reloads the page and observes the
 * feed's categories to refresh the quick links.
 */
package com.garlevio.android.voicestorm;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProviders;

import app.analytics.AnalyticsDispatcher;
import app.analytics.TrackedAction;
import app.ui.BundleBuilder;
import app.ui.DataCache;
import app.data.CommunityRepository;
import app.databinding.MobileHomeBinding;
import feed.PublicFeedRepository;
import livestream.LiveStreamNavigator;
import util.ErrorMessages;

import com.garlevio.android.voicestorm.activity.ActivityNavigator;
import com.garlevio.android.voicestorm.activity.CallbackKeep;
import com.garlevio.android.voicestorm.activity.PostTaskFragment;
import com.garlevio.android.voicestorm.activity.ProgressFragment;
import com.garlevio.android.voicestorm.analytics.DocumentDownloadTrack;
import com.garlevio.android.voicestorm.analytics.MobileHomeTabViewed;
import com.garlevio.android.voicestorm.analytics.ShareDialogClicked;
import com.garlevio.android.voicestorm.analytics.ShareDialogViewed;
import com.garlevio.android.voicestorm.custompage.CustomPageFragment;
import com.garlevio.android.voicestorm.custompage.CustomPageViewModel;
import com.garlevio.android.voicestorm.customviews.CarouselView;
import com.garlevio.android.voicestorm.customviews.CustomPageTopPostModuleView;
import com.garlevio.android.voicestorm.customviews.DocumentsView;
import com.garlevio.android.voicestorm.customviews.QuickLinkView;
import com.garlevio.android.voicestorm.publicfeed.PublicFeedViewModel;
import com.garlevio.android.voicestorm.sharepost.SharePostV8Fragment;
import com.garlevio.dsapi.v1.DsApiResponse;
import com.garlevio.dsapi.v1.type.DsApiCustomLink;
import com.garlevio.dsapi.v1.type.DsApiDocumentInfo;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.dsapi.v1.type.DsApiPost;
import com.intel.sharehub.R;

import java.util.List;
import java.util.Map;

public class MobileHomeFragment extends ProgressFragment implements QuickLinkView.LinkClickListener, CustomPageViewModel.CustomPageListener, DocumentsView.EventListener, CarouselView.ItemClickListener, CustomPageTopPostModuleView.PostActionListener {
    private MobileHomeBinding binding;
    /**
     * Set in onCreateView from DataCache's MobileHomeTab area, and used as the key for every page
     * load, cache lookup and saved setting.
     */
    private String companionCommunityId;
    private CustomPageViewModel customPageViewModel;
    private PublicFeedViewModel feedViewModel;
    /**
     * Replaced by each live-stream click and kept so onActivityResult can offer results to the
     * latest one.
     */
    private LiveStreamNavigator liveStreamNavigator;

    @Override
    public void onError(DsApiResponse dsApiResponse) {
        // The message is built from the response's error field.
        showMessage(ErrorMessages.getErrorMessage(getActivity(), null, dsApiResponse.error), false);
    }

    @Override
    public void onFormSubmitted(Map moduleData, int code) {
        CustomPageFragment.createResultDialog(getContext(), moduleData, code).show();
    }

    @Override
    public void onTitleClick(DocumentsView documentsView) {
    }

    @Override
    public void onClick(View view) {
    }

    /**
     * Skipped once the fragment has no activity. Clears the loading message and sets the listeners
     * and view model on every render, so a cached render and a fresh load wire the same callbacks.
     */
    private void renderPage(Map map) {
        if (getActivity() != null) {
            showMessage(null, false);
            this.binding.customPage.pageView.setDocumentListener(this);
            this.binding.customPage.pageView.setCarouselClickListener(this);
            this.binding.customPage.pageView.setTopPostViewEventListener(this);
            this.binding.customPage.pageView.setCustomPageViewModel(this.customPageViewModel);
            // Modules are laid out against the host activity's screen width.
            this.binding.customPage.pageView.renderModules(map, getHostActivity().getScreenWidth());
        }
    }

    private void observeFeed() {
        // Cached custom links are cleared first, and each category emission then calls
        // updateQuickLinks.
        DataCache.cacheCustomLinks(null);
        this.feedViewModel.getCategoriesLiveData().observe(this, list -> updateQuickLinks(list));
    }

    private void updateQuickLinks(List list) {
        // Ignores the list and reads quick links from DataCache. The row is GONE while there are
        // none.
        this.binding.quickLinks.getRoot().setVisibility(DataCache.getQuickLinks() == null ? View.GONE : View.VISIBLE);
        this.binding.quickLinks.quickLinkView.setLinks(DataCache.getQuickLinks());
        this.binding.quickLinks.quickLinkView.setLinkClickListener(this);
    }

    @Override
    public void onItemClick(View view) {
        // Views without a DsApiPost tag are ignored.
        if (view != null && (view.getTag() instanceof DsApiPost)) {
            DsApiPost postModel = (DsApiPost) view.getTag();
            // Non-live posts open by id. Live streams get a new navigator, which replaces any
            // earlier one.
            if (postModel == null || !postModel.isLiveStream) {
                CarouselView.openPost(getContext(), postModel.postId);
                return;
            }
            this.liveStreamNavigator = new LiveStreamNavigator(getActivity());
            this.liveStreamNavigator.handleState(postModel);
        }
    }

    @Override
    public void onPostShareClick(CustomPageTopPostModuleView customPageTopPostModuleView, DsApiPost dsApiPost) {
        AnalyticsDispatcher analyticsDispatcher = AnalyticsDispatcher.INSTANCE;
        // Records the click and the dialog view before the share screen starts.
        analyticsDispatcher.onStateChanged(new ShareDialogClicked(TrackedAction.Share));
        analyticsDispatcher.onStateChanged(new ShareDialogViewed());
        // The share result comes back to onActivityResult under request code 11446.
        startActivityForResult(ActivityNavigator.createSharePostIntent(getContext(), BundleBuilder.create().putString("com.garlevio.android.voicestorm.PostId", dsApiPost.postId).getBundle()), 11446);
    }

    @Override
    public void onPageLoaded(Map map) {
        // onRefresh stores true for the same id before loading, and each completed load stores
        // false.
        this.customPageViewModel.saveSetting(this.companionCommunityId, false);
        renderPage(map);
    }

    @Override
    public void onDocumentClick(DocumentsView documentsView, DsApiDocumentInfo dsApiDocumentInfo) {
        // Without a fragment manager the click is dropped.
        FragmentManager fragmentManager = getFragmentManager();
        if (fragmentManager != null) {
            if (!DocumentsView.openDocument(getContext(), dsApiDocumentInfo)) {
                // When the document cannot be opened, it is downloaded through the
                // PostTaskFragment obtained from the fragment manager.
                PostTaskFragment.obtain(fragmentManager).downloadDocument(dsApiDocumentInfo);
            } else {
                // Only a successful open is recorded, as an organic download.
                AnalyticsDispatcher.INSTANCE.onStateChanged(new DocumentDownloadTrack(dsApiDocumentInfo.id, DsApiEnums.UserActivityReasonEnum.Organic, null));
            }
        }
    }

    @Override
    public void onTitleClick(CustomPageTopPostModuleView customPageTopPostModuleView, String title) {
        // Both the modules and their section must exist. Otherwise the click does nothing.
        if (!(customPageTopPostModuleView.getPageModules() == null || customPageTopPostModuleView.getPageModules().getSection() == null)) {
            ActivityNavigator.launchWithBundle(getContext(), ActivityNavigator.Destination.FeedList, BundleBuilder.create().putEnum("com.garlevio.android.voicestorm.TrendingType", customPageTopPostModuleView.getPageModules().getSection().getTrendingType()).putString("com.garlevio.android.voicestorm.ActivityTitle", title).getBundle());
        }
    }

    @Override
    public void onPostClick(CustomPageTopPostModuleView customPageTopPostModuleView, DsApiPost dsApiPost) {
        // Same split as onItemClick, for posts from the top-post module.
        if (dsApiPost.isLiveStream) {
            this.liveStreamNavigator = new LiveStreamNavigator(getActivity());
            this.liveStreamNavigator.handleState(dsApiPost);
            return;
        }
        CarouselView.openPost(getContext(), dsApiPost.postId);
    }

    @Override
    protected void onStateResumed() {
        // The header is GONE while resumed and restored to VISIBLE in onStateStopped.
        setDisplayHint(View.INVISIBLE);
        getHostActivity().setHeaderVisibility(View.GONE);
        super.onStateResumed();
    }

    @Override
    protected void onStateStopped() {
        // Undoes what onStateResumed changed, and logs the tab view after the superclass has run.
        getHostActivity().setTitle(null);
        getHostActivity().setHeaderVisibility(View.VISIBLE);
        setDisplayHint(View.VISIBLE);
        super.onStateStopped();
        AnalyticsDispatcher.INSTANCE.onStateChanged(new MobileHomeTabViewed());
    }

    @Override
    public void onLinkClicked(View view) {
        // Views tagged with anything other than a DsApiCustomLink are ignored.
        if (view.getTag() instanceof DsApiCustomLink) {
            QuickLinkView.openCustomLink(getContext(), (DsApiCustomLink) view.getTag(), DsApiEnums.CustomLinkTypeEnum.QuickLinks);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Share results go to the share fragment's result display. Other codes are offered to the
        // live-stream navigator first, and they reach super only when it is absent or declines
        // them.
        if (requestCode == 11446) {
            SharePostV8Fragment.showResultFromIntent(resultCode, intent, getFragmentManager());
            return;
        }
        if (this.liveStreamNavigator == null || !this.liveStreamNavigator.handleActivityResult(requestCode, resultCode, intent)) {
            super.onActivityResult(requestCode, resultCode, intent);
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        super.onCreateView(layoutInflater, viewGroup, bundle);
        // Swipe refresh stays off during setup and is turned back on once the page request or the
        // cached render is under way.
        this.swipeRefreshLayout.setEnabled(false);
        // This message stays until renderPage clears it.
        showMessage(getString(R.string.progress_bar_loading), true);
        this.binding = MobileHomeBinding.inflate(layoutInflater);
        setContentView(this.binding.getRoot());
        // Same quick-link setup as updateQuickLinks, from the cache as it stands now.
        this.binding.quickLinks.getRoot().setVisibility(DataCache.getQuickLinks() == null ? View.GONE : View.VISIBLE);
        this.binding.quickLinks.quickLinkView.setLinks(DataCache.getQuickLinks());
        this.binding.quickLinks.quickLinkView.setLinkClickListener(this);
        this.customPageViewModel = ViewModelProviders.of(this).get(CustomPageViewModel.class);
        this.customPageViewModel.setListener(this);
        // Built straight from the factory, so each onCreateView makes a new instance that no
        // ViewModelProvider retains.
        this.feedViewModel = new PublicFeedViewModel.PublicFeedViewModelFactory(VoiceStormApp.instance, CommunityRepository.shared, PublicFeedRepository.getDefault()).create(PublicFeedViewModel.class);
        this.companionCommunityId = DataCache.getDedicatedArea(DsApiEnums.DedicatedAreaEnum.MobileHomeTab);
        // A fetched page arrives later through onPageLoaded, while a cached one is rendered right
        // away.
        if (this.customPageViewModel.shouldFetchPage(this.companionCommunityId)) {
            this.customPageViewModel.loadPage(this.companionCommunityId);
        } else {
            renderPage(this.customPageViewModel.getCachedPage(this.companionCommunityId));
        }
        onStateResumedHelperSync();
        this.swipeRefreshLayout.setEnabled(true);
        return getRootView();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The page gets hint INVISIBLE while paused and VISIBLE on resume.
        setDisplayHint(View.INVISIBLE);
    }

    @Override
    @CallbackKeep
    public void onRefresh() {
        // Stores true for the id, reloads the page, sets this fragment as listener again and
        // observes the feed's categories.
        this.customPageViewModel.saveSetting(this.companionCommunityId, true);
        this.customPageViewModel.loadPage(this.companionCommunityId);
        this.customPageViewModel.setListener(this);
        observeFeed();
    }

    @Override
    public void onResume() {
        super.onResume();
        setDisplayHint(View.VISIBLE);
    }

    private void setDisplayHint(int hint) {
        // Needs the binding created in onCreateView; onPause, onResume, onStateResumed and
        // onStateStopped all route their hints through here.
        this.binding.customPage.pageView.dispatchDisplayHint(hint);
    }
}
