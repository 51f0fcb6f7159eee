/*
 * Loads and deletes bookmarks through background jobs and keeps the loaded list in a static
 * ExpiringValue. Both jobs pass their response to the registered BookmarkCallback, on success and
 * on failure alike, and the callback checks the result itself. The list is stored only when a
 * caller passes it to setBookmarks. Position-to-id lookups and removals all read it through
 * getBookmarks.
 */
package com.garlevio.android.voicestorm.bookmark;

import androidx.lifecycle.ViewModel;

import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.dsapi.v1.DsApiResponse;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.dsapi.v1.type.DsApiUserBookmark;

import app.api.requests.ApiRequestsKt;
import app.api.requests.CurrentUser;

import app.ui.ApiRequestBase;
import app.ui.DataCache;

import app.chat.cache.ExpiringValue;

import java.util.Arrays;
import java.util.List;

/**
 * ViewModel to store information about bookmarks.
 */
public class BookmarkViewModel extends ViewModel {

  /**
   * Static, so every BookmarkViewModel instance sees the same list; setBookmarks replaces it with
   * a new ExpiringValue each time.
   */
  private static ExpiringValue bookmarkList;
  private BookmarkCallback listener;

  public boolean removeBookmark(long bookmarkId) {
    // -1 is the value getBookmarkId returns when there is nothing to look up, so it is rejected
    // before any search.
    if (bookmarkId != -1) {
      List<DsApiUserBookmark> bookmarks = getBookmarks();
      if (bookmarks == null) return false;
      for (DsApiUserBookmark bookmark : bookmarks) {
        // Only the first match is removed; returning right after remove avoids a
        // ConcurrentModificationException from the for-each iterator.
        if (bookmark.bookmarkId == bookmarkId) {
          // The post's bookmarked flag in DataCache is cleared before the bookmark is dropped from
          // the list.
          DataCache.setPostBookmarked(bookmark.post.postId, false);
          bookmarks.remove(bookmark);
          return true;
        }
      }
      return false;
    } else {
      return false;
    }
  }

  public long getBookmarkId(int position) {
    // A negative position or no stored list gives -1; for example, position 2 in a three-item list
    // returns the third bookmark's id.
    if (position > -1) {
      List<DsApiUserBookmark> bookmarks = getBookmarks();
      return bookmarks != null ? bookmarks.get(position).bookmarkId : -1;
    } else {
      return -1;
    }
  }

  public void setBookmarks(List bookmarks) {
    // A null list is ignored and any list stored earlier is kept.
    if (bookmarks == null) return;
    bookmarkList = new ExpiringValue();
    bookmarkList.setValue(bookmarks);
  }

  public void deleteBookmark(int position, long userId, long bookmarkId) {
    VoiceStormApp.instance.getJobManager().addJobInBackground(new ApiRequestBase() {

      @Override
      public DsApiResponse fetchResponse() {
        // userId and bookmarkId are captured when the job is created, not when it runs.
        return ApiRequestsKt.deleteBookmark(userId, bookmarkId);
      }

      @Override
      protected void onFailure() {

        listener.onBookmarkDeleted(position, getResponse());
      }

      @Override
      protected void onSuccess() {
        listener.onBookmarkDeleted(position, getResponse());
      }
    });
  }

  public void loadBookmarks() {
    VoiceStormApp.instance.getJobManager().addJobInBackground(new ApiRequestBase() {
      @Override
      public DsApiResponse fetchResponse() {
        // Requests only Post-type bookmarks for the CurrentUser id read at the moment the job
        // fetches.
        return ApiRequestsKt.getBookmarks(CurrentUser.getInstance().getUserId(), Arrays.asList(new DsApiEnums.BookmarkTypeEnum[]{DsApiEnums.BookmarkTypeEnum.Post}));
      }

      @Override
      protected void onFailure() {
        listener.onBookmarksLoaded(getResponse());
      }

      @Override
      protected void onSuccess() {
        listener.onBookmarksLoaded(getResponse());
      }
    });
  }

  public List getBookmarks() {
    return bookmarkList != null ? (List) bookmarkList.getValue() : null;
  }

  /**
   * A null list counts as empty, which the fragment relies on for its empty-layout switch.
   */
  public boolean isEmpty() {
    return getBookmarks() == null || getBookmarks().isEmpty();
  }

  public void setListener(BookmarkCallback listener) {
    this.listener = listener;
  }

  interface BookmarkCallback {
    void onBookmarkDeleted(int position, DsApiResponse response);

    void onBookmarksLoaded(DsApiResponse response);
  }
}
