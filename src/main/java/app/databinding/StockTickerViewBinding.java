/*
 * Exposes the four text views and the ConstraintLayout root of a stock ticker item, and inflates
 * that item's layout through ViewDataBinding.inflateInternal. The shorter inflate fills in
 * DataBindingUtil's default component and delegates to the longer one, which casts the result to
 * this type.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garlevio.dscore.ui.components.DsTextView;
import com.intel.sharehub.R;

public abstract class StockTickerViewBinding extends ViewDataBinding {
    public final com.garlevio.dscore.ui.components.DsTextView labelText;
    public final com.garlevio.dscore.ui.components.DsTextView subtitleText;
    public final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    public final com.garlevio.dscore.ui.components.DsTextView titleText;
    public final com.garlevio.dscore.ui.components.DsTextView valueText;

    /**
     * Arguments arrive as label, subtitle, title and value, then the root layout. The four text
     * views share a type, so a subclass that passed them in another order would compile but put
     * text in the wrong place.
     */
    protected StockTickerViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
        DsTextView labelText, DsTextView subtitleText, DsTextView titleText, DsTextView valueText,
        ConstraintLayout rootLayout) {
        super(_bindingComponent, _root, _localFieldCount);
        this.labelText = labelText;
        this.subtitleText = subtitleText;
        this.rootLayout = rootLayout;
        this.titleText = titleText;
        this.valueText = valueText;
    }

    public static StockTickerViewBinding inflate(LayoutInflater inflater,
        ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static StockTickerViewBinding inflate(LayoutInflater inflater,
        ViewGroup root, boolean attachToRoot, Object bindingComponent) {
        return (StockTickerViewBinding) ViewDataBinding.inflateInternal(inflater,
            R.layout.item_custom_page_stock_ticker_view, root, attachToRoot, bindingComponent);
    }
}
