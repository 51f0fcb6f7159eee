/*
 * Lets the user tick which content languages to keep, then returns the ticks to the calling
 * activity as a result. onCreateView reads the language names, the starting ticks and a locked
 * primary row from the activity's intent. The adapter's rows read and write the shared selections
 * array, while originalSelections stays untouched for comparison. Leaving through the done item or
 * the save button of the unsaved-changes dialog sends selections back with RESULT_OK; the discard
 * button finishes with RESULT_CANCELED.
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
import com.intel.sharehub.R

class ContentLanguageFragment : HelperFragment(), GenericDialogFragment.DialogCallback {
    /**
     * Row index that cannot be unticked; the intent default of -1 matches no row, so then every
     * row can change.
     */
    private var primaryPosition: Int = 0
    private var originalSelections: BooleanArray = BooleanArray(0)
    /**
     * Working copy edited by the rows, indexed by the same positions as the language list.
     */
    private var selections: BooleanArray = BooleanArray(0)
    private lateinit var binding: LanguageSelectionBinding

    /**
     * Packs the current ticks into the result under the same key the intent supplied them with,
     * then finishes; with no attached activity nothing happens.
     */
    private fun finishWithResult() {
        val data = Intent()
        data.putExtra("BUNDLE_CONTENT_SELECTIONS", selections)
        activity?.let {
            it.setResult(Activity.RESULT_OK, data)
            it.finish()
        }
    }

    /**
     * Returns true when it has taken over the back press by showing the save dialog. Returns false
     * when the ticks match the starting ones element by element, so the activity goes back
     * normally. Example: original [true, false] and current [true, true] differ, so the dialog is
     * shown.
     */
    override fun allowsBackNavigation(): Boolean {
        if (originalSelections contentEquals selections) {
            return false
        }
        val dialogFragment = GenericDialogFragment.newInstance(
            getString(R.string.dialog_title_save_changes),
            null,
            null).apply {
            setPositiveButtonText(this@ContentLanguageFragment.getString(R.string.dialog_save_changes_positive))
            setNegativeButtonText(this@ContentLanguageFragment.getString(R.string.dialog_save_changes_negative))
            setDialogCallback(this@ContentLanguageFragment, this@ContentLanguageFragment)
        }
        dialogFragment.show(parentFragmentManager, GenericDialogFragment.FRAGMENT_TAG)
        return true
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        menu.clear()
        inflater.inflate(R.menu.menu_done, menu)
        hostActivity?.refreshMenuTint()
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        setHasOptionsMenu(true)
        // Missing extras fall back to empty values, which gives an empty list.
        val languages = activity?.intent?.getStringArrayListExtra("BUNDLE_CONTENT_LANGUAGES") ?: ArrayList()
        activity?.let {
            originalSelections =
                it.intent.getBooleanArrayExtra("BUNDLE_CONTENT_SELECTIONS") ?: BooleanArray(0)
            // Saved state wins over the intent so edits survive recreation; the intent array is
            // copied so originalSelections keeps the starting ticks for comparison.
            selections = savedInstanceState?.getBooleanArray("BUNDLE_CONTENT_SELECTIONS")
                ?: originalSelections.copyOf()
            primaryPosition =
                it.intent.getIntExtra("BUNDLE_CONTENT_PRIMARY", -1)
        }
        binding = LanguageSelectionBinding.inflate(inflater, container, false)
        binding.languageList.adapter = ContentLanguageAdapter(languages)
        binding.languageList.layoutManager = LinearLayoutManager(context)
        return binding.root
    }

    /**
     * Positive keeps the edits; negative discards them by finishing with RESULT_CANCELED and no
     * data; null data or any other button value does nothing here.
     */
    override fun onDialogButtonPressed(data: Bundle?) {
        when (data?.getInt(GenericDialogFragment.BUTTON_WHICH_KEY)) {
            DialogInterface.BUTTON_POSITIVE -> {
                finishWithResult()
            }
            DialogInterface.BUTTON_NEGATIVE -> {
                activity?.let {
                    it.setResult(Activity.RESULT_CANCELED)
                    it.finish()
                }
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.menu_done -> {
                finishWithResult()
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }

    /**
     * Stores the in-progress ticks under the key onCreateView checks first.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBooleanArray("BUNDLE_CONTENT_SELECTIONS", selections)
    }

    companion object {
        /**
         * Class name with a fixed suffix; the hosting activity finds this fragment by it.
         */
        val fragmentTag = ContentLanguageFragment::class.java.name + "FRAGMENT_TAG"
        val tag: String
            get() = fragmentTag
    }

    inner class ContentLanguageAdapter(private val languages: ArrayList<String>): RecyclerView.Adapter<ContentLanguageAdapter.ContentLanguageViewHolder>() {
        fun bindHolder(holder: ContentLanguageViewHolder, position: Int) {
            val selected = selections[position]
            holder.bind(languages[position], selected)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ContentLanguageViewHolder {
            val binding = LanguageSelectionItemBinding.inflate(
                LayoutInflater.from(requireContext()), parent, false)
            return ContentLanguageViewHolder(binding)
        }

        override fun getItemCount(): Int = languages.size

        override fun onBindViewHolder(holder: ContentLanguageViewHolder, position: Int) {
            bindHolder(holder, position)
        }

        inner class ContentLanguageViewHolder(private val binding: LanguageSelectionItemBinding): RecyclerView.ViewHolder(binding.root), View.OnClickListener {
            fun bind(language: String, selected: Boolean) {
                binding.languageName.text = language
                binding.checkBox.isChecked = selected
                // Unticking the primary row's box re-ticks it, which fires this listener again
                // with true and stops there; the primary row's entry in selections is never
                // written.
                binding.checkBox.setOnCheckedChangeListener { button, checked ->
                    if (adapterPosition != primaryPosition) {
                        selections[adapterPosition] = checked
                    } else {
                        binding.checkBox.isChecked = true
                    }
                }
            }

            init {
                binding.root.setOnClickListener(this)
            }

            /**
             * Tapping anywhere on a non-primary row flips its box, which then updates selections
             * through the change listener.
             */
            override fun onClick(v: View?) {
                if (adapterPosition != primaryPosition) {
                    // toggle checkbox
                    binding.checkBox.isChecked = !binding.checkBox.isChecked
                }
            }
        }
    }
}
