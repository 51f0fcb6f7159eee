/*
 * Lists the users a post was shared with. Row 0 is a header that summarises the share counts, and
 * each later row shows one user, whose overview is looked up in DataCache by id. setUsers caches
 * the overviews and stores their ids, addUsers appends further ids, and setShareSummary supplies
 * the header numbers and the posted date; each of these redraws the whole list. userIds is
 * assigned only in setUsers, so setUsers must run before getItemCount or addUsers.
 */
package com.garlevio.android.voicestorm.discussions;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.garlevio.dsapi.v1.DsApiUtilities;
import com.garlevio.dsapi.v1.type.DsApiUserOverview;
import com.intel.sharehub.R;

import app.databinding.UserItemBinding;
import app.ui.DataCache;
import app.ui.EndlessScrollAdapter;
import app.util.DateUtils;
import app.util.Utilities;

import java.util.Date;
import java.util.List;

import views.TextViewFactory;

public class ShareListAdapter extends EndlessScrollAdapter {

  private static final String TAG = DiscussionCommentsAdapter.class.getSimpleName();

  private Context context;
  private int totalCount;
  private int sharedCount;
  private int selfCount;
  private Date postedDate;
  private List userIds;
  private final long currentUserId;

  public ShareListAdapter(long currentUserId, Context context) {
    this.currentUserId = currentUserId;
    this.context = context;
  }

  /**
   * The new overviews are cached and their ids appended after the existing ones. sharedCount is
   * replaced rather than added to.
   */
  void addUsers(List newUsers, int sharedCount) {
    this.sharedCount = sharedCount;
    List newIds = DataCache.cacheUserOverviews(newUsers);
    userIds.addAll(newIds);
    notifyDataSetChanged();
  }

  /**
   * Replaces the whole id list with the ids returned by the cache for these users.
   */
  void setUsers(List users, int sharedCount) {
    this.sharedCount = sharedCount;
    userIds = DataCache.cacheUserOverviews(users);
    notifyDataSetChanged();
  }

  @Override public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
    super.onBindViewHolder(holder, position);
    if (holder instanceof ShareListHeaderHolder) {
      ((ShareListHeaderHolder) holder).bindSummary(sharedCount, totalCount);
    } else if (holder instanceof ShareListUserHolder) {
      // Row 0 is the header, so user rows read userIds shifted by one.
      DsApiUserOverview overview = DataCache.getUserOverview((Long) userIds.get(position - 1));
      String name = DsApiUtilities.overviewDisplayName(context, overview);
      // The current user's name gets a self mark. The title is set only when selfCount is
      // positive, and that needs postedDate from setShareSummary.
      if (overview.userId == currentUserId) {
        name = name + " " + context.getString(R.string.share_list_self_mark);
        if (selfCount > 0) {
          // Example: with selfCount 2, the plural form for 2 is formatted with 2, and the
          // formatted posted date is appended.
          String title = context.getResources()
              .getQuantityString(R.plurals.share_list_self_description, selfCount, selfCount);
          title = title + " " + context.getString(R.string.post_byline_posted_date,
              "", DateUtils.formatDate(context, postedDate.getTime()));
          ((ShareListUserHolder) holder).binding.setTitle(title);
        }
      } else {
        ((ShareListUserHolder) holder).binding.setTitle(null);
      }
      ((ShareListUserHolder) holder).binding.setSubtitle(name);
      ((ShareListUserHolder) holder).binding.setExtras(overview.profilePictureImages);
      ((ShareListUserHolder) holder).binding.setUserId(overview.userId);
    }
  }

  @NonNull @Override
  public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    // View types come from getItemViewType: 11110 is the header and 999999 a user row. Any other
    // value throws.
    if (viewType == 11110) {
      return new ShareListHeaderHolder(TextViewFactory.create(context, ""));
    } else if (viewType == 999999) {
      UserItemBinding binding =
          DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.item_user, parent, false);
      return new ShareListUserHolder(binding);
    } else {
      throw new RuntimeException("No match for " + viewType);
    }
  }

  void setShareSummary(int totalCount, int selfCount, Date postedDate) {
    this.totalCount = totalCount;
    this.selfCount = selfCount;
    this.postedDate = postedDate;
    notifyDataSetChanged();
  }

  /**
   * The extra row is the header.
   */
  @Override public int getItemCount() {
    return userIds.size() + 1;
  }

  /**
   * The header gets id 0, and user rows use their user id.
   */
  @Override public long getItemId(int position) {
    if (position == 0) {
      return 0;
    } else {
      return (long) userIds.get(position - 1);
    }
  }

  @Override public int getItemViewType(int position) {
    if (position == 0) {
      return 11110;
    } else {
      return 999999;
    }
  }

  class ShareListHeaderHolder extends RecyclerView.ViewHolder {

    private TextView textView;

    public ShareListHeaderHolder(TextView itemView) {
      super(itemView);
      this.textView = itemView;
      textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
      textView.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.primary_gray));
    }

    public void bindSummary(int sharedCount, int totalCount) {
      // A totalCount of 0 shows the empty text. A sharedCount of 1 uses the plural string chosen
      // by totalCount; any other value shows both sharedCount and totalCount. Both branches apply
      // the same 8 dp left and 18 dp top padding.
      if (totalCount == 0) {
        textView.setText(context.getString(R.string.empty_share_list_text));
        textView.setPadding(Utilities.dpToPx(context, 8),
            Utilities.dpToPx(context, 18), 0, 0);
      } else {
        if (sharedCount == 1) {
          textView.setText(context.getResources()
              .getQuantityString(R.plurals.share_list_single_user_description, totalCount,
                  totalCount));
        } else {
          textView.setText(
              context.getString(R.string.share_list_description, sharedCount, totalCount));
        }
        textView.setPadding(Utilities.dpToPx(context, 8),
            Utilities.dpToPx(context, 18), 0, 0);
      }
    }
  }

  class ShareListUserHolder extends RecyclerView.ViewHolder {

    UserItemBinding binding;

    public ShareListUserHolder(UserItemBinding binding) {
      super(binding.getRoot());
      this.binding = binding;
    }
  }
}
