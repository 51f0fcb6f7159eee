/*
 * Shows a manager's paged list of a broadcast's recipients, fetched and cached with the flag
 * argument set to true. onCreateView uses the DataCache page if it is fresh, or else asks
 * BroadcastComposeTaskFragment for the first page. Each response is cached before applyRecipients
 * runs, because the adapter reads its list from the cache. Node code 691311 means the first page
 * and 131513 means a further page. Scrolling to the end requests the next page starting at the
 * static recipientOffset. The subtitle relates this list's total to acknowledgedTotal, which
 * newInstance supplies and saved state preserves.
 */
package com.garlevio.android.voicestorm.broadcast.ManagerBroadcastReportDetail;

import android.os.Bundle;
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
import app.util.Utilities;

public class AcknowledgedTabFragment extends HelperFragment{

  private ManagerBroadcastReportStatsBinding binding;
  /**
   * The denominator for the subtitle percentage; it is not in the arguments, so
   * onSaveInstanceState stores it.
   */
  private long acknowledgedTotal;
  private long broadcastId;
  /**
   * Static, so one value is shared by every instance of this class. It counts the rows loaded so
   * far and is the offset for the next page request.
   */
  private static int recipientOffset;
  /**
   * Number of recipients asked for per request.
   */
  private static int pageSize = 25;


  /**
   * Sends the request for the given node: 691311 starts from offset 0 and 131513 from
   * recipientOffset; any other value does nothing. Responses are routed by method-name strings, so
   * those names must match the callback methods. This method is also the retry target passed to
   * handleApiError.
   */
  @CallbackKeep
  private void fetchAcknowledgedRecipients(int node){
    switch (node){
      case 691311:
        // init the list
        BroadcastComposeTaskFragment.obtain(getFragmentManager()).loadManagerBroadcastRecipients(broadcastId, 0, pageSize, null, true, null, null, callbackFor("onAcknowledgedRecipients"));
        break;
      case 131513:
        // more recipients
        BroadcastComposeTaskFragment.obtain(getFragmentManager()).loadManagerBroadcastRecipients(broadcastId, recipientOffset, pageSize, null, true, null, null, callbackFor("onMoreAcknowledgedRecipients"));
        break;
    }
  }

  /**
   * Node 691311 builds a fresh adapter over the cached list. Node 131513 announces newly appended
   * rows.
   */
  private void applyRecipients(DsApiBroadcastRecipientList recipients, int node){
    switch (node){
      case 691311:
        // init the list
        recipientOffset = recipients.recipients.size();
        // The new adapter pulls its list from DataCache, so the cache must already hold this page.
        binding.recyclerView.setAdapter(new AcknowledgedAdapter());
        break;
      case 131513:
        // more recipients
        binding.progressBar.setVisibility(View.GONE);
        // Notifies the insert before advancing the offset, so the range starts at the old end. For
        // example, after 25 rows and a new page of 25, rows 25 to 49 are reported and the offset
        // becomes 50.
        binding.recyclerView.getAdapter().notifyItemRangeInserted(recipientOffset, recipients.recipients.size());
        recipientOffset += recipients.recipients.size();
        break;
    }
  }

  /**
   * The total is set on the instance instead of in the bundle and is carried across recreation
   * only by saved state.
   */
  public static AcknowledgedTabFragment newInstance(Bundle arguments, long total) {
    AcknowledgedTabFragment f = new AcknowledgedTabFragment();
    f.setArguments(arguments);
    f.acknowledgedTotal = total;
    return f;
  }

  /**
   * On success, the page is cached before it is applied, since the adapter reads from the cache.
   * On failure, the error handler gets a retry callback that refetches the first page.
   */
  @CallbackKeep
  private void onAcknowledgedRecipients(DsApiResponse<DsApiBroadcastRecipientList> response){
    if (DsApiUtilities.isSuccessWithResult(response)){
      DataCache.cacheBroadcastRecipients(broadcastId, null, true, null, null, response.result);
      applyRecipients(response.result, 691311);
    } else
      handleApiError(true, null, callbackFor("fetchAcknowledgedRecipients").withArgs(691311), response.error);
  }

  /**
   * On failure, hides the progress bar that onEndReached showed, then offers a retry of the next
   * page.
   */
  @CallbackKeep
  private void onMoreAcknowledgedRecipients(DsApiResponse<DsApiBroadcastRecipientList> response){
    if (DsApiUtilities.isSuccessWithResult(response)){
      DataCache.cacheBroadcastRecipients(broadcastId, null, true, null, null, response.result);
      applyRecipients(response.result, 131513);
    } else {
      binding.progressBar.setVisibility(View.GONE);
      handleApiError(true, null, callbackFor("fetchAcknowledgedRecipients").withArgs(131513), response.error);
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setHasOptionsMenu(true);
    // Falls back to 0 when the argument is absent.
    broadcastId = getSafeArguments().getLong("com.garlevio.android.voicestorm.BroadcastId", 0);
    if (savedInstanceState != null)
      acknowledgedTotal = savedInstanceState.getLong("acknowledgedTotal", acknowledgedTotal);
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    outState.putLong("acknowledgedTotal", acknowledgedTotal);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // The binding must exist before loading, because applyRecipients and the adapter write into
    // it.
    binding = ManagerBroadcastReportStatsBinding.inflate(inflater, container, false);

    binding.recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
    // data
    if (DataCache.isBroadcastRecipientsStale(broadcastId, null, true, null, null))
      fetchAcknowledgedRecipients(691311);
    else
      applyRecipients(DataCache.getBroadcastRecipients(broadcastId, null, true, null, null), 691311);

    return binding.getRoot();
  }

  /**
   * Adapter over the cached recipient list; reaching the end of the list triggers the next page
   * load.
   */
  class AcknowledgedAdapter extends EndlessScrollAdapter implements EndlessScrollAdapter.ScrollEndListener{

    DsApiBroadcastRecipientList recipients;

    public AcknowledgedAdapter(){
      // Reads the list from the cache with the same filter arguments used to store it.
      recipients = DataCache.getBroadcastRecipients(broadcastId, null, true, null, null);
      // Passes this list's total and acknowledgedTotal to formatPercent, and the total (cast to
      // int) as the plural quantity for the count text.
      binding.statsSubtitle.setText(getString(R.string.broadcast_stats_acknowledged_count, Utilities.formatPercent(recipients.total, acknowledgedTotal), getResources().getQuantityString(R.plurals.broadcast_report_recipients_recipients_format, (int) recipients.total, Utilities.formatCount(recipients.total))));
      setScrollEndListener(this);
    }

    @Override
    public void onStartReached() {
    }

    @Override
    public void onEndReached() {
      // Shown here and hidden again on either the success or the failure path of the next-page
      // request.
      binding.progressBar.setVisibility(View.VISIBLE);
      fetchAcknowledgedRecipients(131513);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
      super.onBindViewHolder(holder, position);
      AcknowledgedViewHolder h = (AcknowledgedViewHolder) holder;
      DsApiBroadcastRecipient r = recipients.recipients.get(position);
      // Null entries are left unbound.
      if (r != null)
        h.bindRecipient(r);
    }

    @Override
    public int getItemCount() {
      return recipients.recipients.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      return new AcknowledgedViewHolder(ItemBroadcastReportRecipientsBinding.inflate(LayoutInflater.from(getContext()), parent, false));
    }

    /**
     * Binds a recipient's user, display name and a tap action that opens their profile.
     */
    class AcknowledgedViewHolder extends RecyclerView.ViewHolder{
      ItemBroadcastReportRecipientsBinding binding;

      AcknowledgedViewHolder(ItemBroadcastReportRecipientsBinding binding) {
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
