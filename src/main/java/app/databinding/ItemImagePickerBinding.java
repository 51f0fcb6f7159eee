/*
 * Abstract binding for an image picker item that exposes a checkbox and two icons; it has no
 * inflate method, so instances come from a generated subclass.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.garlevio.android.voicestorm.customviews.DsApiCheckBox;

public abstract class ItemImagePickerBinding extends ViewDataBinding {
    @NonNull
    public final DsApiCheckBox channelCheckBox;
    @NonNull
    public final ImageView firstIcon;
    @NonNull
    public final ImageView secondIcon;

    /**
     * The three views are assigned once here and never replaced, since the fields are final.
     */
    protected ItemImagePickerBinding(Object _bindingComponent, View _root, int _localFieldCount, DsApiCheckBox channelCheckBox, ImageView firstIcon, ImageView secondIcon) {
        super(_bindingComponent, _root, _localFieldCount);
        this.channelCheckBox = channelCheckBox;
        this.firstIcon = firstIcon;
        this.secondIcon = secondIcon;
    }

}
