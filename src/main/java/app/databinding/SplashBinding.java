package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.intel.sharehub.R;

/**
 * View binding for the splash layout
 */
@SuppressWarnings("PMD.RuleNamingConventions")
public final class SplashBinding implements ViewBinding {

  /**
   * Root view
   */
  @NonNull
  private final ConstraintLayout mRootView;
  /**
   * Splash logo image
   */
  @NonNull
  public final ImageView logoImage;

  /**
   * Creates the required views
   * @param rootView - ConstraintLayout
   * @param splashLogoImage - ImageView
   */
  private SplashBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView splashLogoImage) {
    this.mRootView = rootView;
    this.logoImage = splashLogoImage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return mRootView;
  }

  /**
   * Inflates the binding view
   * @param inflater - LayoutInflater
   * @return the inflated binding view
   */
  @NonNull
  public static SplashBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates the binding view
   * @param inflater - LayoutInflater
   * @param parent - ViewGroup
   * @param attachToParent - boolean
   * @return the binding of the inflated view
   */
  @NonNull
  public static SplashBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflates without attaching, so bind always gets the layout's own root and never the parent.
    // If attachToParent is true, parent must not be null.
    View root = inflater.inflate(R.layout.splash, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Binds the splash binding view
   * @param rootView - View
   * @return the binding view
   */
  @NonNull
  public static SplashBinding bind(@NonNull View rootView) {
    int id;
    // A successful lookup returns from inside this block. Breaking out leads to the error below,
    // which reports the missing view.
    missingId: {
      id = R.id.splash_logo_image;
      ImageView splashLogoImage = ViewBindings.findChildViewById(rootView, id);
      if (splashLogoImage == null) {
        break missingId;
      }

      // The splash layout root must be a ConstraintLayout, or this cast throws ClassCastException.
      return new SplashBinding((ConstraintLayout) rootView, splashLogoImage);
    }
    // id still holds the id that failed, so the message names the missing view by its resource
    // name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
