/*
 * Abstract base binding for a live stream screen that holds final references to its views. These
 * are a thumbnail, animated status text, title, subtitle, progress bar, a footer with time and
 * author texts, a container and a video view. The constructor only stores what the concrete
 * subclass passes in, so each field is fixed at construction.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.databinding.ViewDataBinding;

import com.garlevio.android.voicestorm.customviews.DotAnimatedTextView;
import com.garlevio.dscore.ui.components.DsTextView;
import com.veldano.streaming.view.R5VideoView;

public abstract class LiveStreamActivityBinding extends ViewDataBinding {
  public final ImageView thumbnail;

  public final DotAnimatedTextView statusText;

  public final RelativeLayout container;

  public final DsTextView title;

  public final DsTextView subtitle;

  public final ProgressBar progressBar;

  public final LinearLayout footerContainer;

  public final DsTextView timeText;

  public final DsTextView authorText;

  public final R5VideoView videoView;

  /**
   * Argument order must match the order in which the subclass passes its views: several arguments
   * share the DsTextView type, so a swap would still compile.
   */
  protected LiveStreamActivityBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView thumbnail, DotAnimatedTextView statusText, RelativeLayout container,
      DsTextView title, DsTextView subtitle, ProgressBar progressBar, LinearLayout footerContainer,
      DsTextView timeText, DsTextView authorText, R5VideoView videoView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.thumbnail = thumbnail;
    this.statusText = statusText;
    this.container = container;
    this.title = title;
    this.subtitle = subtitle;
    this.progressBar = progressBar;
    this.footerContainer = footerContainer;
    this.timeText = timeText;
    this.authorText = authorText;
    this.videoView = videoView;
  }
}
