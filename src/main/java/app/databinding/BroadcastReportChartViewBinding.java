/*
 * Abstract holder for a chart row's icon image and label text, which subclasses pass in and
 * callers read through the public final fields.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.garlevio.dscore.ui.components.DsTextView;

public abstract class BroadcastReportChartViewBinding extends ViewDataBinding {
	// views
	@NonNull
	public final ImageView iconView;
	@NonNull
	public final DsTextView labelText;

	// constructor
	protected BroadcastReportChartViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
	                            ImageView _iconView, DsTextView _labelText)
	{
		// Both fields are set once here and never reassigned.
		super(_bindingComponent, _root, _localFieldCount);
		this.iconView = _iconView;
		this.labelText = _labelText;
	}
}
