/*
 * Shows posts as a horizontally scrolling row of thumbnails with captions, backed by a private
 * adapter that onFinishInflate creates, so setListener and setPosts only work after inflation.
 * Each row stores its post as the root view's tag and forwards taps to one ItemClickListener,
 * which receives the tapped view. openPost launches a full post screen by id, choosing the
 * destination by login state.
 */
package com.garlevio.android.voicestorm.customviews;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garlevio.android.voicestorm.activity.ActivityNavigator;
import com.garlevio.android.voicestorm.channel.ChannelTypeHelper;
import com.garlevio.dsapi.v1.type.DsApiPost;

import app.api.requests.CurrentUser;
import app.databinding.CarouselPostBinding;
import app.ui.BundleBuilder;
import app.ui.SideDividerDecoration;
import app.util.Utilities;

import java.util.List;

public class CarouselView extends RecyclerView {

    private PostAdapter adapter;

    public CarouselView(Context context) {
        this(context, null);
    }

    public CarouselView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public static void openPost(Context context, String postId) {
        Bundle extras = BundleBuilder.create().putString("com.garlevio.android.voicestorm.PostId", postId).getBundle();
        // Logged-in users get the full view-post screen and others the public one; the post id
        // travels in the bundle extras.
        ActivityNavigator.Destination destination = CurrentUser.getInstance().isLoggedIn()
                ? ActivityNavigator.Destination.ViewPostFull : ActivityNavigator.Destination.PublicPostFull;
        ActivityNavigator.launchWithBundle(context, destination, extras);
    }

    public CarouselView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Fixed size and stable ids are set before the adapter is attached; the stable ids come
        // from getItemId.
        setHasFixedSize(true);
        setLayoutManager(new LinearLayoutManager(getContext(), HORIZONTAL, false));
        // Adds an 8 dp divider drawn on the left side of items.
        addItemDecoration(new SideDividerDecoration(Utilities.dpToPx(getContext(), 8)).setDrawLeft(true));
        adapter = new PostAdapter();
        adapter.setHasStableIds(true);
        setAdapter(adapter);
    }

    public void setListener(ItemClickListener clickListener) {
        adapter.setClickListener(clickListener);
    }

    /**
     * A null or empty list keeps the posts already shown instead of clearing them.
     */
    public void setPosts(List posts, int count) {
        if (posts != null && posts.size() > 0) {
            adapter.setPosts(posts);
        }
    }

    private static class PostAdapter extends RecyclerView.Adapter {
        /**
         * Raw list whose items getPost casts to DsApiPost, so it must hold only posts.
         */
        List posts;
        ItemClickListener clickListener;

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            PostViewHolder.bindPost((PostViewHolder) holder, getPost(position));
        }

        public void setPosts(List posts) {
            this.posts = posts;
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return (posts != null) ? posts.size() : 0;
        }

        @Override
        public long getItemId(int position) {
            // Ids are the hash of postId, so every post needs a non-null postId.
            return getPost(position).postId.hashCode();
        }

        public DsApiPost getPost(int position) {
            return posts != null ? (DsApiPost) posts.get(position) : null;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new PostViewHolder(CarouselPostBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
        }

        public void setClickListener(ItemClickListener clickListener) {
            this.clickListener = clickListener;
        }

        class PostViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            CarouselPostBinding binding;

            private PostViewHolder(CarouselPostBinding binding) {
                super(binding.getRoot());
                this.binding = binding;
            }

            static void bindPost(PostViewHolder holder, DsApiPost post) {
                holder.applyPost(post);
            }

            private void applyPost(DsApiPost post) {
                binding.thumbnail.setPost(post);
                binding.captionText.setText(resolveTitle(post));
                binding.getRoot().setTag(post);
                binding.getRoot().setOnClickListener(this);
            }

            /**
             * A social post from a provider other than Twitter that has links uses its first
             * link's title; for example, a Twitter social post or a post without links falls back
             * to post.title.
             */
            private String resolveTitle(DsApiPost post) {
                if (post.isSocialPost
                        && !ChannelTypeHelper.isTwitter(post.provider)
                        && post.links != null && post.links.size() > 0) {
                    return post.links.get(0).title;
                } else {
                    return post.title;
                }
            }

            @Override
            public void onClick(View view) {
                // The listener is read at tap time, so a later setListener also applies to rows
                // already bound.
                if (null != clickListener) {
                    clickListener.onItemClick(view);
                }
            }
        }
    }

    public interface ItemClickListener {
        void onItemClick(View itemAtIndex);
    }
}
