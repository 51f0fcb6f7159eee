/*
 * Builds the manager's post composer: a title field (bound as bodyInput), a rich-text description
 * field (bound as titleInput) with bold, italic and underline toggles, header buttons for
 * category, targets and tags, a link importer, document attachments and an image grid preview.
 * Typing or pasting a URL into the description moves it out of the text and starts an import
 * through ImportLinkCache, whose response arrives in handleImportResponse and fills the title and
 * a pager of candidate images. Shared state lives in the activity-scoped PostSubmitViewModel
 * (presenter), where importStep runs 0 (idle), 1 (link detected), 2 (import started) and 3
 * (imported). The import observer is registered in onCreate, while the views and their listeners
 * are wired in onCreateView. The submit menu item is enabled or disabled by getMenuItemInfo from
 * title, connectivity, tags, categories and targets.
 */
package com.garlevio.android.voicestorm.submit;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.core.content.ContextCompat;
import androidx.core.util.PatternsCompat;
import androidx.core.widget.CompoundButtonCompat;
import androidx.lifecycle.ViewModelProviders;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.garlevio.android.voicestorm.AlternativeDialogFragment;
import com.garlevio.android.voicestorm.BranchDialog;
import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.android.voicestorm.activity.ActivityNavigator;
import com.garlevio.android.voicestorm.activity.Callback;
import com.garlevio.android.voicestorm.activity.CallbackKeep;
import com.garlevio.android.voicestorm.activity.FragmentCallback;
import com.garlevio.android.voicestorm.activity.GenericDialogFragment;
import com.garlevio.android.voicestorm.activity.UploadTaskFragment;
import com.garlevio.android.voicestorm.channel.ChannelTypeHelper;
import com.garlevio.android.voicestorm.customviews.DocumentsView;
import com.garlevio.android.voicestorm.submit.base.BaseSubmitFragment;
import com.garlevio.android.voicestorm.submit.cache.CacheBase;
import com.garlevio.android.voicestorm.submit.cache.ImportLinkCache;
import com.garlevio.android.voicestorm.submit.cache.PostTagCache;
import com.garlevio.android.voicestorm.submit.cache.SubmitPostCache;
import com.garlevio.dsapi.v1.DsApiResponse;
import com.garlevio.dsapi.v1.DsApiUtilities;
import com.garlevio.dsapi.v1.type.DsApiDocumentInfo;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.dsapi.v1.type.DsApiPostCandidateImage;
import com.garlevio.dsapi.v1.type.DsApiPostImport;
import com.intel.sharehub.R;

import app.api.requests.AppSettings;
import app.api.requests.CurrentUser;

import app.ui.BundleBuilder;

import network.ConnectivityMonitor;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.regex.Pattern;

import app.databinding.ManagerSubmitPostBinding;
import app.databinding.IncludeSingleMediaBinding;
import app.databinding.ImageGalleryBinding;
import app.databinding.ImageGalleryFourBinding;
import app.databinding.IncludeImageGalleryThreeBinding;
import app.databinding.IncludeImageGalleryTwoBinding;

import app.viewmodel.PostSubmitViewModel;

import util.ErrorMessages;
import app.util.IOUtils;
import app.util.Utilities;
import app.util.ViewUtils;

/**
 * Implements the DocumentsView listeners so that clicks on and deletions of attached documents are
 * routed back here, where they are matched against the presenter's parallel document and Uri
 * lists.
 */
public class ManagerSubmitPostFragment extends BaseSubmitPostFragment<PostSubmitViewModel>
    implements DocumentsView.EventListener,
    DocumentsView.DeleteListener {
  /**
   * Also returned as the post type and passed as the back tag to the category, tag and targets
   * fragments.
   */
  public static final String FRAGMENT_TAG = ManagerSubmitPostFragment.class.getName() + ".FRAGMENT_TAG";
  /**
   * Null until onCreateView runs, which is why isTitleEmpty checks it first.
   */
  private ManagerSubmitPostBinding binding;
  /**
   * Holds the full imported title while the title field shows a truncated alert in its place.
   * getTitleText returns it when the field is unfocused, and it is null whenever no long title is
   * pending.
   */
  private CharSequence pendingTitle;
  /**
   * Read from the app theme in the constructor and used to tint the compound drawables of the
   * three header buttons.
   */
  private Integer accentColor;
  /**
   * The style flags are flipped by the toggle methods and read in afterTextChanged, so they affect
   * only text typed after the toggle, not text already present.
   */
  private boolean boldActive;
  private boolean italicActive;
  private boolean underlineActive;
  /**
   * Scale factor for candidate images. It is set in applyImportedPost from the available width and
   * the widest candidate, and applied to every image in createCandidateImageView so the images
   * keep their relative sizes.
   */
  private float imageScale;

  public ManagerSubmitPostFragment() {
    accentColor = VoiceStormApp.instance.getThemeColor();
  }

  /**
   * Adds the view to parent itself at the scaled size and then returns it, which is what the pager
   * adapter relies on. For example, imageScale 0.5 and an 800x600 candidate give a 400x300 view.
   * Glide fills the image asynchronously, so the size is fixed before any pixels arrive.
   */
  private View createCandidateImageView(ViewGroup parent,
                                              int index,
                                              DsApiPostCandidateImage image) {
    ImageView imageView = new ImageView(getContext());
    imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
    Glide.with(this).load(Uri.parse(image.url)).into(imageView);
    int imageWidth = Math.round(imageScale * image.width);
    int imageHeight = Math.round(imageScale * image.height);
    parent.addView(imageView, imageWidth, imageHeight);
    return imageView;
  }

  /**
   * Reports only changes that replace the whole text and flip it between empty and non-empty.
   * Clearing "abc" (start 0, before 3, count 0) returns true and sets nowEmpty[0] to true. Typing
   * "a" into an empty field (start 0, before 0, count 1) returns true with false. Typing "b" after
   * "a" (start 1) returns false. nowEmpty is written only when it is a one-element array.
   */
  private static boolean isSingleEmptyChange(CharSequence s, int start, int before, int count, boolean[] nowEmpty) {
    boolean isEmpty = s.length() == 0;
    // The change covers the whole text
    boolean coversWholeText = start == 0 && start + count == s.length();
    if (isEmpty && before > 0 && coversWholeText) {
      // The text was cleared.
      if (nowEmpty != null && nowEmpty.length == 1) {
        nowEmpty[0] = true;
      }
      return true;
    } else if (!isEmpty && before == 0 && coversWholeText) {
      // Text was entered into an empty field.
      if (nowEmpty != null && nowEmpty.length == 1) {
        nowEmpty[0] = false;
      }
      return true;
    }
    return false;
  }

  /**
   * Runs on each category selection change. It refreshes the tag filter, redraws the where line,
   * and rebuilds the menu because hasCategories feeds the submit item's enabled state.
   */
  private void onCategoryChanged(Set ignored) {
    presenter.refreshTagFilter();
    binding.headerLayout.closeButton.setText(presenter.buildWhereLine(getContext()), TextView.BufferType.SPANNABLE);
    invalidateMenu();
  }

  /**
   * The category line is shown on the header's closeButton. The observer uses the view lifecycle
   * owner, so it is detached when the view is destroyed and re-added on the next onCreateView.
   */
  private void setupCategoryView() {
    binding.headerLayout.closeButton.setText(presenter.buildWhereLine(getContext()), TextView.BufferType.SPANNABLE);
    binding.headerLayout.closeButton.setOnClickListener(ignored -> onCategoryClicked(ignored));
    presenter.getSelectionLive().observe(getViewLifecycleOwner(), ignored -> onCategoryChanged(ignored));
    // getCompoundDrawables returns a slot for each side, and sides without a drawable are null,
    // hence the skip.
    for (Drawable d : binding.headerLayout.closeButton.getCompoundDrawables()) {
      if (d == null) {
        continue;
      }
      d.setColorFilter(new PorterDuffColorFilter(accentColor, PorterDuff.Mode.SRC_IN));
    }
  }

  private void onCategoryClicked(View view) {
    SubmitCategoryBottomFragment.newInstance(callbackFor("navigateToManageCategory"))
        .show(getSubmitActivity().getSupportFragmentManager(), SubmitCategoryBottomFragment.FRAGMENT_TAG);
  }

  /**
   * The tag line is shown on confirmButton. The menu is rebuilt because required tags can change
   * whether submit is enabled.
   */
  private void onTagsChanged(Set selectionList) {
    binding.headerLayout.confirmButton.setText(presenter.buildTagsLine(getContext()), TextView.BufferType.SPANNABLE);
    invalidateMenu();
  }

  /**
   * The who line is shown on cancelButton, and the menu is rebuilt because hasTargets gates the
   * next item.
   */
  private void onTargetsChanged(Set selectionList) {
    binding.headerLayout.cancelButton.setText(presenter.buildWhoLine(getContext()), TextView.BufferType.SPANNABLE);
    invalidateMenu();
  }

  /**
   * Setting the same adapter again makes ViewPager drop its pages and ask getCount afresh, which
   * picks up a new or cleared postImport. With 4 candidates the offscreen limit becomes 3, so all
   * pages stay alive. With 0 or 1 candidates the limit stays at its minimum of 1.
   */
  private void refreshImagePager() {
    PagerAdapter pagerAdapter = binding.previewPager.getAdapter();
    // Force data set refresh
    binding.previewPager.setAdapter(pagerAdapter);
    // Keep all candidate pages loaded.
    if (pagerAdapter != null) {
      binding.previewPager.setOffscreenPageLimit(Math.max(1, pagerAdapter.getCount() - 1));
    }
  }

  /**
   * Makes the description field visible and swaps its hint. Callers pass getDescriptionHintRes so
   * the hint follows the import and picker steps.
   */
  private void updateDescriptionHint(int hintId) {
    binding.titleInput.setVisibility(View.VISIBLE);
    binding.titleInput.setHint(getString(hintId));
  }

  @Override
  protected void initViews() {
    updateDescriptionHint(R.string.submit_edit_description_hint);
  }

  /**
   * Public entry for clearing the whole form, and the same path that the import error and
   * duplicate dialogs take.
   */
  public void resetSubmitForm() {
    resetImportState();
  }

  @Override
  public String getPostType() {
    return FRAGMENT_TAG;
  }

  @Override
  protected IncludeSingleMediaBinding getBinding() {
    return binding.includedPostLayout;
  }

  @Override
  public PostSubmitViewModel createPresenter() {
    // Scoped to the activity, so any fragment of the same activity that asks for
    // PostSubmitViewModel shares this state, including selections made on the tag and targets
    // screens.
    return ViewModelProviders.of(getActivity()).get(PostSubmitViewModel.class);
  }

  /**
   * Shows the link in loadingText, coloured as a link only when PostSubmitRules accepts it as a
   * URL. An invalid link leaves importStep at 1 and starts no import.
   */
  private void applyDetectedLink(CharSequence link) {
    presenter.getImportStep().set(1);
    binding.loadingText.setText(link);
    binding.loadingText.setTextColor(ContextCompat.getColor(getContext(),
        PostSubmitRules.isValidUrl(link) ? R.color.link : R.color.black));
    updateLinkState(link);
  }

  /**
   * Only a valid URL advances importStep to 2 and hands the text to ImportLinkCache. The response
   * comes back through the observer registered in onCreate.
   */
  private void updateLinkState(CharSequence text) {
    if (PostSubmitRules.isValidUrl(text)) {
      presenter.getImportStep().set(2);
      ImportLinkCache.getInstance().startImport(text.toString());
    }
  }

  /**
   * importStep is 3 after a successful import and returns to 1 on failure. The import cache is
   * cleared after either branch, so the same response is not handled twice.
   */
  private void handleImportResponse(DsApiResponse response) {
    // On success, importStep 3 and loading are set before applyImportedPost so that views bound to
    // those values reflect the import while the post is applied.
    if (DsApiUtilities.isSuccessWithResult(response)) {
      presenter.getImportStep().set(3);
      presenter.setLoading(true);
      // Social-post providers turn single-item mode off, and other providers turn it on.
      presenter.getSingleItemMode().set(!((DsApiPostImport) response.result).isSocialPostProvider);
      // For page channels, the lists are cleared and the documents view is hidden before the
      // imported post is applied.
      if (ChannelTypeHelper.isPageChannel(((DsApiPostImport) response.result).provider)) {
        presenter.clearLists();
        binding.documentsView.setVisibility(View.GONE);
      }
      applyImportedPost((DsApiPostImport) response.result);
    } else {
      presenter.getImportStep().set(1);
      // If the activity handles the API error itself, no dialog is shown here. Otherwise the
      // import error dialog reports back to onErrorImportLink.
      if (!getSubmitActivity().handleApiErrors(false, null, null, response.error)) {
        showImportError(response, callbackFor("onErrorImportLink"));
      }
    }
    // Reset the import cache once the response is handled
    ImportLinkCache.getInstance().clear();
  }

  /**
   * The negative button that opens the existing post appears only when the error data carries a
   * non-empty duplicateId. withArgs binds that id, even when it is empty, so that
   * onErrorImportLink receives it as articleId along with the pressed button.
   */
  private void showImportError(DsApiResponse response, Callback callback) {
    String report = ErrorMessages.getErrorMessage(getContext(), R.string.submit_post_import_error_default, response.error);
    Log.e("SubmitPostFragment", "showErrorImportLink: " + report);
    AlternativeDialogFragment.AlternativeDialogBuilder builder = new AlternativeDialogFragment.AlternativeDialogBuilder()
      .setMessage(report)
      .setPositiveButton(R.string.ok)
      .setCallback(callback);
    String duplicateId = "";
    if (response.error != null) {
      duplicateId = ErrorMessages.getString(response.error.data, "duplicateId");
      if (!TextUtils.isEmpty(duplicateId)) {
        builder.setNegativeButton(R.string.submit_import_error_open_existing);
      }
    }
    callback.withArgs(duplicateId);
    builder.show(getFragmentManager());
  }

  /**
   * Continue keeps the imported post. Cancel reaches onPotentialDuplicateDialog as the negative
   * button and resets the whole import.
   */
  private void showDuplicatePostWarning(Callback callback) {
    AlternativeDialogFragment.AlternativeDialogBuilder builder = new AlternativeDialogFragment.AlternativeDialogBuilder()
      .setMessage(R.string.submit_import_duplicate_post_warn)
      .setCallback(callback)
      .setPositiveButton(R.string.continue_label)
      .setNegativeButton(R.string.cancel);
    builder.show(getFragmentManager());
  }

  /**
   * Order matters here. importStep is set to 0 and postImport to null before the hint and pager
   * refresh, because getDescriptionHintRes and the adapter's getCount read those values.
   */
  private void resetImportState() {
    presenter.getImportStep().set(0);
    presenter.getSingleItemMode().set(true);
    presenter.setLoading(false);
    presenter.getPostImport().set(null);
    presenter.getCanPost().set(true);
    pendingTitle = null;
    // Drops any tag filter set for the import, so the tag screen shows the unfiltered list again.
    PostTagCache.getInstance().setTagFilter(null);
    binding.bodyInput.setText(null);
    // The title field takes focus before the hint swap and pager refresh, and the keyboard is
    // shown below only if the focused view is an edit text.
    binding.bodyInput.requestFocus();
    binding.titleInput.setText(null);
    updateDescriptionHint(getDescriptionHintRes());
    refreshImagePager();
    View focused = binding.getRoot().findFocus();
    if (focused instanceof AppCompatEditText) {
      getSubmitActivity().showKeyboard(focused);
    }
  }

  /**
   * postImport is stored first because the pager adapter and getTitleText read it from the
   * presenter rather than from this argument.
   */
  private void applyImportedPost(DsApiPostImport post) {
    presenter.getPostImport().set(post);
    pendingTitle = null;
    if (post.tags != null && !post.tags.isEmpty()) {
    }
    // Fills the title only when the user has not typed one already, so a typed title always wins
    // over the imported one.
    if (!TextUtils.isEmpty(post.title) && binding.bodyInput.length() == 0) {
      // For a 120-character title, a focused field gets the full text with the length limit
      // lifted. An unfocused field gets the alert built from the first 80 characters, and the full
      // title is kept in pendingTitle for onTitleFocusChanged and getTitleText.
      if (80 < post.title.length()) {
        // Lift the length limit for long imported titles
        ViewUtils.setMaxLength(binding.bodyInput, Integer.MAX_VALUE);
        if (binding.bodyInput.hasFocus()) {
          binding.bodyInput.setText(post.title);
          binding.bodyInput.setSelection(0);
        } else {
          // Show a truncated title and keep the full one pending
          String alert = getString(R.string.submit_import_truncated_title_format,
              post.title.substring(0, 80));
          binding.bodyInput.setText(alert);
          binding.bodyInput.setSelection(0);
          pendingTitle = post.title;
        }
      } else {
        // Short titles keep the normal 80-character limit, which may have been lifted by an
        // earlier long import.
        ViewUtils.setMaxLength(binding.bodyInput, 80);
        binding.bodyInput.setText(post.title);
        binding.bodyInput.setSelection(0);
      }
    }
    if (post.largeImageAssetId != null) {
      post.largeImageAssetId = null;
    }
    if (post.candidateImages != null && !post.candidateImages.isEmpty()) {
      // The available width is the screen width minus the preview margins and the fixed widths of
      // the loading and error layouts. For example, 1080 minus 16 + 16 and 48 + 48 leaves 952
      // pixels.
      int screenWidth = Utilities.getRealDisplayMetrics(getContext()).widthPixels;
      ViewGroup.MarginLayoutParams previewLayoutParams = (ViewGroup.MarginLayoutParams) binding.previewLayout.getLayoutParams();
      screenWidth -= previewLayoutParams.getMarginStart() + previewLayoutParams.getMarginEnd();
      screenWidth -= binding.loadingLayout.getLayoutParams().width;
      screenWidth -= binding.errorLayout.getLayoutParams().width;
      // Get the candidate image with maximum size
      int imageMaxWidth = 0;
      int imageMaxHeight = 0;
      // The maximum width and maximum height may come from different candidates. The pager height
      // is sized from the tallest one, so no page is clipped.
      for (int i = 0; i < post.candidateImages.size(); ++i) {
        DsApiPostCandidateImage image = post.candidateImages.get(i);
        if (imageMaxWidth < image.width) {
          imageMaxWidth = image.width;
        }
        if (imageMaxHeight < image.height) {
          imageMaxHeight = image.height;
        }
      }
      imageScale = Utilities.intRatio(screenWidth, imageMaxWidth);
      int scaledImageHeight = Math.round(imageScale * imageMaxHeight);
      binding.previewPager.getLayoutParams().height = scaledImageHeight;
      // Widest images first
      Collections.sort(post.candidateImages, ManagerSubmitPostFragment::compareImageWidth);
    }
    refreshImagePager();
    // Show possible duplicate post warning
    if (post.isPotentialDuplicate) {
      showDuplicatePostWarning(callbackFor("onPotentialDuplicateDialog"));
    }
    // Blacklisted content cannot be posted
    presenter.getCanPost().set(!post.isSharingBlacklisted);
  }

  /**
   * Arguments are compared in reverse to sort by descending width. Widths 300 and 500 put the
   * 500-wide image first.
   */
  private static int compareImageWidth(DsApiPostCandidateImage a, DsApiPostCandidateImage b) {
    return Integer.compare(b.width, a.width);
  }

  /**
   * mutate gives this drawable its own state, so the red tint does not spread to other drawables
   * loaded from the same resource. A null drawable is passed through as null.
   */
  private Drawable tintRed(Drawable drawable) {
    if (drawable == null) {
      return null;
    }
    Drawable mutated = drawable.mutate();
    mutated.setColorFilter(ContextCompat.getColor(getContext(), R.color.red_400), PorterDuff.Mode.SRC_ATOP);
    return mutated;
  }

  /**
   * A fresh drawable is loaded on each call, so switching a button off shows the untinted icon
   * rather than clearing the old filter.
   */
  private void setToggleButtonState(AppCompatImageButton button, boolean active, int res) {
    Drawable drawable = ContextCompat.getDrawable(getContext(), res);
    button.setImageDrawable(active ? tintRed(drawable) : drawable);
  }

  /**
   * `boldActive ^= true` flips the flag and passes the new value in one step. The bold icon lives
   * on the button bound as attachPhotoButton.
   */
  public void toggleBold() {
    setToggleButtonState(binding.attachPhotoButton, boldActive ^= true, R.drawable.ic_bold);
  }

  /**
   * Same flip-and-show pattern, with the italic icon on the button bound as attachEmojiButton.
   */
  public void toggleItalic() {
    setToggleButtonState(binding.attachEmojiButton, italicActive ^= true, R.drawable.ic_italic);
  }

  /**
   * Same flip-and-show pattern, with the underline icon on the button bound as clearTitleButton.
   */
  public void toggleUnderline() {
    setToggleButtonState(binding.clearTitleButton, underlineActive ^= true, R.drawable.ic_underline);
  }

  /**
   * Stays on the first page instead of wrapping around. The adapter is set in onCreateView, so
   * getAdapter is not null here.
   */
  public void selectPreviousImage() {
    int count = binding.previewPager.getAdapter().getCount();
    int current = binding.previewPager.getCurrentItem();
    int prev = current - 1;
    if (0 <= prev) {
      binding.previewPager.setCurrentItem(prev);
    }
  }

  /**
   * Stays on the last page. With no candidates the count is 0, so next (1) exceeds -1 and nothing
   * moves.
   */
  public void selectNextImage() {
    int count = binding.previewPager.getAdapter().getCount();
    int current = binding.previewPager.getCurrentItem();
    int next = current + 1;
    if (next <= (count - 1)) {
      binding.previewPager.setCurrentItem(next);
    }
  }

  /**
   * The presenter's busy flag follows the description field's focus.
   */
  public void onDescriptionFocusChanged(View focused, boolean hasFocus) {
    if (hasFocus) {
      presenter.getBusy().set(true);
    } else {
      presenter.getBusy().set(false);
    }
  }

  @Override
  public void onClick(View v) {
  }

  /**
   * Swaps between the full and the truncated imported title as the title field gains or
   * loses focus.
   */
  public void onTitleFocusChanged(View focused, boolean hasFocus) {
    DsApiPostImport postImport = getImportedPostData();
    // Only imported titles longer than 80 characters take part in the swap. In every other case,
    // focus changes just clear busy.
    if (postImport != null && !TextUtils.isEmpty(postImport.title) &&
        80 < postImport.title.length()) {
      if (hasFocus) {
        // On the first focus the full imported title becomes pending. Later focuses restore
        // whatever the user last left in the field.
        if (TextUtils.isEmpty(pendingTitle)) {
          pendingTitle = postImport.title;
        }
        binding.bodyInput.setText(pendingTitle);
      } else if (80 < binding.bodyInput.length()) {
        pendingTitle = binding.bodyInput.getText();
        String alert = getString(R.string.submit_import_truncated_title_format,
            pendingTitle.subSequence(0, 80));
        binding.bodyInput.setText(alert);
      } else {
        pendingTitle = null;
      }
    } else {
      presenter.getBusy().set(false);
    }
  }

  /**
   * Returns null while nothing is imported, which makes the adapter, getSubmitDescription and
   * getTitleText fall back to the typed text.
   */
  private DsApiPostImport getImportedPostData() {
    return presenter.getPostImport().get();
  }

  /**
   * Devices without any camera feature get no dialog at all. The photo branch needs media room and
   * either image picking allowed or the tag filter off, and the video branch needs video picking.
   * The choice is reported to onPickCameraBranch.
   */
  public void showCameraBranch() {
    PackageManager pm = getContext().getPackageManager();
    if (!pm.hasSystemFeature("android.hardware.camera.any")) {
      // Suppress any action if there is no camera
      return;
    }
    BranchDialog.BranchDialogBuilder builder = BranchDialog.builder();
    if (presenter.canPickImages() || !presenter.getUseTagFilter().get()) {
      if (presenter.getCanAddMedia().get()) {
        builder.addBranch(R.string.pick_image_take_photo, 5);
      }
    }
    if (presenter.canPickVideos()) {
      builder.addBranch(R.string.pick_image_record_video, 7);
    }
    builder
      .setCallback(callbackFor("onPickCameraBranch"))
      .show(getFragmentManager());
  }

  /**
   * Video imports offer no image removal. The ids 1 and 2 match the cases in
   * onPickImportImagesAction, and 0 (cancel) falls through them unhandled.
   */
  public void showImportImageActions(DsApiEnums.ArticleTypeEnum postingType) {
    BranchDialog.BranchDialogBuilder builder = BranchDialog.builder();
    if (postingType != DsApiEnums.ArticleTypeEnum.Video) {
      builder.addBranch(R.string.submit_import_remove_image, 1);
    }
    builder
      .addBranch(R.string.submit_import_remove_post, 2)
      .addBranch(R.string.cancel, 0)
      .setCallback(callbackFor("onPickImportImagesAction"));
    builder.show(getFragmentManager());
  }

  /**
   * Link scanning runs only at picker step 0. A single typed whitespace character rescans from the
   * start of the text. Otherwise the text must grow by at least two characters at once, so typing
   * "x" (count 1, before 0) returns, while pasting a 20-character URL (count 20, before 0) scans
   * from the paste position.
   */
  public void onDescriptionTextChanged(CharSequence s, int start, int before, int count) {
    if (presenter.getPickerStep().get() != 0) {
      return;
    }
    if (1 == count && Character.isWhitespace(s.charAt(start))) {
      start = 0;
    } else if (1 >= count - before) {
      return;
    }
    CharSequence link;
    Editable text = binding.titleInput.getText();
    // A mention match supplies a start and end range. If there is none, the first URL after start
    // is used, and with no URL either the method returns without touching the import state.
    int[] matchRange = PostSubmitRules.findMention(start, text, getUrlPattern());
    if (matchRange == null) {
      link = PostSubmitRules.findFirstUrl(start, text);
      if (TextUtils.isEmpty(link)) {
        return;
      }
    } else {
      link = null;
    }
    if (matchRange != null) {
      Log.i("SubmitPostFragment", "link match range: " + Arrays.toString(matchRange) + ", " +
        "\"" + text.subSequence(matchRange[0], matchRange[1]) + "\"");
    } else {
      Log.i("SubmitPostFragment", "span link: \"" + link + "\"");
    }
    // Move the matched link out of the description
    if (matchRange != null) {
      // The link text is copied before the delete, because the delete shifts the text and
      // invalidates the range.
      link = text.subSequence(matchRange[0], matchRange[1]);
      // The delete notifies the watcher again as a pure removal, so the nested call returns early
      // at the count check. It also leaves spanEnd equal to spanStart, so afterTextChanged applies
      // no style spans for this change.
      text.delete(matchRange[0], matchRange[1]);
    }
    // Sets importStep to 1, then to 2 and starts the import only if the link is a valid URL.
    applyDetectedLink(link);
  }

  /**
   * The menu is rebuilt only when the field flips between empty and non-empty, not on every
   * keystroke.
   */
  public void onEmptyTextChanged(CharSequence s, int start, int before, int count) {
    boolean[] nowEmpty = new boolean[1];
    if (isSingleEmptyChange(s, start, before, count, nowEmpty)) {
      updateSubmitState(nowEmpty[0]);
    }
  }

  /**
   * Reads the field bound as bodyInput, which getTitleText also uses. It treats a missing view as
   * empty, so the submit item stays disabled before onCreateView.
   */
  private boolean isTitleEmpty() {
    return binding == null || binding.bodyInput.length() == 0;
  }

  /**
   * Rebuilding the menu is enough, because getMenuItemInfo re-reads the field state itself.
   */
  private void updateSubmitState(boolean title) {
    invalidateMenu();
  }

  /**
   * The header's cancelButton carries the targets line. Taps open the targets fragment, and
   * selection changes are observed for the lifetime of the view.
   */
  public void setupTargetsView() {
    binding.headerLayout.cancelButton.setText(presenter.buildWhoLine(getContext()), TextView.BufferType.SPANNABLE);
    binding.headerLayout.cancelButton.setOnClickListener(this::onTargetsClicked);
    presenter.getTargetSelectionLive().observe(getViewLifecycleOwner(), this::onTargetsChanged);
    for (Drawable d : binding.headerLayout.cancelButton.getCompoundDrawables()) {
      if (d == null) {
        continue;
      }
      d.setColorFilter(new PorterDuffColorFilter(accentColor, PorterDuff.Mode.SRC_IN));
    }
  }

  private static Pattern getUrlPattern() {
    return PatternsCompat.AUTOLINK_WEB_URL;
  }

  /**
   * The document and Uri lists are parallel, so the same index is removed from both. Single-item
   * mode stays on while fewer than the maximum number of documents are attached.
   */
  @Override
  public void onDeleteClick(int index) {
    presenter.getDocuments().remove(index);
    presenter.getSelectedFiles().remove(index);
    binding.documentsView.showDocuments(presenter.getDocuments(), SubmitPostUtils.getMaxDocumentCount());
    presenter.setSingleItemMode(presenter.getDocuments().size() < SubmitPostUtils.getMaxDocumentCount());
  }

  /**
   * Finds the clicked document by id, MIME type, file name and extension, compared without case.
   * Its index then picks the Uri from the parallel list. With no match, fileUri stays null and is
   * passed to openUri as is.
   */
  @Override
  public void onDocumentClick(DocumentsView documentsView, DsApiDocumentInfo documentInfo) {
    Uri fileUri = null;
    for (int i = 0; i < presenter.getDocuments().size(); i++) {
      DsApiDocumentInfo document = presenter.getDocuments().get(i);
      if (document.id.equalsIgnoreCase(documentInfo.id)
          && document.mimeType.equalsIgnoreCase(documentInfo.mimeType)
          && document.fileName.equalsIgnoreCase(documentInfo.fileName)
          && document.extension.equalsIgnoreCase(documentInfo.extension)) {
        fileUri = presenter.getSelectedFiles().get(i);
        break;
      }
    }
    UploadTaskFragment.findOrCreate(getFragmentManager()).openUri(fileUri);
  }

  public void openDocumentPicker() {
    FragmentCallback callback = callbackFor("onPickDocument");
    UploadTaskFragment.findOrCreate(getFragmentManager()).pickFiles(callback);
  }

  /**
   * With 3 documents held and a maximum of 5, picking 3 more gives 6 > 5, so the whole batch is
   * rejected with one message. Within the count limit, each oversized file is skipped with its own
   * message while the others are added. A non-OK result is ignored silently.
   */
  @CallbackKeep
  private void onPickDocument(int resultCode, Uri[] fileUri) {
    if (resultCode == Activity.RESULT_OK) {
      if (fileUri != null) {
        if (presenter.getDocuments().size() + fileUri.length > SubmitPostUtils.getMaxDocumentCount()) {
          GenericDialogFragment.showMessage(getActivity(),getContext().getString(R.string.error_load_document_exceed_maximum, SubmitPostUtils.getMaxDocumentCount()), true);
          return;
        }
        for (Uri mFileUri:
            fileUri) {
          if (SubmitPostUtils.getMaxDocumentSize() < IOUtils.getUriSize(getContext(), mFileUri)) {
            GenericDialogFragment.showMessage(getActivity(), getContext().getString(R.string.error_load_document_exceed_size, AppSettings.getInstance().getCommunitySettings().documentAttachmentMaxFileSizeInMb), true);
          } else {
            presenter.getDocuments().add(SubmitPostUtils.createDocumentInfo(mFileUri));
            presenter.getSelectedFiles().add(mFileUri);
          }
        }
        presenter.setSingleItemMode(presenter.getDocuments().size() < SubmitPostUtils.getMaxDocumentCount());
        binding.documentsView.showDocuments(presenter.getDocuments(), SubmitPostUtils.getMaxDocumentCount());
      } else {
        GenericDialogFragment.showMessage(getActivity(), ErrorMessages.getErrorMessage(getContext(), R.string.error_load_document), true);
      }
    }
  }

  @Override
  public void onTitleClick(DocumentsView documentsView) {

  }

  /**
   * The header's confirmButton carries the tags line. Unlike the category and targets views, its
   * selection observer is tied to the fragment lifecycle rather than the view lifecycle.
   */
  public void setupTagsView() {
    binding.headerLayout.confirmButton.setText(presenter.buildTagsLine(getContext()), TextView.BufferType.SPANNABLE);
    binding.headerLayout.confirmButton.setOnClickListener(ignored -> onTagsClicked(ignored));
    PostTagCache.getInstance().observeSelection(getLifecycle(),
        ignored -> onTagsChanged((Set) ignored));
    for (Drawable drawable : binding.headerLayout.confirmButton.getCompoundDrawables()) {
      if (drawable == null) {
        continue;
      }
      drawable.setColorFilter(new PorterDuffColorFilter(accentColor, PorterDuff.Mode.SRC_IN));
    }
  }

  /**
   * Shows the progress item while a submit operation is running. Otherwise the title must be
   * non-empty and the device online. In tag-filter mode, tags must also be valid and categories
   * present. For example, if tags exist, the option is Required and none are selected, submit is
   * disabled. Without the tag filter, the next item also needs targets and users.
   */
  @Override
  protected BaseSubmitFragment.ItemInfo getMenuItemInfo() {
    if (SubmitPostCache.getInstance().getOperationState() == CacheBase.OperationState.OpStarted) {
      return new BaseSubmitFragment.ItemInfo(R.id.menu_submit_progress, true);
    }
    boolean enabled = !isTitleEmpty() &&
        !ConnectivityMonitor.getInstance().isOffline();
    if (presenter.getUseTagFilter().get()) {
      // Required tags must be picked when tags are available
      boolean tagsValid = !(PostTagCache.getInstance().hasTags()
          && PostSubmitRules.getTagOption() == DsApiEnums.AllowOrRequireEnum.Required
          && PostTagCache.getInstance().getSelectedTags().isEmpty());
      boolean hasCategories = presenter.hasCategories();
      return new BaseSubmitFragment.ItemInfo(PostSubmitRules.getSubmitMenuId(),
          enabled && tagsValid && hasCategories);
    }
    return new BaseSubmitFragment.ItemInfo(R.id.menu_submit_next, enabled &&
        presenter.hasTargets() && presenter.hasUsers());
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Registered once per fragment instance, not per view, so an import response that arrives
    // while the view is being recreated is still delivered to handleImportResponse.
    ImportLinkCache.getInstance().observe(getLifecycle(), response -> onImportResponse((DsApiResponse) response));
  }

  @CallbackKeep
  private void onPickImportImagesAction(int action) {
    switch (action) {
      case 1:
        clearImportFlag();
        break;
      case 2:
        resetImportState();
        break;
    }
  }

  /**
   * articleId is the duplicateId bound in showImportError. OK resets the form. The negative button
   * opens the existing post full screen, with the submit screen named as its up destination.
   */
  @CallbackKeep
  private void onErrorImportLink(String articleId, int whichButton) {
    switch (whichButton) {
      case DialogInterface.BUTTON_POSITIVE:
        // Reset import state when user taps ok
        resetImportState();
        break;
      case DialogInterface.BUTTON_NEGATIVE:
        if (!TextUtils.isEmpty(articleId)) {
          Bundle bundle = BundleBuilder.create()
            .putString("com.garlevio.android.voicestorm.HomeUpActivity", ActivityNavigator.Destination.SubmitPost.name())
            .putString("com.garlevio.android.voicestorm.PostId", articleId)
            .getBundle();
          ActivityNavigator.launchWithBundle(getActivity(), ActivityNavigator.Destination.ViewPostFull, bundle);
        }
        break;
    }
  }

  @CallbackKeep
  private void onPotentialDuplicateDialog(int whichButton) {
    // Continue keeps the import untouched, and only cancel clears it.
    switch (whichButton) {
      case DialogInterface.BUTTON_POSITIVE:
        break;
      case DialogInterface.BUTTON_NEGATIVE:
        resetImportState();
        break;
    }
  }

  private void onImportResponse(DsApiResponse response) {
    handleImportResponse(response);
  }

  /**
   * Unlike resetImportState, this keeps postImport, the title and the candidate pager.
   */
  private void clearImportFlag() {
    presenter.setLoading(false);
  }

  @Override
  public void submitImages(Context context, List<Uri> mediaUris) {
    // Old grids are removed first, so that repeated calls replace the preview instead of stacking
    // grids.
    binding.contentLayout.removeAllViews();
    int i = mediaUris.size();
    // Counts 2 to 5 get dedicated layouts, and any other count goes to populateImageGridMore.
    switch (i) {
      case 2:
        populateImageGrid2(binding.contentLayout, getContext(), mediaUris);
        break;
      case 3:
        populateImageGrid3(binding.contentLayout, getContext(), mediaUris);
        break;
      case 4:
        populateImageGrid4(binding.contentLayout, getContext(), mediaUris);
        break;
      case 5:
        populateImageGrid5(binding.contentLayout, getContext(), mediaUris);
        break;
      default:
        populateImageGridMore(binding.contentLayout, getContext(), mediaUris);
        break;
    }
  }

  /**
   * Shows exactly five images in the gallery layout and hides its overflow divider and caption.
   */
  public void populateImageGrid5(ViewGroup layout, Context context, List<Uri> list) {
    ImageGalleryBinding imageGalleryBinding = ImageGalleryBinding.inflate(LayoutInflater.from(context), layout, true);
    Glide.with(context).load(list.get(0)).into(imageGalleryBinding.imageOne);
    Glide.with(context).load(list.get(1)).into(imageGalleryBinding.imageTwo);
    Glide.with(context).load(list.get(2)).into(imageGalleryBinding.imageThree);
    Glide.with(context).load(list.get(3)).into(imageGalleryBinding.imageFour);
    Glide.with(context).load(list.get(4)).into(imageGalleryBinding.imageFive);
    imageGalleryBinding.divider.setVisibility(View.GONE);
    imageGalleryBinding.caption.setVisibility(View.GONE);
  }

  public void populateImageGrid4(ViewGroup layout, Context context, List<Uri> list) {
    ImageGalleryFourBinding imageGalleryBinding = ImageGalleryFourBinding.inflate(LayoutInflater.from(context), layout, true);
    Glide.with(context).load(list.get(0)).into(imageGalleryBinding.imageOne);
    Glide.with(context).load(list.get(1)).into(imageGalleryBinding.imageTwo);
    Glide.with(context).load(list.get(2)).into(imageGalleryBinding.imageThree);
    Glide.with(context).load(list.get(3)).into(imageGalleryBinding.imageFour);
  }

  /**
   * Shows the first five images in the same layout as the five-image grid and labels the rest in
   * the caption. For example, 8 Uris display "+3".
   */
  public void populateImageGridMore(ViewGroup layout, Context context, List<Uri> list) {
    ImageGalleryBinding imageGalleryBinding = ImageGalleryBinding.inflate(LayoutInflater.from(context), layout, true);
    Glide.with(context).load(list.get(0)).into(imageGalleryBinding.imageOne);
    Glide.with(context).load(list.get(1)).into(imageGalleryBinding.imageTwo);
    Glide.with(context).load(list.get(2)).into(imageGalleryBinding.imageThree);
    Glide.with(context).load(list.get(3)).into(imageGalleryBinding.imageFour);
    Glide.with(context).load(list.get(4)).into(imageGalleryBinding.imageFive);
    imageGalleryBinding.divider.setVisibility(View.VISIBLE);
    imageGalleryBinding.caption.setVisibility(View.VISIBLE);
    imageGalleryBinding.caption.setText("+" + Integer.toString(list.size() - 5));
  }

  public void populateImageGrid3(ViewGroup layout, Context context, List<Uri> list) {
    IncludeImageGalleryThreeBinding imageGalleryBinding = IncludeImageGalleryThreeBinding.inflate(LayoutInflater.from(context), layout, true);
    Glide.with(context).load(list.get(0)).into(imageGalleryBinding.firstImage);
    Glide.with(context).load(list.get(1)).into(imageGalleryBinding.secondImage);
    Glide.with(context).load(list.get(2)).into(imageGalleryBinding.thirdImage);
  }

  public void populateImageGrid2(ViewGroup layout, Context context, List<Uri> list) {
    IncludeImageGalleryTwoBinding imageGalleryBinding = IncludeImageGalleryTwoBinding.inflate(LayoutInflater.from(context), layout, true);
    Glide.with(context).load(list.get(0)).into(imageGalleryBinding.leftImage);
    Glide.with(context).load(list.get(1)).into(imageGalleryBinding.rightImage);
  }

  /**
   * Opens the category manager with this fragment's tag as its way back and the chosen category
   * title in the arguments.
   */
  @CallbackKeep
  public void navigateToManageCategory(String categoryTitle) {
    SubmitManagerCategoriesFragment submitManagerCategoriesFragment = SubmitManagerCategoriesFragment.newInstance();
    Bundle bundle = new Bundle();
    bundle.putString("BACK_FRAGMENT_TAG", FRAGMENT_TAG);
    bundle.putString(SubmitManagerCategoriesFragment.CATEGORY_TITLE_KEY, categoryTitle);
    submitManagerCategoriesFragment.setArguments(bundle);
    showFragment(SubmitManagerCategoriesFragment.FRAGMENT_TAG, () -> submitManagerCategoriesFragment);
  }

  @Override
  public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
    binding = ManagerSubmitPostBinding.inflate(layoutInflater, viewGroup, false);
    binding.setFragment(this);
    binding.setViewModel(presenter);
    // The adapter is attached before any import, and its count stays 0 until postImport is set.
    binding.previewPager.setAdapter(new CandidateImagePagerAdapter());
    binding.bodyInput.requestFocus();
    binding.previewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
      @Override
      public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
      }

      @Override
      public void onPageSelected(int index) {
        if (presenter != null) {
          presenter.setImageIndex(index);
        }
      }

      @Override
      public void onPageScrollStateChanged(int state) {
      }
    });
    binding.documentsView.setDeleteListener(this::onDeleteClick);
    binding.documentsView.setEventListener(this);

    // Populate views with data
    binding.headerLayout.setDialogModel(CurrentUser.getInstance());
    // The hint is picked from the current steps, because the shared view model may already be
    // mid-import when the view is recreated.
    updateDescriptionHint(getDescriptionHintRes());

    binding.headerLayout.setDialogAction(presenter);

    setupCategoryView();
    setupTargetsView();
    setupTagsView();

    // The checkbox tint uses the app theme colour, the same colour as accentColor.
    CompoundButtonCompat.setButtonTintList(binding.notifyCheckBox,
        ViewUtils.createCheckedColorStateList(binding.getRoot().getContext(),
            VoiceStormApp.instance.getThemeColor()));
    // Watches the description field. It both detects links and applies the active style flags to
    // newly typed text.
    binding.titleInput.addTextChangedListener(new TextWatcher() {
      // The range inserted by the latest change, recorded in onTextChanged and consumed in
      // afterTextChanged.
      private int spanStart;
      private int spanEnd;
      @Override
      public void beforeTextChanged(CharSequence s, int start, int before, int count) {

      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Typing "a" at position 5 records the range 5 to 6. A pure deletion records an empty
        // range, for example 5 to 5.
        spanStart = start;
        spanEnd = start + count;
        if (presenter.getPickerStep().get() == 0) {
          onDescriptionTextChanged(s, start, before, count);
        } 
      }

      @Override
      public void afterTextChanged(Editable s) {
        // Styles only the characters inserted by the latest change. Deletions insert nothing and
        // are skipped. EXCLUSIVE_EXCLUSIVE keeps each span
        // from spreading to later typing, so every new character gets its own spans.
        int end = spanEnd;
        int start = spanStart;
        if (start >= end) {
          return;
        }
        if (boldActive) {
          s.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (italicActive) {
          s.setSpan(new StyleSpan(android.graphics.Typeface.ITALIC), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (underlineActive) {
          s.setSpan(new UnderlineSpan(), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
      }
    });
    return binding.getRoot();
  }

  /**
   * showFragment receives a factory, so the tag fragment is built only when it is needed.
   */
  private void onTagsClicked(View view) {
    showFragment(SubmitManagerTagFragment.FRAGMENT_TAG, ManagerSubmitPostFragment::createTagFragment);
  }

  private void onTargetsClicked(View view) {
    showFragment(SubmitTargetsFragment.SUBMIT_TARGETS_TAG, ManagerSubmitPostFragment::createTargetsFragment);
  }

  private static BaseSubmitFragment createPreviewFragment() {
    return SubmitPreviewFragment.newInstance();
  }

  private static BaseSubmitFragment createTagFragment() {
    return SubmitManagerTagFragment.newInstance(FRAGMENT_TAG);
  }

  private static BaseSubmitFragment createTargetsFragment() {
    return SubmitTargetsFragment.newInstance(FRAGMENT_TAG);
  }

  /**
   * Once an import or picker step is underway, the hint asks for a description only. Otherwise it
   * also invites a link.
   */
  private int getDescriptionHintRes() {
    return presenter.getImportStep().get() != 0 || presenter.getPickerStep().get() != 0 ?
      R.string.submit_edit_description_hint :
      R.string.submit_manager_edit_description_or_link_hint;
  }

  /**
   * Each submit-related item stores the current title and description in the presenter before
   * super handles the item. The next item also opens the preview.
   */
  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    int itemId = item.getItemId();
    if (itemId == R.id.menu_manager_submit_post) {
      presenter.setPostContent(getTitleText(), getSubmitDescription(), null);
    } else if (itemId == R.id.menu_submit_next) {
      presenter.setPostContent(getTitleText(), getSubmitDescription(), null);
      showFragment(SubmitPreviewFragment.FRAGMENT_TAG_KEY, ManagerSubmitPostFragment::createPreviewFragment);
    } else if (itemId == R.id.menu_submit_submit) {
      presenter.setPostContent(getTitleText(), getSubmitDescription(), null);
    }
    return super.onOptionsItemSelected(item);
  }

  /**
   * An imported post's description takes precedence over typed text. Otherwise the description is
   * converted to HTML, so the bold, italic and underline spans survive.
   */
  private String getSubmitDescription() {
    DsApiPostImport postImport = getImportedPostData();
    if (postImport != null) {
      return postImport.description;
    }
    return Html.toHtml(binding.titleInput.getText());
  }

  /**
   * For long imported titles, a focused field already shows the full text and an unfocused one
   * shows the truncated alert, so pendingTitle is used in the unfocused case. Shorter or typed
   * titles are read straight from the field.
   */
  private String getTitleText() {
    DsApiPostImport postImport = getImportedPostData();
    if (postImport != null && !TextUtils.isEmpty(postImport.title) &&
        80 < postImport.title.length()) {
      if (binding.bodyInput.hasFocus() || TextUtils.isEmpty(pendingTitle)) {
        return binding.bodyInput.getText().toString();
      }
      return pendingTitle.toString();
    }
    return binding.bodyInput.getText().toString();
  }

  /**
   * Reads postImport from the presenter on every call instead of holding a list, so
   * refreshImagePager is all that is needed to show new candidates.
   */
  private class CandidateImagePagerAdapter extends PagerAdapter {

    @Override
    public Object instantiateItem(ViewGroup parent, int position) {
      DsApiPostImport postImport = getImportedPostData();
      // Positions follow the list as sorted by width in applyImportedPost.
      DsApiPostCandidateImage candidate = postImport.candidateImages.get(position);
      // createCandidateImageView has already added the view to parent, so the view itself is the
      // key that isViewFromObject compares.
      View view = createCandidateImageView(parent, position, candidate);
      view.setOnLongClickListener(selectedView -> onCandidateImageLongClick(postImport, selectedView));
      return view;
    }

    /**
     * A long press opens the remove-image or remove-post menu for the import, and returning true
     * consumes the press.
     */
    private boolean onCandidateImageLongClick(DsApiPostImport postImport, View selectedView) {
      showImportImageActions(postImport.getPostType());
      return true;
    }

    @Override
    public int getCount() {
      DsApiPostImport postImport = getImportedPostData();
      // Reports zero pages before an import, after a reset, or when the import has no candidate
      // list.
      if (postImport == null ||
          postImport.candidateImages == null) {
        return 0;
      }
      return postImport.candidateImages.size();
    }

    @Override
    public void destroyItem(ViewGroup parent, int position, Object object) {
      if (object instanceof View) {
        parent.removeView((View) object);
      }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
      return view == object;
    }
  }
}
