/*
 * Shows a preview of the post being submitted, with its media and tappable rows that summarise the
 * chosen categories, tags and target users, each opening its own editor fragment. Shared state
 * lives in the activity-scoped PostSubmitViewModel, fetched in onCreate before onCreateView binds
 * it, and in PostTagCache for tag selection. LiveData observers re-render the post, media and
 * summary spans and then call invalidateMenu, so getMenuItemInfo re-checks whether the submit item
 * is enabled. bindPost must run before bindMedia, because bindMedia reads the post type that
 * bindPost records.
 */
package com.garlevio.android.voicestorm.submit;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.CompoundButtonCompat;
import androidx.lifecycle.ViewModelProviders;

import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.android.voicestorm.activity.GenericDialogFragment;
import com.garlevio.android.voicestorm.submit.base.BaseSubmitFragment;
import com.garlevio.android.voicestorm.submit.cache.CacheBase;
import com.garlevio.android.voicestorm.submit.cache.PostTagCache;
import com.garlevio.android.voicestorm.submit.cache.SubmitPostCache;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.dsapi.v1.type.DsApiPost;
import com.intel.sharehub.R;

import app.databinding.SubmitPreviewBinding;
import network.ConnectivityMonitor;
import app.util.ViewUtils;
import app.viewmodel.Attachment;
import app.viewmodel.PostSubmitViewModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class SubmitPreviewFragment extends BaseSubmitFragment {
	/**
	 * Handed to the categories, tag and targets editors opened from here as the tag to come back
	 * to.
	 */
	public static final String FRAGMENT_TAG_KEY = SubmitPreviewFragment.class.getName() + ".FRAGMENT_TAG";

	private PostSubmitViewModel viewModel;
	private SubmitPreviewBinding binding;
	/**
	 * Recorded by bindPost and parsed by bindMedia with ArticleTypeEnum.valueOf, which throws on
	 * null or on a name with no matching constant.
	 */
	private String postType;
	/**
	 * Value from the host's estimateViewWidth, kept so refreshPost can rebind the post with the
	 * same slot value later.
	 */
	private int mediaSlotId;

	/**
	 * Refreshes the tag filter before rebuilding the footer span, then re-evaluates the menu,
	 * since the category selection feeds getMenuItemInfo.
	 */
	private void onCategoriesChanged(Set<Long> categoryIds) {
		viewModel.refreshTagFilter();
		binding.footerLabel.setText(viewModel.buildCategorySpan(getContext()), TextView.BufferType.SPANNABLE);
		invalidateMenu();
	}

	private void setupCategoryRow() {
		binding.footerLabel.setText(viewModel.buildCategorySpan(getContext()), TextView.BufferType.SPANNABLE);
		binding.footerLabel.setOnClickListener(this::onCategoriesClick);
		// Bound to the view lifecycle so the observer detaches with the view; if the LiveData
		// already holds a value it is delivered again once the view starts.
		viewModel.getSelectionLive().observe(getViewLifecycleOwner(), this::onCategoriesChanged);
		// Loads per-category sub-counts for the selection as it stands now, before any change
		// arrives.
		syncCategories();
		binding.notifyCheckBox.setOnCheckedChangeListener(this::onSwitchToggled);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		binding = SubmitPreviewBinding.inflate(inflater, container, false);
		// viewModel is already set here because onCreate runs before onCreateView.
		binding.setViewModel(viewModel);

		CompoundButtonCompat.setButtonTintList(binding.publishCheckBox, ViewUtils.createCheckedColorStateList(binding.getRoot().getContext(), VoiceStormApp.instance.getThemeColor()));
		CompoundButtonCompat.setButtonTintList(binding.notifyCheckBox, ViewUtils.createCheckedColorStateList(binding.getRoot().getContext(), VoiceStormApp.instance.getThemeColor()));

		// Must be computed before bindPost below, which passes it on to the post view.
		mediaSlotId = getHostActivity().estimateViewWidth(binding.postView, container);

		// LiveData only delivers once the view lifecycle is started, by which time bindPost below
		// has set postType for bindMedia.
		viewModel.getState().observe(getViewLifecycleOwner(), this::bindMedia);

		bindPost(viewModel.post, mediaSlotId);
		setupCategoryRow();
		bindSubTargets();
		bindTargets();


		return binding.getRoot();
	}

	/**
	 * Converts the current selection to a list and asks PostSubmitRules to load the sub-counts,
	 * passing null for both remaining arguments.
	 */
	private void syncCategories() {
		Set<Long> selection = viewModel.collectSelections();
		PostSubmitRules.loadCategorySubCounts(toLongList(selection), getHostActivity(), null, null);
	}

	/**
	 * Called for each description change; rebinds the post and re-applies the current attachment,
	 * which may be null, in which case bindMedia hides the media view.
	 */
	private void refreshPost(String description) {
		bindPost(viewModel.post, mediaSlotId);
		bindMedia(viewModel.getState().getValue());
	}

	/**
	 * Switching on while the view model flags the large-category warning shows an informational
	 * dialog, but the toggle is still forwarded to the view model in either case, so it is not
	 * blocked.
	 */
	private void onSwitchToggled(CompoundButton buttonView, boolean isChecked) {
		if (isChecked && viewModel.largeCategoryWarning.showLargeCategoryWarning) {
			GenericDialogFragment fragment = GenericDialogFragment.newInstance(null, getString(R.string.submit_category_counts_exceed_limit), null);
			fragment.setPositiveButtonText(getString(R.string.ok));
			fragment.setCancelOnTouchOutside(true);
			fragment.show(getFragmentManager(), GenericDialogFragment.FRAGMENT_TAG);
		}
		viewModel.onSharingToggled(buttonView, isChecked);
	}

	/**
	 * Widens the type so the already-built instance can be returned from the supplier given to
	 * showFragment.
	 */
	private static BaseSubmitFragment asBaseFragment(SubmitManagerCategoriesFragment fragment) {
		return fragment;
	}

	/**
	 * The BACK_FRAGMENT_TAG argument points the categories editor back to this preview; the
	 * supplier returns this one prepared instance rather than creating a new one.
	 */
	private void onCategoriesClick(View view) {
		SubmitManagerCategoriesFragment categoriesFragment = SubmitManagerCategoriesFragment.newInstance();
		Bundle args = new Bundle();
		args.putString("BACK_FRAGMENT_TAG", FRAGMENT_TAG_KEY);
		categoriesFragment.setArguments(args);
		showFragment(SubmitManagerCategoriesFragment.FRAGMENT_TAG, () -> asBaseFragment(categoriesFragment));
	}

	private void openDescriptionEditor(View view) {
		showFragment(EditDescriptionFragment.FRAGMENT_TAG, EditDescriptionFragment::newInstance);
	}

	private static BaseSubmitFragment createTagFragment() {
		return SubmitManagerTagFragment.newInstance(FRAGMENT_TAG_KEY);
	}

	private void openTagEditor(View view) {
		showFragment(SubmitManagerTagFragment.FRAGMENT_TAG, SubmitPreviewFragment::createTagFragment);
	}

	private static BaseSubmitFragment createTargetsFragment() {
		return SubmitTargetsFragment.newInstance(FRAGMENT_TAG_KEY);
	}

	private void openSubTargets(View view) {
		showFragment(SubmitTargetsFragment.SUBMIT_TARGETS_TAG, SubmitPreviewFragment::createTargetsFragment);
	}

	/**
	 * Besides binding the post view, records the post type for bindMedia and makes the footer text
	 * open the description editor.
	 */
	private void bindPost(DsApiPost post, int slotId) {
		binding.postView.bind(post, slotId);
		postType = post.postType;
		binding.footerText.setAccentColor(VoiceStormApp.instance.getThemeColor());
		binding.footerText.setOnClickListener((v) -> openDescriptionEditor(v));
	}

	/**
	 * Copies the ids in the set's iteration order; an empty set gives an empty list.
	 */
	private List toLongList(Set<Long> categoryIds) {
		List<Long> categories = new ArrayList();

		for (long id : categoryIds) {
			categories.add(id);
		}
		return categories;
	}

	/**
	 * Chooses how to show the attachment by its subclass: a video with its source URI and helper
	 * width and height, a single image, or an image gallery; any other kind, and null, hides the
	 * media view.
	 */
	public void bindMedia(Attachment attachment) {
		if (attachment != null) {
			if (attachment instanceof Attachment.VideoAttachment) {
				binding.postView.mediaView.setVisibility(View.VISIBLE);
				Attachment.VideoAttachment video = (Attachment.VideoAttachment)attachment;
				binding.postView.mediaView.setVideoUri(video.getVideoSource().getUri(), video.getHelper().getWidth(), video.getHelper().getHeight());
			} else if (attachment instanceof Attachment.ImageAttachment) {
				binding.postView.mediaView.setVisibility(View.VISIBLE);
				Attachment.ImageAttachment image = (Attachment.ImageAttachment)attachment;
				binding.postView.mediaView.setImageUri(image.getImageUri());
			} else if ((attachment instanceof Attachment.ImagesAttachment)) {
				binding.postView.mediaView.setVisibility(View.VISIBLE);
				Attachment.ImagesAttachment images = (Attachment.ImagesAttachment) attachment;
				// Full width and half the screen height, so a 1920 px tall display gives a 960 px
				// tall gallery.
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getResources().getDisplayMetrics().heightPixels / 2);
				binding.postView.mediaView.setLayoutParams(params);
				binding.postView.mediaView.setImageGallery(images.getImages());
			} else {
				binding.postView.mediaView.setVisibility(View.GONE);
			}

			// Applies to any non-null attachment, whatever its subclass, once the recorded post
			// type is Video.
			if (DsApiEnums.ArticleTypeEnum.valueOf(postType) == DsApiEnums.ArticleTypeEnum.Video) {
				binding.postView.mediaView.setForegroundIcon();
			}
		} else {
			binding.postView.mediaView.setVisibility(View.GONE);
		}
	}

	/**
	 * Rebuilds the tag count span whenever the tag selection changes and re-evaluates the menu.
	 */
	private void onTargetsChanged(Set selection) {
		binding.summaryLabel.setText(viewModel.buildTagCountSpan(getContext()), TextView.BufferType.SPANNABLE);
		invalidateMenu();
	}

	public void bindTargets() {
		binding.summaryLabel.setText(viewModel.buildTagCountSpan(getContext()), TextView.BufferType.SPANNABLE);
		binding.summaryLabel.setOnClickListener(this::openTagEditor);
		// Observes tag selection in PostTagCache rather than in the view model, so tag picks made
		// in the tag editor show up here.
		PostTagCache.getInstance().observeSelection(getLifecycle(), selection -> onTargetsChanged((Set) selection));
	}

	private void onSubTargetsChanged(Set ignored) {
		binding.statusLabel.setText(viewModel.buildUserCountSpan(getContext()), TextView.BufferType.SPANNABLE);
		invalidateMenu();
	}

	public void bindSubTargets() {
		binding.statusLabel.setText(viewModel.buildUserCountSpan(getContext()), TextView.BufferType.SPANNABLE);
		binding.statusLabel.setOnClickListener(this::openSubTargets);
		// Changes to the selected target users rebuild the status span and refresh the menu.
		viewModel.getTargetSelectionLive().observe(getViewLifecycleOwner(), this::onSubTargetsChanged);
	}

	@Override
	protected void onStateStopped() {
		// Sets the back-arrow navigation icon and its title before handing over to the base class.
		getHostActivity().setNavigationIconWithTitle(R.drawable.ic_arrow_back, R.string.close_image_description);
		super.onStateStopped();
	}


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getHostActivity().hideKeyboard(null);

		// Scoped to the activity, so other fragments in the same activity that ask for
		// PostSubmitViewModel share this instance and its selections.
		viewModel = ViewModelProviders.of(getActivity()).get(PostSubmitViewModel.class);
		// Observed with the fragment itself as owner, so description edits made in the description
		// editor trigger refreshPost when this fragment is started again.
		viewModel.getDescriptionLive().observe(this, description -> refreshPost(description));

	}

	/**
	 * While a submit is running, the progress item is shown; otherwise the submit item is enabled
	 * only when the device is online and the selection rule holds. With the tag filter on, this
	 * needs categories, and tags must be either unavailable, not required, or at least one
	 * selected; with it off, it needs both targets and users. For example, with the filter on,
	 * tags present, tags Required and none chosen, the item is disabled.
	 */
	@Override
	protected ItemInfo getMenuItemInfo() {
		if (SubmitPostCache.getInstance().getOperationState() == CacheBase.OperationState.OpStarted) {
			// Touches binding, so this relies on the view having been created.
			binding.divider.setVisibility(View.VISIBLE);
			return new ItemInfo(R.id.menu_submit_progress, true);
		}

		boolean isEnabled = !ConnectivityMonitor.getInstance().isOffline();

		boolean isTagSelected;
		if (viewModel.getUseTagFilter().get()) {
			isTagSelected = (!PostTagCache.getInstance().hasTags() ||
					PostSubmitRules.getTagOption() != DsApiEnums.AllowOrRequireEnum.Required ||
					!PostTagCache.getInstance().getSelectedTags().isEmpty());
			isTagSelected = viewModel.hasCategories() && isTagSelected;
		} else {
			isTagSelected = viewModel.hasTargets() && viewModel.hasUsers();
		}


		boolean caseAllValid = isEnabled && isTagSelected;

		return new ItemInfo(PostSubmitRules.getSubmitMenuId(), caseAllValid);
	}

	@Override
	public void navigateBack() {
		// Removes this fragment from the activity's fragment manager before the base class
		// navigates back.
		getActivity().getSupportFragmentManager().beginTransaction().remove(this).commit();
		super.navigateBack();
	}

	public static SubmitPreviewFragment newInstance() {
		SubmitPreviewFragment fragment = new SubmitPreviewFragment();

		return fragment;
	}

	@Override
	protected String getBackFragmentTag() {
		return ManagerSubmitPostFragment.FRAGMENT_TAG;
	}
}
