/*
 * Fills the feed's loading row from its adapter: bindProgress shows the adapter's filterText as
 * the message and shows the progress bar only while the adapter reports that it is loading.
 */
package app.feed

import androidx.recyclerview.widget.RecyclerView
import com.garlevio.android.voicestorm.feed.FeedAdapter
import app.ui.DensityUtils
import app.databinding.ProgressItemBinding

class ProgressViewHolder(
    private val feedPostAdapter: FeedAdapter,
    private val itemProgressBinding: ProgressItemBinding,
) : RecyclerView.ViewHolder(itemProgressBinding.root) {

    fun bindProgress() {
        itemProgressBinding.messageView.text = feedPostAdapter.filterText;
        DensityUtils.setVisible(itemProgressBinding.progressBar, feedPostAdapter.isLoading)
    }

}
