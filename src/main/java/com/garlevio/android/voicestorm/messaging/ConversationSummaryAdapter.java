/*
 * Feeds a RecyclerView with one row per conversation summary, each row drawn from a
 * DsApiConversationSummary held in an in-memory list. Callers change that list through the append,
 * insert, update, remove and replace methods, and each sends the matching RecyclerView change
 * notice so the list and the view stay in step. Each holder fills its row's text, unread styling
 * and avatar from its summary. It forwards header clicks and root long clicks to the
 * ConversationItemListener given to the constructor, along with the row's current adapter
 * position.
 */
package com.garlevio.android.voicestorm.messaging;

import com.bumptech.glide.load.resource.bitmap.CircleCrop;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.api.requests.CurrentUser;

import app.databinding.ConversationSummaryItemBinding;

import app.ui.EndlessScrollAdapter;
import app.ui.SpannableBuilder;

import app.util.DateUtils;
import app.util.ImageLoader;
import app.util.Utilities;

import format.CountFormatter;

import com.garlevio.dsapi.v1.type.DsApiConversationMessagePreview;
import com.garlevio.dsapi.v1.type.DsApiConversationSummary;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.intel.sharehub.R;

import java.util.ArrayList;
import java.util.List;

class ConversationSummaryAdapter extends EndlessScrollAdapter {
    private final ConversationItemListener listener;
    /**
     * One shared builder, handed to ConversationListViewModel.appendParticipantsSummary for every
     * bound row that is not a manager conversation.
     */
    private final SpannableBuilder nameResolver;
    /**
     * A raw list; getSummary casts each element to DsApiConversationSummary, so any other object
     * put in fails when it is read. replaceSummaries swaps in the caller's list itself.
     */
    private List summaries = new ArrayList<>();

    public ConversationSummaryAdapter(ConversationItemListener listener) {
        this.listener = listener;
        nameResolver = new SpannableBuilder();
        // Stable ids come from getItemId, so RecyclerView can match rows to their conversations
        // across notifyDataSetChanged.
        setHasStableIds(true);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int p) {
        super.onBindViewHolder(holder, p);
        ((ConversationViewHolder)holder).bindSummary(getSummary(p));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewDataBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.item_conversation_summary, parent, false);
        return new ConversationViewHolder((ConversationSummaryItemBinding) binding);
    }

    public void appendSummaries(List moreSummaries) {
        // The old size is the first new index: with 20 rows and 10 appended, rows 20 to 29 are
        // announced.
        int pos = summaries.size();
        summaries.addAll(moreSummaries);

        notifyItemRangeInserted(pos, moreSummaries.size());
    }

    public void insertSummary(int pos, DsApiConversationSummary s) {
        summaries.add(pos, s);
        notifyItemInserted(pos);
    }

    public void updateSummary(int pos, DsApiConversationSummary s) {
        // Both update and remove ignore the call when pos is out of range or the row at pos now
        // holds another conversation, so a position captured before the list shifted cannot change
        // the wrong row.
        if ((pos < 0) || (pos >= summaries.size())) return;

        DsApiConversationSummary currentItem = getSummary(pos);
        if (!Utilities.objectsEqual(currentItem.conversationId, s.conversationId)) return;

        summaries.set(pos, s);
        notifyItemChanged(pos, null);
    }

    public void removeSummary(int pos, DsApiConversationSummary s) {
        if ((pos < 0) || (pos >= summaries.size())) return;

        DsApiConversationSummary currentItem = getSummary(pos);
        if (!Utilities.objectsEqual(currentItem.conversationId, s.conversationId)) return;
        summaries.remove(pos);

        notifyItemRemoved(pos);
    }

    public void replaceSummaries(List items) {
        // Keeps the given list, not a copy; a null list gives zero items through getItemCount.
        summaries = items;
        notifyDataSetChanged();
        resetEndPosition();
    }

    @Override
    public int getItemCount() {
        return (summaries != null)?summaries.size():0;
    }

    @Override
    public long getItemId(int position) {
        DsApiConversationSummary s = getSummary(position);
        // The id is the hash of conversationId, so a conversation keeps the same id wherever it
        // moves in the list.
        return s.conversationId.hashCode();
    }

    class ConversationViewHolder  extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        ConversationSummaryItemBinding binding;
        DsApiConversationSummary summary;

        public ConversationViewHolder(ConversationSummaryItemBinding b) {
            super(b.getRoot());
            binding = b;
            // Only the root takes long clicks; plain clicks are wired to headerLayout in
            // bindSummary.
            b.getRoot().setOnLongClickListener(this);
        }

        public void bindSummary(DsApiConversationSummary s) {
            this.summary = s;
            binding.getRoot().setVisibility(View.VISIBLE);

            binding.titleText.setText(s.lastMessage.messageTextPreview);
            // A non-empty postId adds the attached-post hint after the preview text.
            if (!TextUtils.isEmpty(s.lastMessage.postId))
                binding.titleText.append(" " + itemView.getContext().getString(R.string.message_post_attached_hint));

            loadAvatar();

            // Unread rows get bold text, the count shown in nameText and no date; read rows drop
            // the bold and show the last message's relative time. Both branches set every field
            // they touch, because holders are reused for other rows.
            if (s.unreadMessageCount > 0) {
                binding.badgeText.getPaint().setFakeBoldText(true);
                binding.titleText.getPaint().setFakeBoldText(true);

                binding.nameText.setText(String.valueOf(s.unreadMessageCount));
                binding.nameText.setVisibility(View.VISIBLE);

                binding.subtitleText.setVisibility(View.GONE);
            } else {
                binding.badgeText.getPaint().setFakeBoldText(false);
                binding.titleText.getPaint().setFakeBoldText(false);

                binding.nameText.setVisibility(View.GONE);

                binding.subtitleText.setVisibility(View.VISIBLE);
                binding.subtitleText.setText(DateUtils.formatRelativeTime(itemView.getContext(), s.lastMessage.createdDate.getTime()));
            }

            binding.headerLayout.setOnClickListener(this);
            // The tag carries the conversation id on the clicked view, next to the position passed
            // to onItemClick.
            binding.headerLayout.setTag(s.conversationId);
            if(s.getConversationType() == DsApiEnums.ConversationTypeEnum.ManagerToMember)
                binding.badgeText.setText(itemView.getContext().getString(R.string.messages_community_managers));
            else
                binding.badgeText.setText(ConversationListViewModel.appendParticipantsSummary(itemView.getContext(), nameResolver, s.participants).build());
        }

        private boolean loadAvatar() {
            if(summary.getConversationType() == DsApiEnums.ConversationTypeEnum.ManagerToMember)
                ImageLoader.loadLocalPhoto(binding.avatarImage);
            else {
                DsApiConversationMessagePreview lm = summary.lastMessage;
                String photoUrl = lm.userProfilePictureSquare40Url;
                long userId = lm.userId;
                // in a one-to-one conversation show the other participant's avatar
                if(summary.participants.size() == 2){
                    // Picks whichever of the two participants is not the current user; with any
                    // other participant count the last message's sender is kept.
                    if(summary.participants.get(0).userId != CurrentUser.getInstance().getUserId()){
                        userId = summary.participants.get(0).userId;
                        photoUrl = summary.participants.get(0).userProfilePictureSquare40Url;
                    }
                    else{
                        userId = summary.participants.get(1).userId;
                        photoUrl = summary.participants.get(1).userProfilePictureSquare40Url;
                    }
                }
                CharSequence overlapText = null;

                // For groups the overlay counts all participants but one: 4 participants give
                // "+3", and that string then goes through CountFormatter.format.
                if(summary.participants.size() > 2){
                    overlapText = "+" + (summary.participants.size()-1);
                    overlapText = CountFormatter.format((String)overlapText);
                }
                ImageLoader.loadAvatarWithOverlays(userId, photoUrl, binding.avatarImage, new CircleCrop(), overlapText);
            }

            return true;
        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition can return RecyclerView.NO_POSITION (-1) while a change is
            // pending, and that value reaches the listener unchanged.
            listener.onItemClick(v, getAdapterPosition());
        }

        @Override
        public boolean onLongClick(View v) {
            return listener.onItemLongClick(v, getAdapterPosition());
        }
    }

    public DsApiConversationSummary getSummary(int p) {
        return (DsApiConversationSummary)summaries.get(p);
    }

    interface ConversationItemListener {
        void onItemClick(View v, int pos);

        boolean onItemLongClick(View v, int pos);
    }
}
