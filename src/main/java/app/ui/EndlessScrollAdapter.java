package app.ui;

import app.feed.ProgressViewHolder;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Calls onEndReached once per distinct last position, so appending items lets it fire again.
 */
public abstract class EndlessScrollAdapter extends RecyclerView.Adapter {

    // we will keep track of the last position where the bottom was reached
    private int lastEndPosition = 0;
    private ScrollEndListener listener;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ProgressViewHolder) {
            // do nothing for ProgressViewHolder
            return;
        }

        // Because lastEndPosition starts at 0, a one-item list reports onStartReached instead of
        // onEndReached.
        if (position == getItemCount() - 1 && position != lastEndPosition
                && listener != null) {
            // the end was reached, save the last position and call the callback
            lastEndPosition = position;
            listener.onEndReached();
        } else if (getItemCount() != 0
                && position == 0 && listener != null) {
            listener.onStartReached();
        }
    }

    /**
     * Call this after the list is replaced, so the same last position can trigger onEndReached
     * again.
     */
    protected void resetEndPosition() {
        lastEndPosition = 0;
    }

    public void setScrollEndListener(ScrollEndListener listener) {
        this.listener = listener;
    }

    public interface ScrollEndListener {
        void onEndReached();

        void onStartReached();
    }

}
