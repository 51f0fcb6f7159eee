/*
 * Shows a list of Contact objects in a RecyclerView, with a checkbox on each row, and keeps the
 * selection state in each Contact's checked field. Changes are reported to an optional
 * ContactSelectionListener. A row tap toggles its checkbox and writes the result back to the
 * model. selectAll and deselectContact change the flags from outside and then tell the
 * RecyclerView which rows to rebind. The list is held by reference, so flag changes are visible to
 * whoever passed it in. ContactDividerDecoration reads the last-item flag set during binding, so
 * the final row gets no divider.
 */
package com.garlevio.android.voicestorm.contacts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.intel.sharehub.R;

import java.util.Iterator;
import java.util.List;

import app.util.ImageLoader;

class ContactListAdapter extends RecyclerView.Adapter {
    /**
     * Shared with the caller and holds Contact elements, cast on each access; when null or empty,
     * getItemCount reports zero and binding does nothing.
     */
    private List contacts;
    /**
     * May be null; both notify helpers check for that before calling it.
     */
    private ContactSelectionListener listener;

    public ContactListAdapter(List contacts, ContactSelectionListener listener) {
        this.contacts = contacts;
        this.listener = listener;
    }

    /**
     * Left empty, so attaching to a RecyclerView needs no setup here.
     */
    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
    }

    private void notifyAllSelectionChanged(final List contacts, boolean selected) {
        if (listener != null) {
            listener.onAllContactsSelected(contacts, selected);
        }
    }

    private void notifyContactSelected(final Contact contact, final boolean selected) {
        if (listener != null) {
            listener.onContactSelected(contact, selected);
        }
    }

    /**
     * Sets every contact's flag first, then sends a single whole-list callback rather than one
     * callback per contact.
     */
    private void setAllSelected(boolean selected) {
        final Iterator it = contacts.iterator();
        while (it.hasNext()) {
            ((Contact) it.next()).checked = selected;
        }

        notifyAllSelectionChanged(contacts, selected);
    }

    @Override
    public int getItemCount() {
        // Returns 0 for a null or empty list and the list size otherwise.
        int itemCount = 0;

        if (contacts != null && !contacts.isEmpty()) {
            itemCount += contacts.size();
        }

        return itemCount;
    }

    public void selectAll(boolean selected) {
        setAllSelected(selected);
        // The flags are already updated when this runs, so the rebound rows read the new state;
        // with 5 contacts the range covers positions 0 to 4.
        notifyItemRangeChanged(0, contacts.size());
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        if (contacts != null && !contacts.isEmpty()) {
            final ContactViewHolder contactHolder = (ContactViewHolder) viewHolder;
            final Contact contact = (Contact) contacts.get(position);
            // The last-item flag is true only for the final position, e.g. position 2 of 3
            // contacts, which tells the decoration to skip that row's divider.
            contactHolder.bind(contact, position == contacts.size() - 1);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        final Context context = parent.getContext();
        if (context == null) {
            return null;
        }
        RecyclerView.ViewHolder vh = null;
        // getItemViewType always returns 0, so every holder created is a ContactViewHolder
        // inflated from item_contacts.
        switch (viewType) {
            case 0:
                final LayoutInflater inflater = LayoutInflater.from(context);
                final View v = inflater.inflate(R.layout.item_contacts, parent, false);
                vh = new ContactViewHolder(v);
                break;
        }

        return vh;
    }

    /**
     * Searches linearly by id and acts only on the first match: it clears the flag, rebinds the
     * row, tells the listener and returns true; it returns false when no contact has that id.
     */
    public boolean deselectContact(final long id) {
        if (contacts != null && contacts.size() > 0) {
            for (int position = 0; position < contacts.size(); ++position) {
                if (((Contact) contacts.get(position)).id == id) {
                    notifyItemChanged(position);
                    ((Contact) contacts.get(position)).checked = false;
                    notifyContactSelected((Contact) contacts.get(position), false);
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    public interface ContactSelectionListener {
        void onContactSelected(final Contact contact, final boolean selected);

        void onAllContactsSelected(final List groups, final boolean selectAll);
    }

    /**
     * Binds one row; the whole row view takes clicks and drives the checkbox.
     */
    private class ContactViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private CompoundButton invitedCheckBox;
        private TextView nameView;
        private TextView emailView;
        private ImageView profileImage;
        private boolean lastItem;

        public ContactViewHolder(View view) {
            super(view);

            if (itemView != null) {
                profileImage = itemView.findViewById(R.id.item_contact_profile_image);
                nameView = itemView.findViewById(R.id.item_contact_name);
                emailView = itemView.findViewById(R.id.item_contact_email);
                invitedCheckBox = itemView.findViewById(R.id.item_contact_invited);
                // The checkbox ignores direct taps and focus, so every toggle goes through the
                // row's onClick, which also updates the model and the listener.
                invitedCheckBox.setClickable(false);
                invitedCheckBox.setFocusable(false);
            }
        }

        public void bind(final Contact contact, boolean lastItem) {
            // Stored for the divider decoration, which asks each holder through isLast.
            this.lastItem = lastItem;

            if (!TextUtils.isEmpty(contact.displayName)) {
                nameView.setText(contact.displayName);
                nameView.setVisibility(View.VISIBLE);
            } else {
                nameView.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(contact.address)) {
                emailView.setText(contact.address);
            } else {
                // Recycled rows are reused for other contacts, so an empty address sets blank text
                // rather than leaving the previous contact's email.
                emailView.setText("");
            }

            invitedCheckBox.setVisibility(View.VISIBLE);
            // The checkbox state always comes from the model, so a recycled row shows the bound
            // contact's selection.
            invitedCheckBox.setChecked(contact.checked);
            ImageLoader.loadAvatar(profileImage, contact.label, contact.id);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // The position can be -1 while the adapter has pending changes; the range check
            // ignores such taps.
            int position = getAdapterPosition();
            if ((position >= 0) && (position < contacts.size())) {
                // The checkbox toggles first, and its new state is then copied into the model and
                // sent to the listener.
                invitedCheckBox.toggle();
                ((Contact) contacts.get(position)).checked = invitedCheckBox.isChecked();
                notifyContactSelected((Contact) contacts.get(position), this.invitedCheckBox.isChecked());
            }
        }

        public boolean isLast() {
            return lastItem;
        }
    }

    /**
     * Leaves dividerHeight pixels below each row except the last and paints a dividerColor
     * rectangle into that gap.
     */
    static class ContactDividerDecoration extends RecyclerView.ItemDecoration {
        private int dividerHeight;
        private int dividerColor;

        public ContactDividerDecoration(int dividerHeight, int dividerColor) {
            this.dividerHeight = dividerHeight;
            this.dividerColor = dividerColor;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // Starts from a zero offset, so the last row and any other view type get no extra
            // space.
            outRect.setEmpty();

            RecyclerView.ViewHolder holder = parent.getChildViewHolder(view);
            if (holder.getItemViewType() == 0) {
                final ContactViewHolder contactHolder = (ContactViewHolder) holder;
                if (!contactHolder.isLast()) {
                    outRect.bottom = dividerHeight;
                }
            }
        }

        @Override
        public void onDrawOver(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
            // The divider spans the list width inside its horizontal padding.
            int left = parent.getPaddingLeft();
            int right = parent.getWidth() - parent.getPaddingRight();

            Paint paint = new Paint();
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(dividerColor);

            for (int i = 0; i < parent.getChildCount(); i++) {
                final View child = parent.getChildAt(i);

                final RecyclerView.ViewHolder holder = parent.getChildViewHolder(child);
                if (holder.getItemViewType() == 0) {
                    final ContactViewHolder contactHolder = (ContactViewHolder) holder;
                    if (!contactHolder.isLast()) {
                        final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
                        // The divider starts just below the row and its bottom margin, e.g. bottom
                        // 120, margin 0 and height 2 give a rectangle from 120 to 122.
                        final int top = child.getBottom() + params.bottomMargin;
                        canvas.drawRect(left, top, right, top + dividerHeight, paint);
                    }
                }
            }
        }
    }
}
