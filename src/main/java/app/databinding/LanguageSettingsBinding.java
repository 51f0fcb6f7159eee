/*
 * Binds a language-settings layout made of a root LinearLayout and two rows, display language and
 * content language, each a container plus a DsTextView. It has no variables or observed fields.
 * The single dirty flag is set at construction and by invalidateAll and cleared by
 * executeBindings, and nothing else is bound.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.garlevio.dscore.ui.components.DsTextView;
import com.intel.sharehub.R;

public class LanguageSettingsBinding extends LanguageSettingBinding {

    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    private static final SparseIntArray sViewsWithIds;

    private final LinearLayout languageContainer;
    private long mDirtyFlags = -1L;

    static {
        SparseIntArray views = new SparseIntArray();
        views.put(R.id.display_language_container, 1);
        views.put(R.id.display_language, 2);
        views.put(R.id.content_language_container, 3);
        views.put(R.id.content_language, 4);
        sViewsWithIds = views;
    }

    public LanguageSettingsBinding(DataBindingComponent dataBindingComponent, View view) {
        // Five slots: index 0 is the tagged root, and indices 1 to 4 follow the ids put in
        // sViewsWithIds above.
        this(dataBindingComponent, view, mapBindings(dataBindingComponent, view, 5, includedLayouts, sViewsWithIds));
    }

    private LanguageSettingsBinding(DataBindingComponent dataBindingComponent, View view, Object[] varargs) {
        // The superclass takes the views in reverse slot order, from content_language (4) down to
        // display_language_container (1), so any change to the ids in the static block must be
        // matched here.
        super(dataBindingComponent, view, 0
                , (DsTextView) varargs[4], (LinearLayout) varargs[3], (DsTextView) varargs[2]
                , (LinearLayout) varargs[1]);
        languageContainer = (LinearLayout) varargs[0];
        languageContainer.setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0L;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Every variable id is reported as set, though none is kept.
        return true;
    }
}
