/*
 * Shows one member's profile inside the host activity's collapsing app bar. The fragment inflates
 * its own body, and it also inflates a header into the host's content container. LiveData from
 * LeaderboardViewModel drives the screen, and every user or profile change goes through
 * loadProfile. loadProfile either asks the view model to fetch what is missing or renders the
 * header, fields, leaderboards, awards and contact buttons. On the member's own profile, an image
 * change passes through string-named callbacks: branch dialog, pick or capture, optional resize
 * prompt, resize, crop activity, onActivityResult, save and onSaveImage. An app bar offset
 * listener switches the toolbar background between transparent and its saved drawable, and
 * headerExpanded is kept across recreation.
 */
package com.garlevio.android.voicestorm.profile

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.os.Parcelable
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.URLSpan
import android.text.util.Linkify
import android.util.Log
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.garlevio.android.voicestorm.BranchDialog
import com.garlevio.android.voicestorm.VoiceStormApp
import com.garlevio.android.voicestorm.activity.ActivityNavigator
import com.garlevio.android.voicestorm.activity.CallbackKeep
import com.garlevio.android.voicestorm.activity.GenericDialogFragment
import com.garlevio.android.voicestorm.activity.HelperActivity
import com.garlevio.android.voicestorm.activity.HelperFragment
import com.garlevio.android.voicestorm.activity.UploadTaskFragment
import com.garlevio.android.voicestorm.award.MemberAwardDetailActivity
import com.garlevio.android.voicestorm.customviews.ThemedAlertDialogBuilder
import com.garlevio.android.voicestorm.leaderboard.LeaderBoardRankActivity
import com.garlevio.android.voicestorm.messaging.ConversationMessageListActivity
import com.garlevio.dsapi.v1.DsApiError
import com.garlevio.dsapi.v1.DsApiResponse
import com.garlevio.dsapi.v1.DsApiUtilities
import com.garlevio.dsapi.v1.type.DsApiEnums
import com.garlevio.dsapi.v1.type.DsApiIUserDetails
import com.garlevio.dsapi.v1.type.DsApiLeaderboard
import com.garlevio.dsapi.v1.type.DsApiProfile
import com.garlevio.dsapi.v1.type.DsApiSuccess
import com.garlevio.dsapi.v1.type.DsApiUser
import com.garlevio.dsapi.v1.type.DsApiUserAward
import com.garlevio.dsapi.v1.type.DsApiUserLeaderboardMember
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.intel.sharehub.R
import app.api.requests.AppSettings
import app.api.requests.CurrentUser
import app.leaderboard.LeaderboardRepository
import app.profile.LeaderboardViewModel
import users.SelectedUser
import app.profile.UserDataRepository
import app.databinding.AwardBadgeBinding
import app.databinding.ContentDrawerBinding
import app.databinding.ProfileBinding
import app.databinding.ProfileFieldItemBinding
import app.databinding.ProfileLeaderboardBinding
import app.databinding.ProfileViewBinding
import app.ui.BundleBuilder
import app.ui.SpannableBuilder
import app.util.isNotFound
import app.util.isServerError
import util.ErrorMessages
import app.util.IOUtils
import app.util.ShareIntents
import app.util.SingleUseHolder
import app.util.Utilities
import app.util.ViewUtils
import kotlin.math.abs

/**
 * Acts as swipe-refresh listener, as callback for the image-size dialog it shows itself, and as
 * key and touch interceptor once onCreateView passes it to setInputInterceptor.
 */
class ProfileViewFragment : HelperFragment(), SwipeRefreshLayout.OnRefreshListener,
        GenericDialogFragment.DialogCallback, HelperActivity.ActivityEventListener {

    /**
     * TAG is the class simple name with a fixed suffix. create takes no arguments because onCreate
     * reads the profile's user id from the host activity's intent.
     */
    companion object ProfileViewFactory {
        private val FRAGMENT_TAG = ProfileViewFragment::class.java.simpleName + ".FRAGMENT_TAG"
        val TAG: String
            get() = FRAGMENT_TAG

        fun create(): ProfileViewFragment {
            return ProfileViewFragment()
        }
    }

    /**
     * Records the last toolbar background change applied by onAppBarOffsetChanged, so each
     * transition is applied only once.
     */
    private enum class HeaderState {
        EXPANDED,
        COLLAPSED
    }

    private lateinit var fragmentProfileBinding: ProfileBinding
    private lateinit var profileHeaderBinding: ProfileViewBinding
    /**
     * Starts as COLLAPSED, so the first offset of 0 makes the toolbar transparent.
     */
    private var headerState = HeaderState.COLLAPSED
    /**
     * The toolbar's own ColorDrawable, captured the first time the header expands and put back on
     * each collapse.
     */
    private var savedBackground: ColorDrawable? = null
    /**
     * Id of the profile being shown: the intent's UserId extra, or the session user's id when the
     * extra is absent.
     */
    private var userId = 0L
    /**
     * How many detail rows renderProfileFields inflates: 3 until the show-more button raises it to
     * the full list size.
     */
    private var maxProfileFields = 3

    private lateinit var viewModel: LeaderboardViewModel
    /**
     * Whether the app bar was last asked to expand. It is saved under BUNDLE_EXPAND_HEADER and
     * reapplied in onCreateView.
     */
    private var headerExpanded = false
    /**
     * The cropped image URI returned under request code 1111; save uploads it and onSaveImage
     * stores its string form.
     */
    private var imageUri: Uri? = null
    /**
     * Held as one instance so that setupAppBarListener and onDestroyView remove exactly the
     * listener that was added.
     */
    private val appBarListener = AppBarLayout.OnOffsetChangedListener { layout, offset ->
        onAppBarOffsetChanged(layout, offset)
    }

    /** The host activity's binding: its app bar, collapsing toolbar and header container. */
    private val hostBinding: ContentDrawerBinding?
        get() = hostActivity?.binding

    /**
     * Keeps child 0 of profileBadge and replaces all later children with one badge per award. For
     * example, 4 existing children lead to removeViews(1, 3) before new badges are added. The
     * editing flag is true only when the list is non-empty.
     */
    private fun renderAwards(awards: List<DsApiUserAward>) {
        fragmentProfileBinding.editing = awards.isNotEmpty()
        val childCount = fragmentProfileBinding.profileBadge.childCount
        fragmentProfileBinding.profileBadge.removeViews(1, childCount - 1)
        if (awards.isEmpty()) return
        for (index in awards.indices) {
            val award = awards[index]
            val inflater = LayoutInflater.from(context)
            val binding = AwardBadgeBinding.inflate(inflater, fragmentProfileBinding.profileBadge, false)
            binding.setAward(award)
            binding.awardIcon.userAwardResponse = award
            // The badge view's id is the award id narrowed to Int.
            binding.root.id = award.id.toInt()
            // The click passes the award's list index, which the detail screen receives as its
            // position.
            binding.root.setOnClickListener { view -> openAwardDetail(index, view) }
            fragmentProfileBinding.profileBadge.addView(binding.root)
        }
    }

    private fun openAwardDetail(position: Int, view: View) {
        val activity = hostActivity!!
        // Opens award detail for the profile's user id, not the session user's.
        MemberAwardDetailActivity.launch(activity, userId, position)
    }

    private fun openLeaderboard(item: DsApiLeaderboard, view: View) {
        val context = requireContext()
        val id = item.leaderboardId
        val name = viewModel.selectedUser?.user?.displayName
        // The display name can be null when no user is selected yet.
        LeaderBoardRankActivity.launch(context, id, userId, name)
    }

    private fun openAllLeaderboards(view: View) {
        val userName = viewModel.selectedUser?.user?.displayName
        // The bundle carries the profile's id and display name under the same keys used for this
        // screen's intent extra.
        val bundle = BundleBuilder.create()
                .putLong("com.garlevio.android.voicestorm.UserId", userId)
                .putString("com.garlevio.android.voicestorm.UserName", userName)
                .bundle
        ActivityNavigator.navigate(activity, ActivityNavigator.Destination.AllLeaderboards, bundle, null)
    }

    /**
     * Chooses among three layouts. With no redeemed and no unredeemed points and a balance of 0,
     * the whole section is hidden. With a balance of, say, 120, only the balance row shows. Any
     * redeemed or unredeemed points show the redemption row and hide the balance row. Nothing
     * changes when the selected user has no DsApiUser.
     */
    private fun updatePointsVisibility(user: SelectedUser) {
        val statistics = user.user ?: return
        if (statistics.unredeemedPoints == 0L && statistics.redeemedPoints == 0L) {
            if (statistics.pointBalance == 0L) {
                fragmentProfileBinding.pointsSection.visibility = View.GONE
            } else {
                fragmentProfileBinding.redemptionLayout.visibility = View.GONE
                fragmentProfileBinding.pointBalanceLayout.visibility = View.VISIBLE
            }
        } else {
            fragmentProfileBinding.redemptionLayout.visibility = View.VISIBLE
            fragmentProfileBinding.pointBalanceLayout.visibility = View.GONE
        }
    }

    /**
     * Clears the container and inflates min(details.size, maxProfileFields) rows. For example, 5
     * details with a limit of 3 render rows 0 to 2 and show the show-more button; tapping it
     * re-renders all 5 and hides the button. Every detail must map to a ProfileField, because the
     * conversion result is force-unwrapped.
     */
    private fun renderProfileFields(profile: DsApiProfile) {
        fragmentProfileBinding.profileProfileFields.removeAllViews()
        val details = profile.details!!
        var i = 0
        val count = details.size
        val end = Math.min(count, maxProfileFields)
        while (i < end) {
            val field = details[i]
            val inflater = LayoutInflater.from(context)
            // attachToRoot is true, so each row is added to the container in detail order.
            val binding = ProfileFieldItemBinding.inflate(inflater, fragmentProfileBinding.profileProfileFields, true)
            val profileField = ProfileField.fromUserDetails(fragmentProfileBinding.getRoot().getContext(), field)!!
            binding.labelText.text = profileField.name
            val name = profileField.name
            // Rows named "Reports to" and "Direct Reports" get clickable spans that open the
            // linked profiles. Every other row shows its values joined.
            val text: CharSequence? = when (name) {
                "Reports to" -> buildReportsToLinks(profileField)
                "Direct Reports" -> buildDirectReportsLinks(profileField)
                else -> profileField.joinValues()
            }
            binding.profileFieldValue.text = text
            // Without LinkMovementMethod, the ClickableSpans from the link builders would not
            // react to taps.
            binding.profileFieldValue.movementMethod = LinkMovementMethod.getInstance()
            if (name == "Email") {
                // For email, the movement method is removed so that a tap on the whole view
                // composes a mail to the shown text.
                binding.profileFieldValue.movementMethod = null
                val themeColor = VoiceStormApp.getInstance().themeColor
                if (themeColor != null) binding.profileFieldValue.setTextColor(themeColor)
                binding.profileFieldValue.setOnClickListener { view -> composeEmail(binding, view) }
            } else if (name == "Phone Number") {
                // Linkify must run before stripUnderline, because stripUnderline only rewrites
                // URLSpans already present on the text.
                Linkify.addLinks(binding.profileFieldValue, Linkify.PHONE_NUMBERS)
                val themeColor = VoiceStormApp.getInstance().themeColor
                if (themeColor != null) binding.profileFieldValue.setLinkTextColor(themeColor)
                stripUnderline(binding.profileFieldValue)
            }
            i++
        }

        if (details.size > maxProfileFields) {
            fragmentProfileBinding.showMoreFields.visibility = View.VISIBLE
            // The listener captures this render's details list, whose size becomes the new row
            // limit.
            fragmentProfileBinding.showMoreFields.setOnClickListener { view -> showAllProfileFields(details, profile, view) }
        } else {
            fragmentProfileBinding.showMoreFields.visibility = View.GONE
        }
    }

    private fun composeEmail(item: ProfileFieldItemBinding, view: View) {
        // The recipient is whatever text the row shows.
        val emailAddress = item.profileFieldValue.text.toString()
        val intent = ShareIntents.createEmailIntent(context, null, null, arrayOf(emailAddress), null)
        startActivity(intent)
    }

    private fun showAllProfileFields(details: List<DsApiIUserDetails>, profile: DsApiProfile, view: View) {
        // The raised limit stays for later re-renders of this fragment instance, such as those
        // caused by observer callbacks.
        maxProfileFields = details.size
        renderProfileFields(profile)
    }

    /**
     * showShareStats is true only when the user has canSharePosts and at least one of share,
     * click, reaction or impression counts is non-zero. For example, shares 0 and clicks 2 show
     * the stats if the privilege is granted. Null privileges count as no permission.
     */
    private fun updateSharePrivilege(user: SelectedUser) {
        val statistics = user.user!!
        val canShare = if (statistics.privileges != null) statistics.privileges!!.canSharePosts else false
        val noActivity = statistics.statistics!!.shareCount == 0L && statistics.statistics!!.clickCount == 0L && statistics.statistics!!.reactionCount == 0L && statistics.statistics!!.impressionCount == 0L
        fragmentProfileBinding.showShareStats = canShare && noActivity.not()
    }

    private fun updateUserHeader(user: SelectedUser) {
        // ownProfile follows hasSession, which is true only when onUserChanged or loadProfile
        // wrapped the CurrentUser instance.
        fragmentProfileBinding.ownProfile = user.hasSession()
        updateHeader(user)
        updatePointsVisibility(user)
        updateSharePrivilege(user)
        // Called on every render; setupAppBarListener removes the listener before adding it, so
        // repeats do not stack.
        setupAppBarListener()
        updateHeaderClickListener(user)
        val statistics = user.user ?: return
        profileHeaderBinding.bioLabel.text = DsApiUtilities.userDisplayName(context, statistics)
    }

    /**
     * Wraps the joined value in one clickable span that opens the first id in userIds, inside an
     * optional theme-colour span. The two closeSpan calls close the clickable span and then the
     * colour span.
     */
    private fun buildReportsToLinks(field: ProfileField): CharSequence {
        val builder = SpannableBuilder()
        val themeColor = VoiceStormApp.getInstance().themeColor
        themeColor?.let { builder.pushSpan(ForegroundColorSpan(it)) }
        builder.pushSpanWithFlags(object : ClickableSpan() {
            override fun onClick(view: View) {
                ActivityNavigator.openUserProfile(context, field.userIds[0])
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                // Overriding updateDrawState keeps the span's link colour but removes the
                // underline.
                ds.isUnderlineText = false
            }
        }, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        builder.appendString(field.joinValues())
        builder.closeSpan()
        builder.closeSpan()
        return builder.build()
    }

    /**
     * Gives each value its own clickable span bound to the userIds entry at the same index, with
     * ", " appended outside the spans. For example, values [A, B] become "A, B", and tapping B
     * opens userIds[1].
     */
    private fun buildDirectReportsLinks(field: ProfileField): CharSequence {
        val builder = SpannableBuilder()
        val values = field.getValues()!!.toTypedArray()
        for (i in values.indices) {
            val themeColor = VoiceStormApp.getInstance().themeColor
            themeColor?.let { builder.pushSpan(ForegroundColorSpan(it)) }
            builder.pushSpanWithFlags(object : ClickableSpan() {
                override fun onClick(view: View) {
                    // i is the loop value captured by this span, so each name opens its own user.
                    ActivityNavigator.openUserProfile(context, field.userIds[i])
                }

                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    ds.isUnderlineText = false
                }
            }, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            builder.appendString(values[i])
            builder.closeSpan()
            if (i < values.size - 1) builder.appendString(", ")
        }
        return builder.build()
    }

    private fun uploadResizedImage(imageUri: Uri) {
        val fragment = UploadTaskFragment.findOrCreate(parentFragmentManager)
        // The resized image comes back through onResizeImage, which callbackFor looks up by this
        // name string.
        fragment.requestResize(imageUri, 5242880, callbackFor("onResizeImage"))
    }

    private fun setupAppBarListener() {
        val binding = hostBinding!!
        // Removing first keeps a single registration, although updateUserHeader calls this on each
        // render.
        binding.appBarLayout.removeOnOffsetChangedListener(appBarListener)
        binding.appBarLayout.addOnOffsetChangedListener(appBarListener)
    }

    /**
     * An offset of 0 means fully expanded, and abs(offset) >= totalScrollRange means fully
     * collapsed. Offsets in between change nothing. For example, with a range of 400, an offset of
     * -400 restores the saved background. The toolbar background must be a ColorDrawable, or the
     * cast throws.
     */
    private fun onAppBarOffsetChanged(layout: AppBarLayout, offset: Int) {
        if (offset == 0) {
            if (headerState != HeaderState.EXPANDED) {
                // The background is captured only while it is still the toolbar's own, so the
                // transparent drawable set below is never saved.
                if (savedBackground == null) {
                    savedBackground = hostBinding!!.toolbar.background as ColorDrawable
                }
                hostBinding!!.toolbar.background =
                        ColorDrawable(Color.TRANSPARENT)
                headerState = HeaderState.EXPANDED
            }
        } else if (abs(offset) >= layout.totalScrollRange) {
            if (headerState != HeaderState.COLLAPSED) {
                hostBinding!!.toolbar.background = savedBackground
                headerState = HeaderState.COLLAPSED
            }
        }
    }

    /**
     * Does nothing until both user and profile exist. The own profile shows only the edit button.
     * For other users, the three contact containers start hidden, and each available action is
     * then shown in order: message, email, phone. A container gets the divider background only
     * when an earlier one is visible. For example, email and phone without messaging give email no
     * divider and phone a divider.
     */
    private fun updateContactButtons(user: SelectedUser?, profile: DsApiProfile?) {
        if (user == null || profile == null) return
        val isCurrentUser = user.hasSession()
        if (isCurrentUser) {
            fragmentProfileBinding.contactButtons.visibility = View.GONE
            fragmentProfileBinding.editProfileButton.visibility = View.VISIBLE
            fragmentProfileBinding.editProfileButton.setOnClickListener { view -> openProfileEdit(view) }
        } else {
            fragmentProfileBinding.messageContainer.visibility = View.GONE
            fragmentProfileBinding.emailContainer.visibility = View.GONE
            fragmentProfileBinding.phoneContainer.visibility = View.GONE
            val KEY_MESSAGE = "MESSAGE"
            val KEY_EMAIL = "EMAIL"
            val KEY_PHONE = "PHONE"
            val map = HashMap<String, String>()
            val settings = AppSettings.getInstance().communitySettings
            // Messaging depends only on the community setting; later code reads just the presence
            // of this key, not its value.
            if (settings.enableMemberToMemberMessages) {
                val userId = user.user!!.id.toString()
                map[KEY_MESSAGE] = userId
            }
            // All details are scanned here, not only the rows rendered under maxProfileFields.
            for (detail in profile.details!!) {
                val field = ProfileField.fromUserDetails(fragmentProfileBinding.root.context, detail)
                if (field?.name == "Email") {
                    if (field.getValues() != null) {
                        val value = field.joinValues()
                        map[KEY_EMAIL] = value!!
                    }
                } else if (field?.name == "Phone Number") {
                    if (field.getValues() != null) {
                        val value = field.joinValues()
                        map[KEY_PHONE] = value!!
                    }
                }
            }
            if (map.containsKey(KEY_MESSAGE)) {
                fragmentProfileBinding.messageContainer.visibility = View.VISIBLE
                fragmentProfileBinding.messageButton.setOnClickListener { view -> openMessage(user, view) }
            }
            if (map.containsKey(KEY_EMAIL)) {
                fragmentProfileBinding.emailContainer.visibility = View.VISIBLE
                if (map.containsKey(KEY_MESSAGE)) fragmentProfileBinding.emailContainer.setBackgroundResource(R.drawable.bg_left_vertical_divider)
                fragmentProfileBinding.emailButton.setOnClickListener { view -> sendEmail(map, KEY_EMAIL, view) }
            }
            if (map.containsKey(KEY_PHONE)) {
                fragmentProfileBinding.phoneContainer.visibility = View.VISIBLE
                if (map.containsKey(KEY_MESSAGE) || map.containsKey(KEY_EMAIL)) fragmentProfileBinding.phoneContainer.setBackgroundResource(R.drawable.bg_left_vertical_divider)
                fragmentProfileBinding.phoneButton.setOnClickListener { view -> dialPhone(map, KEY_PHONE, view) }
            }
            fragmentProfileBinding.editProfileButton.visibility = View.GONE
            // With no action found, the whole contact bar is hidden.
            fragmentProfileBinding.contactButtons.visibility = if (map.size == 0) View.GONE else View.VISIBLE
        }
    }

    private fun openProfileEdit(view: View) {
        // onActivityResult matches request code 1011 and reloads the profile after an OK result.
        startActivityForResult(
                ActivityNavigator.createIntent(context, ActivityNavigator.Destination.ProfileEdit,
                        null, Intent.FLAG_ACTIVITY_CLEAR_TOP), 1011)
    }

    private fun openMessage(user: SelectedUser, view: View) {
        val name = DsApiUtilities.userDisplayName(context, user.user!!)
        // Starts a member-to-member conversation whose only participant id passed is the viewed
        // user's.
        ConversationMessageListActivity.startConversation(hostActivity, name, null,
                DsApiEnums.ConversationTypeEnum.MemberToMember, null, *arrayOf(user.user!!.id))
    }

    private fun sendEmail(map: HashMap<String, String>, key: String, view: View) {
        val emailAddress = map[key].toString()
        val intent = ShareIntents.createEmailIntent(context, null, null, arrayOf(emailAddress), null)
        startActivity(intent)
    }

    private fun dialPhone(map: HashMap<String, String>, key: String, view: View) {
        // ACTION_DIAL opens the dialer with the number filled in under the tel: scheme.
        val callIntent = Intent(Intent.ACTION_DIAL)
        val number = map[key]!!
        callIntent.data = Uri.parse("tel:$number")
        startActivity(callIntent)
    }

    private fun updateHeaderClickListener(user: SelectedUser) {
        val isCurrentUser = user.hasSession()
        // For other users the listener stays null, which clears any listener from an earlier
        // render.
        var listener: View.OnClickListener? = null
        if (isCurrentUser) listener = View.OnClickListener { view -> showImagePicker(view) }
        profileHeaderBinding.titleLabel.setOnClickListener(listener)
    }

    private fun showImagePicker(view: View) {
        // Branch ids 4 and 5 are matched in onPickImageBranch, which callbackFor reaches by name.
        BranchDialog.builder()
                .addBranch(R.string.pick_image_choose_image, 4)
                .addBranch(R.string.pick_image_take_photo, 5)
                .setCallback(callbackFor("onPickImageBranch"))
                .show(parentFragmentManager)
    }

    /**
     * The observers are tied to viewLifecycleOwner, so they stop with the view and are registered
     * again by the next onCreateView.
     */
    private fun observeViewModel() {
        viewModel.userLive.observe(viewLifecycleOwner) { result: DsApiUser? -> this.onUserChanged(result) }
        viewModel.profileLive.observe(viewLifecycleOwner) { result: DsApiProfile? -> this.onProfileChanged(result) }
        viewModel.userErrorsLive.observe(viewLifecycleOwner) { holder: SingleUseHolder<DsApiError?> -> this.onUserError(holder) }
        viewModel.leaderboardsLive.observe(viewLifecycleOwner) { list: List<DsApiUserLeaderboardMember>? -> this.onLeaderboardsChanged(list) }
        viewModel.leaderboardErrors.observe(viewLifecycleOwner) { error: DsApiError? -> this.onProfileError(error) }
    }

    /**
     * A suspended user gets a dialog that cannot be cancelled and whose OK button finishes the
     * host activity. Any other status, including a null user, reaches loadProfile. When the id
     * equals the session user's id, the CurrentUser instance is wrapped so that hasSession marks
     * the profile as the member's own.
     */
    private fun onUserChanged(user: DsApiUser?) {
        when (user?.getStatus()) {
            DsApiEnums.UserStatusEnum.Suspended -> {
                ThemedAlertDialogBuilder(context)
                        .setMessage(R.string.profile_suspended_msg)
                        .setPositiveButton(R.string.ok) { dialog, id -> finishOnSuspended(dialog, id) }
                        .setCancelable(false)
                        .show()
            }

            else -> {
                if (user != null && CurrentUser.getInstance().userId == user.id) {
                    viewModel.selectedUser = SelectedUser(CurrentUser.getInstance())
                } else if (user != null) {
                    viewModel.selectedUser = SelectedUser(user)
                }
                loadProfile()
            }
        }
    }

    private fun finishOnSuspended(dialog: DialogInterface, id: Int) {
        hostActivity?.finish()
    }

    private fun onProfileChanged(profile: DsApiProfile?) {
        // The emitted value is ignored; loadProfile reads the profile again through
        // viewModel.getProfile.
        loadProfile()
    }

    private fun onUserError(holder: SingleUseHolder<DsApiError?>) {
        // onProfileError later checks this same holder's isConsumed flag.
        val error = holder.take()
        if (error != null) {
            // A not-found error shows a dialog that cannot be cancelled and finishes the activity.
            // Every other error goes to handleApiError with refreshUser as its retry callback.
            if (error.isNotFound()) {
                ThemedAlertDialogBuilder(context)
                        .setMessage(R.string.profile_deleted_msg)
                        .setPositiveButton(R.string.ok) { dialog, id -> finishOnDeleted(dialog, id) }
                        .setCancelable(false)
                        .show()
                return
            }
            handleApiError(true, getString(R.string.profile_load_error_default),
                    callbackFor("refreshUser"), error)
        }
    }

    private fun finishOnDeleted(dialog: DialogInterface, id: Int) {
        hostActivity?.finish()
    }

    /**
     * Without rankings for userId, it asks selectLeaderboard and returns; onLeaderboardsChanged
     * calls back in later. Otherwise it lists up to 3 boards from the sorted list that have a rank
     * entry, skipping the others without counting them. For example, sorted boards [A, B, C, D]
     * with ranks for A, C and D show A, C and D. The section is hidden when none is shown.
     */
    @CallbackKeep
    private fun displayLeaderboards() {
        val rankings = viewModel.getRankings(userId)
        if (rankings == null) {
            viewModel.selectLeaderboard(userId)
            return
        }
        if (viewModel.isLoaded) {
            fragmentProfileBinding.leaderboardProgress.visibility = View.GONE
        } else {
            fragmentProfileBinding.leaderboardProgress.visibility = View.VISIBLE
        }
        var displayed = 0
        if (!rankings.isEmpty()) {
            // Rows are cleared only when rankings exist, so an empty ranking map leaves earlier
            // rows in place.
            fragmentProfileBinding.profileLeaderboardLeaderboards.removeAllViews()
            val boards = viewModel.getSortedLeaderboards(userId)
            var i = 0
            val boardsSize = boards.size
            while (i < boardsSize && displayed < 3) {
                val board = boards[i]
                val rank = rankings[board.leaderboardId]
                if (rank != null) {
                    val inflater = LayoutInflater.from(context)
                    val binding = ProfileLeaderboardBinding.inflate(inflater, fragmentProfileBinding.profileLeaderboardLeaderboards, true)
                    // Shown as "#" plus the rank, e.g. "#7".
                    binding.primaryText.text = "#" + rank.rank
                    binding.secondaryText.text = board.title
                    binding.secondaryText.setOnClickListener { view -> openLeaderboard(board, view) }
                    displayed++
                }
                i++
            }
        }
        if (displayed == 0) {
            fragmentProfileBinding.leaderboardSection.visibility = View.GONE
        }
        // The view-all link is wired on every call, including when the section was hidden.
        fragmentProfileBinding.viewAllLeaderboards.setOnClickListener { view -> openAllLeaderboards(view) }
    }

    private fun onLeaderboardsChanged(list: List<DsApiUserLeaderboardMember>?) {
        // Once the leaderboards are loaded, a redraw happens unless the stored error is a server
        // error. In every other case only the progress indicator is hidden.
        if (viewModel.isLoaded) {
            val error = viewModel.leaderboardErrors.value
            if (error == null || !error.isServerError()) {
                displayLeaderboards()
                return
            }
        }
        fragmentProfileBinding.leaderboardProgress.visibility = View.GONE
    }

    private fun onProfileError(error: DsApiError?) {
        // A null error is a load that succeeded: nothing to report.
        if (error == null) return
        // A server error is dropped when the user-error holder exists and is already consumed. Any
        // other error is passed to handleApiError without a retry callback.
        if (error != null && error.isServerError()) {
            val status = viewModel.userErrorsLive.value
            if (status != null && status.isConsumed) return
        }
        handleApiError(true, getString(R.string.profile_load_error_default), null, error)
    }

    private fun loadProfile() {
        // The order matters. Viewing your own id always rebinds the selected user to the session
        // user. Another user's profile with no selected user yet only calls fetchUser and returns,
        // so rendering waits for the observers to call back in. A missing profile calls
        // refreshProfile and stops before any view is touched.
        if (CurrentUser.getInstance().userId == userId) {
            viewModel.selectedUser = SelectedUser(CurrentUser.getInstance())
        } else if (viewModel.selectedUser == null) {
            viewModel.fetchUser(userId)
            return
        }
        val profile = viewModel.getProfile(userId)
        if (profile == null) {
            viewModel.refreshProfile(userId)
            return
        }
        // Rendering runs in this order: the header (which sets the collapsing title), the field
        // rows, leaderboards, awards and contact buttons. The profile must carry an awards list,
        // because it is force-unwrapped.
        val user = viewModel.selectedUser!!
        updateUserHeader(user)
        renderProfileFields(profile)
        displayLeaderboards()
        renderAwards(profile.awards!!)
        updateContactButtons(viewModel.selectedUser, profile)
    }

    /**
     * Copies the text into a SpannableString and swaps each URLSpan for a local subclass with the
     * same URL and range, then sets the copy back. Links still work but draw without an underline.
     */
    private fun stripUnderline(view: TextView) {
        class URLSpanNoUnderline(url: String) : URLSpan(url) {
            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.isUnderlineText = false
            }
        }

        val s = view.text
        val stripped = SpannableString(s)
        val spans = stripped.getSpans(0, stripped.length, URLSpan::class.java)
        for (span in spans) {
            val start = stripped.getSpanStart(span)
            val end = stripped.getSpanEnd(span)
            stripped.removeSpan(span)
            val url = span.url
            stripped.setSpan(URLSpanNoUnderline(url), start, end, 0)
        }
        view.text = stripped
    }

    private fun updateHeader(user: SelectedUser) {
        // Both bindings get the same SelectedUser, and the host's collapsing toolbar shows its
        // display name.
        fragmentProfileBinding.selectedUser = user
        profileHeaderBinding.setUser(user)
        val b = hostBinding!!
        b.collapsingToolbar.title = user.user!!.displayName

        // Set the proper color of the title if the status bar is light
        val statusBarColor = b.statusBarColor!!
        // On a light status bar, the host's toolbarWidgetColor is used for both the expanded and
        // collapsed title colours.
        if (Utilities.isLightColor(statusBarColor)) {
            val color = hostActivity!!.toolbarWidgetColor
            b.collapsingToolbar.setExpandedTitleColor(color!!)
            b.collapsingToolbar.setCollapsedTitleTextColor(color)
        }
        profileHeaderBinding.root.visibility = View.VISIBLE
        // The title label, which opens the image picker for the member's own profile, is made
        // visible only with a session user and a community setting that allows profile image
        // edits.
        if (user.hasSession() && AppSettings.getInstance().communitySettings.enableEditProfileImage) profileHeaderBinding.titleLabel.visibility = View.VISIBLE
        // The app bar is expanded only when the collapsing toolbar has AppBarLayout layout params,
        // and headerExpanded records it.
        if (b.collapsingToolbar.layoutParams is AppBarLayout.LayoutParams) {
            Log.d(TAG, "Expanded in updateHeader")
            b.appBarLayout.setExpanded(true, true)
            headerExpanded = true
        }
    }

    /**
     * Branch callback: Finishes image selection by starting the resize request.
     *
     * @param resultCode One of `Activity.RESULT_ OK/CANCELED`
     * @param imageUri   Image URI obtained from Gallery or Camera; `null` on failure
     */
    @CallbackKeep
    private fun onPickImage(resultCode: Int, imageUri: Uri?) {
        // A result other than RESULT_OK is ignored.
        if (resultCode == Activity.RESULT_OK) {
            if (imageUri != null) {
                val imageSize = IOUtils.getUriSize(context, imageUri)
                // The URI size is compared with the same limit, 5242880, that is given to
                // requestResize. A larger image prompts a dialog whose positive button triggers
                // onDialogButtonPressed, which reads the URI from the dialog's arguments.
                if (imageSize > 5242880L) {
                    val dialogFragment = GenericDialogFragment.newInstance(null,
                            getString(R.string.profile_image_size_exceeded_error), null
                    )
                    dialogFragment.setPositiveButtonText(getString(R.string.image_resize))
                    dialogFragment.setNegativeButtonText(getString(R.string.cancel))
                    dialogFragment.withArguments(BundleBuilder.create()
                            .putParcelable("com.garlevio.android.voicestorm.ImageUri", imageUri).bundle)
                    dialogFragment.setDialogCallback(this, this)
                    dialogFragment.show(parentFragmentManager, GenericDialogFragment.FRAGMENT_TAG)
                } else {
                    // Posting to the root view runs the upload on a later main-thread pass rather
                    // than inside this callback.
                    fragmentProfileBinding.root.post { uploadResizedImage(imageUri) }
                }
            } else {
                // A successful result without a URI shows the image-load error message.
                GenericDialogFragment.showMessage(activity, ErrorMessages.getErrorMessage(context, R.string.error_load_image), true)
            }
        }
    }

    /**
     * Branch callback: Starts the image selection flow.
     *
     * @param featureId Result of branch dialog
     */
    @CallbackKeep
    private fun onPickImageBranch(featureId: Int) {
        val fragment = UploadTaskFragment.findOrCreate(parentFragmentManager)
        val callback = callbackFor("onPickImage")
        // 4 picks from the gallery and 5 captures a photo, both reporting back to onPickImage. 6
        // and 7 are accepted with no action, and any other id is logged.
        when (featureId) {
            4 -> fragment.pickImageWithCallback(callback)
            5 -> fragment.captureImageWithCallback(true, callback)
            6, 7 -> {
            }
            else -> Log.e(TAG, "onPickImageBranch: unknown branch ID: $featureId")
        }
    }

    /**
     * save binds the profile image URL from before the upload as the first argument. On success,
     * the session user's image URL becomes the string form of the imageUri field; otherwise the
     * response error goes to handleApiError.
     */
    @CallbackKeep
    private fun onSaveImage(currentImageUrl: String?, bitmap: Bitmap?, result: DsApiResponse<DsApiSuccess>) {
        if (DsApiUtilities.isSuccessWithResult(result)) {
            CurrentUser.getInstance().setProfileImageUrl(imageUri.toString())
        } else {
            handleApiError(true, null, null, result.error)
        }
    }

    private fun save() {
        val user = CurrentUser.getInstance()
        // Nothing is uploaded until a crop result has set imageUri.
        if (imageUri != null) {
            val retryCallback = callbackFor("onSaveImage").withArgs(user.profileImageUrl)
            val fragment = ProfileTaskFragment.getOrCreateFragment(parentFragmentManager)
            fragment.uploadProfileImage(fragmentProfileBinding.getRoot().getContext(), imageUri!!, retryCallback)
        }
    }

    /**
     * On DPAD_DOWN or TAB, the bar collapses when the focused view's visible rect does not
     * intersect the screen rect. A focused view with no visible part leaves focusBounds empty, so
     * intersect fails and the bar collapses too.
     */
    override fun interceptKeyUp(forThisActivity: HelperActivity, keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN || keyCode == KeyEvent.KEYCODE_TAB) {
            val host = hostActivity!!
            val focus = host.currentFocus
            // collapse the header if the focused view is outside the screen
            if (focus != null) {
                val dm = resources.displayMetrics
                val viewportBounds = Rect(0, 0, dm.widthPixels, dm.heightPixels)
                val focusBounds = Rect()
                focus.getGlobalVisibleRect(focusBounds)
                if (!focusBounds.intersect(viewportBounds)) {
                    Log.d(TAG, "Collapsed onKeyUp")
                    val b = hostBinding!!
                    b.appBarLayout.setExpanded(false, true)
                    headerExpanded = false
                }
            }
        }
        // Returning false lets the activity handle the key as usual.
        return false // don't consume the key
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only RESULT_OK results act, and only they reach the cache clearing below.
        if (resultCode != Activity.RESULT_OK) return
        when (requestCode) {
            1011 -> loadProfile()
            // 1111 is the crop result: the avatar previews the returned URI before save uploads
            // it.
            1111 -> {
                imageUri = data?.getParcelableExtra("com.garlevio.android.voicestorm.ImageUri")
                profileHeaderBinding.avatar.setImageURI(imageUri)
                save()
            }
        }
        // Runs after any OK result, including request codes not matched above.
        LeaderboardRepository.clearCaches()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
        viewModel = ViewModelProvider(this).get(LeaderboardViewModel::class.java)
        // The header starts expanded on first creation. After recreation it uses the saved flag.
        headerExpanded = savedInstanceState == null || savedInstanceState.getBoolean("BUNDLE_EXPAND_HEADER")
        val defaultId = CurrentUser.getInstance().userId
        val intent = activity?.intent
        userId = intent?.getLongExtra("com.garlevio.android.voicestorm.UserId", defaultId) ?: defaultId
        // Drops any cached entry for this id from UserDataRepository.profiles before the view is
        // built.
        UserDataRepository.profiles.remove(userId)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        fragmentProfileBinding = ProfileBinding.inflate(inflater, container, false)
        var color = VoiceStormApp.getInstance().themeColor
        if (color != null) fragmentProfileBinding.swipeRefresh.setColorSchemeColors(color)
        fragmentProfileBinding.swipeRefresh.setOnRefreshListener(this)
        val b = hostBinding!!
        // The header is attached to the host's content container, outside this fragment's root
        // view, so onDestroyView must remove it.
        profileHeaderBinding = DataBindingUtil.inflate(inflater, R.layout.profile_header, b.contentContainer, true)
        color = Color.BLACK
        // color is reused here: black is the base for the title label's focus tint.
        profileHeaderBinding.titleLabel.backgroundTintList = ViewUtils.createFocusColorStateList(color)
        profileHeaderBinding.setFragment(this)
        val params = b.contentContainer.layoutParams
        // COLLAPSE_MODE_OFF is applied only when the container uses CollapsingToolbarLayout
        // params.
        if (params is CollapsingToolbarLayout.LayoutParams) params.collapseMode = CollapsingToolbarLayout.LayoutParams.COLLAPSE_MODE_OFF
        Log.d(TAG, "Expanded = " + headerExpanded + " onCreateView")
        // The expand is animated only when expanding.
        b.appBarLayout.setExpanded(headerExpanded, headerExpanded)
        b.collapsingToolbar.setExpandedTitleTextAppearance(R.style.ExpandedAppBar)
        val activity = hostActivity!!
        activity.setInputInterceptor(this)
        // Observers are registered before the first loadProfile, whose fetches report back through
        // them.
        observeViewModel()
        loadProfile()
        return fragmentProfileBinding.root
    }

    override fun onDestroyView() {
        // Both the listener and the header live on host views that outlast this fragment's view,
        // so they are detached here.
        hostBinding?.appBarLayout?.removeOnOffsetChangedListener(appBarListener)
        hostBinding?.contentContainer?.removeView(profileHeaderBinding.root)
        super.onDestroyView()
    }

    override fun onDialogButtonPressed(args: Bundle?) {
        // Only the positive button of the size dialog starts a resize. The URI comes from the
        // arguments set in onPickImage.
        if (args == null) return
        val which = args.getInt(GenericDialogFragment.BUTTON_WHICH_KEY)
        if (which != DialogInterface.BUTTON_POSITIVE) return
        val fragment = UploadTaskFragment.findOrCreate(parentFragmentManager)
        val imageUri = args.getParcelable<Parcelable>("com.garlevio.android.voicestorm.ImageUri") as Uri
        // RESULT_OK is bound in advance, so the resized URI comes back through onPickImage as its
        // imageUri and goes through the size check again.
        fragment.requestResize(imageUri, 5242880, callbackFor("onPickImage").withArgs(Activity.RESULT_OK))
    }

    @CallbackKeep
    fun onProfileImage(expanded: Boolean) {
        // A call with false changes nothing.
        if (!expanded) return
        val b = hostBinding
        Log.d(TAG, "Expanded onProfileImage")
        b?.appBarLayout?.setExpanded(true, true)
        headerExpanded = true
    }

    @CallbackKeep
    override fun onRefresh() {
        // The spinner stops at once. Only the member's own profile asks the view model to refresh.
        fragmentProfileBinding.swipeRefresh.setRefreshing(false)
        if (userId == CurrentUser.getInstance().userId) viewModel.refresh()
    }

    @CallbackKeep
    fun onResizeImage(imageUri: Uri) {
        // The crop result returns under request code 1111, which onActivityResult handles.
        val intent = ActivityNavigator.createIntent(activity, ActivityNavigator.Destination.ImageCrop,
                BundleBuilder.create().putParcelable("com.garlevio.android.voicestorm.ImageUri", imageUri).bundle,
                Intent.FLAG_ACTIVITY_CLEAR_TOP)
        startActivityForResult(intent, 1111)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Only the header expansion flag is saved; onCreate reads it back.
        outState.putBoolean("BUNDLE_EXPAND_HEADER", headerExpanded)
    }

    @CallbackKeep
    private fun refreshUser() {
        // Retry callback given to handleApiError by onUserError; it fetches the user again for
        // this profile.
        viewModel.fetchUser(userId)
    }

    override fun interceptTouch(activity: HelperActivity, ev: MotionEvent): Boolean {
        // Returning false passes every touch through to the activity.
        return false //do not consume the touch event
    }
}
