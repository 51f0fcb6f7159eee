/*
 * Describes a shared-post list item: the content text plus two nested bindings, one for the author
 * block and one for the statistics footer. setPost is left to a subclass, and the protected
 * mShareStatus field has the same type that setPost takes.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import app.social.sharing.ShareListType;

import com.garlevio.dscore.ui.components.DsTextView;

public abstract class ShareOverviewListItemBinding extends ViewDataBinding {
  public final PostAuthorBinding authorBinding;

  public final DsTextView contentText;

  public final PostStatisticsBinding footerBinding;

  protected ShareListType mShareStatus;

  protected ShareOverviewListItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      PostAuthorBinding authorBinding, DsTextView contentText,
      PostStatisticsBinding footerBinding) {
    super(_bindingComponent, _root, _localFieldCount);
    this.authorBinding = authorBinding;
    this.contentText = contentText;
    this.footerBinding = footerBinding;
  }

  public abstract void setPost(ShareListType post);
}
