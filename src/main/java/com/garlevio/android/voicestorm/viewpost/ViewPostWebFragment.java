/*
 * Shows a post's web content in a child WebFragment under a discussion header, and lets that
 * content go full screen over the host activity. newInstance packs the post id, url, optional HTML
 * and public-feed flag into the arguments. onCreateView reads them, looks up the post in one of
 * two DataCache sources, attaches the WebFragment once, and wires full-screen enter and exit
 * callbacks that toggle window flags, the action bar and the header. After the view exists, a
 * ViewPostFullActivity host is given this fragment so it can apply its intent extras.
 */
package com.garlevio.android.voicestorm.viewpost;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;

import com.garlevio.android.voicestorm.activity.HelperFragment;
import com.garlevio.android.voicestorm.activity.WebFragment;
import com.garlevio.android.voicestorm.customviews.DiscussionHeaderView;
import com.garlevio.dsapi.v1.type.DsApiPost;
import com.intel.sharehub.R;

import app.ui.DataCache;
import app.ui.FullScreenChromeClient;

/**
 * ViewPostWebFragment - Shows a post in a WebFragment below a discussion header.
 * The header is hidden for posts from the public feed.
 */
public class ViewPostWebFragment extends HelperFragment {

    private DiscussionHeaderView headerView;
    private WebView webView;

    public ViewPostWebFragment() {
        // Required empty public constructor
    }

    /**
     * @param postId The DsApiPost ID. Used to display the author header.
     * @param postUrl The feed url.
     * @param htmlContent Optional raw HTML.
     * @param fromPublicFeed Optional bool, whether to not show the header.
     */
    public static ViewPostWebFragment newInstance(String postId, String postUrl, String htmlContent, boolean fromPublicFeed) {
        Bundle args = new Bundle();
        args.putString("com.garlevio.android.voicestorm.PostId", postId);
        args.putString("com.garlevio.android.voicestorm.PostUrl", postUrl);
        args.putString("com.garlevio.android.voicestorm.HtmlContent", htmlContent);
        // If set, the header is hidden.
        args.putBoolean("com.garlevio.android.voicestorm.PublicFeed", fromPublicFeed);
        ViewPostWebFragment fragment = new ViewPostWebFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        // Public-feed posts are looked up in the post list and others through getPost; the post is
        // only used later when the header is shown, which is the non-public case.
        boolean publicFeed = getArguments().getBoolean("com.garlevio.android.voicestorm.PublicFeed");
        final DsApiPost post = publicFeed ?
                DataCache.findPostInList(getArguments().getString("com.garlevio.android.voicestorm.PostId"))
                :
                DataCache.getPost(getArguments().getString("com.garlevio.android.voicestorm.PostId"));
        View webLayout = inflater.inflate(R.layout.fragment_view_post_full_web, container, false);
        WebFragment webFragment = (WebFragment) getChildFragmentManager()
                .findFragmentById(R.id.fragment_post_view_web_container);
        // Reuses a WebFragment the child fragment manager already holds, so recreating the view
        // does not add a second one to the container.
        if (webFragment == null) {
            webFragment = WebFragment.newInstance(
                    getArguments().getString("com.garlevio.android.voicestorm.PostUrl"),
                    getArguments().getString("com.garlevio.android.voicestorm.HtmlContent"));
            // commitAllowingStateLoss lets the add go through even after the state has been saved,
            // instead of throwing.
            getChildFragmentManager().beginTransaction().
                    add(R.id.fragment_post_view_web_container, webFragment).
                    commitAllowingStateLoss();
        }
        // Both callbacks read the headerView field, which is assigned further down in this method,
        // so they depend on being invoked after onCreateView has returned.
        webFragment.setCustomViewListener(new FullScreenChromeClient.FullScreenListener() {
            @Override
            public void onExitFullScreen(View view) {
                getHostActivity().getBinding().contentContainer.removeView(view);
                WindowManager.LayoutParams attrs = getHostActivity().getWindow().getAttributes();
                // Clears both FLAG_FULLSCREEN and FLAG_KEEP_SCREEN_ON in one step, because ANDing
                // with the two complements keeps every other bit.
                attrs.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN & ~WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
                getHostActivity().getWindow().setAttributes(attrs);

                //show the ActionBar which was previously hidden.
                getHostActivity().setActionBarVisibility(View.VISIBLE);
                headerView.setVisibility(View.VISIBLE);
            }

            @Override
            public boolean onFullscreenRequest(final View view) {
                //hide the status bar and keep the screen on
                WindowManager.LayoutParams attrs = getHostActivity().getWindow().getAttributes();
                attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
                attrs.flags |= WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
                getHostActivity().getWindow().setAttributes(attrs);

                //hide the ActionBar and the header
                getHostActivity().setActionBarVisibility(View.GONE);
                headerView.setVisibility(View.GONE);

                view.setBackgroundColor(Color.BLACK);
                // The full-screen view is placed over the host's content container and fills it;
                // onExitFullScreen removes it from there again.
                getHostActivity().getBinding().contentContainer.addView(view, new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                // Returning true reports the request as handled.
                return true;
            }
        });

        headerView = (DiscussionHeaderView)webLayout.findViewById(R.id.post_discussion_header_view);
        // Header actions go to the activity only when it implements the callback; otherwise no
        // callback is set.
        if (getActivity() instanceof DiscussionHeaderView.DiscussionHeaderCallback) {
            headerView.setCallback((DiscussionHeaderView.DiscussionHeaderCallback) getActivity());
        }
        // Posts shown from the public feed get no header.
        if (!publicFeed) {
            headerView.bindWithShareOption(post, true);
            headerView.setHorizontalMarginsForTopBorder(0);
        } else {
            headerView.setVisibility(View.GONE);
        }

        return webLayout;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The web view is found through the host activity's views, not through this fragment's
        // layout.
        webView = (WebView)getHostActivity().findViewById(R.id.post_web_view);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Only a ViewPostFullActivity host gets to apply its intent extras to this fragment.
        if (getHostActivity() instanceof ViewPostFullActivity) {
            ((ViewPostFullActivity) getHostActivity()).handleIntentExtras(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

}
