/*
 * Lists subscribed and unsubscribed categories, toggles subscriptions and opens a category's
 * detail screen. onCreate gets the view model and registers the result launcher. onCreateView
 * builds the list view and starts watching the repository's selected category. onViewCreated
 * starts the load; on success setupCategoryList builds the adapter and then loads post dates. Each
 * change to the selected category rebuilds the adapter's lists. A RESULT_OK from the detail screen
 * redraws the row in pendingPosition, and onRefresh clears the cache and loads again.
 */
package com.garlevio.android.voicestorm.category

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.Observer
import app.category.AndroidCategoryViewModel
import app.category.CategoryRepository
import app.data.DsError
import app.ui.Result
import app.util.ViewUtils
import com.garlevio.android.voicestorm.activity.ProgressFragment
import com.garlevio.dsapi.v1.type.DsApiCategory
import com.garlevio.dscore.ui.components.snackbar
import com.garlevio.feed.ui.CategoryCardView
import com.garlevio.feed.ui.CategoryListView
import com.intel.sharehub.R
import feed.category.CategoryBinder
import feed.category.CategoryListAdapter
import app.category.CategoryModel

/**
 * Fragment that leverages the [CategoryListView] for interaction with the full category list.
 */
class CategoryExploreListFragment : ProgressFragment() {

    private lateinit var categoryListView: CategoryListView
    private lateinit var viewModel: AndroidCategoryViewModel
    private lateinit var categoryDetailActivityLauncher: ActivityResultLauncher<Intent>
    /**
     * Null until the first successful load; every later use is null-safe, so updates that arrive
     * earlier do nothing.
     */
    private var adapter: CategoryListAdapter? = null
    /**
     * Row of the last category clicked; it is never cleared, so each RESULT_OK redraws that same
     * row.
     */
    private var pendingPosition: Int? = null
    /**
     * Kept in a field so that onDestroyView can remove this exact instance; observeForever is not
     * bound to a lifecycle.
     */
    private val categoryObserver = Observer<DsApiCategory> {
        onCategoryUpdated(it)
    }

    private fun observeLoadState() {
        // Each call adds an observer to the returned LiveData, bound to the view lifecycle, so it
        // is removed when the view is destroyed.
        viewModel.loadCategoryItems().observe(viewLifecycleOwner) { result ->
            when (result) {
                is Result.Success -> {
                    setupCategoryList()
                }
                is Result.Failure -> {
                    // Failures here must carry a DsError; any other type throws ClassCastException
                    // at this cast.
                    val error = (result.failure as DsError).dsApiResponse?.error
                    handleApiError(true, null, null, error)
                }
            }
        }

    }

    private fun setupCategoryList() {
        showMessage(null, false)
        val subscribed = viewModel.copySubscribed()
        val unsubscribed = viewModel.copyUnsubscribed()
        adapter = CategoryListAdapter(
            subscribed,
            unsubscribed
        ).apply {
            subscribeListener = (object : CategoryBinder {
                override fun subscribe(model: CategoryModel, position: Int, categoryCardView: CategoryCardView) {
                    // The card shows loading until the toggle result arrives; both the success and
                    // the failure branch turn it off.
                    categoryCardView.setIsLoading(true)
                    viewModel.toggleSubscription(model).observe(viewLifecycleOwner) {
                        when (it) {
                            is Result.Failure -> {
                                categoryCardView.setIsLoading(false)
                                val error = (it.failure as DsError).dsApiResponse?.error
                                handleApiError(true, null, null, error)
                            }
                            is Result.Success -> {
                                categoryCardView.setIsLoading(false)
                                // rootView may be null once the view is gone, and then no snackbar
                                // is shown.
                                rootView?.snackbar {
                                    infoDark {
                                        setMessage(
                                            getString(
                                                R.string.category_subscribed_notification,
                                                model.name
                                            )
                                        )
                                    }
                                }
                            }
                        }
                    }
                }
            })
            // The third argument, the card view, is not used.
            categoryClickListener = { model, position, _ ->
                context?.let {
                    // Stores the viewed date and then redraws the clicked row at once.
                    viewModel.setLastViewedDate(model.id).also {
                        notifyItemChanged(position)
                    }
                    val intent = Intent(context, CategoryDetailActivity::class.java)
                    intent.putExtra("com.garlevio.android.voicestorm.CategoryId", model.id)
                    categoryDetailActivityLauncher.launch(intent)
                    activity?.overridePendingTransition(R.anim.slide_left_enter, R.anim.slide_left_exit)
                    // Kept so that onCategoryActivityResult knows which row to redraw.
                    pendingPosition = position
                }
            }
        }
        categoryListView.adapter = adapter
        // load post dates into view
        viewModel.loadLatestPostDates().observe(viewLifecycleOwner) { result ->
            when (result) {
                is Result.Success -> {
                    adapter?.apply {
                        // Redraws from row 0 one row per subscribed item; with 3 subscribed items,
                        // rows 0 to 2 are redrawn.
                        notifyItemRangeChanged(0, viewModel.getSubscribedItems().size)
                    }
                }
                is Result.Failure -> {
                    // A failure is only logged, and the rows stay as they were drawn.
                    Log.d(
                        CategoryExploreListFragment::class.java.simpleName,
                        "onDataLoaded: ${result.failure} "
                    )
                }
            }
        }
    }

    /**
     * The argument is not used; every emission refreshes the view model and passes fresh lists to
     * the adapter.
     */
    private fun onCategoryUpdated(category: DsApiCategory?) {
        viewModel.refreshItems()
        adapter?.updateCategories(
            viewModel.copySubscribed(),
            viewModel.copyUnsubscribed()
        )
    }

    private fun onCategoryActivityResult(result: ActivityResult) {
        // Any other result code, such as a cancel, leaves the row unchanged.
        if (result.resultCode == Activity.RESULT_OK) {
            pendingPosition?.apply {
                adapter?.notifyItemChanged(this)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Calling the factory directly builds a new instance on every onCreate; it is not kept in
        // the fragment's ViewModelStore.
        viewModel = defaultViewModelProviderFactory.create(AndroidCategoryViewModel::class.java)
        categoryDetailActivityLauncher =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
                onCategoryActivityResult(it)
            }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        categoryListView = CategoryListView(requireContext()).apply {
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            itemAnimator = ViewUtils.createItemAnimator()
        }
        setContentView(categoryListView)
        // If the LiveData already holds a value, onCategoryUpdated runs at once, when adapter may
        // still be null.
        CategoryRepository.getSelectedCategory().observeForever(categoryObserver)
        return rootView
    }

    override fun onDestroyView() {
        // Paired with the registration in onCreateView, so each view cycle adds exactly one
        // observer and removes it.
        CategoryRepository.getSelectedCategory().removeObserver(categoryObserver)
        super.onDestroyView()
    }

    override fun onRefresh() {
        super.onRefresh()
        // Clears the cache first, so the load that follows starts from an empty cache.
        viewModel.resetCache()
        observeLoadState()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        activity?.apply {
            title = getString(R.string.title_activity_category_discovery)
        }
        // The first load starts here because its observers need viewLifecycleOwner, which exists
        // only after onCreateView.
        observeLoadState()
    }
}
