/*
 * Shows the community's featured categories, each with its child categories, and lets the user
 * subscribe or unsubscribe from each one. Creating the view starts a category fetch through a
 * retained SubscriptionsTaskFragment, and the result comes back to onGetCategories through a
 * callback named by string. That handler stores the list in DataCache and attaches a
 * CategoryAdapter, which takes its list from DataCache when it is constructed. Each button press
 * goes through the CategoryViewModel and, on success, stores the returned categories in DataCache
 * and flips the button. The static subscriptionChanged flag records that any button was pressed,
 * and it is handed to DataCache when Done closes the screen.
 */
package com.garlevio.android.voicestorm.subscriptions;

import android.graphics.Paint;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;

import app.api.requests.AppSettings;
import app.api.requests.CurrentUser;
import app.databinding.ItemSubCategoryBinding;
import app.databinding.ManageFeedSubscriptionsBinding;
import app.databinding.ParentCategoryBinding;
import app.feed.CategoryViewModel;
import app.ui.DataCache;

import com.garlevio.android.voicestorm.LinearLayoutManager;
import com.garlevio.android.voicestorm.activity.ActivityNavigator;
import com.garlevio.android.voicestorm.activity.CallbackKeep;
import com.garlevio.android.voicestorm.activity.ProgressFragment;
import com.garlevio.android.voicestorm.customviews.SubscriptionButton;
import com.garlevio.android.voicestorm.messaging.ConversationMessageListActivity;
import com.garlevio.dsapi.v1.DsApiError;
import com.garlevio.dsapi.v1.DsApiResponse;
import com.garlevio.dsapi.v1.DsApiUtilities;
import com.garlevio.dsapi.v1.type.DsApiCategories;
import com.garlevio.dsapi.v1.type.DsApiCategory;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.intel.sharehub.R;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

public class ManageFeedSubscriptionFragment extends ProgressFragment implements View.OnClickListener {

  /**
   * Built from the class name so it is distinct; the activity adds this fragment under this tag.
   */
  public static final String FRAGMENT_TAG = ManageFeedSubscriptionFragment.class.getName() + ".FRAGMENT_TAG";
  /**
   * The signed-in user's id, read when this screen is created.
   */
  public final long userId = CurrentUser.getInstance().getUserId();

  private ManageFeedSubscriptionsBinding binding;
  private CategoryViewModel viewModel;
  /**
   * True when the last successful fetch returned a null or empty list. It hides the list, shows
   * the empty container and hides Done. It stays false until a fetch succeeds.
   */
  private boolean noCategories;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Without this, onCreateOptionsMenu and onPrepareOptionsMenu are not called, and the Done item
    // never appears.
    setHasOptionsMenu(true);
  }

  /**
   * Reached through callbackFor("onGetCategories"), which refers to it by name, so renaming it
   * breaks delivery of the fetch result.
   */
  @CallbackKeep
  private void onGetCategories(DsApiResponse<DsApiCategories> response) {
    if (DsApiUtilities.isSuccessWithResult(response)) {
      // An empty list counts the same as null: a result with 0 categories sets noCategories to
      // true.
      noCategories = response.result.categories == null || response.result.categories.size() < 1;

      binding.categoriesList.setVisibility(noCategories ? View.GONE : View.VISIBLE);
      binding.categoriesContainer.setVisibility(noCategories ? View.VISIBLE : View.GONE);
      binding.categoriesList.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));

      // The cache must be filled before the adapter is built, because CategoryAdapter reads
      // DataCache.getFeaturedCategories() in its field initializer.
      DataCache.setFeaturedCategories(response.result.categories);
      // When requireSubscriptionSelection is set, onOptionsItemSelected refuses Done while the
      // user has no subscriptions.
      DataCache.setReadOnly(response.result.requireSubscriptionSelection);
      binding.categoriesList.setAdapter(new CategoryAdapter());
      // Rebuilds the menu so onPrepareOptionsMenu applies Done's visibility from the new
      // noCategories value.
      getActivity().invalidateOptionsMenu();

      getHostActivity().updateNavigationState(!noCategories);
    } else {
      // The error goes to handleApiError with a callback that names fetchCategories. That method
      // keeps @CallbackKeep for this reference.
      handleApiError(true, null, callbackFor("fetchCategories"), response.error);
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    super.onCreateView(inflater, container, savedInstanceState);

    binding = ManageFeedSubscriptionsBinding.inflate(inflater, container, false);

    // The layout's subscribed flag follows the community's enableMessages setting.
    boolean subscribed = AppSettings.getInstance().getCommunitySettings().enableMessages;
    binding.setSubscribed(subscribed);

    // viewModel is assigned a few lines below. Only the row button handlers use it, and those rows
    // exist only after onGetCategories has set the adapter.
    fetchCategories();
    binding.subscribeButton.setOnClickListener(this);

    viewModel = ViewModelProviders.of(this).get(CategoryViewModel.class);
    return binding.getRoot();
  }

  @CallbackKeep
  private void fetchCategories() {
    // The request runs in the retained task fragment, which is looked up or created in the
    // fragment manager on each call. Its result is sent to onGetCategories by name.
    SubscriptionsTaskFragment.findOrCreate(getFragmentManager()).fetchCategories(callbackFor("onGetCategories"));
  }

  @Override
  public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    inflater.inflate(R.menu.menu_done, menu);
    getHostActivity().refreshMenuTint();
    super.onCreateOptionsMenu(menu, inflater);
  }

  @Override
  public void onPrepareOptionsMenu(Menu menu) {
    super.onPrepareOptionsMenu(menu);
    // Before the first successful fetch, noCategories is still false, so Done is visible.
    menu.findItem(R.id.menu_done).setVisible(!noCategories);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    if (item.getItemId() == R.id.menu_done) {
      // In read-only mode, Done is refused when the cached subscriptions are null or empty. For
      // example, a required selection with 0 subscribed categories shows the error toast and keeps
      // the screen open.
      if (DataCache.isReadOnly() && (DataCache.getCategories() == null || DataCache.getCategories().size() == 0)) {
        Toast.makeText(getContext(), R.string.error_subscription_required, Toast.LENGTH_SHORT).show();
      } else {
        Toast.makeText(getContext(), R.string.success_subscription_updated, Toast.LENGTH_SHORT).show();
        // Passes on whether any subscribe button was pressed, then sets the static flag back to
        // false so the next visit begins unchanged.
        DataCache.setCategoriesChanged(subscriptionChanged);
        subscriptionChanged = false;
        getActivity().finish();
      }
    }
    // Every menu item, including Done, falls through to the base class for the return value.
    return super.onOptionsItemSelected(item);
  }

  @Override
  public void onClick(View view) {
    // Only the contact-manager link is handled. It opens a manager-to-member conversation with
    // Home as the destination.
    if (view.getId() == R.id.contact_manager_link) {
      ConversationMessageListActivity.startConversation(
          getHostActivity(),
          getResources().getString(R.string.new_message_select_community_managers),
          null,
          DsApiEnums.ConversationTypeEnum.ManagerToMember,
          ActivityNavigator.Destination.Home.name());
    }
  }

  /**
   * Being static, this flag outlives the fragment instance and is shared by every instance. Any
   * subscribe button press sets it, and only a successful Done clears it.
   */
  private static boolean subscriptionChanged;

  /**
   * One row per featured category. Each row builds its own child rows when it is bound.
   */
  class CategoryAdapter extends RecyclerView.Adapter {
    /**
     * The list reference is taken once, when the adapter is constructed. Items are cast to
     * DsApiCategory in onBindViewHolder.
     */
    private List categories = DataCache.getFeaturedCategories();

    /**
     * Shared by every row. The first view holder computes it, and later holders reuse it, so all
     * subscribe buttons get the same minimum width.
     */
    private int minWidth;

    public CategoryAdapter() {

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
      CategoryViewHolder mainCategoryViewHolder = (CategoryViewHolder) holder;
      DsApiCategory category = (DsApiCategory) categories.get(position);
      // A null entry is skipped, so a recycled holder keeps whatever it showed before.
      if (category != null) {
        mainCategoryViewHolder.bind(category);
      }

    }

    @Override
    public int getItemCount() {
      return categories.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      ParentCategoryBinding parentCategoryBinding = ParentCategoryBinding.inflate(LayoutInflater.from(getContext()), parent, false);
      return new CategoryViewHolder(parentCategoryBinding);
    }

    class CategoryViewHolder extends RecyclerView.ViewHolder {
      private ParentCategoryBinding binding;
      private List<ItemSubCategoryBinding> subCategoryViews;
      private List<DsApiCategory> childCategories;

      public CategoryViewHolder(ParentCategoryBinding categoryBinding) {
        super(categoryBinding.getRoot());
        this.binding = categoryBinding;

        // Initialize minWidth
        if (minWidth <= 0) {
          // Uses the widest label among the subscription states, so the button does not change
          // width when its text changes. For example, a widest label of 120 px gives a minWidth of
          // 168.
          final int subscribeButtonTextWidth = measureMaxTextWidth(categoryBinding.subscribeButton);
          final int subscribeButtonWidthPadding = 48;
          minWidth = subscribeButtonTextWidth + subscribeButtonWidthPadding;
        }
      }

      /**
       * Measures each string in R.array.subscription_state with the button's Paint and returns the
       * largest width, rounded. Without a Paint it returns 0; minWidth then becomes 48, which is
       * above 0, so the width is never measured again.
       */
      private int measureMaxTextWidth(TextView textView) {
        Paint examplePaint = textView.getPaint();
        if (examplePaint == null) {
          return 0;
        }
        String[] subscriptionStates = getResources().getStringArray(R.array.subscription_state);
        float maxWidth = 0;
        for (String subscriptionState : subscriptionStates) {
          float w = examplePaint.measureText(subscriptionState);
          Log.d("CategoryViewHolder", "calcWidths: \"" + subscriptionState + "\" width: " + w);
          if (maxWidth < w) {
            maxWidth = w;
          }
        }
        return Math.round(maxWidth);
      }

      /**
       * Holders are recycled, so removeAllViews drops the previous category's child rows and both
       * lists are rebuilt from scratch.
       */
      public void bind(final DsApiCategory category) {
        binding.subscribeButton.setIsSubscribed(category.isSubscribed);
        binding.subscribeButton.setIsAssigned(category.isForced);
        binding.subscribeButton.setMinWidth(minWidth);
        binding.setCategory(category);
        binding.countText.setOnClickListener((view) -> this.onParentLayoutClick(category, view));
        binding.subscribeButton.setOnClickListener((view) -> this.onParentButtonClick(category, view));
        binding.rowLayout.removeAllViews();

        if(category.childCategories != null) {
          subCategoryViews = new ArrayList<>(category.childCategories.size());
        } else {
          subCategoryViews = new ArrayList<>(0);
        }
        childCategories = new ArrayList<>();
        if (category.childCategories != null) {
          for (final DsApiCategory childCategory : category.childCategories) {
            // Passing true attaches each child row directly to rowLayout.
            ItemSubCategoryBinding listItemBinding = ItemSubCategoryBinding.inflate(LayoutInflater.from(getContext()), binding.rowLayout, true);
            listItemBinding.subscribeButton.setIsSubscribed(childCategory.isSubscribed);
            listItemBinding.subscribeButton.setIsAssigned(childCategory.isForced);
            listItemBinding.subscribeButton.setMinWidth(minWidth);
            listItemBinding.setCategory(childCategory);
            listItemBinding.descriptionText.setOnClickListener((view) -> this.onChildLayoutClick(childCategory, view));
            listItemBinding.subscribeButton.setOnClickListener((view) -> this.onChildButtonClick(childCategory, view));
            // Adding to both lists together keeps index i of childCategories matched with index i
            // of subCategoryViews. toggleDescription and updateSubscriptionState rely on that
            // match.
            childCategories.add(childCategory);
            subCategoryViews.add(listItemBinding);
          }
        }
      }

      private void onParentLayoutClick(final DsApiCategory category, View view) {
        toggleDescription(view, category);
      }

      private void onParentButtonClick(final DsApiCategory category, View view) {
        if(!subscriptionChanged){
          subscriptionChanged = true;
        }
        requestSubscriptionChange(category, (SubscriptionButton) view);
      }

      private void onChildLayoutClick(final DsApiCategory category, View view) {
        toggleDescription(view, category);
      }

      private void onChildButtonClick(final DsApiCategory category, View view) {
        if(!subscriptionChanged){
          subscriptionChanged = true;
        }
        requestSubscriptionChange(category, (SubscriptionButton) view);
      }

      /**
       * The clicked view's id chooses the parent or a child text. A null description changes
       * neither the text nor its visibility.
       */
      private void toggleDescription(View view, DsApiCategory category) {
        switch (view.getId()) {
          case R.id.parent_category_name:
            String parentDescription = category.description;
            if (parentDescription != null) {
              binding.nameText.setText(parentDescription);
              if (binding.nameText.getVisibility() == View.GONE) {
                binding.nameText.setVisibility(View.VISIBLE);
              } else {
                binding.nameText.setVisibility(View.GONE);
              }
            }
            break;
          case R.id.sub_category_name:
            // Finds the child's position by id, then uses the same position in subCategoryViews.
            int index = CategoryHelper.Finder.indexOfId(childCategories, category.id);
            ItemSubCategoryBinding subCategoryBinding = subCategoryViews.get(index);

            String childDescription = category.description;
            if (childDescription != null) {
              subCategoryBinding.titleText.setText(childDescription);

              if (subCategoryBinding.titleText.getVisibility() == View.GONE) {
                subCategoryBinding.titleText.setVisibility(View.VISIBLE);
              } else {
                subCategoryBinding.titleText.setVisibility(View.GONE);
              }
            }
            break;
        }
      }

      /**
       * The request is chosen by the button's state before it is toggled. An unsubscribed button
       * sends a one-id subscribe request; a subscribed button calls loadCategoryPage with the
       * category id.
       */
      private void requestSubscriptionChange(final DsApiCategory category, SubscriptionButton button) {
        final List<Long> categoryIds = new ArrayList<>();
        categoryIds.add(category.id);

        if (!button.isSubscribed()) {
          viewModel.setCategorySubscriptions(userId, categoryIds,
              value -> onSubscribeSuccess(button, category, (DsApiCategories) value),
              value -> onSubscribeError((DsApiError) value));
        } else {
          viewModel.loadCategoryPage(userId, category.id,
              value -> onUnsubscribeSuccess(button, category, (DsApiCategories) value),
              value -> onUnsubscribeError((DsApiError) value));
        }
      }

      /**
       * Returns null for the kotlin Unit that the view model's lambdas must return.
       */
      private Unit onSubscribeSuccess(SubscriptionButton button, DsApiCategory category, DsApiCategories value) {
        // The cache must be updated first, because the parent branch of updateSubscriptionState
        // reads DataCache.getCategories() to decide each child's assigned state.
        DataCache.setCategories(value.categories, value.landingPageDefaultCategory);
        updateSubscriptionState(button, category.id);
        return null;
      }

      private Unit onSubscribeError(DsApiError value) {
        // On error the button is not toggled, so it keeps its previous state.
        handleApiError(false, null, null, value);
        return null;
      }

      private Unit onUnsubscribeSuccess(SubscriptionButton button, DsApiCategory category, DsApiCategories value) {
        DataCache.setCategories(value.categories, value.landingPageDefaultCategory);
        updateSubscriptionState(button, category.id);
        return null;
      }

      private Unit onUnsubscribeError(DsApiError value) {
        handleApiError(false, null, null, value);
        return null;
      }

      private void updateSubscriptionState(SubscriptionButton button, long parentId) {
        Log.d("CategoryViewHolder", "updateSubscriptionState: \"" + button.getText() + "\": " + button);
        // Toggles first and then reads isSubscribed, so the new state is the one passed on to the
        // rows.
        button.toggle();

        boolean isSubscribed = button.isSubscribed();
        switch (button.getId()) {
          // A parent press gives its new state to every child row. A child stays assigned if the
          // cache marks it forced or the parent is now subscribed. For example, after
          // unsubscribing the parent, only the forced children stay assigned.
          case R.id.subscription_state_parent:
            binding.subscribeButton.setIsSubscribed(isSubscribed);

            for (ItemSubCategoryBinding v : subCategoryViews) {
              CategoryHelper.Finder finder = CategoryHelper.Finder;
              DsApiCategory parentCategory = finder.findById(DataCache.getCategories(), parentId);
              List<DsApiCategory> children = parentCategory == null ? null : parentCategory.childCategories;
              DsApiCategory category = finder.findById(children, v.getCategory().id);
              v.subscribeButton.setIsSubscribed(isSubscribed);
              // A child missing from the cache, or whose parent is missing, ends up not assigned.
              v.subscribeButton.setIsAssigned(category != null && (category.isForced || isSubscribed));
            }
            break;
          case R.id.subscription_state_sub:
            // In this branch, parentId holds the pressed child's own id.
            int index = CategoryHelper.Finder.indexOfId(childCategories, parentId);
            ItemSubCategoryBinding v = subCategoryViews.get(index);
            v.subscribeButton.setIsSubscribed(isSubscribed);
            break;
        }
      }
    }

  }
}
