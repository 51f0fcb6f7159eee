/*
 * Submit screen built on the list layout whose back navigation always shows the screen registered
 * under SubmitSettingsFragment.FRAGMENT_TAG_KEY. Its binding must not be read before onCreateView
 * assigns it.
 */
package com.garlevio.android.voicestorm.submit.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.databinding.FragmentSubmitListBinding
import com.garlevio.android.voicestorm.submit.SubmitSettingsFragment

open class SubmitListFragment : BaseSubmitFragment() {
    protected lateinit var binding: FragmentSubmitListBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentSubmitListBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun getBackFragmentTag(): String = SubmitSettingsFragment.FRAGMENT_TAG_KEY
}
