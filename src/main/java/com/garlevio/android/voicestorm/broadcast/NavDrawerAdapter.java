/*
 * Backs a navigation drawer list in which each row is a string held by the ArrayAdapter plus an
 * int id held at the same index in itemIds. The add methods here push the id first and then the
 * text, so getItemId(position) returns the id of the row at that position. Rows built from an
 * inflated layout keep that view in itemViews under their id, and getView returns it instead of a
 * default text row. Section header positions are kept in separatorPositions and reported as
 * disabled, and removeItem shifts them when a row goes away.
 */
package com.garlevio.android.voicestorm.broadcast;

import android.content.Context;
import android.text.InputFilter;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.garlevio.dsapi.v1.type.DsApiCustomLink;
import com.intel.sharehub.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import app.databinding.CommunityLinksNavItemBinding;
import app.databinding.ProfileCommunityNavDrawerBinding;
import app.databinding.ProfileNavDrawerSmallBinding;
import ui.state.SurrogateLengthFilter;

public class NavDrawerAdapter extends ArrayAdapter {

    /**
     * Row indexes of section headers; isEnabled returns false for each of them.
     */
    private Set separatorPositions = new HashSet();
    /**
     * One id per row, index-aligned with the adapter's strings; spacer rows use -1.
     */
    private List itemIds = new ArrayList();
    /**
     * Prebuilt row views keyed by row id, looked up by getView before falling back to a plain text
     * row.
     */
    private SparseArray itemViews = new SparseArray();
    /**
     * A single filter array, built with 25, shared by every label set up in bindLinkView.
     */
    private InputFilter[] maxLengthFilters = {new SurrogateLengthFilter(25)};

    public NavDrawerAdapter(Context context, int textViewResId) {
        super(context, textViewResId);
    }

    private void addLinkView(DsApiCustomLink customLink, View navItemRoot) {
        itemViews.put((int) customLink.id, navItemRoot);
        addLink(customLink);
    }

    public void addHeader(int stringResId) {
        itemIds.add(stringResId);
        addString(getContext().getString(stringResId));
    }

    /**
     * The link id is narrowed to int so it shares the int key space of the resource ids used by
     * the other rows.
     */
    public void addLink(DsApiCustomLink customLink) {
        itemIds.add((int) customLink.id);
        addString(customLink.name);
    }

    public void addSectionHeader(int stringResId) {
        ProfileCommunityNavDrawerBinding sectionHeaderBinding = ProfileCommunityNavDrawerBinding.inflate(LayoutInflater.from(getContext()));
        sectionHeaderBinding.navTitle.setText(getContext().getString(stringResId).toUpperCase());
        // Read before the row is added, so it equals the new row's index: with 3 rows present, the
        // header lands at position 3 and position 3 becomes disabled.
        separatorPositions.add(itemIds.size());
        addViewItem(stringResId, sectionHeaderBinding.getRoot());
    }

    public void bindLinkView(DsApiCustomLink customLink, View navItemRoot, TextView navItemLabel) {
        addLinkView(customLink, navItemRoot);
        navItemLabel.setFilters(maxLengthFilters);
        navItemLabel.setText(customLink.name);
        navItemRoot.setTag(customLink);
    }

    public void addViewItem(int id, View view) {
        itemViews.put(id, view);
        addHeader(id);
    }

    @Override
    public void addAll(Collection objects) {
        // Intentionally ignored.
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        // convertView is ignored; a row with a stored view always gets that same view back.
        if (itemViews.get((int) getItemId(position)) != null) {
            view = (View) itemViews.get((int) getItemId(position));

        } else {
            view = super.getView(position, null, parent); // always create view
        }

        // Rows with id -1 are spacers and get the line background.
        if (getItemId(position) == -1) {
            view.setBackgroundResource(R.drawable.bg_line);
        }

        return view;
    }

    public void addLinkItem(DsApiCustomLink customLink) {
        CommunityLinksNavItemBinding navItemBinding = CommunityLinksNavItemBinding.inflate(LayoutInflater.from(getContext()));
        bindLinkView(customLink, navItemBinding.getRoot(), navItemBinding.label);
    }

    /**
     * Empty-text row whose id of -1 makes getView draw it as a line.
     */
    public void addSpacer() {
        itemIds.add(-1);
        addString("");
    }

    public void addPlainRow(int id) {
        ProfileNavDrawerSmallBinding navDrawerItemBinding = ProfileNavDrawerSmallBinding.inflate(LayoutInflater.from(getContext()));
        navDrawerItemBinding.navLabel.setText(getContext().getString(id));
        addViewItem(id, navDrawerItemBinding.getRoot());
    }

    /**
     * position must be the row whose text is the string for id, because ArrayAdapter.remove drops
     * the first string equal to that text. Separators after the removed row move down by one, and
     * a separator at the removed row is dropped: with separators {0, 3}, removing position 1
     * leaves {0, 2}.
     */
    public void removeItem(int id, int position) {
        itemIds.remove(position);
        Set shiftedPositions = new HashSet();
        for (Object separator : separatorPositions) {
            int separatorPosition = (Integer) separator;
            if (separatorPosition != position) {
                shiftedPositions.add(separatorPosition > position ? separatorPosition - 1 : separatorPosition);
            }
        }
        separatorPositions = shiftedPositions;
        setNotifyOnChange(true);
        super.remove(getContext().getString(id));
    }

    @Override
    public void addAll(Object[] array) {
        addStrings((String[]) array);
    }

    @Override
    public void add(Object object) {
        addString((String) object);
    }

    /**
     * Adds only the text; the add methods in this class push the row's id into itemIds before
     * calling this.
     */
    public void addString(String string) {
        super.add(string);
    }

    public void addStrings(String... string) {
        // not supported for this adapter
    }

    @Override
    public long getItemId(int position) {
        return (Integer)itemIds.get(position);
    }

    @Override
    public boolean isEnabled(int position) {
        return !separatorPositions.contains(position);
    }
}
