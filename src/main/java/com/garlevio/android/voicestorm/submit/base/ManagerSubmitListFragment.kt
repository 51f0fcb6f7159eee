/*
 * Submit screen built on the manager list layout. It hides the activity title while resumed and
 * shows it again when stopped. Its back target comes from the "BACK_FRAGMENT_TAG" argument, so a
 * missing argument makes navigateBack finish the activity.
 */
package com.garlevio.android.voicestorm.submit.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.databinding.ManagerSubmitListBinding

open class ManagerSubmitListFragment : BaseSubmitFragment() {
    /**
     * Valid only after onCreateView has run.
     */
    protected lateinit var binding: ManagerSubmitListBinding

    override fun onStateResumed() {
        super.onStateResumed()

        setTitleDisplayed(false)
    }

    override fun onStateStopped() {
        super.onStateStopped()

        setTitleDisplayed(true)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = ManagerSubmitListBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun getBackFragmentTag(): String? = safeArguments.getString("BACK_FRAGMENT_TAG")
}
