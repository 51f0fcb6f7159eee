/*
 * Styles a plain TextView once as a small gray, padded row. On each bind it sets the empty-list
 * message for discussion comments, choosing the string from PostUtils.canCommentOnPosts and the
 * adapter's pendingCount.
 */
package com.garlevio.android.voicestorm.discussions;

import android.content.Context;
import android.util.TypedValue;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.intel.sharehub.R;

import app.ui.PostUtils;
import app.util.Utilities;

class EmptyCommentHolder extends RecyclerView.ViewHolder {
    private TextView textView;
    private DiscussionCommentsAdapter adapter;

    public EmptyCommentHolder(DiscussionCommentsAdapter adapter, TextView itemView) {
        super(itemView);
        textView = itemView;
        this.adapter = adapter;

        // The text is 12 sp. Padding is 20 dp on the left and 18 dp on top, converted to pixels
        // for the current density, with nothing on the right or bottom.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        textView.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.primary_gray));
        textView.setPadding(Utilities.dpToPx(itemView.getContext(), 20), Utilities.dpToPx(itemView.getContext(), 18), 0, 0);
    }

    public void showEmptyText() {
        TextView emptyText = textView;
        Context context = adapter.getContext();
        int stringId;
        if (PostUtils.canCommentOnPosts()) {
            stringId = adapter.pendingCount > 0 ? adapter.pendingCount : R.string.empty_comment_list_text;
        } else {
            stringId = R.string.empty_comment_list_text_cannot_comment;
        }
        emptyText.setText(context.getString(stringId));
    }

}
