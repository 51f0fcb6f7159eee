/*
 * Renders one conversation message in a RelativeLayout whose children come from inflated XML.
 * onFinishInflate looks up those children and adds a translucent overlay on top of the content
 * container. bindMessage fills the texts, avatar and attached post, and enables or disables the
 * view from the participant's active flag. setEnabled shows the overlay when the view is disabled.
 * setMaxWidth and onMeasure keep the content container no wider than maxWidth. Most methods read
 * the child fields directly, so they need onFinishInflate to have run first.
 */
package com.garlevio.android.voicestorm.customviews;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

import com.garlevio.android.voicestorm.activity.ActivityNavigator;
import com.garlevio.dsapi.v1.DsApiUtilities;
import com.garlevio.dsapi.v1.type.DsApiConversationMessage;
import com.garlevio.dsapi.v1.type.DsApiConversationParticipant;
import com.intel.sharehub.R;

import app.util.DateUtils;
import app.util.ImageLoader;
import app.util.ViewUtils;

/**
 * Shows a single conversation message with its sender, date and an optional attached post.
 * A translucent overlay covers the message while the view is disabled.
 */
public class MessageView
 extends RelativeLayout
 implements View.OnClickListener {

	//==============================================================================================
	// MEMBERS
	//==============================================================================================

	TextView userNameView;
	TextView dateView;
	ViewGroup contentContainer;
	TextView messageTextView;
	ImageView senderImageView;
	CardView postCardView;
	PostSnippetView postSnippetView;
	TextView postAttachPrefixView;

	/**
	 * Width limit in pixels for the content container; zero or less means no limit.
	 */
	int maxWidth;
	View disabledOverlay;

	//==============================================================================================
	// LIFECYCLE
	//==============================================================================================

	private void initOverlay(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		// The overlay is built with the same attributes and style as this view, then given its own
		// background, which replaces any background those attributes set.
		disabledOverlay = new View(context, attrs, defStyleAttr);
		disabledOverlay.setBackground(new ColorDrawable(0x99FFFFFF));
	}

	//==============================================================================================
	// SERVICES
	//==============================================================================================

	public void hideUserName(boolean hideUserName) {
		if (hideUserName) {
			userNameView.setVisibility(GONE);
			findViewById(R.id.dot).setVisibility(GONE);
			// Clearing the field means setEnabled and other code paths no longer reach the name
			// view after it has been hidden.
			userNameView = null;
		}
	}

	public void bindMessage(DsApiConversationMessage message, DsApiConversationParticipant termsParticipant) {
		// A missing message or participant leaves whatever was bound before unchanged.
		if ((null == message) || (null == termsParticipant))
			return;

		// An inactive participant disables the view, which shows the overlay through setEnabled.
		setEnabled(termsParticipant.isActive);

		ViewUtils.setTextOrHide(userNameView, DsApiUtilities.participantDisplayName(getContext(), termsParticipant));
		ViewUtils.setTextOrHide(messageTextView, message.messageText);
		ViewUtils.setTextOrHide(dateView, DateUtils.formatDate(getContext(), message.createdDate));

		if (null != senderImageView) {
			ImageLoader.loadAvatar(senderImageView, message.userProfilePictureSquare40Url,
			 message.userId);
			// The participant's id is stored as a Long because onClick casts the tag back to Long
			// to open the profile.
			senderImageView.setTag(Long.valueOf(termsParticipant.userId));
			senderImageView.setOnClickListener(this);
		}

		// The card, the snippet and the prefix label are always shown or hidden together,
		// depending on whether the message has a post.
		if (null != message.post) {
			postSnippetView.bindPostWithWidth(message.post, maxWidth);
			postSnippetView.setVisibility(View.VISIBLE);
			postCardView.setVisibility(View.VISIBLE);
			postAttachPrefixView.setVisibility(View.VISIBLE);
		} else {
			postSnippetView.setVisibility(View.GONE);
			postCardView.setVisibility(View.GONE);
			postAttachPrefixView.setVisibility(View.GONE);
		}
	}

	//==============================================================================================
	// INTERACTION
	//==============================================================================================

	@Override
	public void onClick(View v) {
		// Only the sender image registers this listener, and the id check keeps other views from
		// reaching the Long cast of the tag.
		if (v.getId() == R.id.message_view_sender_image) {
			ActivityNavigator.openUserProfile(getContext(), (Long) v.getTag());
		}
	}

	//==============================================================================================
	// VIEW METHODS
	//==============================================================================================

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		contentContainer = findViewById(R.id.message_view_container);
		messageTextView = findViewById(R.id.message_view_message);
		senderImageView = findViewById(R.id.message_view_sender_image);
		dateView = findViewById(R.id.message_view_date);
		postCardView = findViewById(R.id.include_post_snippet_view);
		postAttachPrefixView = findViewById(R.id.message_post_attach_prefix);
		postSnippetView = findViewById(R.id.post_snippet_view);
		userNameView = findViewById(R.id.message_view_user_name);

		// The overlay spans the full width, and its top and bottom edges line up with the content
		// container. Because it is added last, it is drawn above the other children.
		LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		layoutParams.addRule(ALIGN_TOP, R.id.message_view_container);
		layoutParams.addRule(ALIGN_BOTTOM, R.id.message_view_container);
		addView(disabledOverlay, layoutParams);

		// The check runs after the overlay has been added, so a layout that lacks the container
		// still fails while it is being inflated.
		if (null == contentContainer)
			throw new IllegalArgumentException(MessageView.class.getName() + " must have one immediate child with id " + R.id.message_view_container + " so that setMaxWidth() works correctly");
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		if (maxWidth <= 0)
			return;

		// The container is narrowed only when the whole view measured at least maxWidth and the
		// container itself is wider than that. The second measure pass then uses the new layout
		// width.
		if (getMeasuredWidth() < maxWidth)
			return;

		if (contentContainer.getMeasuredWidth() > maxWidth)
			contentContainer.getLayoutParams().width = maxWidth;
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	//==============================================================================================
	// VIEW OVERRIDES
	//==============================================================================================

	@Override
	public void setBackgroundTintList(@Nullable ColorStateList tint) {
		// The tint goes to the container and the message text instead of this view, and super is
		// not called.
		contentContainer.setBackgroundTintList(tint);
		messageTextView.setBackgroundTintList(tint);
	}

	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		disabledOverlay.setVisibility(enabled ? GONE : VISIBLE);
		messageTextView.setEnabled(enabled);
		if (null != senderImageView)
			senderImageView.setEnabled(enabled);
	}

	//==============================================================================================
	// ACCESSORS
	//==============================================================================================

	public void setMaxWidth(int width) {
		if (maxWidth != width) {
			maxWidth = width;
			// When the container has not been measured yet, its measured width is 0, so nothing
			// changes here and onMeasure applies the limit on the next pass.
			if ((maxWidth > 0) && (contentContainer.getMeasuredWidth() > maxWidth)) {
				contentContainer.getLayoutParams().width = maxWidth;
				requestLayout();
			}
		}
	}

	//==============================================================================================
	// LIFECYCLE
	//==============================================================================================

	public MessageView(Context context) {
		super(context);
		// Each constructor creates the overlay right after super, so it exists before
		// onFinishInflate adds it.
		initOverlay(context, null, 0);
	}

	public MessageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initOverlay(context, attrs, 0);
	}

	public MessageView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initOverlay(context, attrs, defStyleAttr);
	}
}
