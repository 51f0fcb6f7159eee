/*
 * Abstract holder for an image view and a DsTextView title of one layout. A concrete subclass
 * passes both found views to the protected constructor.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.databinding.ViewDataBinding;

import com.garlevio.dscore.ui.components.DsTextView;

public abstract class ImageTextBinding extends ViewDataBinding {

    public final ImageView imageView;
    public final DsTextView titleView;

    protected ImageTextBinding(Object _bindingComponent, View _root, int _localFieldCount
            , ImageView imageView, DsTextView titleView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.imageView = imageView;
        this.titleView = titleView;
    }
}
