/*
 * A screen where the sender writes a broadcast headline and body, attaches at most one image or
 * post, and picks priority, sender and an acknowledgement request. Every choice is collected in a
 * PostBroadcastParams. It comes from the arguments on first creation and from the saved state
 * afterwards, and onSaveInstanceState writes it back out. Pickers and dialogs report back by
 * callback name through onChooseImage, onResizeImage, onChoosePost and onDialogButtonPressed. Each
 * of these updates both the params and the editor layout. The Next menu item validates the
 * headline, copies the edited text into params and replaces this screen with channel selection.
 */
package com.garlevio.android.voicestorm.broadcast;

import android.app.Activity;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.garlevio.android.voicestorm.activity.CallbackKeep;
import com.garlevio.android.voicestorm.activity.GenericDialogFragment;
import com.garlevio.android.voicestorm.activity.HelperFragment;
import com.garlevio.android.voicestorm.activity.UploadTaskFragment;
import com.garlevio.android.voicestorm.customviews.BroadcastDetailView;
import com.garlevio.android.voicestorm.customviews.PostSnippetView;
import com.garlevio.android.voicestorm.customviews.ThemedAlertDialogBuilder;
import com.garlevio.android.voicestorm.search.SearchPostFragment;
import com.garlevio.dsapi.v1.DsApiUtilities;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.dsapi.v1.type.DsApiPost;
import com.intel.sharehub.R;

import org.parceler.Parcels;

import app.databinding.BroadcastComposeBinding;
import app.ui.BundleBuilder;
import app.ui.DataCache;
import app.ui.SpannableBuilder;
import app.api.requests.AppSettings;
import app.api.requests.CurrentUser;
import util.ErrorMessages;
import app.util.IOUtils;
import app.util.Utilities;
import app.util.ViewUtils;

public class BroadcastComposeFragment extends HelperFragment implements SearchPostFragment.PostChoiceListener, GenericDialogFragment.DialogCallback {
    public static final String TAG = BroadcastComposeFragment.class.getName() + "TAG";
    private static final String BUNDLE_POST_BROADCAST_PARAMS_KEY = TAG + ".BUNDLE_POST_BROADCAST_PARAMS";
    private final static String REQUEST_CODE_KEY = TAG + ".REQUEST_CODE";
    /**
     * Tags the oversize-image dialog so that onDialogButtonPressed can tell which request a button
     * press belongs to.
     */
    private static final int REQUEST_CODE_RESIZE_IMAGE = 5241;

    /**
     * Shared state that every click and callback handler changes. It is handed on whole to the
     * channel-selection step.
     */
    BroadcastComposeHelper.PostBroadcastParams params;
    BroadcastComposeBinding binding;

    public static BroadcastComposeFragment newInstance(BroadcastComposeHelper.PostBroadcastParams params) {
        BroadcastComposeFragment fragment = new BroadcastComposeFragment();
        // Wrapped with Parceler under PARAMS_KEY. onCreate unwraps it from the same key.
        Bundle args = BundleBuilder.create()
                .putParcelable(BroadcastComposeHelper.PARAMS_KEY, Parcels.wrap(BroadcastComposeHelper.PostBroadcastParams.class, params))
                .getBundle();
        fragment.setArguments(args);
        return fragment;
    }

    private static void setSelectedIndex(int[] selectedIndex, DialogInterface dialog,
                                         int which) {
        // Writes the tapped row into a one-element array so that the dialog lambdas can share a
        // mutable choice. The dialog argument is not used.
        selectedIndex[0] = which;
    }


    @CallbackKeep
    public void onCheckChangedRequireAck(CompoundButton buttonView,
                                         boolean isChecked) {
        // Copies the switch state into params.requestAck. onCreateView sets the switch from this
        // same field, so the two stay in step across recreation.
        this.params.requestAck = isChecked;
    }

    private boolean validateHeadline() {
        String headline = binding.titleEdit.getText().toString();
        // TextUtils.isEmpty checks only the length, so a headline made of spaces passes this
        // check.
        if (TextUtils.isEmpty(headline)) {
            binding.titleEdit.setError(getString(R.string.broadcast_compose_headline_empty_error));
            return false;
        }
        return true;
    }

    public void onAttachClick(View attachButton) {
        // An image goes through the UploadTaskFragment picker and returns to onChooseImage. A post
        // opens SearchPostFragment over this screen on the back stack and returns through
        // onChoosePost, with the search scoped by params.hasOrganization().
        int id = attachButton.getId();
        if (id == R.id.attach_image) {
            UploadTaskFragment.findOrCreate(getFragmentManager()).pickImageWithCallback(callbackFor("onChooseImage"));
        } else if (id == R.id.attach_post) {
            getFragmentManager()
                    .beginTransaction()
                    .setCustomAnimations(
                            R.anim.slide_up_enter, R.anim.slide_up_exit,
                            R.anim.slide_down_enter, R.anim.slide_down_exit)
                    .add(R.id.container,
                            SearchPostFragment.createManaged(params.hasOrganization(), this))
                    .addToBackStack(null).commit();
        }
    }

    public void onRemoveAttachmentClick(View removeButton) {
        // Undoes showImagePreview. It hides the editor, removes the preview view that
        // onResizeImage or onChoosePost inserted at index 0, shows the attachment buttons and
        // switch again, and clears both attachment fields.
        ViewUtils.animateLayoutChange(binding.optionsLayout);
        ViewUtils.animateLayoutChange(binding.attachmentsLayout);
        binding.editorLayout.setVisibility(View.GONE);
        binding.editorLayout.removeViewAt(0);
        binding.attachmentsLayout.setVisibility(View.VISIBLE);
        binding.notifySwitch.setVisibility(View.VISIBLE);
        params.attachmentImage = null;
        params.attachmentPostId = null;
    }

    public void onPriorityClick(View priorityButton) {
        final BroadcastComposeFragment fragment = this;
        // The displayed list is reversed relative to the enum order, so indices are mirrored. With
        // four entries, ordinal 0 maps to row 3.
        String[] priorities = (String[]) Utilities.reverseArray(this.getResources()
                .getStringArray(R.array.notification_priority));
        // Starts at the row of the current priority and is updated by the choice lambda until Done
        // is pressed.
        final int[] selectedIndex =
                {priorities.length - 1 - params.getPriority().ordinal()};

        new ThemedAlertDialogBuilder(this
                .getContext())
                .setTitle(this.getString(R.string.dialog_title_select_priority))
                .setSingleChoiceItems(priorities, selectedIndex[0], (dialog, which) -> {
                    setSelectedIndex(selectedIndex, dialog, which);
                })
                .setPositiveButton(R.string.done, (dialog, which) -> {
                    fragment.onPrioritySelected(priorities, selectedIndex, dialog, which);
                })
                .setNegativeButton(R.string.cancel, null)
                .create().show();
    }

    private void onPrioritySelected(String[] priorities, int[] selectedIndex,
                                    DialogInterface dialog, int which) {
        // Mirrors the row back to an ordinal. With four entries, row 1 maps to ordinal 2.
        DsApiEnums.UserNotificationPriorityEnum selectedPriority = DsApiEnums.UserNotificationPriorityEnum.values()[priorities.length - 1 - selectedIndex[0]];

        setPriority(selectedPriority);

        // The priority is already stored before the warning appears. Confirming keeps Urgent, and
        // Cancel falls back to Normal.
        if (this.params.getPriority().equals(DsApiEnums.UserNotificationPriorityEnum.Urgent)) {
            final BroadcastComposeFragment self = this;
            new ThemedAlertDialogBuilder(this.getContext()).setMessage(Utilities
                    .fromHtmlToText(this.getString(R.string.broadcast_compose_urgent_priority_warn)))
                    .setPositiveButton(R.string.broadcast_compose_urgent_priority_confirm_btn, null)
                    .setNegativeButton(R.string.cancel, (dialog1, which1) -> self.resetPriorityToNormal(
                            dialog1, which1))
                    .create()
                    .show();
        }
    }

    private void resetPriorityToNormal(DialogInterface dialog, int which) {
        setPriority(DsApiEnums.UserNotificationPriorityEnum.Normal);
    }

    private void setPriority(DsApiEnums.UserNotificationPriorityEnum selectedPriority) {
        // Updates the priority indicator shown on the charCount view and stores the enum's string
        // form in params.
        BroadcastDetailView.setPriority(binding.charCount, selectedPriority);

        params.priority = selectedPriority.toString();
    }

    public void onNoOpClick(View voidOfFunctionality) {
    }

    public void onSenderClick(View clickedComposeSenderButton) {
        CurrentUser currentUser = CurrentUser.getInstance();
        // Row 0 is the community name and row 1 is the current user. Row 1 is preselected when
        // senderId already holds the user's id.
        String[] senders =
                {AppSettings.getInstance().getCommunityBasicInfo().translatedName,
                        DsApiUtilities.userDisplayName(this.getContext(), currentUser.getUser())};
        final int[] selectedIndex = {params.senderId == currentUser.getUserId() ? 1 : 0};

        final BroadcastComposeFragment self = this;
        new ThemedAlertDialogBuilder(this.getContext())
                .setTitle(R.string.broadcast_compose_choose_sender_title)
                .setSingleChoiceItems(senders, selectedIndex[0], (dialog, which) -> {
                    setSelectedIndex(selectedIndex, dialog, which);
                })
                .setPositiveButton(R.string.done, (dialog, which) -> {
                    self.onSenderSelected(selectedIndex, currentUser, dialog, which);
                })
                .setNegativeButton(R.string.cancel, null)
                .create().show();
    }

    private void onSenderSelected(int[] selectedIndex, CurrentUser currentUser,
                                  DialogInterface dialog, int which) {
        if (selectedIndex[0] == 1) {
            this.params.senderId = currentUser.getUserId();
        } else {
            // -1L marks the community (row 0) as the sender.
            this.params.senderId = -1L;
        }
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saved under its own key. onCreate reads this key instead of the arguments whenever a
        // saved state exists.
        outState.putParcelable(BUNDLE_POST_BROADCAST_PARAMS_KEY, Parcels.wrap(this.params));
        super.onSaveInstanceState(outState);
    }

    private void showImagePreview() {
        ViewUtils.animateLayoutChange(binding.editorLayout);
        binding.attachmentsLayout.setVisibility(View.GONE);
        binding.editorLayout.setVisibility(View.VISIBLE);
    }

    @CallbackKeep
    public void onChooseImage(int resultCode, Uri imageUri) {
        // Results other than RESULT_OK are ignored. onCreateView also calls this with the stored
        // attachmentImage to rebuild the preview.
        if (resultCode == Activity.RESULT_OK) {
            if (imageUri != null) {
                long imageSize = IOUtils.getUriSize(getContext(), imageUri);
                // Images larger than 5 MB must be resized before upload
                if (5242880L < imageSize) {
                    GenericDialogFragment dialogFragment =
                            GenericDialogFragment.newInstance(null, getString(R.string
                                            .error_image_size_exceeded), null);
                    dialogFragment.setPositiveButtonText(getString(R.string.image_resize));
                    dialogFragment.setNegativeButtonText(getString(R.string.cancel));
                    // The image URI and the request code are attached as arguments.
                    // onDialogButtonPressed reads both back from the button arguments.
                    dialogFragment.withArguments(BundleBuilder.create()
                            .putParcelable("com.garlevio.android.voicestorm.ImageUri", imageUri).getBundle());

                    dialogFragment.setDialogCallback(this, this);
                    dialogFragment.withArguments(BundleBuilder.create()
                            .putInt(REQUEST_CODE_KEY, REQUEST_CODE_RESIZE_IMAGE).getBundle());

                    dialogFragment.show(getFragmentManager(), GenericDialogFragment.FRAGMENT_TAG);
                } else {
                    final Uri uri = imageUri;
                    // Deferred to the root view's queue, so the resize request also runs properly
                    // when this is reached from onCreateView before the view is returned.
                    binding.getRoot().post(new Runnable() {
                        public void run() {
                            UploadTaskFragment uploadTaskFragment =
                                    UploadTaskFragment.findOrCreate(getFragmentManager());
                            // Even an image within the limit is sent through the resizer with the
                            // same 5242880-byte cap. The preview appears only in onResizeImage.
                            uploadTaskFragment.requestResize(uri,
                                    5242880, callbackFor("onResizeImage"));
                        }
                    });
                }
            } else {
                GenericDialogFragment.showMessage(getActivity(),
                        ErrorMessages.getErrorMessage(getContext(), R.string.error_load_image), true);
            }
        }
    }

    @CallbackKeep
    private void onResizeImage(Uri imageUri) {
        // Keeps the resized URI, not the picked one, as the attachment. The preview goes in at
        // index 0, which is the slot onRemoveAttachmentClick removes.
        params.attachmentImage = imageUri;
        ImageView photoImageView = new ImageView(getContext());
        photoImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        photoImageView.setAdjustViewBounds(true);
        binding.editorLayout.addView(photoImageView, 0);
        photoImageView.setImageURI(params.attachmentImage);

        binding.notifySwitch.setVisibility(View.VISIBLE);

        showImagePreview();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int menuId = item.getItemId();

        switch (menuId) {
            case R.string.broadcast_compose_next:
                if (this.validateHeadline()) {
                    this.goToChannels();
                }
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    private void goToChannels() {
        // Line breaks become spaces, so "Hi" and "there" on two lines become "Hi there".
        params.headline = Utilities.fromHtmlToText(binding.titleEdit.getText().toString()).replace(System.lineSeparator(), " ");
        Log.d(TAG, params.headline);
        // Line breaks become HTML breaks, so "a" and "b" on two lines become "a<br />b".
        params.customMsg = binding.bodyEdit.getText().toString().replace(System.lineSeparator(), "<br />");
        getFragmentManager()
                .beginTransaction()
                .setCustomAnimations(
                        R.anim.slide_left_enter, R.anim.slide_left_exit,
                        R.anim.slide_right_enter, R.anim.slide_right_exit)
                .replace(R.id.container,
                        BroadcastSelectChannelsFragment.newInstance(params))
                .addToBackStack(BroadcastSelectRecipientFragment.FRAGMENT_TAG).commit();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        this.binding = BroadcastComposeBinding.inflate(inflater, container, false);

        getActivity().setTitle(R.string.title_activity_broadcast_compose);

        binding.setFragment(this);
        setHasOptionsMenu(true);

        // A null summary means there is nothing to report, so the label is hidden.
        SpannableBuilder sb = BroadcastComposeHelper.buildSummary(getContext(),
                new SpannableBuilder(), params);
        if (sb != null) {
            binding.charLimit.setText(sb.build());
        } else {
            binding.charLimit.setVisibility(View.GONE);
        }

        // The emoji button is hidden for broadcasts that have an organization.
        binding.emojiButton.setVisibility(this.params.hasOrganization() ? ViewGroup.GONE : ViewGroup.VISIBLE);

        // view existing selection
        if (this.params.attachmentImage != null) {
            // Rebuilds the attachment preview from params after recreation or back navigation. The
            // image goes through the size check and resize again.
            onChooseImage(Activity.RESULT_OK, this.params.attachmentImage);
        }
        if (this.params.attachmentPostId != null) {
            onChoosePost(Activity.RESULT_OK,
                    DataCache.getPost(this.params.attachmentPostId));
        }
        // Reapplies the stored priority so that the indicator matches params.
        setPriority(this.params.getPriority());

        binding.notifySwitch.setChecked(this.params.requestAck);
        ViewUtils.applyCustomFont(binding.notifySwitch);
        return binding.getRoot();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (savedInstanceState == null) {
            // First creation reads the arguments and passes them through PostBroadcastParams.from.
            // Later creations use the saved copy as it stands.
            this.params = Parcels.unwrap(getSafeArguments().getParcelable
                    (BroadcastComposeHelper.PARAMS_KEY));
            this.params = BroadcastComposeHelper.PostBroadcastParams.from(this.params);
        } else {
            this.params = Parcels.unwrap(savedInstanceState.getParcelable(BUNDLE_POST_BROADCAST_PARAMS_KEY));
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        super.onCreateOptionsMenu(menu, menuInflater);

        // The string resource id doubles as the item id, and onOptionsItemSelected matches on it.
        final MenuItem nextItem =
                menu.add(Menu.NONE, R.string.broadcast_compose_next, Menu.FIRST + 0, R.string
                        .broadcast_compose_next);

        nextItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        getHostActivity().refreshMenuTint();
    }

    @Override
    @CallbackKeep
    public void onChoosePost(int resultCode, DsApiPost post) {
        // A missing post or a non-OK result only pops the back stack. In that case the editor is
        // left unchanged.
        if (resultCode == Activity.RESULT_OK && post != null) {
            PostSnippetView postSnippetView = (PostSnippetView) LayoutInflater.from
                    (getContext())
                    .inflate(R.layout.include_post_snippet_view, binding.editorLayout, false);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup
                    .LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.addRule(RelativeLayout.BELOW, binding.sendButton.getId());
            postSnippetView.setLayoutParams(layoutParams);
            postSnippetView.setBackground(null);
            binding.editorLayout.addView(postSnippetView, 0);
            postSnippetView.bindPost(post);
            // The acknowledgement switch is hidden and unchecked while a post is attached.
            // onRemoveAttachmentClick shows it again.
            binding.notifySwitch.setVisibility(View.GONE);
            binding.notifySwitch.setChecked(false);
            if (TextUtils.isEmpty(binding.titleEdit.getText())) {
                // Fills a headline only if the field is empty. The prefix string differs depending
                // on whether the post can be shared.
                binding.titleEdit.setText(getString(post.sharable ? R.string.broadcast_compose_sharable_post_title_prefix : R.string.broadcast_compose_non_sharable_post_title_prefix, post.title));
            }
            params.attachmentPostId = post.postId;
            showImagePreview();
        }
        getActivity().getSupportFragmentManager().popBackStack(TAG, 0);
    }

    @CallbackKeep
    public void onClickRecipients(View recipientsLayout) {
        String[] recipients = null;
        String title = null;
        // Individual users take precedence over divisions. The names are read through reflection
        // from the cached entries' "name" field.
        if (params.hasUserRecipients()) {
            recipients =
                    Utilities.reflectFieldStrings(DataCache.getTypeAheadResults(this.params.userIds),
                            "name");
            title = getString(R.string.broadcast_compose_recipients_list_title);
        } else if (params.hasDivisions()) {
            recipients =
                    Utilities.reflectFieldStrings(DataCache.getDivisions(this.params.divisionsIds),
                            "name");
            title = getString(R.string.broadcast_compose_divisions_list_title);
        }
        // The dialog opens only when at least one name was found.
        if (recipients != null && recipients.length >= 1) {
            new ThemedAlertDialogBuilder(getContext()).setTitle(title).setItems(recipients, null).setCancelable(true).setPositiveButton(R.string.ok, null).create().show();
        }
    }

    @Override
    public void onDialogButtonPressed(Bundle buttonArgs) {
        final int whichButton = buttonArgs.getInt(GenericDialogFragment.BUTTON_WHICH_KEY);
        final Uri imageUri;
        int requestCode = buttonArgs.getInt(REQUEST_CODE_KEY);

        // Only the resize request is handled, and only its positive button. That button starts the
        // same resize, with the same callback, as the small-image path in onChooseImage.
        switch (requestCode) {
            case REQUEST_CODE_RESIZE_IMAGE:
                if (buttonArgs.getInt(GenericDialogFragment.BUTTON_WHICH_KEY) == DialogInterface.BUTTON_POSITIVE) {
                    imageUri = buttonArgs.getParcelable("com.garlevio.android.voicestorm.ImageUri");
                    UploadTaskFragment uploadTaskFragment =
                            UploadTaskFragment.findOrCreate(getFragmentManager());
                    uploadTaskFragment.requestResize(imageUri,
                            5242880, callbackFor("onResizeImage"));
                }
                break;
        }
    }


}
