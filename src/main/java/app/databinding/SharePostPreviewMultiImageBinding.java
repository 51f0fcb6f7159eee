/*
 * Data-binding base for a share post preview, exposing two icons, two texts, a footer text and
 * their header and footer layouts. It also holds three string variables, title, subtitle and
 * caption, whose setters are abstract.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public abstract class SharePostPreviewMultiImageBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout headerLayout;

  @NonNull
  public final ImageView firstIcon;

  @NonNull
  public final ImageView secondIcon;

  @NonNull
  public final TextView firstText;

  @NonNull
  public final TextView secondText;

  @NonNull
  public final LinearLayout footerLayout;

  @NonNull
  public final TextView footerText;

  /**
   * No code here writes these fields; their only setters are the abstract ones below.
   */
  protected String title;

  protected String subtitle;

  protected String caption;

  protected SharePostPreviewMultiImageBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout headerLayout, ImageView firstIcon, ImageView secondIcon, TextView firstText,
      TextView secondText, LinearLayout footerLayout, TextView footerText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.headerLayout = headerLayout;
    this.firstIcon = firstIcon;
    this.secondIcon = secondIcon;
    this.firstText = firstText;
    this.secondText = secondText;
    this.footerLayout = footerLayout;
    this.footerText = footerText;
  }

  /**
   * The effect of each setter on the views belongs to the implementing class; null is accepted.
   */
  public abstract void setTitle(@Nullable String title);

  public abstract void setSubtitle(@Nullable String subtitle);

  public abstract void setCaption(@Nullable String caption);
}
