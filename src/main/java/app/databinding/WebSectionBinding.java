/*
 * Binds the web section layout, a FrameLayout root holding a WebView, to the superclass's web view
 * field. It has no variables or observables. mapBindings fills slot 0 with the root and slot 1
 * with the view found by id. A pass only clears the dirty flags.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.intel.sharehub.R;

public class WebSectionBinding extends CustomPageWebViewBinding {

        @Nullable
        private static final ViewDataBinding.IncludedLayouts sIncludes;
        @Nullable
        private static final SparseIntArray sViewsWithIds;
        private long mDirtyFlags = -1L;

        static {
                sIncludes = null;
                sViewsWithIds = new SparseIntArray();
                // Only the WebView needs an id entry; the root stays in slot 0.
                sViewsWithIds.put(R.id.section_web_view, 1);
        }

        /**
         * Keeps the root under its own private field, since the superclass is given only the
         * WebView.
         */
        @NonNull
        private final FrameLayout mboundView0;

        public WebSectionBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
                // Two slots: the root and the WebView.
                this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
        }

        @SuppressWarnings("unchecked")
        private WebSectionBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
                // Local field count 0, so onFieldChange never has an observable to report.
                super(bindingComponent, root, 0, (WebView) bindings[1]

                );
                this.mboundView0 = (FrameLayout) bindings[0];
                this.mboundView0.setTag(null);
                setRootTag(root);
                // Schedules a first pass, and until that pass hasPendingBindings reports true.
                invalidateAll();
        }

        @Override
        public void invalidateAll() {
                synchronized (this) {
                        // Bit 0x1 is the only flag. executeBindings clears it without updating any
                        // view.
                        mDirtyFlags = 0x1L;
                }
                requestRebind();
        }

        @Override
        public boolean hasPendingBindings() {
                synchronized (this) {
                        if (mDirtyFlags != 0) {
                                return true;
                        }
                }
                return false;
        }

        @Override
        public boolean setVariable(int variableId, @Nullable Object variable) {
                // Returns true for every variable id and stores nothing.
                return true;
        }

        @Override
        protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
                return false;
        }

        @Override
        protected void executeBindings() {
                synchronized (this) {
                        mDirtyFlags = 0;
                }
        }
}
