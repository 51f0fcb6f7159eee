/*
 * Lets the user pick one display language from a list passed in through the host activity's
 * intent, and hands the chosen index back to that activity as its result. The starting index from
 * the intent is kept in initialPrimary, and selectedPrimary follows the current choice as the
 * nested adapter's row checkboxes change it. Done in the menu opens a restart dialog; confirming
 * it sets RESULT_OK with the selected index and finishes the activity. Going back with an unsaved
 * change opens a save-changes dialog, and its answer arrives in onDialogButtonPressed.
 */
package com.garlevio.android.voicestorm.settings

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.databinding.LanguageSelectionItemBinding
import app.databinding.LanguageSelectionBinding
import com.garlevio.android.voicestorm.LinearLayoutManager
import com.garlevio.android.voicestorm.activity.GenericDialogFragment
import com.garlevio.android.voicestorm.activity.HelperFragment
import com.garlevio.android.voicestorm.customviews.ThemedAlertDialogBuilder
import com.intel.sharehub.R

/**
 * Fragment that presents the languages available for the app
 */
class DisplayLanguageFragment : HelperFragment(), GenericDialogFragment.DialogCallback {

    private lateinit var binding: LanguageSelectionBinding
    /**
     * Starting index, compared against selectedPrimary to detect an unsaved change.
     */
    private var initialPrimary = 0
    /**
     * Index of the checked row; the adapter reads it to decide which row is checked and writes it
     * when a box is checked.
     */
    private var selectedPrimary = 0

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // Existing items are cleared first, so the menu holds only what menu_done inflates.
        menu.clear()
        inflater.inflate(R.menu.menu_done, menu)
        hostActivity?.refreshMenuTint()
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.menu_done) {
            // Done does not set a result directly; the result is set only after the restart dialog
            // is confirmed.
            showRestartDialog()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        setHasOptionsMenu(true)
        // Extract Language List from Intent
        val displayOptions: ArrayList<String> =
            activity?.intent?.getStringArrayListExtra("BUNDLE_DISPLAY_LANGUAGES") ?: ArrayList()
        // If the intent or the extra is missing this is -1, which matches no row position, so no
        // row starts checked.
        initialPrimary = activity?.intent?.getIntExtra("BUNDLE_DISPLAY_PRIMARY", -1) ?: -1
        selectedPrimary = initialPrimary

        binding = LanguageSelectionBinding.inflate(inflater, container, false)
        val adapter = LanguageAdapter(displayOptions)
        binding.languageList.adapter = adapter
        binding.languageList.layoutManager = LinearLayoutManager(context)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }

    override fun allowsBackNavigation(): Boolean {
        // The dialog is shown and true returned only when the choice differs from the start, e.g.
        // start 2, picked 0; otherwise false with no dialog.
        if (initialPrimary != selectedPrimary) {
            val genericDialogFragment = GenericDialogFragment.newInstance(getString(R.string.dialog_title_save_changes), null, null)
            genericDialogFragment.setPositiveButtonText(getString(R.string.dialog_save_changes_positive))
            genericDialogFragment.setNegativeButtonText(getString(R.string.dialog_save_changes_negative))
            genericDialogFragment.setDialogCallback(this, this)
            genericDialogFragment.show(parentFragmentManager, GenericDialogFragment.FRAGMENT_TAG)
            return true
        }
        return false
    }

    override fun onDialogButtonPressed(options: Bundle?) {
        // A null bundle or any other button value matches neither branch, so nothing happens.
        when (options?.getInt(GenericDialogFragment.BUTTON_WHICH_KEY)) {
            DialogInterface.BUTTON_POSITIVE -> {
                // Saving goes through the same restart confirmation as Done.
                showRestartDialog()
            }
            DialogInterface.BUTTON_NEGATIVE -> {
                // Discarding finishes with RESULT_CANCELED and no index in the result.
                activity?.setResult(Activity.RESULT_CANCELED)
                activity?.finish()
            }
        }
    }

    /**
     * One row per language string; a row's position is the index stored in selectedPrimary and
     * returned.
     */
    inner class LanguageAdapter(private val languages: List<String>) :
        RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LanguageViewHolder {
            val itemBinding = LanguageSelectionItemBinding.inflate(
                LayoutInflater.from(context),
                parent,
                false
            )
            return LanguageViewHolder(itemBinding)
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            // no-op, the variant below is called instead
        }

        override fun onBindViewHolder(
            holder: RecyclerView.ViewHolder,
            position: Int,
            payloads: MutableList<Any>
        ) {
            holder as LanguageViewHolder
            val checked: Boolean
            val rebindListener: Boolean
            if (payloads.isEmpty()) {
                // A full bind takes the checked state from selectedPrimary, the current selection.
                checked = (position == selectedPrimary)
                rebindListener = true
            } else {
                // A partial bind comes from notifyItemChanged(oldIndex, false), so the payload is
                // the row's new checked state; a non-Boolean payload counts as unchecked.
                checked = payloads[0] as? Boolean ?: false
                rebindListener = false
            }
            holder.bind(languages[position], checked, rebindListener)
        }

        override fun getItemCount(): Int {
            return languages.size
        }

        inner class LanguageViewHolder(private val binding: LanguageSelectionItemBinding)
            : RecyclerView.ViewHolder(binding.root), View.OnClickListener {
            fun bind(
                label: String, isChecked: Boolean, rebindListener: Boolean
            ) {
                binding.languageName.text = label
                // The listener below captures this position, so it has to be rebuilt whenever a
                // full bind moves the holder to another row.
                val position = adapterPosition
                // Only a payload bind of the currently selected row is skipped. Example: row 1
                // selected, user checks row 3; row 1 gets payload false, and when it rebinds on
                // the next layout pass selectedPrimary is already 3, so its box is unchecked.
                if (!(!rebindListener && position == selectedPrimary)) {
                    // The listener is removed before setting isChecked so this programmatic change
                    // does not run the selection logic.
                    binding.checkBox.setOnCheckedChangeListener(null)
                    binding.checkBox.isChecked = isChecked
                    binding.checkBox.setOnCheckedChangeListener { _, isChecked ->
                        if (selectedPrimary != position) {
                            // Asks the previous row to uncheck itself before selectedPrimary moves
                            // to this row.
                            notifyItemChanged(selectedPrimary, false)
                            selectedPrimary = position
                        } else {
                            // Unchecking the selected row is undone; setting it back reruns this
                            // listener, which lands here again with no further change.
                            binding.checkBox.isChecked = true
                        }
                    }
                }
            }

            override fun onClick(v: View?) {
                // Tapping anywhere on the row checks the box, which runs its listener only if it
                // was unchecked.
                binding.checkBox.isChecked = true
            }

            init {
                binding.root.setOnClickListener(this)
            }
        }
    }

    private fun showRestartDialog() {
        // Cancel or dismissing leaves the screen open with the selection unchanged.
        val alertDialog = ThemedAlertDialogBuilder(context)
            .setTitle(R.string.language_update_dialog_title)
            .setMessage(R.string.app_restart_required)
            .setCancelable(true)
            .setPositiveButton(R.string.ok) { _, _ -> onRestartConfirmed() }
            .setNegativeButton(R.string.cancel, null)
            .create()
        alertDialog.show()
    }

    private fun onRestartConfirmed() {
        val intent = Intent().apply {
            // Uses the same extra key as the input, so the caller reads the chosen index back the
            // same way.
            putExtra("BUNDLE_DISPLAY_PRIMARY", selectedPrimary)
        }
        val activity = activity
        activity?.setResult(Activity.RESULT_OK, intent)
        activity?.finish()
    }

    companion object {
        val TAG = DisplayLanguageFragment::class.java.name + "FRAGMENT_TAG"
    }
}
