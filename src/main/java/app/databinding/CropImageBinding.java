/*
 * Abstract binding for the fragment_image_crop layout that exposes its root, crop container,
 * image, cropper and crop overlay views as final fields. It declares no bound variables. Callers
 * inflate it through inflate or inflateWithComponent and then work with the view references
 * directly.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garlevio.android.voicestorm.crop.CropOverlayView;
import com.garlevio.android.voicestorm.crop.CropperView;
import com.intel.sharehub.R;

public abstract class CropImageBinding extends ViewDataBinding {

    public final CropOverlayView mCropOverlay;
    public final ImageView mImage;
    public final RelativeLayout mCropContainer;
    public final CropperView mCropper;
    public final RelativeLayout mRoot;


    /**
     * The parameter order (root, overlay, cropper, image, container) differs from the field
     * declaration order, so subclasses must pass the views in this order.
     */
    protected CropImageBinding(Object _bindingComponent, View _root, int _localFieldCount
        , RelativeLayout mRoot
        , CropOverlayView mCropOverlay
        , CropperView mCropper
        , ImageView mImage
        , RelativeLayout mCropContainer
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.mRoot = mRoot;
        this.mCropOverlay = mCropOverlay;
        this.mCropper = mCropper;
        this.mImage = mImage;
        this.mCropContainer = mCropContainer;
    }

    @NonNull
    public static CropImageBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachChild) {
        // Delegates with the default binding component from DataBindingUtil.
        return inflateWithComponent(inflater, parent, attachChild, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static CropImageBinding inflateWithComponent(LayoutInflater inflater, ViewGroup parent, boolean attachChild, Object component) {
        // The cast only succeeds when fragment_image_crop's generated binding extends this class.
        return (CropImageBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_image_crop, parent, attachChild, component);
    }
}
