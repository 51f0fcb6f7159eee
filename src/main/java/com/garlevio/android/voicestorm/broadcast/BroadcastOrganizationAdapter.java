/*
 * Feeds a list or spinner with options whose ids are string resources, inflating one row per
 * option. The row shows the option's label, plus a pluralized recipient count only when that count
 * is positive. Options added through addOption carry a count of -1, so their count line stays
 * hidden.
 */
package com.garlevio.android.voicestorm.broadcast;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.intel.sharehub.R;

public class BroadcastOrganizationAdapter extends ArrayAdapter {

  public BroadcastOrganizationAdapter(Context context) {
    // The -1 resource is never inflated by the base class because getView is overridden to supply
    // its own layout.
    super(context, -1);
  }

  public void addOption(int id) {
    // The -1 count marks "unknown", which getView treats as hidden because it only shows counts
    // above zero.
    super.add(new OrganizationOption(id, -1));
  }

  @Override
  public OrganizationOption getItem(int position) {
    return (OrganizationOption)super.getItem(position);
  }

  @Override
  public long getItemId(int position) {
    // The option's resource id doubles as the stable item id.
    return getItem(position).id;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    if (convertView == null)
      convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_broadcast_select_organization, parent, false);
    ((TextView)convertView.findViewById(R.id.broadcast_select_option)).setText(getItem(position).id);
    TextView recipientText = (TextView)convertView.findViewById(R.id.broadcast_select_option_count);
    // Zero or negative counts hide the line entirely with GONE, so no space is left for it.
    if (getItem(position).recipientCount > 0) {
      recipientText.setText(getContext()
          .getResources()
          .getQuantityString(R.plurals.broadcast_select_option_recipients_count, getItem(position).recipientCount, getItem(position).recipientCount));

      recipientText.setVisibility(View.VISIBLE);
    } else
      recipientText.setVisibility(View.GONE);
    return convertView;
  }

  /**
   * Holds the label resource id and the recipient count shown for one row.
   */
  static class OrganizationOption {
    int id;
    int recipientCount;

    OrganizationOption(int id, int recipientCount) {
      this.id = id;
      this.recipientCount = recipientCount;
    }
  }
}
