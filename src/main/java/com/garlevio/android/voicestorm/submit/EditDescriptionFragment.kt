/*
 * Edits the description of the post held by the activity's PostSubmitViewModel. The text field is
 * seeded from that post when the view is built. The done item writes the text back, removes this
 * fragment and then falls through to the base back navigation, which targets the preview
 * fragment's tag.
 */
package com.garlevio.android.voicestorm.submit

import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import app.databinding.EditDescriptionBinding
import app.viewmodel.PostSubmitViewModel
import com.garlevio.android.voicestorm.submit.base.BaseSubmitFragment
import com.intel.sharehub.R

open class EditDescriptionFragment : BaseSubmitFragment() {
    private lateinit var binding: EditDescriptionBinding
    private lateinit var viewModel: PostSubmitViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Scoped to the activity, so the same instance is shared with other fragments in that
        // activity.
        viewModel = ViewModelProvider(requireActivity()).get(PostSubmitViewModel::class.java)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when(item.itemId) {
            R.id.menu_submit_done -> {
                // Saved before navigateBack, since the fragment and its binding go away right
                // after.
                viewModel.setDescription(binding.descriptionEdit.text.toString())
                navigateBack()
                return true
            }
            else -> return super.onOptionsItemSelected(item)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = EditDescriptionBinding.inflate(inflater, container, false)

        // A null post leaves the field empty.
        binding.descriptionEdit.setText(viewModel.post?.description)

        return binding.root
    }


    override fun navigateBack() {
        requireActivity().supportFragmentManager.beginTransaction()
            .remove(this).commit()
        super.navigateBack()
    }


    override fun getBackFragmentTag() = SubmitPreviewFragment.FRAGMENT_TAG_KEY

    override fun getMenuItemInfo() = BaseSubmitFragment.ItemInfo(R.id.menu_submit_done, true)

    companion object {
        @JvmField
        val FRAGMENT_TAG = EditDescriptionFragment::class.java.getName() + ".FRAGMENT_TAG"

        @JvmStatic
        fun newInstance() : EditDescriptionFragment {
            return EditDescriptionFragment()
        }
    }
}
