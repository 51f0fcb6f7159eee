/*
 * Shows a settings screen whose rows are shown, hidden and wired to click handlers by observing
 * LiveData from SettingsViewModel. Row clicks only call view model methods; the view model answers
 * through navigationEvents, which the fragment passes to ActivityNavigator, and errorMessages,
 * which appear as toasts. The stability monitor checkbox is display-only and mirrors optIn, so a
 * row tap sends the inverted value back to the view model. Account deletion goes through a
 * confirmation dialog before the view model is called.
 */
package com.garlevio.android.voicestorm.settings

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import com.garlevio.android.voicestorm.activity.ActivityNavigator
import com.garlevio.android.voicestorm.customviews.ThemedAlertDialogBuilder
import com.intel.sharehub.R
import dagger.hilt.android.AndroidEntryPoint
import app.databinding.FragmentSettingsBinding
import app.util.UnhandledEventObserver
import app.util.ViewUtils

@AndroidEntryPoint
class SettingsFragment : Hilt_SettingsFragment() {
    /**
     * Set in onCreateView, and every access uses a safe call, so any access while it is null does
     * nothing.
     */
    private var binding: FragmentSettingsBinding? = null

    // region ViewModel Setup

    private val viewModel: SettingsViewModel by viewModels()

    // endregion

    // region Fragment Lifecycle

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The binding must exist before the observers below, because their callbacks write through
        // it; passing false leaves attaching the root to the fragment machinery.
        binding = FragmentSettingsBinding.inflate(inflater, container, false)

        // region Subscribe To Navigation Events

        viewModel.navigationEvents.observe(
            viewLifecycleOwner,
            UnhandledEventObserver { request ->
                ActivityNavigator.navigate(requireActivity(), request.destination, request.extras, request.flags)
            },
        )

        // endregion

        // region Subscribe To Error Messages

        viewModel.errorMessages.observe(
            viewLifecycleOwner,
            UnhandledEventObserver { message -> ViewUtils.showToast(requireActivity(), message) },
        )

        // endregion

        // region Setup Settings Rows

        viewModel.hasHandle.observe(viewLifecycleOwner) { showEmailSetting ->
            // Show email setting.
            fun applyEmailSettingVisibility(showEmailSetting: Boolean) {
                // Row 1 appears only when hasHandle is true, and its listener is removed when
                // hidden, so tapping it never reaches onEmailSettingClick.
                binding?.settingsRow1?.visibility = if (showEmailSetting) View.VISIBLE else View.GONE
                if (showEmailSetting) {
                    binding?.settingsRow1?.setOnClickListener { v: View ->
                        onEmailSettingClick(
                            v,
                        )
                    }
                } else {
                    binding?.settingsRow1?.setOnClickListener(null)
                }
            }
            applyEmailSettingVisibility(showEmailSetting)
        }

        viewModel.isSso.observe(viewLifecycleOwner) { showPasswordSetting ->
            // Change password setting.
            fun applyPasswordSettingVisibility(showPasswordSetting: Boolean) {
                // A true isSso hides the password row; the listener is set only on the visible
                // branch.
                if (showPasswordSetting) {
                    binding?.settingsRow4?.visibility = View.GONE
                } else {
                    binding?.settingsRow4?.visibility = View.VISIBLE
                    binding?.settingsRow4?.setOnClickListener { v: View ->
                        onPasswordSettingClick(
                            v,
                        )
                    }
                }
            }
            applyPasswordSettingVisibility(showPasswordSetting)
        }

        viewModel.languageLocked.observe(viewLifecycleOwner) { showLanguageSetting ->
            // Show language setting.
            fun applyLanguageSettingVisibility(showLanguageSetting: Boolean) {
                // A true languageLocked value hides the language row, so a locked language cannot
                // be opened from here.
                if (showLanguageSetting) {
                    binding?.settingsRow2?.visibility = View.GONE
                } else {
                    binding?.settingsRow2?.visibility = View.VISIBLE
                    binding?.settingsRow2?.setOnClickListener { v: View ->
                        onLanguageSettingClick(
                            v,
                        )
                    }
                }
            }
            applyLanguageSettingVisibility(showLanguageSetting)
        }

        // The notification row has no observer, so it is always shown and clickable.
        binding?.settingsRow3?.setOnClickListener { v: View -> onNotificationSettingClick(v) }

        viewModel.dataDogEnabled.observe(viewLifecycleOwner) { showStabilityMonitorSetting ->
            // Show stability monitor setting.
            fun applyStabilityMonitorVisibility(showStabilityMonitorSetting: Boolean) {
                // dataDogEnabled controls only row 5's visibility; its click listener is set once
                // below.
                binding?.settingsRow5?.visibility = if (showStabilityMonitorSetting) View.VISIBLE else View.GONE
            }
            applyStabilityMonitorVisibility(showStabilityMonitorSetting)
        }
        // Taps on the checkbox itself are ignored, so its state changes only when optIn emits
        // after a row 5 tap.
        binding?.settingsCheckBox?.isClickable = false
        viewModel.optIn.observe(viewLifecycleOwner) { isStabilityMonitorEnabled ->
            // Show current checkbox state
            fun applyStabilityMonitorChecked(isStabilityMonitorEnabled: Boolean) {
                binding?.settingsCheckBox?.isChecked = isStabilityMonitorEnabled
            }
            // Comparing with true maps a null value to unchecked.
            applyStabilityMonitorChecked(isStabilityMonitorEnabled == true)
        }

        binding?.settingsRow5?.setOnClickListener { v: View -> onStabilityMonitorClick(v) }
        // A tap anywhere on settingsContainer opens the delete confirmation.
        binding?.settingsContainer?.setOnClickListener { v: View -> showDeleteAccountDialog(v) }

        // endregion

        return binding?.root
    }

    // endregion

    // region Settings Row Click Handling

    private fun onEmailSettingClick(v: View) {
        viewModel.navigateToEmailSettings()
    }

    private fun onPasswordSettingClick(v: View) {
        viewModel.navigateToPasswordSettings()
    }

    private fun onLanguageSettingClick(v: View) {
        viewModel.navigateToLanguageSettings()
    }

    private fun onNotificationSettingClick(view: View) {
        viewModel.navigateToNotificationSettings()
    }

    private fun onStabilityMonitorClick(view: View) {
        // The checkbox is read as the current opt-in state: if it is checked, setOptIn(false) is
        // sent. With no binding it counts as unchecked, so true is sent.
        val isSelected = binding?.settingsCheckBox?.isChecked ?: false
        viewModel.setOptIn(!isSelected)
    }

    private fun showDeleteAccountDialog(v: View) {
        ThemedAlertDialogBuilder(requireContext())
            .setMessage(R.string.delete_account_alert_message)
            .setTitle(R.string.delete_account_alert_title)
            .setNegativeButton(R.string.delete_account_alert_negative_btn) { _: DialogInterface?, _: Int -> onDeleteAccountCancelled() }
            .setPositiveButton(R.string.delete_account_alert_positive_btn) { _: DialogInterface?, _: Int -> onDeleteAccountConfirmed() }
            .show()
    }

    /**
     * Cancelling leaves the account as it is and makes no view model call.
     */
    private fun onDeleteAccountCancelled() {
    }

    private fun onDeleteAccountConfirmed() {
        // deleteAccount runs only from the positive button, after the user confirms.
        viewModel.deleteAccount()
    }

    // endregion

    // region Companion Object

    companion object {
        @JvmField
        val fragmentTag: String = SettingsFragment::class.java.name + ".FRAGMENT_TAG"
    }

    // endregion
}
