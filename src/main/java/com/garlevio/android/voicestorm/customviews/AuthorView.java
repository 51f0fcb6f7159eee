/*
 * Shows a post author's name, handle, profile image and channel icon, hiding each part that has no
 * data. The child views are looked up once in onFinishInflate. After that, bindAuthor (reached
 * directly, through bindPost or through the data-binding adapter setAuthor) runs four per-part
 * binders and sets the whole row's visibility from their combined result. bindPostHeader is a
 * separate path that fills the same children from raw values. Tapping the name or profile image
 * opens the author's profile URL in WebActivity.
 */
package com.garlevio.android.voicestorm.customviews;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.BindingAdapter;

import com.garlevio.android.voicestorm.activity.WebActivity;
import com.garlevio.android.voicestorm.channel.ChannelTypeHelper;
import com.garlevio.dsapi.v1.type.DsApiPost;
import com.garlevio.dsapi.v1.type.DsApiPostAuthor;
import com.intel.sharehub.R;

import app.ui.PostUtils;

import java.util.List;

import app.util.ImageLoader;
import app.util.Utilities;

public class AuthorView extends LinearLayout implements View.OnClickListener {
    /**
     * Optional outer view whose visibility is kept in step with this view's by setVisibility; it
     * stays null unless setContainer is called.
     */
    private ViewGroup containerView;
    private LinearLayout channelProviderIconContainer;
    private ImageView channelProviderIcon;
    private ImageView providerAuthorImageView;
    private TextView authorNameView;
    private TextView authorTwitterDisplayView;
    private TextView twitterHandlerView;

    public AuthorView(Context context) {
        super(context);
    }

    public AuthorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AuthorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Picks the author text by channel: Facebook and LinkedIn types prefer providerUserName and
     * fall back to author, Twitter puts '@' before providerUserName, and YouTube and the rest use
     * author. Returns true and shows the view whenever author is non-null, even if the text stays
     * null because provider is empty. Returns false and hides the view for a null author, and
     * returns false without touching anything for a null view.
     */
    public static boolean bindAuthorText(DsApiPostAuthor author, String provider, TextView textView) {
        if (textView != null) {
            String authorStr = null;
            if (author != null && !TextUtils.isEmpty(provider)) {
                switch (ChannelTypeHelper.toChannelType(provider)) {
                    case Facebook:
                    case FacebookPage:
                    case LinkedIn:
                    case LinkedInGroup:
                    case LinkedInPage:
                        authorStr = Utilities.firstNonEmpty(author.providerUserName, author.author);
                        break;
                    case Twitter:
                        authorStr = "@" + Utilities.nullToEmpty(author.providerUserName);
                        break;
                    case YouTube:
                        authorStr = Utilities.nullToEmpty(author.author);
                        break;
                    default:
                        authorStr = author.author;
                        break;
                }
            }
            if (author != null) {
                textView.setText(authorStr);
                textView.setVisibility(View.VISIBLE);
                return true;
            } else {
                textView.setVisibility(View.GONE);
            }
        }
        return false;
    }

    /**
     * post must be non-null; its author and provider go straight to bindAuthor.
     */
    public boolean bindPost(DsApiPost post) {
        return bindAuthor(post.author, post.provider);
    }

    /**
     * The child lookups happen here, so the bind methods only work after inflation has finished. A
     * layout without one of these ids leaves that field null, and bindProviderIcon,
     * bindProfileImage and bindAuthorNameView then report nothing bound.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        authorNameView = findViewById(R.id.post_author_name);
        authorTwitterDisplayView = findViewById(R.id.post_author_twitter_display);
        providerAuthorImageView = findViewById(R.id.post_provider_author_image);
        twitterHandlerView = findViewById(R.id.post_twitter_handler);
        channelProviderIcon = findViewById(R.id.channel_provider_icon);
        channelProviderIconContainer = findViewById(R.id.channel_provider_icon_container);
    }

    public boolean bindAuthor(DsApiPostAuthor author, String provider) {
        if (author == null) {
            setVisibility(View.GONE);
            return false;
        }

        // URL-only channels have no author to show: the row is hidden, yet the method still
        // reports true.
        switch (ChannelTypeHelper.toChannelType(provider)) {
            case GenericUrl:
            case SyndicatedUrl:
                setVisibility(View.GONE);
                return true;
        }

        // The non-short-circuit |= makes every binder run, so each child is shown or hidden even
        // after an earlier binder returned true. For example, if only the name binder returns
        // true, the row stays visible while the other three children are hidden.
        boolean isBound = false;
        isBound |= bindTwitterHandler(author, provider);
        isBound |= bindProfileImage(author, provider);
        isBound |= bindAuthorNameView(author, provider);
        isBound |= bindProviderIcon(author, provider);

        setVisibility(isBound ? VISIBLE : GONE);
        return isBound;
    }

    public boolean bindProviderIcon(DsApiPostAuthor author, String provider) {
        if (null == channelProviderIcon) {
            return false;
        }
        // The channel badge is shown only when the author has a non-empty profile image URL; the
        // icon resource comes from ChannelTypeHelper for the provider.
        if (author != null && !TextUtils.isEmpty(provider) && !TextUtils.isEmpty(author.profileImageUrl)) {
            int channelIconResourceId = ChannelTypeHelper.getChannelIconResId(getContext(), provider, true);
            channelProviderIcon.setImageResource(channelIconResourceId);
            channelProviderIcon.setVisibility(View.VISIBLE);
            return true;
        } else {
            channelProviderIcon.setVisibility(View.GONE);
            return false;
        }
    }

    /**
     * Acts only for Twitter providers; the handle view's tag gets the profile URL, but onClick
     * does not respond to this view's id. The layout must contain post_twitter_handler because
     * this binder uses that view directly.
     */
    public boolean bindTwitterHandler(DsApiPostAuthor author, String provider) {
        if (ChannelTypeHelper.isTwitter(provider)) {
            twitterHandlerView.setTag(author.profileUrl);
            twitterHandlerView.setOnClickListener(this);
            return AuthorView.bindAuthorText(author, provider, twitterHandlerView);
        } else {
            twitterHandlerView.setVisibility(GONE);
            return false;
        }
    }

    public boolean bindProfileImage(DsApiPostAuthor author, String provider) {
        if (providerAuthorImageView == null) {
            return false;
        } else if (author != null && !TextUtils.isEmpty(provider) && ChannelTypeHelper.isPageChannel(provider)) {
            int channelIconResourceId = ChannelTypeHelper.getChannelIconResId(getContext(), provider, true);
            ImageLoader.loadRounded(providerAuthorImageView, author.profileImageUrl, channelIconResourceId);
            providerAuthorImageView.setTag(author.profileUrl);
            providerAuthorImageView.setOnClickListener(this);
            providerAuthorImageView.setVisibility(View.VISIBLE);
            return true;
        } else {
            providerAuthorImageView.setVisibility(View.GONE);
            return false;
        }
    }

    public boolean bindAuthorNameView(DsApiPostAuthor author, String provider) {
        if (authorNameView == null) {
            return false;
        } else if (author != null && !TextUtils.isEmpty(provider) && !(TextUtils.isEmpty(author.providerUserName) && TextUtils.isEmpty(author.postSourceName))) {
            authorNameView.setText(!TextUtils.isEmpty(author.providerUserName) ? author.providerUserName : author.postSourceName);
            authorNameView.setVisibility(View.VISIBLE);
            authorNameView.setTag(author.profileUrl);
            authorNameView.setOnClickListener(this);
            return true;
        } else {
            authorNameView.setVisibility(View.GONE);
            return false;
        }
    }

    /**
     * Data-binding adapter for layouts that set both the author and provider attributes on this
     * view; the result of bindAuthor is dropped.
     */
    @BindingAdapter({"author", "provider"})
    public static void setAuthor(AuthorView authorView, DsApiPostAuthor author, String provider) {
        authorView.bindAuthor(author, provider);
    }

    @Override
    public void onClick(View view) {
        // Only the name and profile image views open a page, and only when they carry a tag. The
        // tag must be a String, the profile URL, which is passed to WebActivity under the PostUrl
        // extra.
        if ((view.getId() == R.id.post_author_name
                || view.getId() == R.id.post_provider_author_image)
                && view.getTag() != null) {
            Intent intent = new Intent(getContext(), WebActivity.class);
            intent.putExtra("com.garlevio.android.voicestorm.PostUrl", (String) view.getTag());
            getContext().startActivity(intent);
        }
    }

    private void setContainer(ViewGroup container) {
        this.containerView = container;
    }


    /**
     * Mirrors every visibility change onto containerView when one is set, so hiding the author row
     * also hides the view around it.
     */
    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        if (containerView != null) {
            containerView.setVisibility(visibility);
        }
    }

    /**
     * Fills the children from raw values instead of a DsApiPostAuthor, and needs every child view
     * to have been found in onFinishInflate. Unlike bindAuthor, it never changes this view's own
     * visibility.
     */
    public void bindPostHeader(long providerId, String authorName, String twitterHandler, String userComment, String providerImageUrl, List channels) {
        authorNameView.setText(authorName);
        authorNameView.setTextAppearance(getContext(), R.style.AuthorName);
        if (twitterHandler == null) {
            // INVISIBLE keeps the handle's space in the layout, unlike the GONE used elsewhere; a
            // handle of 'abc' is shown as '(@abc)'.
            authorTwitterDisplayView.setVisibility(View.INVISIBLE);
        } else {
            String tempTwitterHandler = String.format("(@%s)", twitterHandler);
            authorTwitterDisplayView.setVisibility(View.VISIBLE);
            authorTwitterDisplayView.setText(tempTwitterHandler);
        }

        // On this path the handle view holds the user's comment, restyled with UserComment; a
        // blank or whitespace-only comment hides it.
        if (userComment == null || userComment.trim().length() == 0) {
            twitterHandlerView.setVisibility(View.GONE);
        } else {
            twitterHandlerView.setVisibility(View.VISIBLE);
            twitterHandlerView.setText(userComment);
            twitterHandlerView.setTextAppearance(getContext(), R.style.UserComment);
        }

        if (providerImageUrl == null) {
            providerAuthorImageView.setVisibility(GONE);
        } else {
            providerAuthorImageView.setVisibility(View.VISIBLE);
            ImageLoader.loadAvatar(providerAuthorImageView, providerImageUrl, providerId);
        }

        // Clearing first keeps icons from piling up when the header is bound again; the single
        // provider icon is hidden in both branches.
        if (channels != null && channels.size() != 0) {
            channelProviderIconContainer.removeAllViews();

            ChannelTypeHelper.addChannelIcons(getContext(),
                    channelProviderIconContainer, channels, true);
            channelProviderIconContainer.setVisibility(View.VISIBLE);
            channelProviderIcon.setVisibility(View.GONE);
        } else {
            channelProviderIconContainer.setVisibility(View.GONE);
            channelProviderIcon.setVisibility(View.GONE);
        }
    }
}
