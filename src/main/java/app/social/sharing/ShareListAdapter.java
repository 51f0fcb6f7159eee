/*
 * A RecyclerView adapter that shows one of three lists chosen by a ShareListType fixed at
 * construction: shared comments, scheduled shares or approved social comments. The matching setter
 * must supply the list before the view asks for a count, because SHARED and SCHEDULED read the
 * list size directly, while APPROVED treats null as empty. Every row uses one layout. bindShare
 * casts the item at the position to that type's model and fills the post header; shared rows also
 * get footer statistics and a formatted creation time.
 */
package app.social.sharing;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.garlevio.android.voicestorm.channel.ChannelTypeHelper;
import com.garlevio.dsapi.v1.type.DsApiPostComment;
import com.garlevio.dsapi.v1.type.DsApiPostCommentChannel;
import com.garlevio.dsapi.v1.type.DsApiPostSocialComment;
import com.garlevio.dsapi.v1.type.DsApiScheduledShare;
import com.garlevio.dsapi.v1.type.DsApiUserChannel;
import com.intel.sharehub.R;

import app.api.requests.CurrentUser;
import app.databinding.ShareOverviewListItemBinding;
import app.dsapi.DsApiHelper;
import app.util.DateUtils;

import java.util.List;

public class ShareListAdapter extends RecyclerView.Adapter
{
	/**
	 * Holds DsApiPostComment items.
	 */
	private List sharedItems;
	/**
	 * Holds DsApiScheduledShare items.
	 */
	private List scheduledItems;
	/**
	 * Holds DsApiPostSocialComment items.
	 */
	private List approvedItems;
	/**
	 * Chooses the list and bind branch, and is also set on each row binding.
	 */
	private ShareListType type;
	private Context context;

	public ShareListAdapter(Context context, ShareListType type)
	{
		this.context = context;
		this.type = type;
	}

	@Override
	public int getItemCount()
	{
		int count = 0;

		switch (this.type)
		{
			case SHARED:
				count = this.sharedItems.size();
				break;

			case SCHEDULED:
				count = this.scheduledItems.size();
				break;

			case APPROVED:
				// Only this type guards against a null list, and it counts it as 0 rows.
				if (this.approvedItems != null && this.approvedItems.size() != 0)
					count = this.approvedItems.size();
				break;
		}

		return count;
	}

	public void bindShare(ShareViewHolder holder, int position)
	{
		if (this.type == ShareListType.SHARED)
		{
			// get loaded user info
			String userProfileName = DsApiHelper.getInstance(this.context).getSession().getUser().displayName;

			// get model
			DsApiPostComment item = (DsApiPostComment)this.sharedItems.get(position);

			// bind view
			holder.bindStatistics(item);
			// The first channel gives the display name and all channels give the providers, so
			// each shared item needs at least one channel.
			holder.binding.authorBinding.getRoot().bindPostHeader(item.postUserId, userProfileName, ChannelTypeHelper.getCommentChannelDisplayName(item.channels.get(0)), item.comment, null, ChannelTypeHelper.getCommentChannelProviders(item.channels));
			// Shows the comment's creation time, formatted for this context.
			holder.binding.contentText.setText(DateUtils.formatTime(this.context, item.createdDate.getTime()));
		}

		else if (this.type == ShareListType.SCHEDULED)
		{
			// get loaded user info
			String userProfileName = DsApiHelper.getInstance(this.context).getSession().getUser().displayName;

			// get model
			final DsApiScheduledShare item = (DsApiScheduledShare)this.scheduledItems.get(position);
			// Keeps only the channels the current user has among the share's channel ids; with
			// none left, the header gets a null channel name.
			List channels = CurrentUser.getInstance().filterChannels(item.userChannelIds);

			// bind view
			holder.binding.authorBinding.getRoot()
				.bindPostHeader(
					item.userId,
					userProfileName, 
					channels.isEmpty() ? null : ChannelTypeHelper.getUserChannelDisplayName((DsApiUserChannel)channels.get(0)), 
					item.comment, 
					null, 
					ChannelTypeHelper.getUserChannelProviders(channels));
		}

		else if (this.type == ShareListType.APPROVED)
		{
			// Approved rows show the creator's own name and profile image, not the session user's.
			DsApiPostSocialComment item = (DsApiPostSocialComment)this.approvedItems.get(position);
			DsApiPostCommentChannel channel = null;
			if (item.channels.size() > 0)
				channel = item.channels.get(0);
	
			// Items with no channel are still bound, with a null channel display name.
			holder.binding.authorBinding.getRoot().bindPostHeader(item.creator.id, item.creator.displayName, channel == null ? null : ChannelTypeHelper.getCommentChannelDisplayName(channel), item.comment, item.creator.profileImage, ChannelTypeHelper.getCommentChannelProviders(item.channels));
		}
	}

	@Override
	public ShareViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
	{
		// attachToRoot is false because RecyclerView attaches the row view itself.
		ShareOverviewListItemBinding binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.item_share_overview_list, parent, false);
		return new ShareViewHolder(binding);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
	{
		ShareViewHolder shareHolder = (ShareViewHolder)holder;
		bindShare(shareHolder, position);
	}

	public void setScheduledItems(List scheduledItems)
	{
		this.scheduledItems = scheduledItems;
	}

	public void setSharedItems(List sharedItems)
	{
		this.sharedItems = sharedItems;
	}

	public void setApprovedItems(List likers)
	{
		this.approvedItems = likers;
	}

	// viewholder

	class ShareViewHolder extends RecyclerView.ViewHolder
	{
		ShareOverviewListItemBinding binding;

		public ShareViewHolder(ShareOverviewListItemBinding binding)
		{ 
			super(binding.getRoot());

			this.binding = binding;
			// Passes the list type to the layout binding, so the row can vary by type.
			this.binding.setPost(ShareListAdapter.this.type);
		}

		public void bindStatistics(DsApiPostComment comment)
		{
			// Only the SHARED branch calls this, so the other types never set footer statistics.
			binding.footerBinding.setStatistics(comment.statistics);
		}
	}
}
