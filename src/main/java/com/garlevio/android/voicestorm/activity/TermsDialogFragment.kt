/*
 * Shows the community terms of use as a full-screen dialog, with the title in a text view and the
 * HTML body in a WebView. onCreate starts the LegalViewModel load, onCreateView inflates the
 * binding, and onActivityCreated observes the result, so the binding exists by the time
 * onLegalLoaded calls showTerms. The single button only dismisses the dialog.
 */
package com.garlevio.android.voicestorm.activity

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebSettings
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import app.databinding.TermsDialogBinding
import app.startup.LegalViewModel
import com.garlevio.dsapi.v1.type.DsApiCommunityLegal
import com.garlevio.dsapi.v1.type.DsApiTermsOfUse
import com.intel.sharehub.R

class TermsDialogFragment: DialogFragment() {

   private lateinit var viewModel: LegalViewModel
   private lateinit var binding: TermsDialogBinding


   override fun onCreate(savedInstanceState: Bundle?) {

      super.onCreate(savedInstanceState)
      viewModel = ViewModelProviders.of(this).get(LegalViewModel::class.java)
      viewModel.load()
   }

   override  fun onActivityCreated(savedInstanceState: Bundle?) {


      super.onActivityCreated(savedInstanceState)
      viewModel.legal.observe(this, Observer{onLegalLoaded(it)})
   }

   override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

      binding = TermsDialogBinding.inflate(inflater, container, false)
      with(binding.acceptButton) {
         setText(R.string.terms_dialog_dismiss)
         setOnClickListener {onDismissClicked(it) }
      }
      return binding.root
   }

   override fun onStart() {
      super.onStart()
      // This runs once the dialog window exists, and stretching the window to match its parent
      // makes the dialog fill the screen.
      dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
   }


   private fun onLegalLoaded(legal: DsApiCommunityLegal) {
      showTerms(legal)
   }



   private fun onDismissClicked(view: View) {
      dismiss()
   }

   private fun showTerms(legal: DsApiCommunityLegal) {
      val termsText: DsApiTermsOfUse? = legal.termsOfUse
      // A missing termsOfUse leaves the title null and skips loading the body.
      binding.termsTitle.text = termsText?.title
      with(binding.termsWebView){
         val webSettings: WebSettings? = settings
         // Script stays off and the page is read as UTF-8; the body is loaded only when its text
         // is non-null.
         webSettings?.javaScriptEnabled = false
         webSettings?.defaultTextEncodingName = "utf-8"
         legal.termsOfUse?.text?.let { loadHtmlWithFonts(it) }
      }
   }

   companion object  {
      @JvmField
      val fragmentTag = TermsDialogFragment::class.java.getName() + ".FRAGMENT_TAG"

   }
}
