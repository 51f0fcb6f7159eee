/*
 * Binds the profile fields of a ProfileEditViewModel into a RecyclerView, choosing a row layout
 * for each field type. MultiValueProfileField rows become editable text rows that write each
 * keystroke back into the field and ask the listener for a validation message. Every other field
 * becomes a selection row that shows its joined values and passes clicks to the listener with the
 * row position. Both holders read listener only when an event happens, so setting it after binding
 * still takes effect.
 */
package com.garlevio.android.voicestorm.profile.edit

import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.databinding.ItemProfileEditNextBinding
import app.databinding.ProfileEditTextBinding
import com.garlevio.android.voicestorm.profile.ProfileField
import com.intel.sharehub.R
import profile.ui.MultiValueProfileField
import profile.ui.TruncatingProfileField

/**
 * Reads fields straight from dataSource on every count and position lookup, so the list reflects
 * profileFields at the moment of each call.
 */
internal class ProfileFieldAdapter(private val dataSource: ProfileEditViewModel?) : RecyclerView.Adapter<ProfileFieldAdapter.FieldViewHolder>() {
    /**
     * May stay null; both holders then ignore clicks and skip validation.
     */
    var listener: FieldActionListener? = null

    override fun onBindViewHolder(holder: FieldViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FieldViewHolder {
        var holder: FieldViewHolder
        // TYPE_SINGLE and TYPE_MULTI share the text layout, and any unknown type also falls back
        // to it.
        when (viewType) {
            TYPE_SINGLE, TYPE_MULTI -> {
                val binding = ProfileEditTextBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                holder = EditTextViewHolder(binding)
            }
            TYPE_SELECT -> {
                val binding = ItemProfileEditNextBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                holder = SelectionViewHolder(binding)
            }
            else -> {
                val binding = ProfileEditTextBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                holder = EditTextViewHolder(binding)
            }
        }
        return holder
    }

    override fun getItemCount(): Int {
        // A null dataSource or field list ends in a NullPointerException from !! rather than an
        // empty count.
        return dataSource?.profileFields?.size!!
    }

    override fun getItemViewType(position: Int): Int {
        val field = getItem(position)
        // TYPE_SINGLE never comes from here: a MultiValueProfileField gives TYPE_MULTI and any
        // other field gives TYPE_SELECT.
        return if (field is MultiValueProfileField) TYPE_MULTI else TYPE_SELECT
    }

    fun getItem(position: Int): ProfileField {
        return dataSource?.profileFields?.get(position)!!
    }

    /**
     * Callback for actions on the different fields in the UI.
     */
    internal interface FieldActionListener {
        /**
         * Tell interested parties that a select field was clicked.
         *
         * @param field    The field to present a selection screen for.
         * @param position The position of the field in the model.
         */
        fun onItemClick(field: TruncatingProfileField, position: Int)

        /**
         * Called by a field for which the user has entered values to request validation
         *
         * @param field    The field in question.
         * @param position The position of the field in the model.
         * @return A string describing any error with the field, or `null` if the field is valid.
         */
        fun validateField(field: MultiValueProfileField, position: Int): String?
    }

    internal abstract class FieldViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Set the field for display by this holder.
         *
         * @param profileField The field to display.
         */
        abstract fun bind(profileField: ProfileField)
    }

    internal inner class EditTextViewHolder(private val binding: ProfileEditTextBinding) : FieldViewHolder(binding.root), TextWatcher {
        private lateinit var selectedField: MultiValueProfileField
        /**
         * Captured once at creation so a recycled holder can go back to the original colours after
         * showing a hidden field in the disabled colour.
         */
        private val defaultTextColors = binding.input.textColors
        override fun bind(profileField: ProfileField) {
            // Throws ClassCastException for any other field type; getItemViewType routes only
            // MultiValueProfileField rows to this holder.
            selectedField = profileField as MultiValueProfileField
            binding.label.text = profileField.name
            val text = binding.input
            text.setText(profileField.getFirstValue())
            text.inputType = selectedField.inputType
            text.addTextChangedListener(this)
            // A field whose isVisible is false is made read-only by removing the key listener and
            // is shown in R.color.disabled.
            if (!selectedField.isVisible) {
                text.keyListener = null
                text.setTextColor(ContextCompat.getColor(text.context, R.color.disabled))
            } else {
                text.setTextColor(defaultTextColors)
            }
        }

        override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {
            // The typed text is stored into the field before validation, so the listener checks
            // the value just entered.
            selectedField.setFirstValue(charSequence.toString())
            var error: String? = null
            if (listener != null) {
                error = listener!!.validateField(selectedField, adapterPosition)
            }
            // Only a non-empty message is set on the input; a null or empty result sets nothing.
            if (!TextUtils.isEmpty(error)) {
                binding.input.error = error
            }
        }

        override fun afterTextChanged(editable: Editable) {}
        override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {}
    }

    internal inner class SelectionViewHolder(private val binding: ItemProfileEditNextBinding) : FieldViewHolder(binding.root), View.OnClickListener {
        private lateinit var selectedField: TruncatingProfileField
        override fun bind(profileField: ProfileField) {
            selectedField = profileField as TruncatingProfileField
            binding.titleText.text = profileField.name
            // Both the subtitle and the next button route to onClick, so either one opens the
            // selection for this field.
            binding.subtitleText.text = profileField.joinValues()
            binding.subtitleText.setOnClickListener(this)
            binding.nextButton.setOnClickListener(this)
        }


        override fun onClick(view: View) {
            if (listener != null) {
                // adapterPosition is read at click time, so it gives the holder's current place in
                // the adapter.
                listener!!.onItemClick(selectedField, adapterPosition)
            }
        }
    }

    companion object {
        /**
         * View type ids returned by getItemViewType and matched in onCreateViewHolder.
         */
        const val TYPE_SINGLE = 1
        const val TYPE_MULTI = 2
        const val TYPE_SELECT = 3
    }
}
