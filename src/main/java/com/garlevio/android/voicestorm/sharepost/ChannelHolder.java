/*
 * Wraps one user channel as a data-bound horizontal list item whose observable selected flag
 * drives its layout. The constructor inflates the item, binds itself as the layout's sharePost
 * variable and starts selected. updateSelected recomputes the flag from a provider name using the
 * owning ShareViewFragment's share-action mode, and clicks are forwarded to that fragment.
 */
package com.garlevio.android.voicestorm.sharepost;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.ObservableBoolean;

import app.databinding.ChannelHorizontalItemBinding;

import com.garlevio.android.voicestorm.channel.ChannelTypeHelper;
import com.garlevio.dsapi.v1.type.DsApiUserChannel;

/**
 * Observable helper class for a share-post channel list button.
 */

public class ChannelHolder {
	private ShareViewFragment owner;
	/**
	 * Bound into the item layout through setSharePost, so changes redraw the view; starts true.
	 */
	public ObservableBoolean selected = new ObservableBoolean();
	public View view;
	public DsApiUserChannel channel;

	ChannelHolder( ShareViewFragment sharePostFragment, ViewGroup container,
			DsApiUserChannel userChannel ) {
		owner = sharePostFragment;
		channel = userChannel;
		selected.set( true );
		ChannelHorizontalItemBinding binding = ChannelHorizontalItemBinding.inflate(
				LayoutInflater.from( container.getContext() ), container, false );
		binding.setSharePost( this );
		view = binding.getRoot();
	}

	/**
	 * In share-action mode the argument is ignored and any non-image channel matches; otherwise
	 * providers compare case-insensitively, so "twitter" matches "TWITTER".
	 */
	private boolean matchesProvider( String provider ) {
		if ( owner.isShareAction() ) {
			return !ChannelTypeHelper.isImageChannel( channel.provider );
		}
		else {
			return channel.provider.equalsIgnoreCase( provider );
		}
	}

	public boolean updateSelected( String channelProvider ) {
		selected.set( matchesProvider( channelProvider ) );
		return selected.get();
	}

	public boolean isSelected() {
		return selected.get();
	}

	/**
	 * The clicked view is ignored; the owner handles clicks on the whole channel list.
	 */
	public void onClick( View view ) {
		owner.onClickChannelList();
	}

	@Override
	public String toString() {
		return "ChannelHolder{" + channel.provider + ", " + channel.getStatus().name() + "}";
	}
}
