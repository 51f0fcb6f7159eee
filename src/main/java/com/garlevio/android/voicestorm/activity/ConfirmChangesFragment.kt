/*
 * Gives edit screens a toolbar done button and a save-or-discard prompt on back navigation,
 * leaving the actual work to subclasses through saveChanges, discardChanges and hasUnsavedChanges.
 * onCreate enables the options menu, and onCreateOptionsMenu swaps a custom image view into the
 * save item. Both the done button and the prompt's positive button end in saveChanges, while the
 * negative button calls discardChanges.
 */
package com.garlevio.android.voicestorm.activity

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import com.garlevio.android.voicestorm.customviews.ThemedAlertDialogBuilder
import com.intel.sharehub.R

/**
 * Abstract fragment subclass that prompts user to confirm modified data is saved before navigating
 * back to the previous page.
 */
abstract class ConfirmChangesFragment : HelperFragment(), View.OnClickListener  {

   /**
    * Set only in onCreateOptionsMenu; because it is lateinit, reading it earlier throws.
    */
   protected lateinit var doneButton: ImageView
   abstract fun saveChanges()
   abstract fun discardChanges()
   abstract fun hasUnsavedChanges(): Boolean

   override fun onCreate(savedInstanceState: Bundle?) {
      super.onCreate(savedInstanceState)
      setHasOptionsMenu(true)
   }

   override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
      super.onCreateOptionsMenu(menu, inflater)
      inflater.inflate(R.menu.menu_profile_edit, menu)
      // hostActivity must be non-null here or the !! throws; the toolbar serves only as the layout
      // parent and the view is not attached to it.
      doneButton = LayoutInflater.from(context)
         .inflate(R.layout.menu_profile_done_custom_view, hostActivity!!.toolbar, false) as ImageView
      doneButton.setOnClickListener(this)
      // With a custom action view, taps reach onClick instead of onOptionsItemSelected.
      menu.findItem(R.id.menu_profile_edit_save).actionView = doneButton
      hostActivity!!.refreshMenuTint()
   }

   override fun onOptionsItemSelected(item: MenuItem): Boolean {
      // Handle item selection
      return when (item.itemId) {
         android.R.id.home -> {
            hostActivity!!.onBackPressed()
            true
         }
         else              -> super.onOptionsItemSelected(item)
      }
   }

   override fun allowsBackNavigation(): Boolean {
      // Returns true only when unsaved changes exist and the prompt is shown; the user's choice is
      // handled later by the dialog callbacks.
      if (hasUnsavedChanges()) {
         ThemedAlertDialogBuilder(context)
            .setMessage(R.string.dialog_title_save_changes)
            .setPositiveButton(
               R.string.dialog_save_changes_positive
            ) { dialog: DialogInterface?, which: Int -> onDiscardDialogPositive(dialog, which) }
            .setNegativeButton(
               R.string.dialog_save_changes_negative
            ) { dialog: DialogInterface?, which: Int -> onDiscardDialogNegative(dialog, which) }
            .show()
         return true
      }
      return false
   }

   /** Custom done button click handler.  */
   override fun onClick(v: View) {
      saveChanges()
   }

   private fun onDiscardDialogPositive(dialog: DialogInterface?, id: Int) {
      saveChanges()
   }

   private fun onDiscardDialogNegative(dialog: DialogInterface?, id: Int) {
      discardChanges()
   }
}
