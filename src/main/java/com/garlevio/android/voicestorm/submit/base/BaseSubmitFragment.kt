/*
 * Base for the screens of the submit-post flow hosted in SubmitPostActivity. Each subclass names
 * one toolbar menu item through getMenuItemInfo. onPrepareOptionsMenu shows only that item,
 * applies its enabled state, styles its action view and tints the menu. Moving between screens
 * goes through showFragment, which hides this fragment and shows or adds the target by tag.
 * navigateBack returns to the tag from getBackFragmentTag, or finishes the activity when there is
 * none.
 */
package com.garlevio.android.voicestorm.submit.base

import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Bundle
import android.util.Log
import android.view.Gravity
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.garlevio.android.voicestorm.VoiceStormApp
import com.garlevio.android.voicestorm.activity.HelperFragment
import com.garlevio.android.voicestorm.submit.PostSubmitRules
import com.garlevio.android.voicestorm.submit.SubmitPostActivity
import com.garlevio.android.voicestorm.submit.cache.SubmitPostCache
import com.intel.sharehub.R

open class BaseSubmitFragment : HelperFragment() {
    /**
     * Throws IllegalStateException when the fragment is detached or hosted by a different
     * activity.
     */
    fun getSubmitActivity(): SubmitPostActivity = (activity as? SubmitPostActivity ?: throw IllegalStateException())

    /**
     * The title comes from titleResId unless getTitleOverride returns non-null. For example, an id
     * of 0 and no override give a null title.
     */
    private fun getTitleText(): String? {
        val titleResId: Int = titleResId
        var titleText: String? = if (titleResId != 0) {
            getString(titleResId)
        } else null
        val titleOverride = getTitleOverride()
        if (titleOverride != null) {
            titleText = titleOverride
        }
        return titleText
    }

    protected open val titleResId: Int
        get() = 0

    protected fun getTitleOverride(): String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        helperActivity.hideKeyboard(null)

        // Without this call the menu callbacks below would not run for this fragment.
        setHasOptionsMenu(true) // tells the system that this fragment wants to call some of the menu callbacks
    }

    /**
     * itemId is the single menu item to show. isEnabled controls that item, its action view and
     * the menu tint.
     */
    class ItemInfo(val itemId: Int, val isEnabled: Boolean)

    /**
     * Generated resource ids are never 0, so by default no item is visible and all items are
     * disabled.
     */
    protected open fun getMenuItemInfo(): ItemInfo = ItemInfo(0, false)

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.menu_submit, menu)
        /**
         * The tint is applied at inflate time as well, so the first frame already has the right
         * color.
         */
        applyToolbarColor(getMenuItemInfo())
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                navigateBack()
                return true
            }
            R.id.menu_submit_done -> {
                navigateBack()
                return true
            }
            // The three submit ids start a submit, and the menu is invalidated whenever
            // SubmitPostCache changes within this fragment's lifecycle. Control then falls through
            // to the superclass.
            R.id.menu_submit_submit,
            R.id.menu_submit_post,
            R.id.menu_manager_submit_post -> {
                getSubmitActivity().submitPost()
                SubmitPostCache.getInstance().observe(lifecycle) { invalidateMenu() }
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        super.onPrepareOptionsMenu(menu)
        val itemInfo = getMenuItemInfo()

        applyToolbarColor(itemInfo)

        // Every item gets the same enabled flag, but only the item whose id matches is visible.
        for (index in 0 until menu.size()) {
            val item = menu.getItem(index)
            item.isVisible = item.itemId == itemInfo.itemId
            item.isEnabled = itemInfo.isEnabled

            val actionView = item.actionView
            when (actionView) {
                is TextView -> {
                    actionView.text = item.title
                }
                is ImageView -> {
                    // The icon is mutated before tinting so the tint does not leak to other users
                    // of the same drawable.
                    val icon = item.icon?.mutate()
                    // white, or translucent white when disabled
                    icon?.setTint(if (itemInfo.isEnabled) Color.WHITE else -0x7f000001)
                    actionView.setImageDrawable(icon)
                }
                is ProgressBar -> {
                    actionView.progressTintList = ColorStateList.valueOf(Color.WHITE)

                    // The !! throws if the app has no theme color.
                    val color = VoiceStormApp.getInstance().getThemeColor()!!
                    actionView.progressBackgroundTintList = ColorStateList.valueOf(color)
                }
                else -> {
                    Log.w("BaseSubmitFragment", "onPrepareOptionsMenu: menu item " + index + " action view is wrong class: " + actionView)
                }
            }
            actionView?.isEnabled = itemInfo.isEnabled
            // Clicking an action view does not reach onOptionsItemSelected by itself, so clicks
            // are forwarded here.
            actionView?.setOnClickListener {
                onOptionsItemSelected(item)
            }
        }
    }

    private fun applyToolbarColor(itemInfo: ItemInfo) {
        // The manager submit item uses the app theme color and every other item uses the toolbar
        // widget color. A disabled item uses primary_gray instead.
        val color = if (itemInfo.itemId == R.id.menu_manager_submit_post) {
            VoiceStormApp.getInstance().getThemeColor()!!
        } else {
            helperActivity.toolbarWidgetColor
        }
        // Skipped while detached, because requireContext would throw.
        if (context != null) {
            helperActivity.tintMenu(if (itemInfo.isEnabled) color else ContextCompat.getColor(requireContext(), R.color.primary_gray))
        }
    }

    open fun navigateBack() {
        val backTag = getBackFragmentTag()
        // A null or empty back tag finishes the whole activity.
        if (!backTag.isNullOrEmpty()) {
            showFragment(backTag, null)
        } else {
            requireActivity().finish()
        }
    }

    protected open fun getBackFragmentTag(): String? = null

    protected fun invalidateMenu() {
        val activity = activity
        activity?.invalidateOptionsMenu()
    }

    /**
     * An existing fragment under the tag is shown and keeps its state. Otherwise the factory
     * builds one and adds it to R.id.container under the tag. If neither works, or there is no
     * fragment manager, nothing is shown and only the missing-fragment case is logged.
     */
    protected fun showFragment(tag: String?, factory: PostSubmitRules.ValueProvider<BaseSubmitFragment?>?) {
        val manager = fragmentManager
        var fragment: BaseSubmitFragment?
        if (manager != null) {
            fragment = manager.findFragmentByTag(tag) as? BaseSubmitFragment
            if (fragment != null) {
                manager.beginTransaction().hide(this).show(fragment).commit()
            } else if (factory != null) {
                fragment = factory.get()
                manager.beginTransaction().hide(this).add(R.id.container, fragment!!, tag).commit()
            } else {
                Log.e(javaClass.simpleName, "showSubmitFragment: can't find or create fragment tag: $tag")
            }
        }
    }

    protected fun setTitleDisplayed(titleVisible: Boolean) {
        if (titleVisible) {
            helperActivity.binding.titleText.visibility = View.VISIBLE
            helperActivity.binding.titleText.gravity = Gravity.CENTER
            helperActivity.binding.titleText.text = getTitleText()

            val color: Int = helperActivity.toolbarWidgetColor
            helperActivity.binding.titleText.setTextColor(color)
        } else {
            // Hiding also resets the gravity to left-aligned, undoing the centering applied when
            // the title is shown.
            helperActivity.binding.titleText.gravity = Gravity.CENTER_VERTICAL or Gravity.LEFT
            helperActivity.binding.titleText.visibility = View.GONE
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        // showFragment hides and shows fragments instead of replacing them, so the title is
        // refreshed each time this fragment becomes visible again.
        if (!hidden) {
            updateTitle()
        }
    }

    protected fun updateTitle() {
        helperActivity.setTitle(getTitleText())
    }
}
