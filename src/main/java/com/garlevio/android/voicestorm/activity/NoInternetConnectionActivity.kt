/*
 * Shows a no-connection screen whose try-again button finishes the activity with RESULT_OK,
 * leaving the caller to act on that result.
 */
package com.garlevio.android.voicestorm.activity

import android.graphics.Color
import android.os.Bundle
import android.view.View
import app.databinding.ActivityNoInternetConnectionBinding
import config.AppConfig

class NoInternetConnectionActivity : HelperActivity() {

    lateinit var binding : ActivityNoInternetConnectionBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.statusBarColor = Color.WHITE
        binding = ActivityNoInternetConnectionBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.nicTryAgain.setOnClickListener {
            onCloseClicked(it)
        }

        // The footer shows only when the share host is null or empty.
        binding.footer.root.visibility = if(AppConfig.getShareHost().isNullOrEmpty()) View.VISIBLE else View.GONE

    }

    private fun onCloseClicked(view: View) {
        // Every tap ends the screen the same way, with no check of the connection here.
        setResult(android.app.Activity.RESULT_OK)
        finish()
    }

}
