/*
 * Abstract data binding for the custom page document item, holding its single documents view. The
 * static factories inflate item_custom_page_document_view and return the binding that the library
 * creates for that layout.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garlevio.android.voicestorm.customviews.DocumentsView;
import com.intel.sharehub.R;

public abstract class CustomPageDocumentBinding extends ViewDataBinding {

    public final DocumentsView documentsView;

    protected CustomPageDocumentBinding(Object bindingComponent, View root, int localFieldCount, DocumentsView documentsView) {
        super(bindingComponent, root, localFieldCount);
        this.documentsView = documentsView;
    }

    public static CustomPageDocumentBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // Uses the process-wide default binding component; callers that need a different component
        // go through inflateWithComponent.
        return inflateWithComponent(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static CustomPageDocumentBinding inflateWithComponent(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object bindingComponent) {
        // The cast relies on item_custom_page_document_view producing a binding of this type.
        return (CustomPageDocumentBinding) ViewDataBinding.inflateInternal(inflater, R.layout.item_custom_page_document_view, root, attachToRoot, bindingComponent);
    }
}
