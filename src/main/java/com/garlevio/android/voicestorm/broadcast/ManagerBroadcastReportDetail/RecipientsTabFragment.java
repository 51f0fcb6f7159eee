/*
 * Shows a manager's paged list of all recipients of a broadcast, requested and cached with null
 * filter arguments. onCreateView applies a fresh DataCache page or else fetches the first page
 * through BroadcastComposeTaskFragment. Callbacks cache each response before applyRecipients uses
 * it, because the adapter reads the cache. Node 691819 marks the first page and 131518 a further
 * page. Scrolling to the end loads the next page from the static recipientOffset.
 */
package com.garlevio.android.voicestorm.broadcast.ManagerBroadcastReportDetail;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.garlevio.android.voicestorm.LinearLayoutManager;
import com.garlevio.android.voicestorm.activity.ActivityNavigator;
import com.garlevio.android.voicestorm.activity.CallbackKeep;
import com.garlevio.android.voicestorm.activity.HelperFragment;
import com.garlevio.android.voicestorm.broadcast.BroadcastComposeTaskFragment;
import com.garlevio.dsapi.v1.DsApiResponse;
import com.garlevio.dsapi.v1.DsApiUtilities;
import com.garlevio.dsapi.v1.type.DsApiBroadcastRecipient;
import com.garlevio.dsapi.v1.type.DsApiBroadcastRecipientList;
import com.intel.sharehub.R;

import app.ui.DataCache;
import app.ui.EndlessScrollAdapter;
import app.databinding.ItemBroadcastReportRecipientsBinding;
import app.databinding.ManagerBroadcastReportStatsBinding;
import app.api.requests.CurrentUser;
import app.util.Utilities;

public class RecipientsTabFragment extends HelperFragment{
  private long broadcastId;
  private ManagerBroadcastReportStatsBinding binding;
  private static char[] SUFFIXES = {'k','m','b','t'};
  /**
   * Static, shared across instances of this class, and separate from the acknowledged tab's
   * counter. It tracks rows loaded and is the start offset of the next request.
   */
  private static int recipientOffset = 0;
  /**
   * Recipients requested per page.
   */
  private static int pageSize = 25;

  /**
   * Issues the request for node 691819 (offset 0) or 131518 (recipientOffset); other values send
   * nothing. Callbacks are looked up by name string, so they must match the methods below.
   * handleApiError reuses this method for retries.
   */
  @CallbackKeep
  private void fetchBroadcastRecipients(int node){
    switch (node){
      case 691819:
        // init the list
        BroadcastComposeTaskFragment.obtain(getFragmentManager()).loadManagerBroadcastRecipients(broadcastId, 0, pageSize, null, null, null, null, callbackFor("onAllRecipients"));
        break;
      case 131518:
        // more recipients
        BroadcastComposeTaskFragment.obtain(getFragmentManager()).loadManagerBroadcastRecipients(broadcastId, recipientOffset, pageSize, null, null, null, null, callbackFor("onMoreAllRecipients"));
        break;
    }
  }

  /**
   * Node 691819 installs a new adapter over the cached list; node 131518 reports the appended
   * range.
   */
  private void applyRecipients(DsApiBroadcastRecipientList recipients, int node){
    switch (node){
      case 691819:
        // init the list
        recipientOffset = recipients.recipients.size();
        binding.recyclerView.setAdapter(new RecipientsAdapter());
        break;
      case 131518:
        // more recipients
        binding.progressBar.setVisibility(View.GONE);
        // The range starts at the old offset before it advances. For example, with 25 rows loaded
        // and 10 new ones, rows 25 to 34 are reported and the offset becomes 35.
        binding.recyclerView.getAdapter().notifyItemRangeInserted(recipientOffset, recipients.recipients.size());
        recipientOffset += recipients.recipients.size();
        break;
    }
  }

  public static RecipientsTabFragment newInstance(Bundle arguments) {
    RecipientsTabFragment f = new RecipientsTabFragment();
    f.setArguments(arguments);
    return f;
  }

  /**
   * Success caches the page and then applies it; the order matters because the adapter reads the
   * cache. Failure passes a retry callback that refetches the first page.
   */
  @CallbackKeep
  private void onAllRecipients(DsApiResponse<DsApiBroadcastRecipientList> response){
    if (DsApiUtilities.isSuccessWithResult(response)){
      DataCache.cacheBroadcastRecipients(broadcastId, null, null, null, null, response.result);
      applyRecipients(response.result, 691819);
    } else
      handleApiError(true, null, callbackFor("fetchBroadcastRecipients").withArgs(691819), response.error);
  }

  /**
   * The failure path also hides the progress bar shown by onEndReached before offering a retry.
   */
  @CallbackKeep
  private void onMoreAllRecipients(DsApiResponse<DsApiBroadcastRecipientList> response){
    if (DsApiUtilities.isSuccessWithResult(response)){
      DataCache.cacheBroadcastRecipients(broadcastId, null, null, null, null, response.result);
      applyRecipients(response.result, 131518);
    } else {
      binding.progressBar.setVisibility(View.GONE);
      handleApiError(true, null, callbackFor("fetchBroadcastRecipients").withArgs(131518), response.error);
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setHasOptionsMenu(true);
    // Uses 0 if the broadcast id argument is missing.
    broadcastId = getSafeArguments().getLong("com.garlevio.android.voicestorm.BroadcastId", 0);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // Created before any data is applied, since both applyRecipients and the adapter write into
    // this binding.
    binding = ManagerBroadcastReportStatsBinding.inflate(inflater, container, false);

    binding.recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));

    // data
    if (DataCache.isBroadcastRecipientsStale(broadcastId, null, null, null, null))
      fetchBroadcastRecipients(691819);
    else
      applyRecipients(DataCache.getBroadcastRecipients(broadcastId, null, null, null, null), 691819);

    return binding.getRoot();
  }

  private class RecipientsAdapter extends EndlessScrollAdapter implements EndlessScrollAdapter.ScrollEndListener {

    private DsApiBroadcastRecipientList recipients;


    /**
     * Takes the list from the cache with the same null filters used when caching it, then sets the
     * subtitle from its total.
     */
    public RecipientsAdapter() {
      recipients = DataCache.getBroadcastRecipients(broadcastId, null, null, null, null);
      binding.statsSubtitle.setText(getString(R.string.broadcast_stats_recipients_count, Utilities.formatCount(recipients.total)));
      // Hides the title when the current user has community settings.
      binding.statsTitle.setVisibility(CurrentUser.getInstance().hasCommunitySettings() ? View.GONE : View.VISIBLE);
      setScrollEndListener(this);
    }

    @Override
    public void onStartReached() {

    }

    @Override
    public void onEndReached() {
      // Made visible here and hidden by the success or failure callback of the next-page fetch.
      binding.progressBar.setVisibility(View.VISIBLE);
      fetchBroadcastRecipients(131518);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
      super.onBindViewHolder(holder, position);
      // Logs the list size on every bind.
      Log.d("RecipientsTab","Size: "+recipients.recipients.size());
      RecipientViewHolder h = (RecipientViewHolder) holder;
      DsApiBroadcastRecipient r = recipients.recipients.get(position);
      // Null entries are skipped.
      if (r != null)
        h.bindRecipient(r);
    }

    @Override
    public int getItemCount() {
      return recipients.recipients.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      return new RecipientViewHolder(ItemBroadcastReportRecipientsBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
    }

    /**
     * Fills one row with the recipient's user and name, and opens their profile on tap.
     */
    class RecipientViewHolder extends RecyclerView.ViewHolder {
      ItemBroadcastReportRecipientsBinding binding;

      RecipientViewHolder(ItemBroadcastReportRecipientsBinding binding) {
        super(binding.getRoot());
        this.binding = binding;
      }

      public void bindRecipient(DsApiBroadcastRecipient r){
        binding.setUser(r.user);
        binding.nameText.setText(DsApiUtilities.overviewDisplayName(getContext(), r.user));
        binding.rootLayout.setOnClickListener(view -> openProfile(r,view));
      }

      private void openProfile(DsApiBroadcastRecipient r, View view){
        ActivityNavigator.openUserProfile(getContext(), r.user.userId);
      }
    }
  }
}
