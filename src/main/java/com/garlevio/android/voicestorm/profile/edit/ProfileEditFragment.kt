/*
 * Runs a profile editing screen: it lists profile fields through an adapter backed by a view
 * model, lets the user pick or photograph a new profile image, and saves image and detail changes
 * before closing the host activity. An image passes through UploadTaskFragment callbacks. A picked
 * image over the size limit asks for confirmation before it is resized, and every resized image
 * then goes to a crop screen whose result lands in imageUri. save() may start an image upload
 * through ProfileTaskFragment and a detail save through the view model, tracking them in
 * pendingUploads and detailsPending, and the screen closes only once both have settled. Methods
 * marked @CallbackKeep are referenced by name strings passed to callbackFor.
 */
package com.garlevio.android.voicestorm.profile.edit

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.os.Parcelable
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import androidx.lifecycle.ViewModelProviders
import com.garlevio.android.voicestorm.BranchDialog
import com.garlevio.android.voicestorm.activity.ActivityNavigator
import com.garlevio.android.voicestorm.activity.Callback
import com.garlevio.android.voicestorm.activity.CallbackKeep
import com.garlevio.android.voicestorm.activity.ConfirmChangesFragment
import com.garlevio.android.voicestorm.activity.FragmentCallback
import com.garlevio.android.voicestorm.activity.GenericDialogFragment
import com.garlevio.android.voicestorm.activity.UploadTaskFragment
import com.garlevio.android.voicestorm.profile.ProfileField
import com.garlevio.android.voicestorm.profile.ProfileTaskFragment
import com.garlevio.dsapi.v1.DsApiError
import com.garlevio.dsapi.v1.DsApiResponse
import com.garlevio.dsapi.v1.type.DsApiProfile
import com.garlevio.dsapi.v1.type.DsApiSuccess
import com.garlevio.dsapi.v1.type.DsApiUser
import com.intel.sharehub.R
import app.api.requests.AppSettings
import app.api.requests.CurrentUser
import app.api.requests.ResponseUtils
import app.dsapi.DsApiHelper
import app.profile.UserDataRepository
import app.ui.BundleBuilder
import app.ui.SpacingItemDecoration
import app.databinding.ProfileEditBinding
import util.ErrorMessages
import app.util.IOUtils
import app.util.SingleUseHolder
import app.util.Utilities
import profile.ui.MultiValueProfileField
import profile.ui.TruncatingProfileField

class ProfileEditFragment : ConfirmChangesFragment(), GenericDialogFragment.DialogCallback, ProfileFieldAdapter.FieldActionListener, ProfileEditViewModel.ProfileEditListener {
  /**
   * Set in onCreateView; most later uses go through !!, so calling them before the view exists
   * throws.
   */
  private var binding: ProfileEditBinding? = null
  private var profileAdapter: ProfileFieldAdapter? = null
  private lateinit var viewModel: ProfileEditViewModel
  /**
   * URI of the cropped image, taken from the crop screen result or restored from saved state; when
   * non-null, save() uploads it.
   */
  private var imageUri: Uri? = null
  /**
   * Number of image uploads started by the current save(). It is reset there and decremented in
   * onSaveImage, and reaching 0 after a success finishes editing unless a detail save is pending.
   */
  private var pendingUploads: Int = 0
  /**
   * True from the saveUserDetails call in save() until onDetailsSaved runs, which keeps
   * onSaveImage from closing the screen first.
   */
  private var detailsPending: Boolean = false
  /**
   * Chooses the activity result in finishEditing: RESULT_OK once any field changed or save() sent
   * something, otherwise RESULT_CANCELED.
   */
  private var hasChanges: Boolean = false
  /**
   * Set by save(); onDetailsSaved closes the screen only while it is true, and finishEditing
   * clears it.
   */
  private var finishOnSave: Boolean = false
  /**
   * Retry action stored by onError and run at most once by handleActivityResult.
   */
  private var pendingRetry: Runnable? = null

  private fun observeViewModel() {
    // A returned user that matches the session's user id replaces the session copy, so other
    // screens see the new name and phone.
    viewModel.getUserLiveData().observe(this.viewLifecycleOwner) { user: DsApiUser? ->
      if (user != null && user.id == DsApiHelper.getInstance(context).session.userId) {
        DsApiHelper.getInstance(context).session.setUser(user)
      }
      // When editing the user, the refresh makes the profile live data emit, and onProfileChanged
      // then completes the detail save; otherwise the user emission completes it directly.
      if (viewModel.isEditingUser) {
        val user: DsApiUser = viewModel.user
        UserDataRepository.refreshProfile(user.id)
      } else {
        onDetailsSaved()
      }
    }
    viewModel.profileLiveData.observe(this.viewLifecycleOwner) { profile: DsApiProfile ->
      onProfileChanged(
        this,
        profile
      )
    }
    // Errors arrive wrapped in a SingleUseHolder and are unwrapped in onErrorChanged.
    viewModel.updateStatus.observe(this.viewLifecycleOwner) { response: SingleUseHolder<DsApiError?> ->
      onErrorChanged(
        this,
        response
      )
    }
  }

  private fun showProgress(message: String?, show: Boolean) {
    if (show) {
      // Passes whether the activity state is already saved, since fragment transactions after that
      // point throw unless state loss is allowed.
      GenericDialogFragment.showProgressDialog(hostActivity, message, hostActivity.isStateSaved)
    } else {
      GenericDialogFragment.dismissFragment(parentFragmentManager)
    }
  }

  @CallbackKeep
  private fun onPickImage(resultCode: Int, data: Uri?) {
    // Runs with the result from UploadTaskFragment's pick or capture; other result codes are
    // ignored silently.
    if (resultCode == Activity.RESULT_OK) {
      if (data != null) {
        // Images larger than 5 MB have to be resized first
        if (5242880L < IOUtils.getUriSize(context, data)) {
          val dialog: GenericDialogFragment = GenericDialogFragment.newInstance(
            null,
            getString(R.string.profile_image_size_exceeded_error), null
          )
          dialog.setPositiveButtonText(getString(R.string.image_resize))
          dialog.setNegativeButtonText(getString(R.string.cancel))
          // The URI travels in the dialog arguments under the same key that onDialogButtonPressed
          // reads back.
          val args: Bundle =
            BundleBuilder.create().putParcelable("com.garlevio.android.voicestorm.ImageUri", data).bundle
          dialog.withArguments(args)
          dialog.setDialogCallback(this, this)
          dialog.show(parentFragmentManager, GenericDialogFragment.FRAGMENT_TAG)
        } else {
          // post queues the resize on the view's message queue, so it runs after this callback
          // returns.
          binding!!.root.post { resizeImage(this, data) }
        }
      } else {
        GenericDialogFragment.showMessage(
          activity,
          ErrorMessages.getErrorMessage(context, R.string.error_load_image),
          true
        )
      }
    }
  }

  @CallbackKeep
  private fun onPickImageBranch(branchId: Int) {
    // Both branches reply to onPickImage, so picked and captured images take the same size check.
    val uploadTaskFragment: UploadTaskFragment = UploadTaskFragment.findOrCreate(parentFragmentManager)
    val callback: FragmentCallback = callbackFor("onPickImage")
    // 4: choose an image, 5: take a photo; 6 and 7 are ignored
    when (branchId) {
      4 -> uploadTaskFragment.pickImageWithCallback(callback)
      5 -> uploadTaskFragment.captureImageWithCallback(true, callback)
      6, 7 -> {}
      else -> Log.e(fragmentTag, "onPickImageBranch: unknown branch ID: $branchId")
    }
  }

  @CallbackKeep
  private fun onSaveImage(path: String?, bitmap: Bitmap?, response: DsApiResponse<DsApiSuccess?>) {
    // Decremented before checking success, so a failed upload also counts as settled. With an
    // image and detail changes, save() leaves pendingUploads at 1 and detailsPending true; a
    // successful upload drops the count to 0, but the screen waits until onDetailsSaved clears
    // detailsPending.
    pendingUploads--
    if (ResponseUtils.isSuccessful(response)) {
      if (imageUri != null) {
        // Stores the local cropped URI as the profile image URL, so the new image shows before any
        // server URL is read.
        CurrentUser.getInstance().setProfileImageUrl(imageUri.toString())
      }
      // Only the last finished upload closes the screen, once no detail save is pending.
      if (pendingUploads == 0 && !detailsPending) {
        finishEditing()
      }
    } else {
      val error: DsApiError? = response.error
      // A failed response without an error object shows a generic message.
      if (error != null) {
        handleApiError(true, null, null, error)
      } else {
        setCloseEnabled(true)
        showProgress(null, false)
        GenericDialogFragment.showMessage(hostActivity, ErrorMessages.getErrorMessage(hostActivity, null, error), false)
      }
    }
  }

  override fun onItemClick(field: TruncatingProfileField, clickedPosition: Int) {
    // Opens the editor named by the field's valueClass in R.id.container. Known editors get
    // field.id through their factories; any other class is built with its no-argument constructor.
    if (field.valueClass != null && parentFragmentManager != null) {
      try {
        val tx: FragmentTransaction = parentFragmentManager.beginTransaction()
        tx.setCustomAnimations(R.anim.slide_left_enter, R.anim.slide_left_exit, R.anim.slide_right_enter, R.anim.slide_right_exit)
        val valueClass: Class<*> = field.valueClass!!
        if (valueClass == TargetEditFragment::class.java) {
          tx.replace(R.id.container, TargetEditFragment.newInstance(field.id))
          tx.addToBackStack(TargetEditFragment.getTag())
        } else if (valueClass == DivisionsFragment::class.java) {
          tx.replace(R.id.container, DivisionsFragment())
          tx.addToBackStack(DivisionsFragment.TAG)
        } else if (valueClass == ProfileQuestionSelectEditFragment::class.java) {
          tx.replace(
            R.id.container,
            ProfileQuestionSelectEditFragment.newInstance(field.id)
          )
          tx.addToBackStack(ProfileQuestionSelectEditFragment.getTag())
        } else if (valueClass == ProfileQuestionFreeTextEditFragment::class.java) {
          tx.replace(
            R.id.container,
            ProfileQuestionFreeTextEditFragment.newInstance(field.id)
          )
          tx.addToBackStack(ProfileQuestionFreeTextEditFragment.getTag())
        } else {
          val fragment: Fragment = valueClass.newInstance() as Fragment
          tx.replace(R.id.container, fragment)
          tx.addToBackStack(null)
        }
        tx.commit()
      } catch (e: Exception) {
        e.printStackTrace()
      }
    }
  }

  /**
   * Returns true in every case. When the superclass refuses, the user case saves and any other
   * case closes without waiting for a save.
   */
  override fun allowsBackNavigation(): Boolean {
    if (!super.allowsBackNavigation()) {
      if (viewModel.isEditingUser) {
        save()
      } else {
        finishOnSave = false
        finishEditing()
      }
    }
    return true
  }

  override fun handleApiError(showDialog: Boolean, msg: String?, retryMethod: Callback?, vararg errors: DsApiError?): Boolean {
    // Re-enables closing and hides progress before the superclass shows the error, so a failed
    // save never leaves the screen locked.
    setCloseEnabled(true)
    showProgress(null, false)
    return super.handleApiError(showDialog, msg, retryMethod, *errors)
  }

  override fun onError(error: DsApiResponse<*>, runnableToRetryOnError: Runnable) {
    // Kept for handleActivityResult. With showDialog false, a generic message is shown only when
    // the superclass reports the error as unhandled.
    pendingRetry = runnableToRetryOnError
    if (!handleApiError(false, null, null, error.error)) {
      GenericDialogFragment.showMessage(
        hostActivity,
        ErrorMessages.getErrorMessage(hostActivity, null, error.error),
        false
      )
    }
  }

  override fun handleActivityResult(resultCode: Int, data: Intent?): Boolean {
    if (resultCode == Activity.RESULT_OK) {
      if (pendingRetry != null) {
        // Cleared before running, so an error raised by the retry can store a new retry without it
        // being wiped.
        val retry: Runnable = pendingRetry!!
        pendingRetry = null
        retry.run()
        return true
      }
    }
    return super.handleActivityResult(resultCode, data)
  }

  override fun onFieldUpdated(position: Int, field: ProfileField) {
    // Redraws only the changed row.
    hasChanges = true
    if (profileAdapter != null) {
      profileAdapter!!.notifyItemChanged(position)
    }
  }

  override fun validateField(field: MultiValueProfileField, position: Int): String? {
    return viewModel.getRequiredError(field)
  }

  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    // 1111: result of the image crop screen
    if (resultCode == Activity.RESULT_OK && requestCode == 1111) {
      // Uses the same extra key that onResizeImage puts in the crop intent.
      imageUri = if (data != null) data.getParcelableExtra("com.garlevio.android.voicestorm.ImageUri") else null
      binding?.title = imageUri?.toString()
    }
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setHasOptionsMenu(true)
    // Scoped to the host activity, so editor fragments opened from onItemClick in the same
    // activity share this view model.
    viewModel = ViewModelProviders
      .of(hostActivity)
      .get(ProfileEditViewModel::class.java)
    viewModel.reload()
    hostActivity.setNavigationIconWithTitle(R.drawable.ic_cross, R.string.close_image_description)
  }

  override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
    super.onCreateOptionsMenu(menu, inflater)
    hostActivity.setTitle(null as String?)
    hostActivity.hideKeyboard(null)
    hostActivity.refreshMenuTint()
  }

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View {
    binding = ProfileEditBinding.inflate(inflater, container, false)
    binding!!.setFragment(this)
    // A URI restored from saved state replaces the session image URL as the title, so a crop made
    // before recreation stays visible.
    var imageUrl: String? = DsApiHelper.getInstance(context).session.profileImageUrl
    if (savedInstanceState != null) {
      imageUri = savedInstanceState.getParcelable("com.garlevio.android.voicestorm.ImageUri")
      if (imageUri != null) {
        imageUrl = imageUri.toString()
      }
    }
    if (!TextUtils.isEmpty(imageUrl)) {
      binding?.title = imageUrl
    }
    // When the community setting disables image editing, the image container is disabled and the
    // cover image is removed from layout.
    val editProfileImage: Boolean = AppSettings.getInstance().communitySettings.enableEditProfileImage
    binding!!.mEmptyContainer.setEnabled(editProfileImage)
    binding!!.mCoverImage.setVisibility(if (editProfileImage) View.VISIBLE else View.GONE)
    profileAdapter = ProfileFieldAdapter(viewModel)
    binding!!.mList.setAdapter(profileAdapter)
    binding!!.mList.setNestedScrollingEnabled(false)
    binding!!.mList.addItemDecoration(
      SpacingItemDecoration(
        Utilities.dpToPx(
          requireContext(),
          1.0f
        ), ContextCompat.getColor(hostActivity, R.color.divider)
      )
    )
    profileAdapter!!.listener = this
    viewModel.setListener(this)
    // Progress stays up until onFieldsLoaded hides it.
    if (!viewModel.isQuestionsLoaded()) {
      showProgress(getString(R.string.progress_bar_loading), true)
    }
    // Observers are attached after the listener is set, so emissions can reach this fragment's
    // handlers.
    observeViewModel()
    return binding!!.root
  }

  @CallbackKeep
  override fun onDialogButtonPressed(args: Bundle) {
    // Only the positive button (resize) acts; cancel drops the picked image.
    if (args.getInt(GenericDialogFragment.BUTTON_WHICH_KEY) == DialogInterface.BUTTON_POSITIVE) {
      val fragment: UploadTaskFragment = UploadTaskFragment.findOrCreate(parentFragmentManager)
      val imageUri: Uri = args.getParcelable<Parcelable>("com.garlevio.android.voicestorm.ImageUri") as Uri
      fragment.requestResize(imageUri, 5242880, callbackFor("onResizeImage"))
    }
  }

  @CallbackKeep
  fun onImageClick(ignore: View) {
    // The branch ids sent here are the ones onPickImageBranch handles.
    BranchDialog.builder()
      .addBranch(R.string.pick_image_choose_image, 4)
      .addBranch(R.string.pick_image_take_photo, 5)
      .setCallback(callbackFor("onPickImageBranch"))
      .show(parentFragmentManager)
  }

  @CallbackKeep
  fun onResizeImage(imageUri: Uri) {
    val intent: Intent = ActivityNavigator.createIntent(
      activity,
      ActivityNavigator.Destination.ImageCrop,
      BundleBuilder.create().putParcelable("com.garlevio.android.voicestorm.ImageUri", imageUri).bundle,
      Intent.FLAG_ACTIVITY_CLEAR_TOP
    )
    startActivityForResult(intent, 1111)
  }

  override fun onSaveInstanceState(outState: Bundle) {
    super.onSaveInstanceState(outState)
    // Keeps an unsaved crop across recreation; onCreateView restores it.
    if (imageUri != null) {
      outState.putParcelable("com.garlevio.android.voicestorm.ImageUri", imageUri)
    }
  }

  @CallbackKeep
  fun save() {
    // Invalid input returns before any progress dialog or request is started.
    if (!viewModel.isValid()) {
      return
    }
    helperActivity.hideKeyboard(null)
    showProgress(getString(R.string.progress_bar_saving), true)
    // Counters are reset on each save so results from an earlier attempt do not count.
    pendingUploads = 0
    detailsPending = false
    if (imageUri != null) {
      pendingUploads++
      val dsApiSession: CurrentUser = DsApiHelper.getInstance(context).session
      val callback: FragmentCallback =
        callbackFor("onSaveImage").withArgs(dsApiSession.profileImageUrl)
      val f: ProfileTaskFragment =
        ProfileTaskFragment.Companion.getOrCreateFragment(
          parentFragmentManager
        )
      f.uploadProfileImage(requireContext(), imageUri!!, callback)
    }
    if (viewModel.hasBasicFieldChanges()) {
      val firstNameField: MultiValueProfileField = viewModel.firstNameProfileField
      // Hidden name fields send null instead of their value.
      val firstName: String? = if (firstNameField.isVisible) firstNameField.getFirstValue() else null
      val lastNameField: MultiValueProfileField = viewModel.lastNameProfileField
      val lastName: String? =
        if (lastNameField.isVisible) lastNameField.getFirstValue() else null
      val phoneNumber: String? = viewModel.phoneNumberProfileField.getFirstValue()
      detailsPending = true
      viewModel.saveUserDetails(firstName, lastName, phoneNumber)
    }
    finishOnSave = true
    // When neither an upload nor a detail save was started, the screen closes at once; otherwise
    // closing is disabled until the callbacks finish.
    if (pendingUploads > 0 || viewModel.hasBasicFieldChanges()) {
      hasChanges = true
      setCloseEnabled(false)
      finishOnSave = true
    } else {
      finishEditing()
    }
  }

  /**
   * Hides the loading progress shown in onCreateView and redraws every row.
   */
  override fun onFieldsLoaded(field: List<ProfileField>) {
    showProgress(null, false)
    if (profileAdapter != null) {
      profileAdapter!!.notifyDataSetChanged()
    }
  }

  /** A detail save came back: it closes the screen only while a save is pending and no upload is running. */
  private fun onDetailsSaved() {
    // Clears the pending flag even when no save is waiting, so a later upload success can close
    // the screen.
    detailsPending = false
    if (finishOnSave && pendingUploads == 0) {
      finishEditing()
    }
  }

  /**
   * Clears finishOnSave, so a late detail result cannot run finishEditing a second time.
   */
  fun finishEditing() {
    finishOnSave = false
    setCloseEnabled(true)
    showProgress(null, false)
    hostActivity.setResult(if (hasChanges) Activity.RESULT_OK else Activity.RESULT_CANCELED)
    hostActivity.finish()
    hostActivity.hideKeyboard(null)
  }

  private fun setCloseEnabled(enabled: Boolean) {
    // save() disables this while requests run; error handling and finishEditing enable it again.
    binding!!.mEmptyContainer.setClickable(enabled)
  }

    override fun discardChanges() {
        // Discarding closes without saving, with the result chosen by hasChanges.
        finishEditing();
    }

    override fun saveChanges() {
        save();
    }

    override fun hasUnsavedChanges(): Boolean {
        // Unsaved changes come from the view model's field state, not from hasChanges.
        return viewModel.hasChangedField();
    }

  companion object {
    /**
     * Also used as the log tag in onPickImageBranch.
     */
    val fragmentTag: String = ProfileEditFragment::class.java.name + ".FRAGMENT_TAG"

    private fun resizeImage(fragment: ProfileEditFragment, profileUri: Uri) {
      // Same resize path as the dialog's positive button, used when the image is within the size
      // limit.
      val f: UploadTaskFragment = UploadTaskFragment.findOrCreate(fragment.parentFragmentManager)
      val callback: FragmentCallback = fragment.callbackFor("onResizeImage")
      f.requestResize(profileUri, 5242880, callback)
    }

    private fun onProfileChanged(fragment: ProfileEditFragment, dsApiProfile: DsApiProfile) {
      // The profile content is ignored; the emission only signals that the detail save finished.
      fragment.onDetailsSaved()
    }

    private fun onErrorChanged(fragment: ProfileEditFragment, response: SingleUseHolder<DsApiError?>) {
      // take() gives the held error; a null result means there is nothing to report.
      val dsApiError: DsApiError? = response.take()
      if (dsApiError != null) {
        // When editing the user, the dialog offers a retry that calls save by name; otherwise only
        // the error is shown.
        if (fragment.viewModel.isEditingUser) {
          fragment.handleApiError(
            true,
            fragment.getString(R.string.profile_load_error_default),
            fragment.callbackFor("save"),
            dsApiError
          )
        } else {
          fragment.handleApiError(true, null, null, dsApiError)
        }
      }
    }
  }
}
