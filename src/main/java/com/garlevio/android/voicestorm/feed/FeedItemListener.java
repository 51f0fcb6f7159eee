/*
 * Gathers every callback a feed item can raise into one type, so a single object can be handed to
 * each view and holder. The callbacks cover post reactions, clicks, documents, discussion headers,
 * cache updates, playback, scroll end, quick polls, quick links, sharing, custom pages, carousels,
 * poll images, captions, category binding and tab selection.
 */
package com.garlevio.android.voicestorm.feed;

import android.view.View;

import com.garlevio.android.voicestorm.custompage.CustomPageViewModel;
import com.garlevio.android.voicestorm.customviews.CarouselView;
import com.garlevio.android.voicestorm.customviews.DiscussionHeaderView;
import com.garlevio.android.voicestorm.customviews.DocumentsView;
import com.garlevio.android.voicestorm.customviews.ExoPlayerView;
import com.garlevio.android.voicestorm.customviews.PostView;
import com.garlevio.android.voicestorm.customviews.QuickLinkView;
import com.garlevio.android.voicestorm.imagequickpoll.PollOptionGroupView;

import app.ui.DataCache;
import app.ui.MediaViewTracker;
import app.ui.EndlessScrollAdapter;

import com.garlevio.feed.ui.TabBarAdapter;

import feed.category.CategoryBinder;

/**
 * It declares no methods of its own. An implementer must supply every method of all seventeen
 * parent interfaces, and adding a parent here obliges each implementer to handle it.
 */
public interface FeedItemListener
        extends PostView.PostReactionListener,
        PostView.PostCallback,
        View.OnClickListener,
        DocumentsView.EventListener,
        DiscussionHeaderView.DiscussionHeaderCallback,
        DataCache.PostObserver,
        MediaViewTracker.PlaybackEventListener,
        EndlessScrollAdapter.ScrollEndListener,
        QuickPollView.QuickPollListener,
        QuickLinkView.LinkClickListener,
        ShareView.ShareListener,
        CustomPageViewModel.CustomPageListener,
        CarouselView.ItemClickListener,
        PollOptionGroupView.OnItemPollOptionImageClickListener,
        ExoPlayerView.CaptionsChangeListener,
        CategoryBinder,
        TabBarAdapter.TabSelectionListener {
}
