/*
 * Loads and renders one custom page. onCreateView takes the page id from the host intent, or falls
 * back to the cached MobileHomeTab area, and shows a loading message while CustomPageViewModel
 * loads the page. The view model answers through onPageLoaded, onError or onFormSubmitted. Loaded
 * data goes to a CustomPageView, which renders the modules and reports document and carousel
 * clicks back here. Both hosts use this fragment; the sheet argument shows a toolbar, and touch
 * interception closes the sheet on taps outside the content.
 */
package com.garlevio.android.voicestorm.custompage;

import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProviders;

import com.garlevio.android.voicestorm.activity.HelperActivity;
import com.garlevio.android.voicestorm.activity.PostTaskFragment;
import com.garlevio.android.voicestorm.activity.ProgressFragment;
import com.garlevio.android.voicestorm.analytics.DocumentDownloadTrack;
import com.garlevio.android.voicestorm.customviews.CarouselView;
import com.garlevio.android.voicestorm.customviews.CustomPageView;
import com.garlevio.android.voicestorm.customviews.DocumentsView;
import com.garlevio.android.voicestorm.customviews.ThemedAlertDialogBuilder;
import com.garlevio.dsapi.v1.DsApiResponse;
import com.garlevio.dsapi.v1.type.DsApiDocumentInfo;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.dsapi.v1.type.DsApiPost;
import com.intel.sharehub.R;

import app.analytics.AnalyticsDispatcher;
import app.databinding.CustomPageFragmentBinding;
import app.ui.DataCache;
import util.ErrorMessages;

import livestream.LiveStreamNavigator;

import views.TextViewFactory;

import java.util.Map;

import ui.state.SurrogateLengthFilter;

public class CustomPageFragment extends ProgressFragment implements DocumentsView.EventListener , CustomPageViewModel.CustomPageListener,
        HelperActivity.ActivityEventListener, CarouselView.ItemClickListener{
    /**
     * CustomPageActivity looks this tag up to reuse an attached instance before adding a new one.
     */
    public static final String fragmentTag = CustomPageFragment.class.getName();

    private static final InputFilter[] inputFilters = new InputFilter[]{new SurrogateLengthFilter(180)};

    private CustomPageFragmentBinding binding;
    private CustomPageView customPageView;
    private CustomPageViewModel viewModel;
    private LiveStreamNavigator liveStreamHelper;
    private String pageId;

    private void navigateBack() {
        if (getActivity() != null) {
            getActivity().onBackPressed();
        }
    }

    /**
     * Codes 200 through 299 count as success and use the module's successMessage; anything else,
     * such as 404 or 500, uses errorMessage. The dialog ignores back and outside taps and closes
     * only through its OK button, which has no handler.
     */
    public static AlertDialog createResultDialog(Context context, Map moduleData, final int code) {
        final String title;
        String message;
        if (200 <= code && 300 > code) {
            title = context.getResources().getString(R.string.success);
            message = (String)moduleData.get("successMessage");
        } else {
            title = context.getResources().getString(R.string.error);
            message = (String)moduleData.get("errorMessage");
        }
        TextView messageView = TextViewFactory.create(context, message);
        // The filters are set before the text so the message itself passes through the shared
        // 180-length SurrogateLengthFilter.
        messageView.setFilters(inputFilters);
        messageView.setText(message);

        return new ThemedAlertDialogBuilder(context)
                .setTitle(title)
                .setView(messageView)
                .setPositiveButton(R.string.ok, null)
                .setCancelable(false)
                .create();
    }

    //=======================================================
    //ProgressFragment/Lifecycle

    private void setDisplayHint(int hint) {
        // customPageView stays null until onCreateView inflates it, so progress callbacks before
        // that are dropped.
        if (customPageView != null) {
            customPageView.dispatchDisplayHint(hint);
        }
    }

    /**
     * Skipped when detached, because the render needs the host activity's screen width. It clears
     * the loading message, wires this fragment and the view model into the page view, then renders
     * the modules.
     */
    private void bindPageData(Map pageData) {
        if (getActivity() == null)
            return;
        showMessage(null, false);
        customPageView.setDocumentListener(this);
        customPageView.setCarouselClickListener(this);
        customPageView.setCustomPageViewModel(viewModel);
        customPageView.renderModules(pageData, getHostActivity().getScreenWidth());
    }

    @Override
    public void onItemClick(View view) {
        // Only views tagged with a DsApiPost are handled. Live-stream posts go through a new
        // LiveStreamNavigator that is kept so onActivityResult can route results to it; other
        // posts open by id.
        if (view != null && view.getTag() instanceof DsApiPost) {
            DsApiPost post = (DsApiPost) view.getTag();
            if (post != null && post.isLiveStream) {
                liveStreamHelper = new LiveStreamNavigator(getActivity());
                liveStreamHelper.handleState(post);
            } else {
                CarouselView.openPost(getContext(), post.postId);
            }
        }
    }

    //=====================================================
    //DocumentsView.EventListener

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onDocumentClick(DocumentsView view, DsApiDocumentInfo document) {
        // When openDocument returns false the document is handed to the download task fragment;
        // only a successful open is tracked as an organic document download.
        if (!DocumentsView.openDocument(getContext(), document)) {
            PostTaskFragment.obtain(getFragmentManager()).downloadDocument(document);
        } else {
            DocumentDownloadTrack downloadTrack = new DocumentDownloadTrack(
                                                                               document.id,
                                                                               DsApiEnums.UserActivityReasonEnum.Organic,
                    null);
            AnalyticsDispatcher.INSTANCE.onStateChanged(downloadTrack);
        }
    }

    @Override
    public void onTitleClick(DocumentsView view) {

    }


    /**
     * The page view gets VISIBLE as a display hint when the progress indicator hides, and
     * INVISIBLE when it appears.
     */
    @Override
    protected void onProgressHidden() {
        super.onProgressHidden();
         setDisplayHint(View.VISIBLE);
    }

    @Override
    protected void onProgressShown() {
        super.onProgressShown();
         setDisplayHint(View.INVISIBLE);
    }



    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The live-stream navigator sees results first; the superclass gets them only when no
        // navigator exists or it does not handle the request.
        if(liveStreamHelper == null || !liveStreamHelper.handleActivityResult(requestCode,resultCode,data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        super.onCreateView(inflater, container, bundle);

        enableOptionsMenu();

        binding = CustomPageFragmentBinding.inflate(inflater, container, false);
        setContentView(binding.getRoot());
        swipeRefreshLayout.setEnabled(true);
        // Inflated on its own and appended to the content container, whose on-screen bounds
        // interceptTouch uses as the sheet's content area.
        customPageView =  (CustomPageView) LayoutInflater.from(getContext()).inflate(R.layout.view_custom_page, container, false);
        binding.contentContainer.addView(customPageView );

        pageId = getActivity().getIntent().getStringExtra("com.garlevio.android.voicestorm.CustomPageId");
        // With no page id in the intent, the MobileHomeTab dedicated area from DataCache is loaded
        // instead.
        if (pageId == null) {
            pageId = DataCache.getDedicatedArea(DsApiEnums.DedicatedAreaEnum.MobileHomeTab);
        }
        // get or add the view model
        viewModel = ViewModelProviders.of(this).get(CustomPageViewModel.class);
        showMessage(getString(R.string.progress_bar_loading), true);
        viewModel.loadPage(pageId);

        viewModel.setListener(this);

        // Only CustomPageSheetActivity sets this argument, so the toolbar and close button are
        // hidden in CustomPageActivity, which passes no arguments.
        boolean isSheet = getSafeArguments().getBoolean("com.garlevio.android.voicestorm.CustomPageSheet");
        binding.toolbar.setVisibility(isSheet ? View.VISIBLE : View.GONE);
        binding.closeButton.getDrawable().setColorFilter(
            ContextCompat.getColor(getContext(), R.color.black),
            PorterDuff.Mode.SRC_ATOP);
        binding.closeButton.setOnClickListener(this::onCloseClicked);
        // Registers this fragment so the host forwards key and touch events to interceptKeyUp and
        // interceptTouch.
        getHostActivity().setInputInterceptor(this);
        return getRootView();
    }

    @Override
    public void onDestroyView() {
        // Media in the page view is paused before the view hierarchy is torn down.
        customPageView.pauseMediaViews();
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        // The display hint follows the fragment's state: INVISIBLE on pause, VISIBLE again in
        // onResume.
        customPageView.dispatchDisplayHint(View.INVISIBLE);
        super.onPause();
    }

    @Override
    public void onRefresh() {
        // saveSetting is called with true for the same page id before it reloads, and the listener
        // is set again afterwards.
        viewModel.saveSetting(pageId, true);
        viewModel.loadPage(pageId);
        viewModel.setListener(this);
    }

    @Override
    public void onResume() {
        customPageView.dispatchDisplayHint(View.VISIBLE);
        super.onResume();
    }

    @Override
    public boolean interceptKeyUp(@NonNull HelperActivity activity, int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public boolean interceptTouch(@NonNull HelperActivity activity, @NonNull MotionEvent ev) {
        // check if the user clicked elsewhere on the screen besides the contents of the
        // custom page... if so, we need to close the sheet activity
        if (activity instanceof CustomPageSheetActivity) {
            // The touch position is compared with the content container's global visible
            // rectangle. For example, a tap above a bottom sheet whose content starts lower falls
            // outside it, which triggers back and consumes the event.
            Rect bounds = new Rect();
            binding.contentContainer.getGlobalVisibleRect(bounds);
            if (!bounds.contains((int)ev.getX(), (int)ev.getY())) {
                navigateBack();
                return true;
            }
        }
        return false;
    }

    private void onCloseClicked(View v) {
        navigateBack();
    }

    //=====================================================
    //ViewModelListener

    @Override
    public void onError(DsApiResponse response) {
        // Replaces the loading message with the text ErrorMessages builds from the response error.
        showMessage(ErrorMessages.getErrorMessage(getActivity(), null, response.error), false);
    }

    @Override
    public void onPageLoaded(Map pageData) {
        bindPageData(pageData);
    }

    @Override
    public void onFormSubmitted(Map moduleData, int code) {
        AlertDialog dialog = createResultDialog(getContext(), moduleData, code);
        dialog.show();
    }

}
