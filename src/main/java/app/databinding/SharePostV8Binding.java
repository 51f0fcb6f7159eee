/*
 * Exposes the views of a share-post layout: a nested binding for a foreground image, header, body,
 * footer and action areas, an avatar, two texts and a progress bar. It also inflates
 * fragment_share_post_v8 into a binding of this type.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garlevio.dscore.ui.components.DsTextView;
import com.intel.sharehub.R;

public abstract class SharePostV8Binding extends ViewDataBinding {
    @NonNull
    public final LinearLayout headerLayout;
    @NonNull
    public final LinearLayout footerLayout;
    @NonNull
    public final LinearLayout actionsLayout;
    /**
     * This is a nested binding, not a view, so reach its views through its own fields.
     */
    @NonNull
    public final ForegroundImageViewBinding foregroundImage;
    @NonNull
    public final ImageView avatarImage;
    @NonNull
    public final RelativeLayout postContainer;
    @NonNull
    public final DsTextView titleText;
    @NonNull
    public final DsTextView footerText;
    @NonNull
    public final LinearLayout bodyLayout;
    @NonNull
    public final ProgressBar progressBar;

    protected SharePostV8Binding(Object _bindingComponent, View _root, int _localFieldCount
        , ForegroundImageViewBinding foregroundImage
        , RelativeLayout postContainer
        , ImageView avatarImage
        , LinearLayout headerLayout
        , LinearLayout bodyLayout
        , DsTextView titleText
        , LinearLayout footerLayout
        , LinearLayout actionsLayout
        , DsTextView footerText
        , ProgressBar progressBar
    ) {
        // Parameters arrive in a different order from the field declarations, starting with the
        // foreground image, and are assigned by name. Callers must follow this parameter order.
        super(_bindingComponent, _root, _localFieldCount);
        this.foregroundImage = foregroundImage;
        this.postContainer = postContainer;
        this.avatarImage = avatarImage;
        this.headerLayout = headerLayout;
        this.bodyLayout = bodyLayout;
        this.titleText = titleText;
        this.footerLayout = footerLayout;
        this.actionsLayout = actionsLayout;
        this.footerText = footerText;
        this.progressBar = progressBar;
    }
    @NonNull
    public static SharePostV8Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default component from DataBindingUtil, which is null when none was set.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static SharePostV8Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
                                            boolean attachToRoot, @Nullable Object component) {
        // The result of inflateInternal is cast to this type. The layout must produce a binding
        // that extends it, or the cast throws.
        return (SharePostV8Binding)ViewDataBinding.inflateInternal(inflater, R.layout.fragment_share_post_v8, root, attachToRoot, component);
    }
}
