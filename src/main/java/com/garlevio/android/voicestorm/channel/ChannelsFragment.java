/*
 * Screen listing the channels a cached post can be shared to, each row with a checkbox, plus a
 * select-all box and a done menu item. Each time populateChannels runs (on every resume and after
 * a channel is added), it reseeds selectedChannelIds and connectedChannelIds from the activity
 * intent's long arrays. It then applies the ids that AddChannelActivity reported as added or
 * removed, and builds the rows. Done returns both sets as long arrays in the activity result. A
 * reaction type in the arguments makes the sharing checks private, and row taps, select-all and
 * added channels each keep at most one Twitter channel selected.
 */
package com.garlevio.android.voicestorm.channel;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.android.voicestorm.activity.ActivityNavigator;
import com.garlevio.android.voicestorm.activity.CallbackKeep;
import com.garlevio.android.voicestorm.activity.HelperFragment;
import com.garlevio.android.voicestorm.profile.ProfileTaskFragment;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.dsapi.v1.type.DsApiPost;
import com.garlevio.dsapi.v1.type.DsApiProvider;
import com.garlevio.dsapi.v1.type.DsApiUserChannel;
import com.intel.sharehub.R;

import app.api.requests.AppSettings;
import app.databinding.ChannelVerticalItemBinding;
import app.databinding.ChannelsFragmentBinding;
import app.ui.DataCache;
import app.util.ViewUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class ChannelsFragment extends ChannelHelperFragment {
  public static final String FRAGMENT_TAG = ChannelsFragment.class.getName() + ".FRAGMENT_TAG";

  /**
   * Request code for AddChannelActivity, matched again in onActivityResult.
   */
  private static int requestAddChannel = 1861;
  private DsApiEnums.ProviderReactionTypeEnum reactionType;
  private ChannelsFragmentBinding binding;
  private Set<Long> selectedChannelIds;
  private Set<Long> connectedChannelIds;
  /**
   * Only enabled, shareable rows are kept here, so select-all state and toggling cover just these.
   */
  private List<ChannelVerticalItemBinding> rows;

  /**
   * Ids reported by AddChannelActivity. They stay set and are applied again on every
   * populateChannels.
   */
  private long[] addedChannelIds = {};
  private long[] removedChannelIds = {};

  /**
   * Null or empty ids leave the collection unchanged. The same collection is returned, and callers
   * cast it back to a Set.
   */
  public static Collection<Long> addAllIds(Collection<Long> collection, long[] ids) {
    if (ids != null && ids.length > 0) {
      for (long id : ids) {
        collection.add(Long.valueOf(id));
      }
    }
    return collection;
  }

  /**
   * A null set gives an empty array. Element order follows the set's iteration order.
   */
  private static long[] toLongArray(Set<Long> set) {
    long[] ids = {};
    if (set != null) {
      ids = new long[set.size()];
      int i = 0;
      Iterator it = set.iterator();
      while (it.hasNext()) {
        ids[i] = ((Long) it.next()).longValue();
        i++;
      }
    }
    return ids;
  }

  @Override
  protected void populateChannels() {
    // Removing the old views first stops rows from doubling when this runs on each resume.
    this.binding.container.removeAllViews();
    String postId = getActivity().getIntent().getStringExtra("com.garlevio.android.voicestorm.PostId");
    if (postId == null) {
      return;
    }
    final DsApiPost post = DataCache.getPost(postId);
    if (post == null) {
      return;
    }
    this.rows = new ArrayList<>();
    // Sharing counts as private whenever a reaction type was given.
    List<DsApiUserChannel> sharableChannels = ChannelTaskFragment.getSharableChannels(post, this.reactionType != null, null);
    // In this case the selection sets are not reseeded, so they keep their previous contents.
    if (sharableChannels == null || sharableChannels.isEmpty()) {
      this.binding.selectAllBox.setEnabled(false);
      this.binding.selectAllBox.setChecked(false);
      return;
    }
    // The sets are rebuilt from the intent on each call, so ticks made in an earlier pass are
    // replaced by the intent's values.
    this.connectedChannelIds =
        (Set<Long>) addAllIds(
            new HashSet<Long>(),
            getActivity()
                .getIntent()
                .getLongArrayExtra("BUNDLE_CONNECTED_CHANNEL_IDS"));
    this.selectedChannelIds =
        (Set<Long>) addAllIds(
            new HashSet<Long>(),
            getActivity().getIntent().getLongArrayExtra("BUNDLE_SELECTED_CHANNEL_IDS"));
    // Example: selected {T1, F} with added Twitter channel T2 gives T1 removed from both sets and
    // T2 added, so {F, T2}. A non-Twitter id is simply added, even if the lookup finds no channel.
    for (long addedId : this.addedChannelIds) {
      DsApiUserChannel addedChannel = ChannelTypeHelper.findUserChannelById(addedId);
      if (addedChannel != null && ChannelTypeHelper.isTwitter(addedChannel.provider)) {
        ArrayList<DsApiUserChannel> twitterChannels = new ArrayList<>();
        Iterator<Long> it = this.selectedChannelIds.iterator();
        while (it.hasNext()) {
          DsApiUserChannel selectedChannel = ChannelTypeHelper.findUserChannelById(it.next().longValue());
          if (selectedChannel != null && ChannelTypeHelper.isTwitter(selectedChannel.provider)) {
            twitterChannels.add(selectedChannel);
          }
        }
        for (DsApiUserChannel twitterChannel : twitterChannels) {
          this.connectedChannelIds.remove(twitterChannel.userChannelId);
          this.selectedChannelIds.remove(twitterChannel.userChannelId);
        }
      }
      this.connectedChannelIds.add(addedId);
      this.selectedChannelIds.add(addedId);
    }

    // Removals run after additions, so an id present in both arrays ends up removed.
    for (long removedId : this.removedChannelIds) {
      this.connectedChannelIds.remove(removedId);
      this.selectedChannelIds.remove(removedId);
    }

    for (final DsApiUserChannel dsApiUserChannel : sharableChannels) {
      // Channels whose provider is missing from the AppSettings providers get no row at all.
      DsApiProvider dsApiProvider = (DsApiProvider) AppSettings.getInstance().getProviders().get(dsApiUserChannel.provider);
      if (dsApiProvider != null) {
        final ChannelVerticalItemBinding row =
            ChannelVerticalItemBinding.inflate(LayoutInflater.from(getContext()), this.binding.container, true);
        ViewUtils.setTextOrHide(
            row.subtitleText,
            ChannelTaskFragment.getShareDisclosure(post, dsApiUserChannel.provider));
        row.statusText.setText(
            ChannelTypeHelper.getChannelDisplayName(getContext(), dsApiUserChannel));

        String canonicalName = dsApiProvider.canonicalName;

        // A canonical name of "Twitter" shows the x string resource instead of the provider's
        // display name.
        if (canonicalName != null && canonicalName.equals("Twitter")) {
          row.nameText.setText(getString(R.string.x));
        } else {
          row.nameText.setText(dsApiProvider.displayName);
        }
        row.setChannel(dsApiUserChannel);
        // A channel that needs authorization gets a disabled, unticked box and stays out of rows.
        // Tapping the row starts AddChannelActivity for that provider, and the ProfileTaskFragment
        // is ensured to exist.
        if (dsApiUserChannel.getStatus() == DsApiEnums.UserChannelStatusEnum.AuthRequired) {
          row.checkBox.setEnabled(false);
          row.checkBox.setChecked(false);
          row.rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
              ChannelTaskFragment.startAddChannel(ChannelsFragment.this.getContext(), dsApiUserChannel.provider, ActivityNavigator.Destination.Channels);
              ProfileTaskFragment.Companion.getOrCreateFragment(ChannelsFragment.this.getFragmentManager());
            }
          });
        } else {
          row.checkBox.setChecked(this.selectedChannelIds.contains(dsApiUserChannel.userChannelId));
          boolean isChannelShareable = ChannelTaskFragment.isChannelShareable(dsApiUserChannel, post, this.reactionType != null, null);
          // Boxes for channels that fail the share check are disabled and their rows are left out
          // of rows.
          row.checkBox.setEnabled(isChannelShareable);
          if (isChannelShareable) {
            this.rows.add(row);
            row.checkBox.setOnClickListener(new View.OnClickListener() {
              @Override
              public void onClick(View view) {
                if (((CheckBox) view).isChecked()) {
                  // Checked Twitter rows whose ids are selected are collected first and only
                  // clicked afterwards. Each performClick unticks a row and runs its listener,
                  // which removes the id from the set, so the set is never changed while being
                  // iterated. The tapped row's id is added only later, so it is never among them.
                  if (ChannelTypeHelper.isTwitter(dsApiUserChannel.provider)) {
                    ArrayList<ChannelVerticalItemBinding> twitterRows = new ArrayList<>();
                    Iterator it = ChannelsFragment.getSelectedIds(ChannelsFragment.this).iterator();
                    while (it.hasNext()) {
                      Long selectedId = (Long) it.next();
                      Iterator rowIterator = ChannelsFragment.getRows(ChannelsFragment.this).iterator();
                      while (rowIterator.hasNext()) {
                        ChannelVerticalItemBinding otherRow = (ChannelVerticalItemBinding) rowIterator.next();
                        if (selectedId.longValue() == otherRow.getChannel().userChannelId && ChannelTypeHelper.isTwitter(otherRow.getChannel().provider) && otherRow.checkBox.isChecked()) {
                          twitterRows.add(otherRow);
                        }
                      }
                    }
                    for (ChannelVerticalItemBinding twitterRow : twitterRows) {
                      twitterRow.checkBox.performClick();
                      ViewUtils.showToast(ChannelsFragment.this.getContext(), ChannelsFragment.this.getString(R.string.channels_second_twitter_select_error));
                    }
                  }
                  ChannelsFragment.getSelectedIds(ChannelsFragment.this).add(dsApiUserChannel.userChannelId);
                  row.checkBox.setChecked(true);
                  // Only the counts are compared, so select-all ticks when the number of selected
                  // ids equals the number of enabled rows.
                  if (ChannelsFragment.getSelectedIds(ChannelsFragment.this).size() == ChannelsFragment.getRows(ChannelsFragment.this).size()) {
                    ChannelsFragment.getBinding(ChannelsFragment.this).selectAllBox.setChecked(true);
                  }
                } else {
                  ChannelsFragment.getSelectedIds(ChannelsFragment.this).remove(dsApiUserChannel.userChannelId);
                  if (ChannelsFragment.getSelectedIds(ChannelsFragment.this).size() < ChannelsFragment.getRows(ChannelsFragment.this).size()) {
                    ChannelsFragment.getBinding(ChannelsFragment.this).selectAllBox.setChecked(false);
                  }
                }
              }
            });
          }
        }
      }
    }
    // After a non-empty build, select-all is enabled and ticked only when the selection count
    // equals the row count.
    this.binding.selectAllBox.setEnabled(true);
    this.binding.selectAllBox.setChecked(this.selectedChannelIds.size() == this.rows.size());
    this.binding.saveButton.setTextColor(VoiceStormApp.instance.getThemeColor().intValue());
  }

  public void launchAddChannel() {
    Intent intent = new Intent(getActivity(), AddChannelActivity.class);
    // The channel types from this fragment's arguments are forwarded unchanged; the result returns
    // through onActivityResult.
    intent.putStringArrayListExtra("BUNDLE_CHANNEL_TYPES",
        getSafeArguments().getStringArrayList("BUNDLE_CHANNEL_TYPES"));
    startActivityForResult(intent, requestAddChannel);
  }
  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent intent) {
    super.onActivityResult(requestCode, resultCode, intent);
    // The arrays are applied by populateChannels on the following onResume.
    if (requestCode == requestAddChannel && resultCode == Activity.RESULT_OK) {
      this.addedChannelIds = intent.getLongArrayExtra("BUNDLE_CHANNELS_ADDED");
      this.removedChannelIds = intent.getLongArrayExtra("BUNDLE_CHANNELS_REMOVED");
    }
  }

  @Override
  public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
    // Clearing first leaves the done item as the only entry this fragment shows.
    menu.clear();
    menuInflater.inflate(R.menu.menu_done, menu);
    getHostActivity().refreshMenuTint();
    super.onCreateOptionsMenu(menu, menuInflater);
  }

  @Override
  public View onCreateView(
      LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
    setHasOptionsMenu(true);
    this.binding = ChannelsFragmentBinding.inflate(layoutInflater, viewGroup, false);
    this.binding.setFragment(this);
    // A missing argument leaves reactionType null, which makes every share check non-private.
    this.reactionType =
        HelperFragment.getEnumArgument(DsApiEnums.ProviderReactionTypeEnum.class, getSafeArguments(), "com.garlevio.android.voicestorm.ReactionType");
    // Registration here is undone in onDestroyView, keeping the store pairing tied to the view's
    // lifetime.
    VoiceStormApp.instance.getStore().add(this);

    return this.binding.getRoot();
  }

  @CallbackKeep
  protected void onAddChannel(
      boolean success, String failureReason, long userChannelId) {
    handleAddChannelResult(success, failureReason, userChannelId);
  }

  @Override
  public void onDestroyView() {
    VoiceStormApp.instance.getStore().remove(this);
    super.onDestroyView();
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem menuItem) {
    if (menuItem.getItemId() == R.id.menu_done) {
      Intent intent = new Intent();
      // Both sets are returned as unordered long arrays with RESULT_OK, and the activity finishes.
      // Other menu items fall through to super.
      intent.putExtra("BUNDLE_SELECTED_CHANNEL_IDS", toLongArray(this.selectedChannelIds));
      intent.putExtra("BUNDLE_CONNECTED_CHANNEL_IDS", toLongArray(this.connectedChannelIds));
      getActivity().setResult(Activity.RESULT_OK, intent);
      getActivity().finish();
      return true;
    }
    return super.onOptionsItemSelected(menuItem);
  }

  @Override
  public void onResume() {
    super.onResume();
    // Rebuilding here also picks up the ids stored by onActivityResult, which Android delivers
    // before onResume.
    populateChannels();
  }

  @Override
  public void onViewCreated(View view, Bundle bundle) {
    super.onViewCreated(view, bundle);
  }

  /**
   * When the tap unticked the select-all box, this clears all selections. Otherwise it checks
   * every row and adds its id, except that, as with a tap on a row, at most one Twitter channel
   * is selected (a selected one stays, else the first).
   */
  public void toggleSelectAll() {
    if (!this.binding.selectAllBox.isChecked()) {
      for (ChannelVerticalItemBinding row : this.rows) {
        row.checkBox.setChecked(false);
      }
      // Clearing also drops selected ids that have no enabled row, such as ids taken from the
      // intent.
      this.selectedChannelIds.clear();
      return;
    }
    // Example: rows (T1 unticked, F, T2 ticked). The first pass finds T2 ticked, so the second
    // pass skips T1 and ticks and records F and T2. If no Twitter row was ticked, T1 is ticked and
    // T2 is skipped.
    boolean twitterSelected = false;
    for (ChannelVerticalItemBinding row : this.rows) {
      twitterSelected |= row.checkBox.isChecked() && ChannelTypeHelper.isTwitter(row.getChannel().provider);
    }
    for (ChannelVerticalItemBinding row : this.rows) {
      if (!row.checkBox.isChecked() && ChannelTypeHelper.isTwitter(row.getChannel().provider)) {
        if (twitterSelected) continue;
        twitterSelected = true;
      }
      row.checkBox.setChecked(true);
      this.selectedChannelIds.add(Long.valueOf(row.getChannel().userChannelId));
    }
  }

  /**
   * Package-level accessors that the anonymous row listeners use to reach the fragment's state.
   */
  static ChannelsFragmentBinding getBinding(ChannelsFragment channelsFragment) {
    return channelsFragment.binding;
  }

  static List<ChannelVerticalItemBinding> getRows(ChannelsFragment channelsFragment) {
    return channelsFragment.rows;
  }

  static Set<Long> getSelectedIds(ChannelsFragment channelsFragment) {
    return channelsFragment.selectedChannelIds;
  }
}
