/*
 * Abstract base for the post submit preview screen. It exposes that screen's views as public final
 * fields, each set once in the constructor, and keeps a PostSubmitViewModel for a subclass's
 * setViewModel. The views cover a header, creator, media, link, poll, documents, options, footer,
 * embedded post and bottom submit area. The two inflate overloads build the binding from
 * fragment_submit_preview, either with the default component or with a supplied one.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.viewmodel.PostSubmitViewModel;

import com.garlevio.android.voicestorm.customviews.CreatorView;
import com.garlevio.android.voicestorm.customviews.DocumentsView;
import com.garlevio.android.voicestorm.customviews.DsApiCheckBox;
import com.garlevio.android.voicestorm.customviews.LinkButton;
import com.garlevio.android.voicestorm.customviews.MediaView;
import com.garlevio.android.voicestorm.customviews.PostView;
import com.garlevio.dscore.ui.components.DsTextView;
import com.intel.sharehub.R;

public abstract class SubmitPreviewBinding extends ViewDataBinding {
  /**
   * closeButton and editButton share the ImageButton type, so only their order in the constructor
   * call decides which view each name holds.
   */
  public final ImageButton closeButton;

  public final DocumentsView documentsView;

  public final LinearLayout documentsContainer;

  public final ImageButton editButton;

  public final DsTextView titleText;

  public final DsTextView bodyText;

  public final CreatorView creatorView;

  public final LinearLayout creatorContainer;

  public final LinearLayout mediaContainer;

  public final LinearLayout linkContainer;

  public final RelativeLayout headerContainer;

  public final MediaView mediaView;

  public final LinkButton linkButton;

  public final LinearLayout pollContainer;

  public final DsTextView pollTitleText;

  public final DsTextView pollOptionText;

  public final DsTextView dateText;

  public final DsTextView timeText;

  public final LinearLayout optionsContainer;

  /**
   * notifyCheckBox and publishCheckBox are both DsApiCheckBox, so only argument order tells them
   * apart.
   */
  public final DsApiCheckBox notifyCheckBox;

  public final DsTextView categoryText;

  /**
   * categoryLabel, footerLabel, summaryLabel and statusLabel are plain TextView, unlike the
   * DsTextView fields.
   */
  public final TextView categoryLabel;

  public final ConstraintLayout footerLayout;

  public final TextView footerLabel;

  public final DsTextView footerText;

  /**
   * Typed as a plain View, so any view class can fill this slot.
   */
  public final View divider;

  public final LinearLayout postContainer;

  public final PostView postView;

  public final TextView summaryLabel;

  public final TextView statusLabel;

  public final DsApiCheckBox publishCheckBox;

  public final ConstraintLayout bottomLayout;

  public final DsTextView submitText;

  /**
   * Protected so a subclass can store it; this class never assigns it and offers no getter for it.
   */
  protected PostSubmitViewModel mViewModel;

  /**
   * The thirty-three views arrive by position. Many share a type, with seven LinearLayout and nine
   * DsTextView parameters, so swapping two arguments still compiles but leaves two fields holding
   * each other's views.
   */
  protected SubmitPreviewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageButton closeButton, DocumentsView documentsView, LinearLayout documentsContainer,
      ImageButton editButton, DsTextView titleText, DsTextView bodyText, CreatorView creatorView,
      LinearLayout creatorContainer, LinearLayout mediaContainer, LinearLayout linkContainer,
      RelativeLayout headerContainer, MediaView mediaView, LinkButton linkButton,
      LinearLayout pollContainer, DsTextView pollTitleText, DsTextView pollOptionText,
      DsTextView dateText, DsTextView timeText, LinearLayout optionsContainer,
      DsApiCheckBox notifyCheckBox, DsTextView categoryText, TextView categoryLabel,
      ConstraintLayout footerLayout, TextView footerLabel, DsTextView footerText, View divider,
      LinearLayout postContainer, PostView postView, TextView summaryLabel, TextView statusLabel,
      DsApiCheckBox publishCheckBox, ConstraintLayout bottomLayout, DsTextView submitText) {
    // The base binding receives the component, root and local field count. Every view parameter is
    // then stored unchanged, null included.
    super(_bindingComponent, _root, _localFieldCount);
    this.closeButton = closeButton;
    this.documentsView = documentsView;
    this.documentsContainer = documentsContainer;
    this.editButton = editButton;
    this.titleText = titleText;
    this.bodyText = bodyText;
    this.creatorView = creatorView;
    this.creatorContainer = creatorContainer;
    this.mediaContainer = mediaContainer;
    this.linkContainer = linkContainer;
    this.headerContainer = headerContainer;
    this.mediaView = mediaView;
    this.linkButton = linkButton;
    this.pollContainer = pollContainer;
    this.pollTitleText = pollTitleText;
    this.pollOptionText = pollOptionText;
    this.dateText = dateText;
    this.timeText = timeText;
    this.optionsContainer = optionsContainer;
    this.notifyCheckBox = notifyCheckBox;
    this.categoryText = categoryText;
    this.categoryLabel = categoryLabel;
    this.footerLayout = footerLayout;
    this.footerLabel = footerLabel;
    this.footerText = footerText;
    this.divider = divider;
    this.postContainer = postContainer;
    this.postView = postView;
    this.summaryLabel = summaryLabel;
    this.statusLabel = statusLabel;
    this.publishCheckBox = publishCheckBox;
    this.bottomLayout = bottomLayout;
    this.submitText = submitText;
  }

  /**
   * Abstract, so how the view model reaches these views depends on the concrete subclass that
   * inflateInternal returns.
   */
  public abstract void setViewModel(PostSubmitViewModel viewModel);

  public static SubmitPreviewBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    // Delegates with the default component from DataBindingUtil.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  public static SubmitPreviewBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot, Object component) {
    // When attachToRoot is true, the inflated root is added to the given parent, as with
    // LayoutInflater.
    return ViewDataBinding.<SubmitPreviewBinding>inflateInternal(inflater, R.layout.fragment_submit_preview, root, attachToRoot, component);
  }
}
