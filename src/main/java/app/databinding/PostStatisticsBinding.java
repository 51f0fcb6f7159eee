/*
 * Abstract binding base with one variable, a post statistics object that subclasses store in
 * mStatistics through setStatistics; it holds no views.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.garlevio.dsapi.v1.type.DsApiPostStatistics;

public abstract class PostStatisticsBinding extends ViewDataBinding {
    protected DsApiPostStatistics mStatistics;

    protected PostStatisticsBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    public abstract void setStatistics(DsApiPostStatistics statistics);
}
