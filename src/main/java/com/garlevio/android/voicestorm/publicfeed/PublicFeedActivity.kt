/*
 * Opens a community's public feed screen. On creation it shows the feed fragment at once if app
 * settings already exist; otherwise it asks the view model to load a sphere by id, or to search by
 * the configured share host. It then shows the fragment when that LiveData delivers its first
 * result, if that result is a success. Both observers detach from the shared LiveData before
 * calling showCommunity. The intent extras are passed as arguments to both the feed fragment and
 * the terms dialog.
 */
package com.garlevio.android.voicestorm.publicfeed

import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.MenuItem
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import com.garlevio.android.voicestorm.VoiceStormApp
import com.garlevio.android.voicestorm.activity.HelperActivity
import com.garlevio.android.voicestorm.activity.TermsDialogFragment
import com.intel.sharehub.R
import config.AppConfig
import app.data.CommunityRepository
import app.util.LanguageManager
import app.ui.Result
import app.api.requests.AppSettings

class PublicFeedActivity : HelperActivity() {
    private var arguments: Bundle? = null
    private lateinit var findCommunityLiveData: LiveData<Result>
    private var sphereId: Long = 0
    private lateinit var publicFeedViewModel: PublicFeedViewModel
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // When the session has expired, the restart takes over and none of the setup below runs.
        if (lifecycleManager.restartIfSessionExpired()) {
            return
        }
        updateNavigationState(true)
        val extras = intent.extras
        arguments = extras
        if (extras != null) {
            // A missing id leaves sphereId at 0, which skips the sphere lookup below.
            sphereId = extras.getLong("com.garlevio.android.voicestorm.SphereId")
        }
        // The factory lives in the companion object, so every instance of this activity shares it.
        viewModelFactory = PublicFeedViewModel.PublicFeedViewModelFactory(VoiceStormApp.getInstance(), CommunityRepository.shared)
        publicFeedViewModel = viewModelFactory!!.create(PublicFeedViewModel::class.java)
        // After recreation the fragment is restored under this tag, so no lookup or add is
        // repeated.
        if (supportFragmentManager.findFragmentByTag(PublicFeedFragment.fragmentTagValue) == null) {
            // Precedence is existing settings, then a positive sphere id, then a non-empty share
            // host; if none apply, no feed is shown.
            if (AppSettings.getInstance().hasSettings()) {
                showCommunity(Result.success(null))
            } else if (0 < sphereId) {
                findCommunityLiveData = publicFeedViewModel.loadSphere(sphereId)
                findCommunityLiveData.observe(this, SphereResultObserver())
            } else if (!TextUtils.isEmpty(AppConfig.getShareHost())) {
                findCommunityLiveData = publicFeedViewModel.searchCommunity(AppConfig.getShareHost())
                findCommunityLiveData.observe(this, NameResultObserver())
            }
        }
        setThemeColor(Color.WHITE)
        setStatusBarColor(Color.WHITE)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.menu_terms) {
            val termsDialogFragment = TermsDialogFragment()
            termsDialogFragment.arguments = arguments
            termsDialogFragment.show(
                (asContext() as FragmentActivity).supportFragmentManager,
                TermsDialogFragment.fragmentTag
            )
            // Both branches return whatever the superclass reports for the item.
            return super.onOptionsItemSelected(item)
        }
        return super.onOptionsItemSelected(item)
    }

    fun showCommunity(result: Result) {
        // Results other than Success are ignored, so no feed fragment is added.
        if (result is Result.Success) {
            // The title comes from AppSettings, so settings must be filled by the time a success
            // arrives.
            title = AppSettings.getInstance().communityBasicInfo.translatedName
            LanguageManager.applyLocale(asContext())
            LanguageManager.updateActivityLocale(asContext())
            val fragment: Fragment = PublicFeedFragment()
            fragment.arguments = arguments
            supportFragmentManager.beginTransaction()
                .add(R.id.container, fragment, PublicFeedFragment.fragmentTagValue)
                .commitAllowingStateLoss()
            applyThemeColors()
        }
    }

    // Both observers stop listening after the first result.
    private inner class SphereResultObserver : Observer<Result> {
        override fun onChanged(result: Result) {
            // Removes every observer this activity registered on findCommunityLiveData.
            findCommunityLiveData.removeObservers(this@PublicFeedActivity)
            showCommunity(result)
        }
    }

    private inner class NameResultObserver : Observer<Result> {
        override fun onChanged(result: Result) {
            findCommunityLiveData.removeObservers(this@PublicFeedActivity)
            showCommunity(result)
        }
    }

    companion object {
        private var viewModelFactory: PublicFeedViewModel.PublicFeedViewModelFactory? = null
    }
}
