/*
 * Binds a stock quote layout with symbol, price, price-change and extra text views and no bound
 * expressions. Construction maps five slots, gives the four text views and the root layout to the
 * superclass, and requests one rebind. That rebind only resets the dirty flags, because no
 * expression here writes any of those views.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;

import com.intel.sharehub.R;

public class StockQuoteBinding extends StockTickerViewBinding {
  private static final IncludedLayouts sIncludes = null;

  private static final SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.stock_symbol, 1);
    sViewsWithIds.put(R.id.stock_price, 2);
    sViewsWithIds.put(R.id.extra_text, 3);
    sViewsWithIds.put(R.id.stock_price_change, 4);
  }

  public StockQuoteBinding(DataBindingComponent bindingComponent, View root) {
    // The root is at slot 0 and the id-table views at 1 to 4. The superclass receives them in the
    // order extra text, price, price change, symbol, root.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
  }
  private StockQuoteBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (com.garlevio.dscore.ui.components.DsTextView) bindings[3]
        , (com.garlevio.dscore.ui.components.DsTextView) bindings[2]
        , (com.garlevio.dscore.ui.components.DsTextView) bindings[4]
        , (com.garlevio.dscore.ui.components.DsTextView) bindings[1]
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
        );
    this.rootLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, Object variable)  {
    boolean variableSet = true;
        return variableSet;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      // No view is written; the pass only marks the binding as up to date.
      mDirtyFlags = 0;
    }
  }

  private  long mDirtyFlags = 0xffffffffffffffffL;
}
