/*
 * Lists selectable targets under optional section headers in a RecyclerView. submitItems replaces
 * the whole list of CompositeTargetField rows. Each row's type chooses its view: 0 gives a header,
 * and any other value gives a checkbox row. A row's value holds either header text or a
 * DsApiTargetInfo. Checked state lives in TargetSelectionViewModel, keyed by target id. Rows read
 * it when bound and ask it to select or deselect on tap.
 */
package profile.ui

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import com.garlevio.android.voicestorm.profile.edit.TargetSelectionViewModel
import com.garlevio.dsapi.v1.type.DsApiTargetInfo
import com.intel.sharehub.R

class TargetAdapter constructor(
  private val viewModel: TargetSelectionViewModel,
) : RecyclerView.Adapter<ViewHolder>() {

  private var items: List<CompositeTargetField> = emptyList()

  fun submitItems(items: List<CompositeTargetField>) {
    this.items = items
    notifyDataSetChanged()
  }

  override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
    if (viewHolder is HeaderViewHolder) {
      viewHolder.bind(getItem(position))
    } else if (viewHolder is TargetViewHolder) {
      viewHolder.bind(getItem(position))
    }
  }

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
    // Type 1 and unknown types both build a checkbox row, whose bind casts value to
    // DsApiTargetInfo.
    return when (viewType) {
      0 -> {
        val view = LayoutInflater.from(parent.context)
          .inflate(R.layout.item_target_header, parent, false)
        HeaderViewHolder(view)
      }
      1 -> {
        val view = LayoutInflater.from(parent.context)
          .inflate(R.layout.item_checkbox, parent, false)
        TargetViewHolder(view)
      }
      else -> {
        val view = LayoutInflater.from(parent.context)
          .inflate(R.layout.item_checkbox, parent, false)
        TargetViewHolder(view)
      }
    }
  }

  private fun getItem(position: Int): CompositeTargetField {
    return items[position]
  }

  override fun getItemCount(): Int {
    return items.size
  }

  /**
   * The item's own type is the viewType that onCreateViewHolder switches on.
   */
  override fun getItemViewType(position: Int): Int {
    return getItem(position).type
  }

  inner class TargetViewHolder(view: View) : ViewHolder(view), View.OnClickListener {
    private val nameText: TextView = view.findViewById(R.id.text)
    private val checkBox: CheckBox = view.findViewById(R.id.checkbox)
    lateinit var currentTargetInfo: CompositeTargetField

    fun bind(targetInfo: CompositeTargetField) {
      currentTargetInfo = targetInfo
      // Non-header rows must carry a DsApiTargetInfo; any other value makes this cast throw
      // ClassCastException.
      nameText.text = (currentTargetInfo.value as DsApiTargetInfo).name
      checkBox.isChecked =
        viewModel.isSelected((currentTargetInfo.value as DsApiTargetInfo).id)
      checkBox.setOnClickListener(this)
    }

    override fun onClick(v: View) {
      var isChecked: Boolean
      // The box is set from the view model's return value: the negation of deselect's result when
      // the target was selected, otherwise select's result.
      if (viewModel.isSelected((currentTargetInfo.value as DsApiTargetInfo).id)) {
        isChecked =
          !viewModel
            .deselect((currentTargetInfo.value as DsApiTargetInfo).id)
      } else {
        isChecked =
          viewModel
            .select((currentTargetInfo.value as DsApiTargetInfo).id)
      }
      checkBox.isChecked = isChecked
    }
  }

  inner class HeaderViewHolder(view: View) : ViewHolder(view) {
    private val headerText: TextView = view.findViewById(R.id.header_view)
    private val headerTopLine: View = view.findViewById(R.id.header_top_line)

    fun bind(header: CompositeTargetField) {
      // The header value must be non-null; its toString text is shown, and an empty string hides
      // the text view.
      headerText.text = header.value!!.toString()
      headerText.visibility = if (TextUtils.isEmpty(headerText.text)) View.GONE else View.VISIBLE
      // Only the row at position 0 drops its top divider, so the first header has no line above it
      // while later headers do.
      headerTopLine.visibility =
        if (adapterPosition == 0) {
          View.GONE
        } else {
          View.VISIBLE
        }
    }
  }
}
