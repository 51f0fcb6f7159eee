/*
 * Shows one list, chosen by the ShareListType fixed at construction: approved posts, scheduled
 * share groups or shared comment groups. The caller fills the lists and the captions through the
 * setters, with caption n belonging to group n. Each bind builds a new ShareListAdapter for the
 * card's inner list and fills the header and buttons from the group. Clicks go to the
 * ShareActionListener, which may be absent.
 */
package com.garlevio.android.voicestorm.shares;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.dsapi.v1.type.DsApiPost;
import com.garlevio.dsapi.v1.type.DsApiPostComment;
import com.garlevio.dsapi.v1.type.DsApiPostComments;
import com.garlevio.dsapi.v1.type.DsApiScheduledShare;
import com.garlevio.dsapi.v1.type.DsApiScheduledShares;
import com.intel.sharehub.R;

import java.util.ArrayList;
import java.util.List;

import app.databinding.ShareOverviewItemBinding;
import app.social.sharing.ShareListAdapter;
import app.social.sharing.ShareListType;
import app.ui.EndlessScrollAdapter;

/**
 * My shares and scheduled shares: one card per post group (the shares of one post, or the
 * scheduled shares of one post due at the same time) with the post's title as caption and the
 * group's shares listed inside by ShareListAdapter. Scheduled cards offer edit and reschedule,
 * shared cards offer a reaction; the caption opens the post. Approved cards are one approved post
 * each, with the shares made of it.
 */
public class SharesAdapter extends EndlessScrollAdapter {

    /**
     * Every click handler in this adapter checks for a null listener, so the callbacks never run
     * before setListener.
     */
    public interface ShareActionListener {
        void onReactToPost(String postId, DsApiEnums.ProviderReactionTypeEnum reactionType);

        /**
         * Called from the caption click with a null reaction type, and only when a post id is
         * known.
         */
        void onViewPost(String postId, DsApiEnums.ProviderReactionTypeEnum reactionType);

        void onEditScheduledShare(DsApiScheduledShares scheduledShare);

        void onRescheduleShare(DsApiScheduledShares scheduledShare);
    }

    private final Context context;
    private final ShareListType type;
    /**
     * Raw lists whose element type depends on the setter; only the list matching type is ever
     * read.
     */
    private List sharedItems = new ArrayList();
    private List scheduledItems = new ArrayList();
    private List captions = new ArrayList();
    private List approvedItems = new ArrayList();
    private ShareActionListener listener;

    public SharesAdapter(Context context, ShareListType type) {
        this.context = context;
        this.type = type;
    }

    public void setListener(ShareActionListener listener) {
        this.listener = listener;
    }

    /** Groups of the user's shares (DsApiPostComments), one per post. */
    public void setSharedItems(List sharedItems) {
        // null becomes an empty list, so getItemCount and binding never dereference null.
        this.sharedItems = sharedItems != null ? sharedItems : new ArrayList();
    }

    /** Groups of scheduled shares (DsApiScheduledShares). */
    public void setScheduledItems(List scheduledItems) {
        this.scheduledItems = scheduledItems != null ? scheduledItems : new ArrayList();
    }

    /** The member's approved posts (DsApiPost), each with the shares made of it. */
    public void setApprovedItems(List approvedItems) {
        this.approvedItems = approvedItems != null ? approvedItems : new ArrayList();
    }

    /** The post titles, one per group, in the groups' order. */
    public void setCaptions(List captions) {
        this.captions = captions != null ? captions : new ArrayList();
    }

    /**
     * APPROVED reads approvedItems, SCHEDULED reads scheduledItems, and any other type reads
     * sharedItems. onBindViewHolder branches the same way, so the count and the cast element
     * always come from the same list.
     */
    private List items() {
        if (type == ShareListType.APPROVED) {
            return approvedItems;
        }
        return type == ShareListType.SCHEDULED ? scheduledItems : sharedItems;
    }

    @Override
    public int getItemCount() {
        return items().size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // One card layout serves every type; the binding receives the type so the layout can vary
        // by it.
        ShareOverviewItemBinding binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.item_share_overview, parent, false);
        binding.setViewModel(type);
        // The inner list gets its layout manager once per holder, while its adapter is replaced on
        // every bind.
        binding.list.setLayoutManager(new LinearLayoutManager(context));
        return new GroupHolder(binding);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        ShareOverviewItemBinding binding = ((GroupHolder) holder).binding;
        // Positions beyond the captions list get null text, so fewer captions than groups is
        // allowed: with 3 groups and 2 captions the third card has none. The approved branch
        // overwrites this with the post title.
        binding.commentCount.setText(position < captions.size() ? (CharSequence) captions.get(position) : null);

        // A fresh adapter per bind keeps a recycled card from showing the previous group's rows.
        ShareListAdapter sharesAdapter = new ShareListAdapter(context, type);
        final String postId;
        if (type == ShareListType.SCHEDULED) {
            final DsApiScheduledShares group = (DsApiScheduledShares) scheduledItems.get(position);
            // Copies the group's shares, so the inner adapter does not share the group's list;
            // null shares give an empty list.
            List<DsApiScheduledShare> shares = group.shares != null ? new ArrayList<>(group.shares) : new ArrayList<>();
            sharesAdapter.setScheduledItems(shares);
            // The group's post id is taken from its first share; an empty group gives null, which
            // disables the caption click.
            postId = shares.isEmpty() ? null : shares.get(0).postId;
            binding.header.setStatistics(null);
            // The first share's next date stands for the whole card; an empty group shows no date.
            binding.likeCount.setText(shares.isEmpty() ? null : context.getString(R.string.shares_scheduled_for, app.util.DateUtils.formatDateTime(context, shares.get(0).nextShareDate)));
            // Edit and reschedule both receive the whole group, not a single share.
            binding.backButton.setOnClickListener(v -> {
                if (listener != null) listener.onEditScheduledShare(group);
            });
            binding.sendButton.setOnClickListener(v -> {
                if (listener != null) listener.onRescheduleShare(group);
            });
        } else if (type == ShareListType.APPROVED) {
            DsApiPost post = (DsApiPost) approvedItems.get(position);
            binding.commentCount.setText(post.title);
            sharesAdapter.setApprovedItems(post.socialComments != null ? new ArrayList<>(post.socialComments) : new ArrayList<>());
            postId = post.postId;
            // Approved cards take statistics from the post itself, whereas shared cards take them
            // from their first comment.
            binding.header.setStatistics(post.statistics);
            // postId is effectively final here, so the lambda sends this card's post.
            binding.likeCheckBox.setOnClickListener(v -> {
                if (listener != null) listener.onReactToPost(postId, DsApiEnums.ProviderReactionTypeEnum.Like);
            });
        } else {
            DsApiPostComments group = (DsApiPostComments) sharedItems.get(position);
            // Unlike the scheduled branch, the comments list is passed as it is, without a copy.
            List<DsApiPostComment> comments = group.comments != null ? group.comments : new ArrayList<>();
            sharesAdapter.setSharedItems(comments);
            postId = comments.isEmpty() ? null : comments.get(0).postId;
            binding.header.setStatistics(comments.isEmpty() ? null : comments.get(0).statistics);
            // In this branch postId may be null for an empty group and is passed to onReactToPost
            // unchanged.
            binding.likeCheckBox.setOnClickListener(v -> {
                if (listener != null) listener.onReactToPost(postId, DsApiEnums.ProviderReactionTypeEnum.Like);
            });
        }
        binding.list.setAdapter(sharesAdapter);
        binding.commentCount.setOnClickListener(v -> {
            // Both conditions must hold; a card without a post id ignores caption clicks.
            if (listener != null && postId != null) listener.onViewPost(postId, null);
        });
    }

    /**
     * Keeps the binding so that bind never has to look up views.
     */
    static class GroupHolder extends RecyclerView.ViewHolder {
        final ShareOverviewItemBinding binding;

        GroupHolder(ShareOverviewItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
