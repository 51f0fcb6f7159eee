/*
 * Shows a post header and one tappable row per extra sharing option that ChannelTypeHelper returns
 * for the post. Each option's channel type is mapped to a label, an icon and a
 * SharePostTaskFragment share method through three parallel switches. onCreateView looks the post
 * up in DataCache by the activity's PostId extra; without an id or a cached post it returns the
 * bare layout with no rows. The share button opens a copy-only suggestions sheet when the post has
 * suggested texts, and is hidden otherwise.
 */
package com.garlevio.android.voicestorm.sharepost;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.ui.DataCache;
import app.ui.TextViewKt;
import app.databinding.ShareMoreBinding;
import app.databinding.ShareMoreItemBinding;

import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.android.voicestorm.activity.CallbackKeep;
import com.garlevio.android.voicestorm.activity.HelperFragment;
import com.garlevio.android.voicestorm.channel.ChannelTypeHelper;
import com.garlevio.dsapi.v1.type.DsApiOtherSharingOptionConfig;
import com.garlevio.dsapi.v1.type.DsApiPost;
import com.intel.sharehub.R;

import java.util.List;

public class ShareMoreFragment
		extends HelperFragment {
	/**
	 * Tag under which ShareMoreActivity adds this fragment.
	 */
	public static final String shareMoreTag = ShareMoreFragment.class.getName() + ".FRAGMENT_TAG";

	private ShareMoreBinding binding;
	/**
	 * Set in onCreateView from DataCache; stays null when the id extra or the cached post is
	 * absent.
	 */
	private DsApiPost post;

	/**
	 * Any channel type without a case throws IllegalStateException, so a new type needs a case
	 * here, in getChannelLabel and in shareToChannel.
	 */
	private static int getChannelIcon( DsApiOtherSharingOptionConfig option ) {
		switch ( option.getChannelType() ) {
			case CutAndPaste:
				return R.drawable.channel_cutandpaste;
			case Email:
				return R.drawable.channel_email_disabled;
			case FacebookNative:
				return R.drawable.channel_facebook;
			case InstagramNative:
				return R.drawable.channel_instagram;
			case LinkedInNative:
				return R.drawable.channel_linkedin;
			case MobileShareSheet:
				return R.drawable.ic_share_option_more;
			case TwitterNative:
				return R.drawable.channel_twitter;
			case XingNative:
				return R.drawable.channel_xing;
			default:
				throw new IllegalStateException( "Unexpected value: " + option.getChannelType() );
		}
	}

	private static int getChannelLabel( DsApiOtherSharingOptionConfig option ) {
		switch ( option.getChannelType() ) {
			case CutAndPaste:
				return R.string.share_copy_link;
			case Email:
				return R.string.share_email;
			case FacebookNative:
				return R.string.share_to_facebook;
			case InstagramNative:
				return R.string.share_to_instagram;
			case LinkedInNative:
				return R.string.share_to_linkedin;
			case MobileShareSheet:
				return R.string.share_more;
			case TwitterNative:
				return R.string.share_to_twitter;
			case XingNative:
				return R.string.share_to_xing;
			default:
				throw new IllegalStateException( "Unexpected value: " + option.getChannelType() );
		}
	}

	/**
	 * Opens the sheet with replace off, copy on and no callback, so rows can only be copied, not
	 * applied; the view argument is unused.
	 */
	private void showSuggestions( View view ) {
		TextSuggestionsBottomFragment.newInstance( getFragmentManager(),
				post.suggestedShareTextList, false, true, null );
	}

	private void shareToChannel( DsApiOtherSharingOptionConfig option ) {
		SharePostTaskFragment sharePostFragment = SharePostTaskFragment.getOrCreate(
				getFragmentManager() );
		// Does nothing when getOrCreate returns null.
		if ( sharePostFragment != null ) {
			switch ( option.getChannelType() ) {
				case CutAndPaste:
					sharePostFragment.shareCutAndPaste( post );
					break;
				case Email:
					sharePostFragment.sharePost( post );
					break;
				case FacebookNative:
					sharePostFragment.shareOnFacebook( post,
							callbackFor( "onShareOnFacebookResult" ) );
					break;
				case LinkedInNative:
					sharePostFragment.shareOnLinkedIn( post );
					break;
				case MobileShareSheet:
					sharePostFragment.showShareOptions( post );
					break;
				case TwitterNative:
					sharePostFragment.shareOnTwitter( post );
					break;
				case XingNative:
					sharePostFragment.shareOnXing( post );
					break;
				default:
					throw new IllegalStateException( "Unexpected value: " + option.getChannelType() );
			}
		}
	}

	private void addChannelOptions( DsApiPost post ) {
		List<DsApiOtherSharingOptionConfig> options = ChannelTypeHelper.getOtherSharingOptions(
				post );
		if ( !options.isEmpty() ) {
			// attachToRoot is true, so each row is appended to shareContainer in the order the
			// options are returned.
			for ( DsApiOtherSharingOptionConfig option : options ) {
				ShareMoreItemBinding itemBinding = ShareMoreItemBinding.inflate(
						LayoutInflater.from( getContext() ), binding.shareContainer,
						true );
				itemBinding.labelText.setText( getChannelLabel( option ) );
				itemBinding.iconImage.setImageResource( getChannelIcon( option ) );
				// The accessibility text uses the option's displayName, while the visible label
				// comes from the local string mapping.
				itemBinding.iconImage.setContentDescription( option.displayName );
				// The lambda captures this loop's option, so each row shares to its own channel.
				itemBinding.getRoot().setOnClickListener( ( view ) -> onChannelOptionClicked( option,
						view ) );
			}
		}
	}

	@Override
	public View onCreateView( LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState ) {
		setHasOptionsMenu( true );
		binding = ShareMoreBinding.inflate( inflater, container, false );
		binding.setFragment( this );
		// The id comes from the activity's intent, not from this fragment's arguments.
		String postId = getActivity().getIntent().getStringExtra(
				"com.garlevio.android.voicestorm.PostId" );
		if ( postId != null ) {
			this.post = DataCache.getPost( postId );
			if ( post != null ) {
				PostImageBinder.bindPost( binding.shareHeader, post );
				addChannelOptions( this.post );
				TextViewKt.setTextColorWithTint( binding.shareButton,
						VoiceStormApp.instance.getThemeColor() );
				List<String> suggestions = post.suggestedShareTextList;
				// A null or empty list hides the button rather than opening an empty sheet.
				if ( suggestions != null && !suggestions.isEmpty() ) {
					binding.shareButton.setOnClickListener( this::showSuggestions );
				}
				else {
					binding.shareButton.setVisibility( View.GONE );
				}
			}
		}
		return binding.getRoot();
	}

	private void onChannelOptionClicked( DsApiOtherSharingOptionConfig option, View view ) {
		shareToChannel( option );
	}

	@CallbackKeep
	public void onShareOnFacebookResult( boolean result, String message ) {
		Log.d( "ShareMoreFragment",
				"onShareOnFacebookResult: success: " + result + ", message: " + message );
	}
}
