/*
 * Abstract data binding for the included login footer, exposing its logo image and footer text.
 * bind attaches a binding to an existing footer view instead of inflating a new one, which is how
 * the complete-registration screen wraps its included footer.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garlevio.dscore.ui.components.DsTextView;
import com.intel.sharehub.R;

public abstract class LoginFooterBinding extends ViewDataBinding {

    public final ImageView logoImage;
    public final DsTextView footerText;

    protected LoginFooterBinding(Object bindingComponent, View root, int localFieldCount, ImageView logoImage, DsTextView footerText) {
        super(bindingComponent, root, localFieldCount);
        this.logoImage = logoImage;
        this.footerText = footerText;
    }

    public static LoginFooterBinding bind(View root) {
        // Uses the default binding component.
        return bind(root, DataBindingUtil.getDefaultComponent());
    }

    public static LoginFooterBinding bind(View root, Object bindingComponent) {
        // The cast relies on root being an include_login_footer layout.
        return (LoginFooterBinding) ViewDataBinding.bind(bindingComponent, root, R.layout.include_login_footer);
    }
}
