/*
 * Shows the current user's post bookmarks and deletes one when its row is swiped left.
 * onCreateView inflates the layout, may show a one-time popup, creates BookmarkViewModel,
 * registers this fragment as its callback, starts the load and wires up the swipe helper. The view
 * model reports back through onBookmarksLoaded, which stores the list in the model and builds a
 * fresh BookmarkAdapter that reads it. It also reports through onBookmarkDeleted, which drops the
 * item from the model before notifying the adapter. Tapping a row opens the full post view.
 */
package com.garlevio.android.voicestorm.bookmark;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.garlevio.android.voicestorm.LinearLayoutManager;
import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.android.voicestorm.activity.ActivityNavigator;
import com.garlevio.android.voicestorm.activity.ProgressFragment;
import com.garlevio.android.voicestorm.customviews.PopupDialogFragment;
import com.garlevio.dsapi.v1.DsApiResponse;
import com.garlevio.dsapi.v1.DsApiUtilities;
import com.garlevio.dsapi.v1.type.DsApiUserBookmark;
import com.garlevio.dsapi.v1.type.DsApiUserBookmarks;
import com.garlevio.dsapi.v1.type.DsApiUserPostBookmark;
import com.intel.sharehub.R;

import app.api.requests.CurrentUser;

import app.dsapi.AccountPersister;

import app.ui.BundleBuilder;
import app.ui.EndlessScrollAdapter;

import imaging.ImageRequestOptions;

import app.databinding.BookmarkFragmentBinding;
import app.databinding.ItemUserBookmarkBinding;

import app.util.SwipeCallback;
import app.util.Utilities;
import app.util.ViewUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists bookmarks and allows users to remove them.
 */
public class BookmarkFragment extends ProgressFragment implements SwipeCallback.SwipeListener, BookmarkViewModel.BookmarkCallback, PopupDialogFragment.ButtonClickListener {

  /**
   * Held per fragment instance. onBookmarkDeleted notifies whichever adapter showBookmarks created
   * last.
   */
  private BookmarkAdapter adapter;
  private BookmarkViewModel viewModel;
  private BookmarkFragmentBinding binding;

  /**
   * Switches between the list and the empty layout, then hands the list to the view model;
   * setBookmarks must run before the adapter is created, because the adapter constructor reads the
   * list back from the model.
   */
  private void showBookmarks(List bookmarks) {
    binding.bookmarkList.setVisibility(bookmarks != null && !bookmarks.isEmpty() ? View.VISIBLE : View.GONE);
    binding.bookmarkEmptyLayout.setVisibility(bookmarks == null || bookmarks.isEmpty() ? View.VISIBLE : View.GONE);
    viewModel.setBookmarks(bookmarks);
    showMessage(null, false);
    adapter = new BookmarkAdapter(getContext());
    binding.bookmarkList.setAdapter(adapter);
  }

  /**
   * The swiped position is turned into a bookmark id through the model. The row is removed from
   * the list only after the delete call reports success in onBookmarkDeleted.
   */
  @Override
  public void onItemSwipe(RecyclerView.ViewHolder viewHolder, int direction, int position) {
    viewModel.deleteBookmark(position, CurrentUser.getInstance().getUserId(), viewModel.getBookmarkId(position));
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
                           Bundle savedInstanceState) {
    super.onCreateView(inflater, container, savedInstanceState);

    binding = BookmarkFragmentBinding.inflate(inflater, container, false);
    setContentView(binding.getRoot());
    swipeRefreshLayout.setEnabled(false);

    // The tip popup is shown only when AccountPersister.consumeFirstTime returns true for the
    // save-post popup key.
    if (AccountPersister.consumeFirstTime(getContext(), "popup_id_save_post")) {
      PopupDialogFragment popupDialog = PopupDialogFragment.newInstance(getString(R.string.popup_title),
              getString(R.string.popup_message), 2131231585);
      popupDialog.setPositiveButtonText(getString(R.string.close_popup));
      popupDialog.setCancelable(true);
      popupDialog.setButtonClickListener(this);
      popupDialog.show(getFragmentManager(), PopupDialogFragment.FRAGMENT_TAG_KEY_PREFIX);
    }

    binding.bookmarkList.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));

    viewModel = ViewModelProviders.of(this).get(BookmarkViewModel.class);

    // This message stays up until onBookmarksLoaded shows either the list or an error.
    showMessage(getResources().getString(R.string.bookmarks_loading_message), true);
    viewModel.loadBookmarks();

    // Both load and delete results are delivered to this fragment through the callback set here.
    viewModel.setListener(this);

    // A drag-direction value of 0 disables dragging and LEFT is the only swipe direction; swipes
    // reach onItemSwipe through this listener.
    SwipeCallback swipeCallback = new SwipeCallback(0, ItemTouchHelper.LEFT, this, getContext());
    swipeCallback.setText(getString(R.string.bookmark_delete));
    ItemTouchHelper itemTouchHelper = new ItemTouchHelper(swipeCallback);
    itemTouchHelper.attachToRecyclerView(binding.bookmarkList);

    return getRootView();
  }

  @Override
  public void onBookmarksLoaded(DsApiResponse response) {
    // On success the result is cast to DsApiUserBookmarks. On failure handleApiError gets a
    // callback for fetchUserBookmarks, and the default error text is shown only if it returns
    // false.
    if (DsApiUtilities.isSuccessWithResult(response)) {
      showBookmarks(((DsApiUserBookmarks) response.result).bookmarks);
    } else {
      if (!handleApiError(false, null,
              callbackFor("fetchUserBookmarks"),
              response.error)) {
        showMessage(getResources().getString(R.string.bookmarks_error_default), false);
      }
    }
  }

  @Override
  public void onBookmarkDeleted(int position, DsApiResponse response) {
    // A failed delete leaves both the model's list and the adapter unchanged.
    if (DsApiUtilities.isSuccessWithResult(response)) {
      // The position is resolved to an id before anything is removed, since afterwards the same
      // position would point at the next bookmark.
      viewModel.removeBookmark(viewModel.getBookmarkId(position));
      adapter.notifyItemRemoved(position);
      // The layouts are switched on the model's emptiness, so deleting the last bookmark brings up
      // the empty view.
      binding.bookmarkList.setVisibility(viewModel.isEmpty() ? View.GONE : View.VISIBLE);
      binding.bookmarkEmptyLayout.setVisibility(viewModel.isEmpty() ? View.VISIBLE : View.GONE);
    }
  }

  /**
   * The popup offers only a close button, so a click needs no further action.
   */
  @Override
  public void onPositiveButtonClick() {

  }

  @Override
  public void onNegativeButtonClick() {

  }

  /**
   * Adapter over the view model's bookmark list, read once in the constructor. It is its own
   * scroll-end listener with an empty onEndReached, so no further pages are requested and the list
   * is whatever one load returned.
   */
  private class BookmarkAdapter extends EndlessScrollAdapter implements EndlessScrollAdapter.ScrollEndListener {
    private LayoutInflater inflater;
    private List bookmarks = new ArrayList<>();
    private Context context;

    BookmarkAdapter(Context context) {
      inflater = LayoutInflater.from(context);
      bookmarks = viewModel.getBookmarks();
      this.context = context;
      setScrollEndListener(this);
    }

    @Override
    public int getItemCount() {
      return bookmarks.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
      return new BookmarkViewHolder(
              androidx.databinding.DataBindingUtil.inflate(inflater, R.layout.item_user_bookmark, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
      super.onBindViewHolder(holder, position);
      // Null entries are skipped, so a recycled holder keeps whatever it last showed.
      DsApiUserBookmark bookmark = (DsApiUserBookmark) bookmarks.get(position);
      if (bookmark != null) {
        ((BookmarkViewHolder) holder).bind(bookmark);
      }
    }

    @Override
    public void onEndReached() {

    }

    @Override
    public void onStartReached() {
      /* no-op */
    }

    /**
     * Row holder: the whole container is clickable and carries the bookmarked post as its tag,
     * which onClick reads back.
     */
    class BookmarkViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
      private ItemUserBookmarkBinding binding;

      BookmarkViewHolder(final ItemUserBookmarkBinding itemBinding) {
        super(itemBinding.getRoot());
        binding = itemBinding;
        binding.container.setOnClickListener(this);
      }

      private void bind(DsApiUserBookmark bookmark) {
        // onClick casts this tag to DsApiUserPostBookmark, so the tag must be the bookmark's post
        // object.
        binding.container.setTag(bookmark.post);
        binding.setBookmark(bookmark);
        ViewUtils.setTextOrHide(binding.linkButton, Utilities.getHostName(bookmark.post.permaLink));
        binding.setPosition(VoiceStormApp.instance.getThemeColor());
        // Glide loads the post image asynchronously and shows a gray placeholder until it arrives.
        Glide.with(context)
          .load(bookmark.post.postImageUrlBase)
          .apply(new ImageRequestOptions().placeholder(R.drawable.bg_gray))
          .into(binding.badgeImage);
      }

      @Override
      public void onClick(View view) {
        DsApiUserPostBookmark postBookmark = (DsApiUserPostBookmark) view.getTag();
        // Sets Bookmark as the HomeUpActivity extra for the post view being opened.
        Bundle extras = BundleBuilder.create().putString("com.garlevio.android.voicestorm.PostId", postBookmark.postId).putEnum("com.garlevio.android.voicestorm.HomeUpActivity", ActivityNavigator.Destination.Bookmark).getBundle();
        ActivityNavigator.launchWithBundle(BookmarkFragment.this.getContext(), ActivityNavigator.Destination.ViewPostFull, extras);
      }
    }
  }
}
