/*
 * This fragment runs the first step of writing a post: a title, a description, and an optional
 * link that is imported into a note and a pager of candidate images. Typing or pasting a URL into
 * the description, or pressing Enter in the link field, moves the import step from 0 to 1 and
 * shows the link and note fields. A valid link sets step 2 and starts ImportLinkCache. The cache's
 * observer passes the response to handleImportResponse, which sets step 3 and fills the fields on
 * success, or goes back to step 1 and shows an error dialog. The import step, picker step,
 * imported post and can-post flag are kept in the activity-scoped view model. Dialog answers come
 * back through callbackFor strings that must match the @CallbackKeep method names.
 */
package com.garlevio.android.voicestorm.submit;

import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;
import androidx.core.util.PatternsCompat;
import androidx.lifecycle.ViewModelProviders;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.garlevio.android.voicestorm.AlternativeDialogFragment.AlternativeDialogBuilder;
import com.garlevio.android.voicestorm.BranchDialog;
import com.garlevio.android.voicestorm.BranchDialog.BranchDialogBuilder;
import com.garlevio.android.voicestorm.activity.ActivityNavigator;
import com.garlevio.android.voicestorm.activity.Callback;
import com.garlevio.android.voicestorm.activity.CallbackKeep;
import com.garlevio.android.voicestorm.submit.base.BaseSubmitFragment;
import com.garlevio.android.voicestorm.submit.cache.CacheBase;
import com.garlevio.android.voicestorm.submit.cache.CategoryCache;
import com.garlevio.android.voicestorm.submit.cache.ImportLinkCache;
import com.garlevio.android.voicestorm.submit.cache.PostTagCache;
import com.garlevio.android.voicestorm.submit.cache.SubmitPostCache;
import com.garlevio.dsapi.v1.DsApiResponse;
import com.garlevio.dsapi.v1.DsApiUtilities;
import com.garlevio.dsapi.v1.type.DsApiCategories;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.dsapi.v1.type.DsApiPostCandidateImage;
import com.garlevio.dsapi.v1.type.DsApiPostImport;
import com.garlevio.dsapi.v1.type.DsApiPostTag;
import com.garlevio.dsapi.v1.type.DsApiPostTags;
import com.intel.sharehub.R;

import app.api.requests.CurrentUser;

import app.ui.BundleBuilder;
import app.ui.SpannableBuilder;

import network.ConnectivityMonitor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.regex.Pattern;

import app.databinding.IncludeSingleMediaBinding;
import app.databinding.SubmitPostFragmentBinding;

import app.viewmodel.PostSubmitViewModel;

import util.ErrorMessages;
import app.util.Utilities;
import app.util.ViewUtils;

/**
 * The presenter is the activity's PostSubmitViewModel, so any fragment of the same activity that
 * asks for that class gets the same instance, with the post content and import state set here.
 */
public class SubmitPostFragment extends BaseSubmitPostFragment<PostSubmitViewModel> {

    public static final String FRAGMENT_TAG = SubmitPostFragment.class.getName() + ".FRAGMENT_TAG";

    /**
     * Holds the full imported title while the title field shows an 80-character shortened form. It
     * is null when no imported title is longer than 80 characters, and after a reset.
     */
    private CharSequence truncatedTitle;
    /**
     * Set by applyImportedPost from the available width and the widest candidate image. It sizes
     * both the pager height and each candidate view, so both use one factor.
     */
    private float imageScale;

    /**
     * Set in onCreateView and null before it; isTitleEmpty checks for null because the menu can be
     * queried before the view exists.
     */
    private SubmitPostFragmentBinding binding;

    @Override
    public PostSubmitViewModel createPresenter() {
        // Scoped to the activity rather than the fragment, so the state lives on when this
        // fragment is replaced by the settings fragment.
        return ViewModelProviders.of(getActivity()).get(PostSubmitViewModel.class);
    }

    @Override
    public String getPostType() {
        return SubmitPostFragment.FRAGMENT_TAG;
    }

    public CharSequence buildTitleHint() {
        // Normal hint text followed by the "required" marker; pushSpan and closeSpan bracket only
        // the marker, so only it is set in italics.
        return new SpannableBuilder().appendString(getString(R.string.submit_edit_title_hint))
                .pushSpan(new StyleSpan(Typeface.ITALIC))
                .appendString(getString(R.string.submit_edit_title_hint_required))
                .closeSpan().build();
    }

    @Override
    protected IncludeSingleMediaBinding getBinding() {
        // Hands the base class the header's single-media binding, which it uses for the media
        // area.
        return binding.headerBinding;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getHostActivity().setNavigationIconWithTitle(R.drawable.ic_cross, R.string.close_image_description);

        // Each observer is tied to this fragment's lifecycle. Tag and category loads only refresh
        // the menu, because getMenuItemInfo depends on whether they exist. Import results go to
        // handleImportResponse.
        PostTagCache.getInstance().observeTags(getLifecycle(), response -> onTagsLoaded((DsApiPostTags) response));
        CategoryCache.getInstance().observeCategories(getLifecycle(), response -> onCategoriesLoaded((DsApiCategories) response));
        ImportLinkCache.getInstance().observe(getLifecycle(), response -> onImportResponse((DsApiResponse) response));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is not attached to the container here; the fragment manager attaches the
        // returned root.
        binding = SubmitPostFragmentBinding.inflate(inflater, container, false);
        binding.setFragment(this);
        binding.setViewModel(presenter);

        // The adapter reads the candidate images from the presenter's imported post each time it
        // is asked, so it has zero pages until an import succeeds.
        binding.pager.setAdapter(new CandidateImageAdapter());
        binding.titleInput.requestFocus();

        // The selected page is copied into the presenter so the view model knows which candidate
        // image the user is looking at.
        binding.pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int idx) {
                if (null != presenter) {
                    presenter.setImageIndex(idx);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }
        });

        // With no import and no picker step, the hint offers either a description or a link.
        showTitleHint(getTitleHintResId());

        return binding.getRoot();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Each submit-related item stores the current title, description and note in the presenter
        // first. Only Next also opens the settings fragment. For every item, the return value
        // comes from the superclass call.
        switch (item.getItemId()) {
            case R.id.menu_submit_next:
                presenter.setPostContent(
                        getTitleText(),
                        getDescriptionText(),
                        getCreatorComments());
                showFragment(SubmitSettingsFragment.FRAGMENT_TAG_KEY, SubmitPostFragment::createSettingsFragment);
                break;
            case R.id.menu_submit_post:
            case R.id.menu_submit_submit:
                presenter.setPostContent(
                        getTitleText(),
                        getDescriptionText(),
                        getCreatorComments());
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected BaseSubmitFragment.ItemInfo getMenuItemInfo() {
        // While a submit is in progress, the progress item is shown, enabled, in place of the
        // action.
        if (SubmitPostCache.getInstance().getOperationState() == CacheBase.OperationState.OpStarted) {
            return new BaseSubmitFragment.ItemInfo(R.id.menu_submit_progress, true);
        }

        // Posting needs a non-empty title and a connection; this flag only enables or disables the
        // chosen item.
        boolean canPost = !isTitleEmpty();
        canPost = canPost && !ConnectivityMonitor.getInstance().isOffline();

        // The direct post item is used only when all four checks are false. If any one holds, for
        // example tags have loaded or selectable categories exist, the Next item is shown, which
        // leads to the settings fragment.
        if (!presenter.getAllowed().get() && !presenter.isFeatureEnabled() && !PostTagCache.getInstance().hasTags() && !CategoryCache.getInstance().hasSelectableCategories()) {
            return new BaseSubmitFragment.ItemInfo(PostSubmitRules.getPostMenuId(), canPost);
        }
        return new BaseSubmitFragment.ItemInfo(R.id.menu_submit_next, canPost);
    }

    public void showImagePicker() {
        // Returns the form to the description layout before the dialog opens.
        initViews();

        Context ctx = getContext();
        // The dialog is built only on devices with a camera. Its single branch id, 5, reaches
        // onPickCameraBranch through the callback name.
        if (ctx.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA)) {
            BranchDialog.builder()
                    .setTitleRes(R.string.submit_post_pick_image_title)
                    .addBranch(R.string.pick_image_take_photo, 5)
                    .setCallback(callbackFor("onPickCameraBranch"))
                    .show(getFragmentManager());
        }
    }

    public void checkLinkBeforeSubmit() {
        // Only posts at import step 0 are held to 250 characters here; longer text gets the warning
        // dialog and the link layout is not opened.
        if ((presenter.getImportStep().get() < 1) && (250 < binding.descriptionInput.length())) {
            showTextTooLongDialog();
            return;
        }

        // The link layout opens with no preset text, and only when the link field is still empty;
        // an existing link is left as it is.
        if (TextUtils.isEmpty(binding.linkInput.getText().toString())) {
            waitForLinkLayout(null);
        }
    }

    public void selectPreviousImage() {
        PagerAdapter pa = binding.pager.getAdapter();
        int size = pa.getCount();
        // Moves one page back; on the first page the index is -1, and the pager does not move.
        int idx = binding.pager.getCurrentItem() - 1;
        if (idx >= 0) {
            binding.pager.setCurrentItem(idx);
        }
    }

    @Override
    public void onPickCamera() {
        initViews();

        Context ctx = getContext();
        // With a camera the user picks between choosing a video (branch 6) and recording one (7).
        // Without a camera, branch 6 is taken directly, since recording is not offered.
        if (ctx.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA)) {
            BranchDialogBuilder builder = BranchDialog.builder();
            builder.setTitleRes(R.string.submit_post_dialog_video);
            builder.addBranch(R.string.pick_image_choose_video, 6);
            builder.addBranch(R.string.pick_image_record_video, 7);
            builder.setCallback(callbackFor("onPickCameraBranch")).show(getFragmentManager());
        } else {
            onPickCameraBranch(6);
        }
    }

    public void selectNextImage() {
        PagerAdapter pa = binding.pager.getAdapter();
        int size = pa.getCount();
        // Moves one page forward only while a later page exists. With zero candidates, size - 1 is
        // -1, so nothing moves.
        int idx = binding.pager.getCurrentItem() + 1;
        if (idx <= size - 1) {
            binding.pager.setCurrentItem(idx);
        }
    }

    public boolean onLinkEditorAction(TextView v, int actionId, KeyEvent event) {
        // A hardware Enter key arrives with a key event. An IME Go action may arrive with a null
        // event, so the null check keeps that case from throwing.
        boolean isEnter = (null != event) && (KeyEvent.KEYCODE_ENTER == event.getKeyCode());
        boolean isDone = (EditorInfo.IME_ACTION_GO == actionId);

        if (isDone || isEnter) {
            handleLinkInput(getLinkText());
            // Returning true consumes the action, so the editor does not also run its default
            // handling.
            return true;
        }
        return false;
    }

    public void onLinkFocusChanged(View v, boolean hasFocus) {
        // When the empty link field gains focus, initViews runs showTitleHint, which hides the
        // link and note fields and shows the description field again.
        if (hasFocus && TextUtils.isEmpty(binding.linkInput.getText().toString())) {
            initViews();
        }
    }

    /**
     * Only imported titles longer than 80 characters are affected. On focus the field shows the
     * full title; on blur a text still over 80 characters is saved in truncatedTitle and replaced
     * by a formatted first 80 characters. Example: for a 120-character import, focus shows all
     * 120, and leaving the field shows the shortened form while truncatedTitle keeps the 120.
     */
    public void onTitleFocusChanged(View v, boolean hasFocus) {
        DsApiPostImport importedPost = findImportedPost();
        if (null != importedPost && !TextUtils.isEmpty(importedPost.title) && 80 < importedPost.title.length()) {
            if (hasFocus) {
                // On the first focus nothing has been saved yet, so the full text is taken from
                // the import.
                if (TextUtils.isEmpty(truncatedTitle)) {
                    truncatedTitle = importedPost.title;
                }
                binding.titleInput.setText(truncatedTitle);
            } else {
                if (80 < binding.titleInput.length()) {
                    truncatedTitle = binding.titleInput.getText();

                    String text = getString(R.string.submit_import_truncated_title_format, truncatedTitle.subSequence(0, 80));
                    binding.titleInput.setText(text);
                } else {
                    // If the user cut the title to 80 characters or fewer, the field already holds
                    // the real title, so no full copy is kept.
                    truncatedTitle = null;
                }
            }
        }
    }

    /**
     * A tap on the imported post's image offers the import actions for that post.
     */
    public void onImportImageClicked() {
        DsApiPostImport imported = findImportedPost();
        if (imported != null) {
            // Without an imported post the tap does nothing.
            showImportActions(imported.getPostType());
        }
    }

    /**
     * Branch ids are 1 to remove the image, 2 to remove the whole import and 0 to cancel. They are
     * handled by onPickImportImagesAction, which is reached through the callback name.
     */
    public void showImportActions(DsApiEnums.ArticleTypeEnum postType) {
        BranchDialogBuilder builder = BranchDialog.builder();

        // Video imports are not offered the remove-image branch.
        if (postType != DsApiEnums.ArticleTypeEnum.Video) {
            builder.addBranch(R.string.submit_import_remove_image, 1);
        }

        builder.addBranch(R.string.submit_import_remove_post, 2)
                .addBranch(R.string.cancel, 0)
                .setCallback(callbackFor("onPickImportImagesAction"));
        builder.show(getFragmentManager());
    }

    @Override
    protected void initViews() {
        showTitleHint(getTitleHintResId());
    }

    /**
     * Reached by name through callbackFor, so the method name and the string passed there must
     * stay the same.
     */
    @CallbackKeep
    private void onPickImportImagesAction(int which) {
        // Branch 0 (cancel) and any other value match no case and change nothing.
        switch (which) {
            case 1:
                cancelImageImport();
                break;
            case 2:
                resetPost();
                break;
        }
    }

    /**
     * Called after tag or category loads and after whole-title changes, because those inputs
     * decide which item getMenuItemInfo picks and whether it is enabled.
     */
    private void refreshMenu(boolean immediate) {
        invalidateMenu();
    }

    /**
     * Switches to description mode: only the description field is visible. Its hint is the
     * guideline text the presenter builds for the given resource.
     */
    private void showTitleHint(int resId) {
        binding.linkInput.setVisibility(View.GONE);
        binding.noteInput.setVisibility(View.GONE);

        binding.descriptionInput.setVisibility(View.VISIBLE);

        SpannableString hint = presenter.buildGuidelineText(resId, getContext());
        binding.descriptionInput.setHint(hint);
    }

    /**
     * Switches to link mode. The description field is hidden, and the link and note fields are
     * shown.
     */
    private void showNoteEditor() {
        binding.descriptionInput.setVisibility(View.GONE);

        binding.linkInput.setVisibility(View.VISIBLE);
        binding.noteInput.setVisibility(View.VISIBLE);

        int resId;
        // The note gets its hint resource only when the user's default is to show creator
        // comments; otherwise 0 is passed to the presenter.
        if (CurrentUser.getInstance().getUser().defaults.defaultPostShowCreatorComments) {
            resId = R.string.submit_edit_note_hint;
        } else {
            resId = 0;
        }
        SpannableString hint = presenter.buildGuidelineText(resId, getContext());
        binding.noteInput.setHint(hint);

        // Carries the typed description over to the note, trimmed; resetPost copies the note back
        // the other way.
        String text = binding.descriptionInput.getText().toString().trim();
        binding.noteInput.setText(text);
    }

    private void showImportError(DsApiResponse response, Callback callback) {
        // The message falls back to the default import-error string, depending on what
        // ErrorMessages finds in the response error.
        String message = ErrorMessages.getErrorMessage(getContext(), R.string.submit_post_import_error_default, response.error);
        Log.e("SubmitPostFragment", "showErrorImportLink: " + message);
        AlternativeDialogBuilder dialog = new AlternativeDialogBuilder()
                .setMessage(message)
                .setPositiveButton(R.string.ok)
                .setCallback(callback);
        // Stays empty unless the error data carries a duplicateId. Only then is the open-existing
        // button added.
        String duplicatePostId = "";
        if (null != response.error) {
            duplicatePostId = ErrorMessages.getString(response.error.data, "duplicateId");
            if (!TextUtils.isEmpty(duplicatePostId)) {
                dialog.setNegativeButton(R.string.submit_import_error_open_existing);
            }
        }
        // The duplicate id is bound as the callback's first argument, before the button id. This
        // matches onErrorImportLink(String, int), and the id is empty when no duplicate was
        // reported.
        callback.withArgs(duplicatePostId);

        dialog.show(getFragmentManager());
    }

    private void showDuplicateWarning(Callback callback) {
        // Continue is the positive button and Cancel the negative one; onPotentialDuplicateDialog
        // resets the post only on the negative.
        new AlternativeDialogBuilder()
                .setMessage(R.string.submit_import_duplicate_post_warn)
                .setCallback(callback)
                .setPositiveButton(R.string.continue_label)
                .setNegativeButton(R.string.cancel)
                .show(getFragmentManager());
    }

    /**
     * Returns the form to import step 0. The presenter state is cleared first, so
     * getTitleHintResId sees step 0 and the adapter counts zero candidates before the hint and the
     * pager are rebuilt.
     */
    private void resetPost() {
        presenter.getImportStep().set(0);
        presenter.setLoading(false);
        presenter.getCanPost().set(true);
        presenter.getPostImport().set(null);
        truncatedTitle = null;
        // Clears the tag filter along with the import.
        PostTagCache.getInstance().setTagFilter(null);

        binding.titleInput.setText(null);
        binding.titleInput.requestFocus();
        binding.linkInput.setText(null);
        showTitleHint(getTitleHintResId());
        updateOffscreenPages();

        // The keyboard is shown only if the focused view is an edit text, normally the title field
        // that was just focused.
        View focus = binding.getRoot().findFocus();
        if (focus instanceof AppCompatEditText) {
            getHostActivity().showKeyboard(focus);
        }

        // Moves the note text back into the description, the reverse of showNoteEditor.
        String text = binding.noteInput.getText().toString().trim();
        binding.descriptionInput.setText(text);
    }

    private boolean isTitleEmpty() {
        // A missing binding counts as empty, which keeps the post action disabled before the view
        // exists.
        return null == binding || 0 == binding.titleInput.length();
    }

    /**
     * Fills the form from a successful import. The title and note are written only into empty
     * fields, so text the user has typed is kept.
     */
    private void applyImportedPost(DsApiPostImport importedPost) {

        presenter.getPostImport().set(importedPost);
        truncatedTitle = null;

        List<DsApiPostTag> selectedTags = importedPost.tags;
        if (null != selectedTags) {
            boolean empty = selectedTags.isEmpty();
        }

        if (!TextUtils.isEmpty(importedPost.title)
                && 0 == binding.titleInput.length()) {
            // Titles over 80 characters lift the field's length limit so the full text fits. If
            // the field has focus it shows the full title; otherwise it shows the formatted first
            // 80 characters and keeps the full title in truncatedTitle.
            if (80 < importedPost.title.length()) {
                ViewUtils.setMaxLength(binding.titleInput, Integer.MAX_VALUE);
                if (binding.titleInput.hasFocus()) {
                    binding.titleInput.setText(importedPost.title);
                    binding.titleInput.setSelection(0);
                } else {
                    String text = getString(R.string.submit_import_truncated_title_format, importedPost.title.substring(0, 80));
                    binding.titleInput.setText(text);
                    binding.titleInput.setSelection(0);
                    truncatedTitle = importedPost.title;
                }
            } else {
                // Titles of 80 characters or fewer are shown as they are, with the limit set to
                // 80.
                ViewUtils.setMaxLength(binding.titleInput, 80);
                binding.titleInput.setText(importedPost.title);
                binding.titleInput.setSelection(0);
            }
        }

        if (!TextUtils.isEmpty(importedPost.creatorComments)
                && 0 == binding.noteInput.length()) {
            binding.noteInput.setText(importedPost.creatorComments);
            binding.noteInput.setSelection(0);
        }

        importedPost.largeImageAssetId = null;

        List<DsApiPostCandidateImage> candidateImages = importedPost.candidateImages;
        if (null != candidateImages && !candidateImages.isEmpty()) {
            View v;

            // The space for an image is the display width minus the audience layout's side margins
            // and the media and video frame widths. Example: 1080 - (16 + 16) - 200 - 200 = 648
            // pixels.
            int maxW = Utilities.getRealDisplayMetrics(getContext()).widthPixels;

            ViewGroup.MarginLayoutParams marginLayout = (ViewGroup.MarginLayoutParams) binding.audienceLayout.getLayoutParams();
            int sw = maxW - (marginLayout.getMarginStart() + marginLayout.getMarginEnd());
            sw -= binding.mediaFrame.getLayoutParams().width;
            sw -= binding.videoFrame.getLayoutParams().width;

            int maxWidth = 0;
            int maxHeight = 0;

            // The widest and tallest sizes are taken separately, so they may come from different
            // candidate images.
            for (int idx = 0; idx < importedPost.candidateImages.size(); idx++) {
                DsApiPostCandidateImage ci = importedPost.candidateImages.get(idx);
                if (maxWidth < ci.width) {
                    maxWidth = ci.width;
                }
                if (maxHeight < ci.height) {
                    maxHeight = ci.height;
                }
            }

            // One factor for all candidates, so the widest image is scaled to the available width
            // and the others keep their relative sizes.
            imageScale = Utilities.intRatio(sw, maxWidth);

            v = binding.pager;
            // Example: a scale of 0.5 and a tallest candidate of 600 give a 300-pixel pager.
            v.getLayoutParams().height = Math.round(imageScale * maxHeight);

            // Sorts the candidates widest first, so page 0 shows the widest image.
            Collections.sort(importedPost.candidateImages, (DsApiPostCandidateImage a, DsApiPostCandidateImage b) -> Integer.compare(b.width, a.width));
        }
        // Runs even with no candidates, so the pager drops any pages left from an earlier import.
        updateOffscreenPages();

        if (importedPost.isPotentialDuplicate) {
            showDuplicateWarning(callbackFor("onPotentialDuplicateDialog"));
        }

        // A blacklisted link still fills the form, but the post is marked as not postable.
        presenter.getCanPost().set(!importedPost.isSharingBlacklisted);
    }

    private void updateOffscreenPages() {
        PagerAdapter pa = binding.pager.getAdapter();
        // Setting the same adapter again makes the pager rebuild its pages from the current
        // candidate list.
        binding.pager.setAdapter(pa);
        if (null != pa) {
            // Keeps every page loaded. Example: 4 candidates give a limit of 3; 0 or 1 candidates
            // give the minimum of 1.
            binding.pager.setOffscreenPageLimit(Math.max(1, pa.getCount() - 1));
        }
    }

    private void showTextTooLongDialog() {
        new AlternativeDialogBuilder()
                .setTitle(R.string.submit_import_error_description_too_long_title)
                .setMessage(R.string.submit_import_error_description_too_long_message)
                .setPositiveButton(R.string.ok)
                .show(getFragmentManager());
    }

    private DsApiPostImport findImportedPost() {
        // Null until an import succeeds, and again after resetPost.
        return presenter.getPostImport().get();
    }

    private int getTitleHintResId() {
        // The link option is mentioned only before any import or picker step has started.
        if ((presenter.getImportStep().get() == 0) && (presenter.getPickerStep().get() == 0)) {
            return R.string.submit_edit_description_or_link_hint;
        }
        return R.string.submit_edit_description_hint;
    }

    private String getDescriptionText() {
        DsApiPostImport importedPost = findImportedPost();
        // Once a post is imported, its description is used instead of the text field and may be
        // null.
        if (null != importedPost) {
            return importedPost.description;
        }
        return binding.descriptionInput.getText().toString();
    }

    /**
     * Reacts only to a single typed whitespace, which rescans the whole text from 0, or to an edit
     * that adds at least two more characters than it removes, such as a paste. Example: pasting 20
     * characters over 0 gives 20 - 0 = 20 and continues, while typing one letter gives 1 and
     * returns.
     */
    public void onDescriptionBeforeChange(CharSequence s, int start, int old, int change) {
        // Link detection is skipped while a picker step is active.
        if (0 != presenter.getPickerStep().get()) {
            return;
        }

        if ((1 == change) && Character.isWhitespace(s.charAt(start))) {
            start = 0;
        } else if (1 >= (change - old)) {
            return;
        }

        Editable title = binding.descriptionInput.getText();
        // A mention range, as start and end offsets, takes priority. Only when none is found is
        // the first URL from the start offset used instead.
        int[] range = PostSubmitRules.findMention(start, title, getUrlPattern());
        CharSequence linkText = null;
        if (null == range) {
            linkText = PostSubmitRules.findFirstUrl(start, title);

            if (TextUtils.isEmpty(linkText)) {
                return;
            }
        }
        if (null != range) {
            Log.i("SubmitPostFragment", "link match range: " + Arrays.toString(range) + ", \"" + title.subSequence(range[0], range[1]) + "\"");
        } else {
            Log.i("SubmitPostFragment", "span link: \"" + linkText + "\"");
        }

        // The length check leaves out the matched range, because that text is removed. Example:
        // 260 characters with a 30-character match leave 230, which passes; without a match all
        // 260 count and the dialog is shown.
        int textLength = title.length();
        if (null != range) {
            textLength -= (range[1] - range[0]);
        }

        if (textLength > 250) {
            showTextTooLongDialog();
            return;
        }

        // A matched range is cut out of the description and moved to the link field. A URL from
        // findFirstUrl stays in the description.
        if (null != range) {
            linkText = title.subSequence(range[0], range[1]);
            title.delete(range[0], range[1]);
        }

        waitForLinkLayout(linkText);
    }

    // fills in and focuses the link field once it has been laid out
    private void waitForLinkLayout(final CharSequence linkText) {
        // Step 1 is set before the layout switch, so later hint and step checks see link mode.
        presenter.getImportStep().set(1);
        showNoteEditor();

        // The link field has just been made visible, so the text and focus are set on its next
        // layout. The listener removes itself, so it runs once.
        binding.linkInput.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // Preset text goes in only if the field is still empty, so a link typed in the
                // meantime is not overwritten.
                if ((0 == binding.linkInput.length()) && (!TextUtils.isEmpty(linkText))) {
                    binding.linkInput.setText(linkText);
                    binding.linkInput.setSelection(0);
                }
                binding.linkInput.requestFocus();
                binding.linkInput.removeOnLayoutChangeListener(this);
            }
        });
    }

    public void onLinkTextChanged(CharSequence s, int start, int old, int change) {
        if (0 != presenter.getPickerStep().get()) {
            return;
        }
        // Uses the same trigger as the description: a typed whitespace or an edit that grows the
        // text by two or more characters. The text color then shows whether the trimmed link is a
        // valid URL.
        if (((1 == change) && Character.isWhitespace(s.charAt(start))) || ((1 < (change - old)))) {
            String linkText = binding.linkInput.getText().toString().trim();
            boolean isValid = PostSubmitRules.isValidUrl(linkText);
            int color = ContextCompat.getColor(getContext(), isValid ? R.color.link : R.color.black);
            binding.linkInput.setTextColor(color);
            handleLinkInput(linkText);
        }
    }

    /**
     * An invalid link does nothing. A valid one hides the keyboard, sets step 2 and starts the
     * import, whose result comes back through the observer registered in onCreate.
     */
    private void handleLinkInput(CharSequence linkText) {
        boolean isValid = PostSubmitRules.isValidUrl(linkText);
        if (isValid) {
            getHostActivity().hideKeyboard(binding.linkInput);

            presenter.getImportStep().set(2);
            ImportLinkCache.getInstance().startImport(linkText.toString());
        }
    }

    private String getLinkText() {
        return binding.linkInput.getText().toString().trim();
    }

    private String getTitleText() {
        DsApiPostImport importedPost = findImportedPost();
        // For long imported titles the unfocused field holds the shortened display text, so the
        // full title is taken from truncatedTitle. While focused, the field holds the real text.
        if ((null != importedPost) && !TextUtils.isEmpty(importedPost.title) && (80 < importedPost.title.length())) {
            if (!binding.titleInput.hasFocus() && !TextUtils.isEmpty(truncatedTitle)) {
                return truncatedTitle.toString();
            }
            return binding.titleInput.getText().toString();
        }
        return binding.titleInput.getText().toString();
    }

    private String getCreatorComments() {
        return binding.noteInput.getText().toString();
    }

    public void onTitleTextChanged(CharSequence s, int start, int old, int change) {
        // A one-element array acts as an out-parameter for the cleared flag.
        boolean[] addedOrRemovedWhole = new boolean[1];
        boolean wholeText = SubmitPostFragment.isWholeTextReplacement(s, start, old, change, addedOrRemovedWhole);
        if (wholeText) {
            refreshMenu(addedOrRemovedWhole[0]);
        }
    }

    // true when the whole text was cleared or filled in at once; the flag is set when it was cleared
    private static boolean isWholeTextReplacement(CharSequence s, int start, int old, int change, boolean[] addedOrRemovedWhole) {
        boolean wholeText = false;
        int len = s.length();
        // Only edits covering the whole text count. Examples: typing "a" into an empty field
        // (start 0, change 1, length 1, old 0) is a fill and sets the flag false. Deleting the
        // last remaining character (length 0, old 1) is a clear and sets it true. Typing a second
        // character starts at 1 and is ignored. So the menu refreshes whenever the title becomes
        // empty or non-empty.
        if ((0 == start) && ((start + change) == len)) {
            if ((0 == len) && 0 < old) {
                wholeText = true;
                if ((null != addedOrRemovedWhole) && (1 == addedOrRemovedWhole.length)) {
                    addedOrRemovedWhole[0] = true;
                }
            } else if ((0 < len) && (0 == old)) {
                wholeText = true;
                if ((null != addedOrRemovedWhole) && (1 == addedOrRemovedWhole.length)) {
                    addedOrRemovedWhole[0] = false;
                }
            }
        }
        return wholeText;
    }

    private static Pattern getUrlPattern() {
        // The standard web-URL pattern from the compat library, passed to the mention search.
        return PatternsCompat.AUTOLINK_WEB_URL;
    }

    private void onTagsLoaded(DsApiPostTags response) {
        refreshMenu(true);
    }

    private void onCategoriesLoaded(DsApiCategories response) {
        refreshMenu(true);
    }

    /**
     * Each candidate is loaded from its URL with Glide and added to the pager at its scaled size.
     * Example: a scale of 0.5 and an 800x600 image give a 400x300 view.
     */
    private View createCandidateView(ViewGroup container, int position, DsApiPostCandidateImage img) {
        ImageView v = new ImageView(getContext());
        v.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        Glide.with(this)
                .load(Uri.parse(img.url))
                .into(v);

        int width = Math.round(imageScale * img.width);
        int height = Math.round(imageScale * img.height);

        container.addView(v, width, height);
        return v;
    }

    private void onImportResponse(DsApiResponse apiResponse) {
        handleImportResponse(apiResponse);
    }

    /**
     * Factory passed to showFragment as a method reference for the Next item.
     */
    private static BaseSubmitFragment createSettingsFragment() {
        return new SubmitSettingsFragment();
    }

    @CallbackKeep
    private void onPotentialDuplicateDialog(int which) {
        // Negative is the Cancel button of the duplicate warning; Continue keeps the imported
        // post.
        if (which == DialogInterface.BUTTON_NEGATIVE) {
            resetPost();
        }
    }

    @CallbackKeep
    private void onErrorImportLink(String duplicatePostId, int which) {
        // Negative (open existing) launches the full view of the duplicate post, naming SubmitPost
        // as the up destination, and only when an id was found. Positive (OK) clears the failed
        // import.
        switch (which) {
            case DialogInterface.BUTTON_NEGATIVE:
                if (!TextUtils.isEmpty(duplicatePostId)) {
                    Bundle extras = BundleBuilder.create()
                            .putString("com.garlevio.android.voicestorm.HomeUpActivity", ActivityNavigator.Destination.SubmitPost.name())
                            .putString("com.garlevio.android.voicestorm.PostId", duplicatePostId)
                            .getBundle();
                    ActivityNavigator.launchWithBundle(getActivity(), ActivityNavigator.Destination.ViewPostFull, extras);
                }
                break;
            case DialogInterface.BUTTON_POSITIVE:
                resetPost();
                break;
        }
    }

    /**
     * Public entry that lets the layout or host trigger resetPost.
     */
    public void onResetRequested() {
        resetPost();
    }

    private void cancelImageImport() {
        // Only clears the loading flag; the imported post and its candidates stay.
        presenter.setLoading(false);
    }

    private void handleImportResponse(DsApiResponse apiResponse) {
        // A success with a result sets step 3, switches to the note layout and then fills it. The
        // order matters: showNoteEditor copies the description into the note before
        // applyImportedPost, which only fills a note that is still empty.
        if (DsApiUtilities.isSuccessWithResult(apiResponse)) {
            presenter.getImportStep().set(3);
            presenter.setLoading(true);
            showNoteEditor();
            applyImportedPost((DsApiPostImport) apiResponse.result);
        } else {
            // On failure the step goes back to 1, so the link can be edited. The host activity
            // handles the error first; the import dialog appears only if the host did not.
            presenter.getImportStep().set(1);
            if (!getHostActivity().handleApiErrors(false, null, null, apiResponse.error)) {
                showImportError(apiResponse, callbackFor("onErrorImportLink"));
            }
        }
        // The import cache is cleared after every response, success or failure.
        ImportLinkCache.getInstance().clear();
    }

    @Override
    public void submitImages(final Context context, List qMedia) {
        // The media list is copied into a new list before it is handed to the gallery view. A
        // click on the gallery cancels the upload.
        binding.mediaView.setImageGallery(new ArrayList<>(qMedia));
        binding.mediaView.setOnClickListener(v -> cancelUpload());
    }

    /**
     * Pages come straight from the imported post's candidate list, which applyImportedPost has
     * sorted widest first.
     */
    private class CandidateImageAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // Zero pages without an import or without candidate images.
            DsApiPostImport importedPost = findImportedPost();
            if (null != importedPost) {
                List<?> candidates = importedPost.candidateImages;
                if (null != candidates) {
                    return candidates.size();
                }
            }
            return 0;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            final DsApiPostImport importedPost = findImportedPost();
            // Called only for positions below getCount, so an imported post with candidates exists
            // here.
            DsApiPostCandidateImage img = importedPost.candidateImages.get(position);
            View v = createCandidateView(container, position, img);

            // A long press on any candidate opens the same import actions as tapping the image.
            v.setOnLongClickListener(view -> showImageActions(importedPost, view));
            return v;
        }

        private boolean showImageActions(final DsApiPostImport importedPost, View v) {
            showImportActions(importedPost.getPostType());
            return true;
        }

        @Override
        public boolean isViewFromObject(View v, Object o) {
            // Each page's key object is its own view, as returned by instantiateItem.
            return (v == o);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the page view that instantiateItem added to the container.
            if (object instanceof View) {
                View v = (View) object;
                container.removeView(v);
            }
        }
    }
}
