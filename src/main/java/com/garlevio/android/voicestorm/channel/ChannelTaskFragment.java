/*
 * Static helpers decide which of the current user's channels, and which provider names, a post may
 * be shared to. They also filter, order and search channel lists and look up share disclosures.
 * getSharableChannels reads CurrentUser, drops providers containing "Native", applies
 * isChannelShareable, then sorts by provider and display name. An instance lives as a retained
 * fragment added without a container and found by tag. It runs channel removal as a background
 * job: it calls removeChannel, refreshes the current user only when that succeeded, and passes
 * both responses to a FragmentCallback on the main handler.
 */
package com.garlevio.android.voicestorm.channel;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import androidx.fragment.app.FragmentManager;

import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.android.voicestorm.activity.ActivityNavigator;
import com.garlevio.android.voicestorm.activity.FragmentCallback;
import com.garlevio.android.voicestorm.activity.TaskFragment;
import com.garlevio.dsapi.v1.DsApiResponse;
import com.garlevio.dsapi.v1.DsApiUtilities;
import com.garlevio.dsapi.v1.type.DsApiDirectShare;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.dsapi.v1.type.DsApiPost;
import com.garlevio.dsapi.v1.type.DsApiPostShareDisclosure;
import com.garlevio.dsapi.v1.type.DsApiUser;
import com.garlevio.dsapi.v1.type.DsApiUserChannel;

import app.api.requests.ApiRequestsKt;
import app.api.requests.AppSettings;
import app.api.requests.CurrentUser;
import app.dsapi.DsApiHelper;
import app.ui.ApiRequestBase;
import app.ui.BundleBuilder;
import app.ui.PostUtils;
import app.util.Utilities;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class ChannelTaskFragment extends TaskFragment {
  public static final String FRAGMENT_TAG = ChannelTaskFragment.class.getName() + ".FRAGMENT_TAG";

  /**
   * Looking up the tag first means repeated calls reuse one instance. commitAllowingStateLoss lets
   * the add go through even after the activity saved its state.
   */
  public static ChannelTaskFragment getOrCreate(FragmentManager fragmentManager) {
    ChannelTaskFragment channelTaskFragment =
        (ChannelTaskFragment) fragmentManager.findFragmentByTag(FRAGMENT_TAG);
    if (channelTaskFragment == null) {
      channelTaskFragment = new ChannelTaskFragment();
      // Retaining keeps this same instance when the activity is recreated.
      channelTaskFragment.setRetainInstance(true);
      fragmentManager
          .beginTransaction()
          .add(channelTaskFragment, FRAGMENT_TAG)
          .commitAllowingStateLoss();
    }
    return channelTaskFragment;
  }

  /**
   * A null list and an empty list both count as having no direct shares.
   */
  public static boolean hasDirectShares(DsApiPost post) {
    return post.directShares != null && post.directShares.size() > 0;
  }

  public static boolean hasDirectShareFor(DsApiPost dsApiPost, String provider) {
    if (dsApiPost.directShares != null) {
      for (DsApiDirectShare dsApiDirectShare : dsApiPost.directShares) {
        // The first direct share whose provider matches ends the search.
        if (Utilities.objectsEqual(dsApiDirectShare.provider, provider)) {
          return true;
        }
      }
    }
    return false;
  }

  /**
   * The result keeps the order of DEFAULT_CHANNEL_TYPES, and a name repeated there appears only
   * once.
   */
  public static List<String> getSharableProviders(DsApiPost post, boolean isPrivate) {
    // The contains check drops repeats, so a provider listed twice in DEFAULT_CHANNEL_TYPES is
    // returned once, at its first position.
    ArrayList arrayList = new ArrayList();
    Iterator<String> it = AddChannelActivity.DEFAULT_CHANNEL_TYPES.iterator();
    while (it.hasNext()) {
      String next = it.next();
      if (isProviderShareable(next, post, isPrivate) && !arrayList.contains(next)) {
        arrayList.add(next);
      }
    }
    return arrayList;
  }

  public static List<DsApiUserChannel> getSharableChannels(
      DsApiPost post, boolean isPrivate, String optionalProvider) {
    // With no user or no channel list, the result is the immutable empty list, so callers must not
    // add to it. Otherwise it is a new list.
    DsApiUser user = CurrentUser.getInstance().getUser();
    List<DsApiUserChannel> emptyList = Collections.emptyList();
    if (user == null) {
      return emptyList;
    }
    List<DsApiUserChannel> list = user.channels;
    if (list == null) {
      return emptyList;
    }
    // Example: channels (Twitter "b", Facebook "z", Twitter "a") that all pass the filter come
    // back as Facebook "z", Twitter "a", Twitter "b".
    return sortChannels(filterSharableChannels(list, post, isPrivate, optionalProvider));
  }

  private static List<DsApiUserChannel> filterSharableChannels(
      List<DsApiUserChannel> userChannels, DsApiPost post, boolean isPrivate, String optionalProvider) {
    List<DsApiUserChannel> arrayList = new ArrayList<>(userChannels.size());
    for (DsApiUserChannel dsApiUserChannel : userChannels) {
      // The "Native" test is case-sensitive and matches anywhere in the provider name. It runs
      // before the share rules, and each channel needs a non-null provider.
      if (!dsApiUserChannel.provider.contains("Native")
          && isChannelShareable(dsApiUserChannel, post, isPrivate, optionalProvider)) {
        arrayList.add(dsApiUserChannel);
      }
    }
    return arrayList;
  }

  /**
   * The rules are checked in order. Archived channels are always rejected. A post with direct
   * shares allows only the providers it lists. A sharable channel passes at once for a non-empty
   * optionalProvider that is a key in AppSettings providers. Otherwise an image-only post needs a
   * provider ChannelTypeHelper.isShareable accepts, and with isPrivate the provider must match the
   * post's mapped provider.
   */
  public static boolean isChannelShareable(
      DsApiUserChannel dsApiUserChannel, DsApiPost dsApiPost, boolean isPrivate, String optionalProvider) {
    if (dsApiUserChannel.getStatus() == DsApiEnums.UserChannelStatusEnum.Archived) {
      return false;
    }

    if (hasDirectShares(dsApiPost)) {
      return hasDirectShareFor(dsApiPost, dsApiUserChannel.provider);
    }
    if (dsApiUserChannel.sharable) {
      // This shortcut skips both the image-only check and the private check.
      if (!TextUtils.isEmpty(optionalProvider)
          && AppSettings.getInstance().getProviders().containsKey(optionalProvider)) {
        return true;
      }
      if (!dsApiPost.shareImagesOnly || ChannelTypeHelper.isShareable(dsApiUserChannel.provider)) {
        // Example: when isPrivate is false, a sharable channel passes as soon as the image-only
        // check does.
        return !isPrivate
            || dsApiUserChannel.provider.equalsIgnoreCase(
                PostUtils.mapProviderName(dsApiPost.provider));
      }
      return false;
    } else if (!ChannelTypeHelper.isFacebook(dsApiUserChannel.provider) || !isPrivate
        || !dsApiUserChannel.provider.equalsIgnoreCase(dsApiPost.provider)) {
      return false;
    } else {
      return true;
    }
  }

  /**
   * This uses the same direct-share rule as isChannelShareable. Without isPrivate, Facebook is
   * never listed. With isPrivate, only the post's own mapped provider is listed.
   */
  private static boolean isProviderShareable(String provider, DsApiPost dsApiPost, boolean isPrivate) {
    if (hasDirectShares(dsApiPost)) {
      return hasDirectShareFor(dsApiPost, provider);
    } else if (!isPrivate) {
      return (!dsApiPost.shareImagesOnly || ChannelTypeHelper.isShareable(provider))
          && !ChannelTypeHelper.isFacebook(provider);
    } else if (provider.equalsIgnoreCase(PostUtils.mapProviderName(dsApiPost.provider))) {
      return true;
    } else {
      return false;
    }
  }

  public static String getShareDisclosure(DsApiPost dsApiPost, String provider) {
    // A null post, or one with no disclosures, gives null.
    if (dsApiPost == null
        || dsApiPost.shareDisclosures == null
        || dsApiPost.shareDisclosures.isEmpty()) {
      return null;
    }
    // Only the first disclosure for the provider counts.
    for (DsApiPostShareDisclosure dsApiPostShareDisclosure : dsApiPost.shareDisclosures) {
      // Providers are compared ignoring case, and each disclosure needs a non-null provider. A
      // matching entry with empty text yields null rather than a later entry's text.
      if (dsApiPostShareDisclosure.provider.equalsIgnoreCase(provider)) {
        if (!TextUtils.isEmpty(dsApiPostShareDisclosure.shareDisclosureText)) {
          return dsApiPostShareDisclosure.shareDisclosureText;
        }
        return null;
      }
    }
    return null;
  }

  /**
   * Keeps channels whose sharingDefault is set and skips null entries. Twitter channels are held
   * aside so that at most one of them, the first in input order, is kept, and it goes at the end.
   * Example: (T1, F, T2), all defaults, gives (F, T1).
   */
  public static List<DsApiUserChannel> filterSelectedChannels(
      List<DsApiUserChannel> channels) {
    List<DsApiUserChannel> arrayList = new ArrayList<>(channels.size());
    List<DsApiUserChannel> twitterChannels = new ArrayList<>();
    for (DsApiUserChannel userChannel : channels) {
      if (!(userChannel == null || !userChannel.sharingDefault)) {
        if (DsApiEnums.ChannelTypeEnum.Twitter == userChannel.getProvider()) {
          twitterChannels.add(userChannel);
        } else {
          arrayList.add(userChannel);
        }
      }
    }
    if (twitterChannels.size() > 1) {
      StringBuilder message =
          new StringBuilder("filterSelectedChannels: selecting 1 Twitter channel out of ");
      message.append(twitterChannels.size());
      Log.d("ChannelTaskFragment", message.toString());
      // Removing index 1 until one entry remains leaves the first Twitter channel.
      while (twitterChannels.size() > 1) {
        twitterChannels.remove(1);
      }
    }
    arrayList.addAll(twitterChannels);
    return arrayList;
  }

  /**
   * Sorts the given list in place and returns that same list. The comparison needs a non-null
   * provider and displayName on every channel.
   */
  private static List<DsApiUserChannel> sortChannels(List<DsApiUserChannel> list) {
    // Order is by provider ignoring case, then by display name ignoring case when providers tie.
    Collections.sort(
        list,
        new Comparator<DsApiUserChannel>() {
          @Override
          public int compare(
              DsApiUserChannel first, DsApiUserChannel second) {
            int providerOrder =
                first.provider.compareToIgnoreCase(second.provider);
            if (providerOrder == 0) {
              return first.displayName.compareToIgnoreCase(
                  second.displayName);
            }
            return providerOrder;
          }
        });
    return list;
  }

  /**
   * A null list gives an empty list and null entries are skipped. Matching uses the enum returned
   * by getProvider, not the provider string.
   */
  public static List<DsApiUserChannel> filterChannelsByType(
      List<DsApiUserChannel> channels, DsApiEnums.ChannelTypeEnum channelType) {
    List<DsApiUserChannel> arrayList = new ArrayList<>();
    if (channels != null) {
      for (DsApiUserChannel dsApiUserChannel : channels) {
        if (dsApiUserChannel != null && channelType == dsApiUserChannel.getProvider()) {
          arrayList.add(dsApiUserChannel);
        }
      }
    }
    return arrayList;
  }

  /**
   * The result is delivered from setLoading on the main handler, not from onSuccess or onFailure.
   * So fragmentCallback gets (userChannelId, removal response, refresh response) whether or not the
   * removal succeeded.
   */
  public void removeUserChannel(long userChannelId, final FragmentCallback fragmentCallback) {
    // The user id is read on the calling thread before the job is queued, so the fragment must be
    // attached for getContext to be non-null.
    final long userId = DsApiHelper.getInstance(getContext()).getSession().getUserId();
    VoiceStormApp.instance.getJobManager().addJobInBackground(new ApiRequestBase() {
      @Override
      protected void setLoading(boolean loading) {
        // Each setLoading call posts a delivery to the main thread. The delivery reads
        // getResponse() only when it runs.
        ApiRequestBase.MAIN_HANDLER.post(() -> deliverResult(fragmentCallback, userChannelId));
      }

      @Override
      protected void onSuccess() {
      }

      @Override
      protected void onFailure() {
      }

      @Override
      public DsApiResponse fetchResponse() {
        // The removal request passes null as its third argument and tags the action as coming from
        // Android.
        DsApiResponse removeResponse =
            ApiRequestsKt.removeChannel(
                userId, userChannelId, null, DsApiEnums.UserActivitySourceEnum.Android);
        DsApiUtilities.logResponse("ChannelTaskFragment", "postUserRemoveChannel", removeResponse);
        // Both responses travel as the result of one DsApiResponse. When the removal fails, no
        // refresh is made and the second response is null, so the callback's last argument can be
        // null.
        return new DsApiResponse(
            new ResponsePair(
                removeResponse,
                (DsApiUtilities.isSuccessWithResult(removeResponse)
                    ? CurrentUser.getInstance().refreshCurrentUser()
                    : null)));
      }

      private void deliverResult(FragmentCallback callback, long userChannelId) {
        // The callback gets this task fragment's manager, then the id, the removal response and
        // the refresh response, in that order.
        callback.invokeOnFragment(
            ChannelTaskFragment.this.getFragmentManager(),
            userChannelId,
            ((ResponsePair) getResponse().result).first,
            ((ResponsePair) getResponse().result).second);
      }
    });
  }

  /**
   * A named Pair type lets deliverResult cast the generic result back and read both responses.
   */
  private static class ResponsePair extends Pair<DsApiResponse, DsApiResponse> {
    public ResponsePair(DsApiResponse removeResponse, DsApiResponse refreshResponse) {
      super(removeResponse, refreshResponse);
    }
  }

  /**
   * With an empty channelType no extras are added at all, and destination is ignored. Otherwise
   * destination must be non-null, because its name is stored.
   */
  public static void startAddChannel(Context context, String channelType, ActivityNavigator.Destination destination) {
    Intent intent = new Intent(context, AddChannelActivity.class);
    if (!TextUtils.isEmpty(channelType)) {
      List<String> channelTypes = new ArrayList<>();
      channelTypes.add(channelType);
      intent.putExtras(
          BundleBuilder.create()
              .putStringList("BUNDLE_CHANNEL_TYPES", channelTypes)
              .putString(
                  "BUNDLE_DELIVER_RESULT_TO_ACTIVITY_TYPE",
                  destination.name())
              .getBundle());
    }
    context.startActivity(intent);
  }

  /**
   * Linear scan that returns the first index whose userChannelId matches, or -1. The list must be
   * non-null.
   */
  public static int indexOfChannel(List<DsApiUserChannel> channels, long channelId) {
    int size = channels.size();
    for (int i = 0; i < size; i++) {
      if (channelId == channels.get(i).userChannelId) {
        return i;
      }
    }
    return -1;
  }

  /**
   * A null list gives an empty set. Duplicate ids collapse into one entry.
   */
  public static Set<Long> collectChannelIds(List<DsApiUserChannel> channels) {
    HashSet hashSet = new HashSet(channels != null ? channels.size() : 0);
    if (channels == null) {
      return hashSet;
    }
    for (DsApiUserChannel userChannel : channels) {
      hashSet.add(userChannel.userChannelId);
    }
    return hashSet;
  }
}
