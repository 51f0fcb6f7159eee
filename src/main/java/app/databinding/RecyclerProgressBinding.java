/*
 * Abstract holder for a RecyclerView, two ProgressBars, an empty-state DsTextView and an empty
 * view of one layout. A concrete subclass hands the found views to the protected constructor,
 * which stores them in public final fields for callers to show or hide.
 */
package app.databinding;

import android.view.View;
import android.widget.ProgressBar;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.garlevio.dscore.ui.components.DsTextView;

public abstract class RecyclerProgressBinding extends ViewDataBinding {

    public final RecyclerView recyclerView;
    public final ProgressBar loadingProgress;
    public final ProgressBar pagingProgress;
    public final DsTextView emptyStateText;
    public final View emptyView;

    protected RecyclerProgressBinding(Object _bindingComponent, View _root, int _localFieldCount
            , RecyclerView recyclerView, ProgressBar loadingProgress, ProgressBar pagingProgress
            , DsTextView emptyStateText, View emptyView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.recyclerView = recyclerView;
        this.loadingProgress = loadingProgress;
        this.pagingProgress = pagingProgress;
        this.emptyStateText = emptyStateText;
        this.emptyView = emptyView;
    }
}
