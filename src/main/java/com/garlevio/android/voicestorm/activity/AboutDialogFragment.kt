/*
 * Builds a cancelable about dialog and fills in the about-page text once CommunityAboutViewModel
 * delivers it. onCreate starts the load, onCreateDialog inflates the binding and sets the version,
 * logo and community name, and onActivityCreated attaches the observer after the binding exists.
 * When text arrives, showAboutText displays it and registers a one-shot layout listener so
 * onGlobalLayout can cap long text.
 */
package com.garlevio.android.voicestorm.activity

import android.app.Activity
import android.app.AlertDialog
import android.app.Dialog
import android.content.pm.PackageManager
import android.os.Bundle
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewTreeObserver
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import app.api.requests.AppSettings
import app.api.requests.CurrentUser
import app.databinding.AboutBinding
import app.dsapi.DsApiHelper
import app.startup.CommunityAboutViewModel
import app.util.ImageLoader
import app.util.Utilities
import com.garlevio.android.voicestorm.VoiceStormApp
import com.garlevio.dscore.ui.components.DsTextView
import com.garlevio.dsapi.v1.type.DsApiCommunityAbout
import com.intel.sharehub.R
import config.AppConfig
import java.util.Locale

/**
 * Shows the app version, the logo, the community name and the about-page text; the text arrives
 * later from CommunityAboutViewModel.
 */
class AboutDialogFragment: DialogFragment(), ViewTreeObserver.OnGlobalLayoutListener {
   private lateinit var viewModel: CommunityAboutViewModel
   private lateinit var binding: AboutBinding
   override fun onCreate(savedInstanceState: Bundle?) {
      super.onCreate(savedInstanceState)
      // The model is scoped to this fragment, so its loaded data belongs to this dialog, and load
      // runs on each onCreate.
      viewModel = ViewModelProviders.of(this).get(CommunityAboutViewModel::class.java)
      viewModel.load()
   }

   override fun onActivityCreated(savedInstanceState: Bundle?) {
      super.onActivityCreated(savedInstanceState)
      // The fragment is the lifecycle owner, so updates stop when it is destroyed.
      viewModel.about.observe(this, Observer{showAboutText(it)})
   }

   override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
      binding = AboutBinding.inflate(LayoutInflater.from(activity))

      // Theme tinting applies only when the host is a HelperActivity; other hosts keep the
      // layout's colours.
      if(activity is HelperActivity){
         binding.setTextColor(VoiceStormApp.instance().themeColor)
      }
      binding.titleText.text = versionLabel
      // The logo is loaded only when a non-empty access token is stored.
      if (!TextUtils.isEmpty(CurrentUser.getInstance().accessToken)) ImageLoader.loadLocalPhoto(
         binding.logoImage
      )
      // A non-null share host hides the description; otherwise it shows the community's translated
      // name.
      if (AppConfig.getShareHost() != null) binding.descriptionText.visibility =
         View.GONE else binding.descriptionText.text =
         AppSettings.getInstance().communityBasicInfo.translatedName
      val builder = AlertDialog.Builder(activity, R.style.AlertDialogTheme)
      val dialog = builder.setView(binding.root)
         .setCancelable(true)
         .create()
      dialog.setCanceledOnTouchOutside(true)
      return dialog
   }

   override fun onGlobalLayout() {
      val footerText: DsTextView = binding.footerText
      // The listener is removed first, so the check runs once per registration even though layout
      // passes repeat.
      Utilities.removeLayoutListener(footerText, this)
      // For example, text laid out in 14 lines is capped to 10 visible lines with a scrollbar,
      // while 10 or fewer lines stay unchanged.
      if (10 < footerText.layout.lineCount) {
         footerText.maxLines = 10
         footerText.isVerticalScrollBarEnabled = true
         footerText.setBackgroundResource(R.drawable.bg_view_container)
      }
   }

   private val versionLabel: String
      get() {
         val activity: Activity = activity ?: return ""
         val packageManager: PackageManager = activity.packageManager
         val packageInfo = packageManager.getPackageInfo(activity.packageName, 0)
         // Gives the app name, the version name and, in parentheses, a fixed build label; a null
         // versionName is formatted as "null".
         return String.format(
            Locale.US,
            "%1\$s %2\$s (%3\$s)",
            getString(R.string.app_name),
            packageInfo?.versionName,
            " customAcme-2025-1-10-1",
         )
      }



   private fun showAboutText(about: DsApiCommunityAbout) {
      if (!TextUtils.isEmpty(about.aboutPageText)) {
         val aboutPageText: CharSequence = Utilities.fromHtmlToText(about.aboutPageText)
         if (!TextUtils.isEmpty(aboutPageText)) {
            val footerText = binding.footerText
            footerText.text =
               TextUtils.substring(aboutPageText, 0, TextUtils.getTrimmedLength(aboutPageText))
            footerText.visibility = View.VISIBLE
            // Laying out the new text triggers onGlobalLayout, which measures its line count.
            footerText.viewTreeObserver.addOnGlobalLayoutListener(this)
            footerText.movementMethod = LinkMovementMethod.getInstance()
         }
      }
   }

   companion object  {
      @JvmField
      val fragmentTag = AboutDialogFragment::class.java.getName() + ".FRAGMENT_TAG"

   }
   }
