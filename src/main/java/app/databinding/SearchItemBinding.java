/*
 * Abstract holder for the thirteen views of a search result item, among them a nested binding for
 * the author header and custom post, poll and reaction views; it has no inflate method, so a
 * concrete binding subclass supplies every view, in the parameter order below, at construction.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.garlevio.android.voicestorm.customviews.PostView;
import com.garlevio.android.voicestorm.customviews.SocialReactionsView;
import com.garlevio.android.voicestorm.feed.QuickPollView;
import com.garlevio.dscore.ui.components.DsTextView;

public abstract class SearchItemBinding extends ViewDataBinding {
    @NonNull
    public final FrameLayout feedContainer;
    /**
     * A nested binding rather than a view, so its own views are reached through it.
     */
    @NonNull
    public final PostAuthorBinding feedHeader;
    @NonNull
    public final LinearLayout actionsLayout;
    @NonNull
    public final DsTextView authorText;
    @NonNull
    public final FrameLayout mediaContainer;
    @NonNull
    public final LinearLayout footerLayout;
    @NonNull
    public final ImageButton menuButton;
    @NonNull
    public final DsTextView timestampText;
    @NonNull
    public final QuickPollView quickPollView;
    @NonNull
    public final DsTextView commentCountText;
    @NonNull
    public final FrameLayout reactionsContainer;
    @NonNull
    public final PostView postView;
    @NonNull
    public final SocialReactionsView socialReactionsView;

    /**
     * Parameters are stored in the order they are declared, so a subclass must pass the views in
     * exactly this sequence; types alone do not catch a swap between the three text views or the
     * three frame layouts.
     */
    protected SearchItemBinding(Object bindingComponent, View root, int localFieldCount
                               , FrameLayout feedContainer, PostAuthorBinding feedHeader, LinearLayout actionsLayout, DsTextView authorText
                               , FrameLayout mediaContainer, LinearLayout footerLayout, ImageButton menuButton, DsTextView timestampText
                               , QuickPollView quickPollView, DsTextView commentCountText, FrameLayout reactionsContainer, PostView postView
                               , SocialReactionsView socialReactionsView) {
        super(bindingComponent, root, localFieldCount);
        this.feedContainer = feedContainer;
        this.feedHeader = feedHeader;
        this.actionsLayout = actionsLayout;
        this.authorText = authorText;
        this.mediaContainer = mediaContainer;
        this.footerLayout = footerLayout;
        this.menuButton = menuButton;
        this.timestampText = timestampText;
        this.quickPollView = quickPollView;
        this.commentCountText = commentCountText;
        this.reactionsContainer = reactionsContainer;
        this.postView = postView;
        this.socialReactionsView = socialReactionsView;
    }
}
