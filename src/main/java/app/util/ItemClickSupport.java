/*
 * Attaches a single row click handler to a RecyclerView and reports each click with the row's
 * adapter position. The helper stores itself in the view's tag under item_click_support, so later
 * calls to get return the same instance. Its attach-state listener wires the click handler onto
 * each child as that child attaches to the window.
 */
package app.util;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.intel.sharehub.R;

/**
 * Adds item click handling to a RecyclerView; the instance is kept in the view's tag.
 */
public class ItemClickSupport {
  private final RecyclerView recyclerView;
  private OnItemClickListener itemClickListener;

  public interface ClickTarget {
  }

  private View.OnClickListener rowClickListener = new View.OnClickListener() {
    @Override
    public void onClick(View v) {
      if (itemClickListener != null) {
        // getAdapterPosition returns RecyclerView.NO_POSITION while adapter updates are pending,
        // so a listener can receive -1.
        RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(v);
        itemClickListener.onItemClick(recyclerView, holder.getAdapterPosition(), v);
      }
    }
  };

  private View.OnLongClickListener rowLongClickListener = new View.OnLongClickListener() {
    @Override
    public boolean onLongClick(View view) {
      getClickTarget();

      return false;
    }
  };

  private RecyclerView.OnChildAttachStateChangeListener attachStateListener =
          new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {
              // Only rows that attach while a listener is set get the click handler; rows already
              // on screen when setItemClickListener is first called have none until they reattach.
              if (itemClickListener != null) {
                view.setOnClickListener(rowClickListener);
              }

              getClickTarget();
            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {}
          };

  private ItemClickSupport(RecyclerView recyclerView) {
    this.recyclerView = recyclerView;
    this.recyclerView.setTag(R.id.item_click_support, this);
    this.recyclerView.addOnChildAttachStateChangeListener(attachStateListener);
  }

  public static ItemClickSupport get(RecyclerView recyclerView) {
    ItemClickSupport support =
            (ItemClickSupport) recyclerView.getTag(R.id.item_click_support);
    // The constructor registers both the tag and the attach listener, so a second get on the same
    // view finds the stored instance instead of adding another listener.
    return support == null ? new ItemClickSupport(recyclerView) : support;
  }

  // no click target is tracked, so this is always null
  private ClickTarget getClickTarget() {
    return null;
  }

  public ItemClickSupport
  setItemClickListener(OnItemClickListener listener) {
    // Returns this so the call can be chained after get.
    itemClickListener = listener;
    return this;
  }

  public interface OnItemClickListener {
    void onItemClick(RecyclerView recyclerView, int position, View view);
  }
}
