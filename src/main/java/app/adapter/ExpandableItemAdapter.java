package app.adapter;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import com.garlevio.android.voicestorm.customviews.ExpandableLayout;

/*
 * abstract class for list adapters whose items use an expandable layout
 */
public abstract class ExpandableItemAdapter extends RecyclerView.Adapter {
    /**
     * All listeners stay null until their setter is called, so subclasses check for null before
     * calling them.
     */
    protected ExpandableLayout.ExpansionUpdateListener expansionListener;
    protected CategoryClickListener categoryClickListener;
    protected IdSelectListener idSelectListener;
    protected PositionListener positionListener;
    /**
     * Subclass constructors set the starting state. Binding code branches on it.
     */
    protected DisplayState displayState;
    protected Context context;
    /*
     * manage different display states so the same adapter can show
     * a full list, search results or the bottom sheet
     */
    public enum DisplayState {
        BOTTOM_CATEGORY_STATE,
        FULL_STATE,
        SEARCH_STATE
    }

    /*set list of custom listeners for adapter item events */
    public void setExpansionListener(ExpandableLayout.ExpansionUpdateListener expansionListener) {
        this.expansionListener = expansionListener;
    }

    public void setPositionListener(PositionListener positionListener) {
        this.positionListener = positionListener;
    }

    public void setCategoryClickListener(CategoryClickListener categoryClickListener) {
        this.categoryClickListener = categoryClickListener;
    }

    public void setIdSelectListener(IdSelectListener idSelectListener) {
        this.idSelectListener = idSelectListener;
    }

    /* Item listeners */
    public interface PositionListener {
        void onPositionSelected(int position);
    }

    public interface CategoryClickListener {
        void onCategorySelected(String category);
    }

    public interface IdSelectListener {
        void onIdSelected(long id);
    }
}
