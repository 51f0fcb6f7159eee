/*
 * Shows the user's conversation summaries in a paged list that switches between regular and
 * archived conversations through a toolbar spinner, and filters them through the host's search
 * view. The fragment drives ConversationListViewModel and reacts to its listener callbacks by
 * updating ConversationSummaryAdapter and the empty-state, progress and FAB views. The int mode
 * field is shared state that decides which callbacks take effect: a list mode of 2 (regular) or 4
 * (archived), with the search bit 1 ORed in while a query is active. The view model listener is
 * attached in onCreateView and detached in onDestroyView.
 */
package com.garlevio.android.voicestorm.messaging;

import android.app.Instrumentation;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListPopupWindow;
import android.widget.Spinner;

import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;

import com.garlevio.android.voicestorm.LinearLayoutManager;
import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.android.voicestorm.activity.HelperActivity;
import com.garlevio.android.voicestorm.activity.NavigationActivity;
import com.garlevio.android.voicestorm.activity.ProgressFragment;
import com.garlevio.android.voicestorm.fcm.DsApiFcmListenerService;
import com.garlevio.android.voicestorm.feed.HomeActivity;
import com.garlevio.android.voicestorm.submit.RetryPolicyTask;
import com.garlevio.dsapi.v1.DsApiResponse;
import com.garlevio.dsapi.v1.type.DsApiConversationSummary;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;
import com.intel.sharehub.R;

import app.databinding.RecyclerProgressBinding;
import app.ui.EndlessScrollAdapter;
import app.ui.PopupMenu;
import app.ui.SpannableBuilder;
import app.ui.ToolbarSpinnerAdapter;
import util.ErrorMessages;
import app.util.Utilities;
import app.util.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public class ConversationSummaryListFragment extends ProgressFragment
  implements HomeActivity.SearchListener, ConversationListViewModel.ConversationSummaryListener, EndlessScrollAdapter.ScrollEndListener,
             ConversationSummaryAdapter.ConversationItemListener,
             TabLayout.OnTabSelectedListener, HelperActivity.ActivityEventListener
{
  // Mode flags; the search flag is combined with one of the list modes.
  private static final int MODE_LIST_SEARCH   = 1;
  private static final int MODE_LIST_REGULAR  = 2;
  private static final int MODE_LIST_ARCHIVED = 4;

  ConversationListViewModel viewModel;
  RecyclerProgressBinding binding;
  ConversationSummaryAdapter adapter;
  public static final String FRAGMENT_TAG = ConversationSummaryListFragment.class.getName() + ".FRAGMENT_TAG";
  FloatingActionButton      fab;
  Spinner                    spinner;
  ToolbarSpinnerAdapter      spinnerAdapter;
  /**
   * Starts at 0 until the spinner selects a list. Because search ORs in bit 1, tests with == fail
   * while searching (a regular search gives 3), so reloads, paging and full-list results are
   * ignored until restoreMode clears the bit.
   */
  int                        mode;
  /**
   * Retry task from the last failed request; handleActivityResult runs it once and then clears it.
   */
  Runnable pendingAction;

  @Override
  public void onSummaryAdded(int position, DsApiConversationSummary summary)
  {
    // Inserts at the given position and scrolls to the top so the new item is visible, then hides
    // any empty-state text because the list now has an item.
    adapter.insertSummary(position, summary);
    binding.recyclerView.scrollToPosition(0);
    setEmptyState(null, false);
  }

  @Override
  public void onSummaryUpdated(int position, DsApiConversationSummary summary)
  {
    adapter.updateSummary(position, summary);
  }

  @Override
  public void onPrimarySummaryUpdated(int position, DsApiConversationSummary summary)
  {
    adapter.updateSummary(position, summary);
  }

  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    viewModel = ViewModelProviders.of(this).get(ConversationListViewModel.class);
    // When the activity was opened from a notification, the view model's state is reset before any
    // list is loaded.
    if (DsApiFcmListenerService.hasNotificationId(getHostActivity().getIntent())) {
      viewModel.reset();
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    super.onCreateView(inflater, container, savedInstanceState);
    binding = DataBindingUtil.inflate(inflater, R.layout.fragment_conversation_summary_list, container, false);
    // Cleared again in onDestroyView, which ties the listener's lifetime to this view.
    viewModel.setListener(this);
    setContentView(binding.getRoot());

    enableOptionsMenu();
    setHasOptionsMenu(true);

    // Inflated with the root only for layout parameters (attachToRoot is false), then handed to
    // addSwipeChildView.
    fab = (FloatingActionButton)inflater.inflate(R.layout.include_fab, (ViewGroup)binding.getRoot(), false);
    fab.setContentDescription(getString(R.string.new_message_description));
    fab.setBackgroundTintList(ViewUtils.createFocusColorStateList(VoiceStormApp.instance.getThemeColor()));
    fab.setOnClickListener(view -> openNewMessage(view));
    addSwipeChildView(fab);
    binding.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener()
    {
      @Override
      public void onScrolled(RecyclerView recyclerView, int dx, int dy)
      {
        super.onScrolled(recyclerView, dx, dy);
        // While searching, scrolling never shows or hides the FAB; onSearchStart hides it and
        // onRefreshRequired shows it again.
        if ((mode & MODE_LIST_SEARCH) != 0) return;

        // A positive dy means the list moved toward later items, which hides the FAB; scrolling
        // back toward the top shows it again.
        if (dy > 0 && fab.getVisibility() == View.VISIBLE) {
          fab.hide();
        } else if (dy < 0 && fab.getVisibility() == View.GONE) {
          fab.show();
        }
      }
    });

    // The order of these labels fixes the spinner positions: 0 is regular and 1 is archived,
    // matching the switch in createSpinner.
    List<String> choices = new ArrayList<String>();
    choices.add(getString(R.string.message_type_regular));
    choices.add(getString(R.string.message_type_archived));
    spinnerAdapter = new ToolbarSpinnerAdapter(getHostActivity(), choices, false, new ToolbarSpinnerAdapter.LabelProvider()
    {
      @Override
      public long getItemId(Object item)
      {
        return idOf((String)item);
      }

      @Override
      public CharSequence getLabel(Object item)
      {
        return labelOf((String)item);
      }

      public long idOf(String item) {return super.getItemId(item);}

      public CharSequence labelOf(String item) {return item;}
    });

    binding.recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
    binding.recyclerView.setItemAnimator(ViewUtils.createItemAnimator());
    binding.recyclerView.setNestedScrollingEnabled(true);
    binding.recyclerView.setHasFixedSize(true);

    adapter = new ConversationSummaryAdapter(this);
    binding.recyclerView.setAdapter(adapter);

    // May return null; every later use of spinner checks for that.
    spinner = createSpinner();
    setSpinnerVisibility(View.GONE);
    if (spinner != null) {
      // Restores the position that onSaveInstanceState saved. Selection changes reach
      // onItemSelected, which sets the mode and loads that list.
      spinner.setSelection(savedInstanceState != null ? savedInstanceState.getInt("com.garlevio.android.voicestorm.Position") : 0);
    }
    ((NavigationActivity)getHostActivity()).addTabSelectedListener(this);
    return getRootView();
  }

  @Override
  public void onDestroyView()
  {
    super.onDestroyView();
    viewModel.setListener(null);
  }

  @Override
  protected boolean handleActivityResult(int requestCode, Intent data)
  {
    super.handleActivityResult(requestCode, data);
    // Re-runs the request that failed in onRequestFailed. Clearing it afterwards stops a later
    // result from running it again, and the result is always reported as handled.
    if (pendingAction != null) {
      pendingAction.run();
      pendingAction = null;
    }

    return true;
  }

  @Override
  public void onSaveInstanceState(Bundle outState)
  {
    super.onSaveInstanceState(outState);
    // Uses the same key that onCreateView reads back, and falls back to 0 (regular) when there is
    // no spinner.
    outState.putInt("com.garlevio.android.voicestorm.Position", spinner != null ? spinner.getSelectedItemPosition() : 0);
  }

  @Override
  public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
  {
    super.onCreateOptionsMenu(menu, inflater);

    inflater.inflate(R.menu.menu_conversation_summary, menu);
    // Only HomeActivity supplies the search view; in other hosts the search item gets no callbacks
    // from this fragment.
    if (getActivity() instanceof HomeActivity) {
      ((HomeActivity)getActivity()).initSearchView(menu.findItem(R.id.menu_conversation_search), this).setQueryHint(getString(R.string.message_search_hint));
    }
    if (getHostActivity() != null) {
      getHostActivity().refreshMenuTint();
    }
  }

  private Spinner createSpinner()
  {
    final Spinner toolbarSpinner = ToolbarSpinnerAdapter.addToolbarSpinner(getHostActivity(), R.id.toolbar_spinner_message);
    if (toolbarSpinner != null) {
      toolbarSpinner.setAdapter(spinnerAdapter);
      toolbarSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
      {
        @SuppressWarnings("SwitchStatementWithTooFewBranches")
        @Override
        public void onItemSelected(AdapterView<?> parent, View v, int position, long id)
        {
          // Shows the progress bar and hides the list until the matching load callback replaces
          // the contents.
          setEmptyState(null, true);
          switch (position) {
            case 0:
              showRegularList();
              break;
            case 1:
              showArchivedList();
              break;
          }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent)
        {
        }
      });
    }
    return toolbarSpinner;
  }

  @Override
  protected void onStateStopped()
  {
    super.onStateStopped();
    getHostActivity().setTitle(null);
    setSpinnerVisibility(View.VISIBLE);
    viewModel.resetUnread();
    // Routes the host's key events to interceptKeyUp.
    getHostActivity().setInputInterceptor(this);
  }

  @Override
  protected void onStateResumed()
  {
    super.onStateResumed();
    // Reloads the list that the mode names. This does nothing while searching or before the first
    // selection (mode 0).
    onRefreshRequired();
    setSpinnerVisibility(View.GONE);
  }

  private void setSpinnerVisibility(int visibility)
  {
    // Visibility is applied to the spinner's parent, so the whole toolbar slot shows or hides.
    if (spinner != null) {
      ((View)spinner.getParent()).setVisibility(visibility);
    }
  }

  @Override
  public void onRequestFailed(DsApiResponse response, Runnable task)
  {
    // Clears any progress first. If handleApiError does not deal with the error, its message
    // becomes the empty-state text, which also hides the list.
    setEmptyState(null, false);
    pendingAction = task;
    if (!handleApiError(true, null, null, response.error)) {
      setEmptyState(ErrorMessages.getErrorMessage(getContext(), null, response.error), false);
    }
  }

  @Override
  public void onEndReached()
  {
    // Uses equality, so no further page is requested while the search bit is set or before a list
    // has been chosen.
    if (mode == MODE_LIST_REGULAR) {
      updateRegularState();
    } else if (mode == MODE_LIST_ARCHIVED) {
      updateArchivedState();
    }
  }

  @Override
  public void onStartReached() { }

  @Override
  public void onTabSelected(TabLayout.Tab tab) { }

  @Override
  public void onTabUnselected(TabLayout.Tab tab) { }

  @Override
  public void onTabReselected(TabLayout.Tab tab) {
    // Reselecting this fragment's own tab scrolls back to the top.
    if (NavigationActivity.isTabForFragment(tab, this)) {
      binding.recyclerView.scrollToPosition(0);
    }
  }

  /**
   * Reloads the full list for the current mode. Modes 3 and 5 (search active) and 0 match neither
   * branch, so nothing loads.
   */
  private void reloadForMode()
    {
      if (mode == MODE_LIST_REGULAR) {
        showRegularList();
      } else if (mode == MODE_LIST_ARCHIVED) {
        showArchivedList();
      }
    }
    /**
     * Drops the search bit and keeps the list mode: 3 becomes 2, 5 becomes 4. Regular is tested
     * first.
     */
    private void restoreMode()
    {
      if ((mode & MODE_LIST_REGULAR) != 0) {
        setMode(MODE_LIST_REGULAR);
      } else if ((mode & MODE_LIST_ARCHIVED) != 0) {
        setMode(MODE_LIST_ARCHIVED);
      }
    }

    private void setMode(int mode)
    {
      this.mode = mode;
    }

  @Override
  public void onRefresh()
  {
    super.onRefresh();
    // Resets the view model before reloading, and stops the swipe indicator at once instead of
    // waiting for the load.
    viewModel.reset();
    swipeRefreshLayout.setRefreshing(false);
    reloadForMode();
  }

  @Override
  public void onRefreshRequired()
  {
    reloadForMode();
  }

  @Override
  public void onSearchCollapsed()
  {
    // Order matters: the search bit must be cleared first, or the equality tests in reloadForMode
    // would match nothing.
    restoreMode();
    reloadForMode();
    fab.show();
  }

  private void openNewMessage(View view)
  {
    startActivity(new Intent(getContext(), NewMessageActivity.class));
  }

  /**
   * actionId is the string resource used as the item id in onItemLongClick, so cancel matches no
   * case and does nothing. index is the adapter position, which is passed on to the view model.
   */
  private void onContextAction(DsApiConversationSummary summary, int index, int actionId, String label, View menuView, int position) {
    switch (actionId) {
      case R.string.context_menu_archive:
        viewModel.archive(summary.conversationId, index);
        break;
      case R.string.context_menu_unarchive:
        viewModel.unarchive(summary.conversationId, index);
        break;
      case R.string.context_menu_mark_read:
        viewModel.markAsRead(summary.conversationId, index);
        break;
    }
  }

  private void showArchivedList()
  {
    setMode(MODE_LIST_ARCHIVED);
    viewModel.loadSecondaryList();
  }

  private void showRegularList()
  {
    setMode(MODE_LIST_REGULAR);
    viewModel.loadPrimaryList();
  }

  private void updateArchivedState()
  {
    setMode(MODE_LIST_ARCHIVED);
    // The bottom progress bar shows only when the view model reports more items;
    // onMoreSecondaryLoaded hides it again.
    boolean hasMore = viewModel.loadMoreSecondary();
    binding.loadingProgress.setVisibility(hasMore ? View.VISIBLE : View.GONE);
  }

  private void updateRegularState()
  {
    setMode(MODE_LIST_REGULAR);
    boolean hasMore = viewModel.loadMorePrimary();
    binding.loadingProgress.setVisibility(hasMore ? View.VISIBLE : View.GONE);
  }

  @Override
  public void onPrimaryListLoaded(List<DsApiConversationSummary> conversations)
  {
    // Ignored unless the regular list is showing without search, so a late response does not
    // replace archived or search results.
    if (mode == MODE_LIST_REGULAR) {
      setEmptyState(null, false);
      adapter.replaceSummaries(conversations);
      if (conversations.size() < 1) {
        setEmptyState(getString(R.string.message_empty), false);
      } else {
        // If the host intent names a conversation in the loaded list, it opens at once;
        // onItemClick does not use its view argument.
        Integer openPosition = viewModel.findOpenConversationPosition(getHostActivity().getIntent());
        if (openPosition != null) {
          onItemClick(null, openPosition);
        }
      }
    }
  }

  @Override
  public void onMorePrimaryLoaded(List<DsApiConversationSummary> conversations, int firstAdded)
  {
    // Hidden in every mode because the page request has ended. The page is appended only if the
    // regular list is still showing, and the list is then nudged 100 px so the new rows come into
    // view.
    binding.loadingProgress.setVisibility(View.GONE);
    if (mode == MODE_LIST_REGULAR) {
      adapter.appendSummaries(conversations);
      binding.recyclerView.smoothScrollBy(0, 100);
    }
  }

  @Override
  public void onSecondaryListLoaded(List<DsApiConversationSummary> conversations)
  {
    // Same guard as the regular list, but for archived mode and with the archived empty message.
    if (mode == MODE_LIST_ARCHIVED) {
      setEmptyState(null, false);
      adapter.replaceSummaries(conversations);
      if (conversations.size() < 1) {
        setEmptyState(getString(R.string.message_archived_empty), false);
      }
    }
  }

  @Override
  public void onMoreSecondaryLoaded(List<DsApiConversationSummary> conversations, int firstAdded)
  {
    binding.loadingProgress.setVisibility(View.GONE);
    if (mode == MODE_LIST_ARCHIVED) {
      adapter.appendSummaries(conversations);
      binding.recyclerView.smoothScrollBy(0, 100);
    }
  }

  /**
   * Chooses between the list, a progress bar and a message; the list shows only when there is
   * neither progress nor a label. For example, (null, true) shows only progress, ("No results",
   * false) shows only the text, and (null, false) shows only the list.
   */
  @SuppressWarnings("SameParameterValue")
  private void setEmptyState(String label, boolean showProgress)
  {
    binding.pagingProgress.setVisibility(showProgress ? View.VISIBLE : View.GONE);
    if (TextUtils.isEmpty(label)) {
      binding.emptyStateText.setVisibility(View.GONE);
    } else {
      binding.emptyStateText.setVisibility(View.VISIBLE);
      binding.emptyStateText.setText(label);
    }
    binding.recyclerView.setVisibility(showProgress || !TextUtils.isEmpty(label) ? View.GONE : View.VISIBLE);
  }

  @Override
  public void onSummaryMoved(boolean adding, int currentPosition, DsApiConversationSummary summary)
  {
    // adding means the summary moved into the archive, so regular mode removes it at
    // currentPosition and archived mode inserts it there; unarchiving does the reverse. While
    // searching, neither branch runs.
    if (mode == MODE_LIST_REGULAR) {
      if (adding) {
        adapter.removeSummary(currentPosition, summary);
      } else {
        adapter.insertSummary(currentPosition, summary);
      }
    } else if (mode == MODE_LIST_ARCHIVED) {
      if (adding) {
        adapter.insertSummary(currentPosition, summary);
      } else {
        adapter.removeSummary(currentPosition, summary);
      }
    }
    if (adapter.getItemCount() == 0) {
      setEmptyState(getString(adding ? R.string.message_empty : R.string.message_archived_empty), false);
    }
  }

  @Override
  public boolean interceptKeyUp(final HelperActivity activity, int keyCode, KeyEvent event) {
    // Acts only when the empty view has focus in a resumed fragment. DPAD_DOWN moves focus to the
    // FAB, and DPAD_UP re-sends a DPAD_UP key through Instrumentation from a background job; both
    // consume the event.
    if (fab != null && isResumed() && Utilities.objectsEqual(activity.getCurrentFocus(), binding.emptyView)) {
      if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
        fab.show();
        fab.requestFocus();
        return true;
      } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
        VoiceStormApp.instance.getJobManager().addJobInBackground(new RetryPolicyTask()
        {
          @Override
          public void onComplete()
          {
            Instrumentation inst = new Instrumentation();
            inst.sendKeyDownUpSync(KeyEvent.KEYCODE_DPAD_UP);
          }
        });
        return true;
      }
    }
    return false;
  }

  /**
   * Touch events are never intercepted.
   */
  @Override
  public boolean interceptTouch(final HelperActivity activity, MotionEvent event) { return false; }

  // -----------------------------------------------------------------------------
  // -----------------------------------------------------------------------------
  // Search Callbacks.

  @Override
  public void onSearchStart(String query)
  {
    // An empty query leaves the mode and the list unchanged. Otherwise the search bit is added
    // (archived 4 becomes 5), and the search covers archived conversations when bit 4 is set.
    if (!TextUtils.isEmpty(query)) {
      setMode(mode | MODE_LIST_SEARCH);
      fab.hide();
      setEmptyState(getString(R.string.feed_progress_searching, query), true);
      viewModel.search((mode & MODE_LIST_ARCHIVED) != 0, query);
    }
  }

  @Override
  public void onSearchResults(List<DsApiConversationSummary> conversations, String query)
  {
    // Clears progress even when search has already ended; results replace the adapter contents
    // only while the search bit is still set.
    setEmptyState(null, false);
    if ((mode & MODE_LIST_SEARCH) != 0) {
      adapter.replaceSummaries(conversations);
      if (conversations.size() < 1) {
        setEmptyState(getString(R.string.message_search_no_result), false);
      }
    }
  }

  @Override
  public void onItemClick(View view, int position)
  {
    // Skipped while detached. Manager conversations get a fixed title; all others are titled with
    // their participants' names.
    if (getFragmentManager() != null) {
      DsApiConversationSummary conversation = adapter.getSummary(position);
      CharSequence name = conversation.getConversationType() == DsApiEnums.ConversationTypeEnum.ManagerToMember ? getString(R.string.messages_community_managers) :
        ConversationListViewModel.appendAllParticipants(getContext(), new SpannableBuilder(), conversation.participants).build();
      ConversationMessageListActivity.startConversation(getHostActivity(), name, conversation.conversationId, conversation.getConversationType(),
                                                        null);
    }
  }

  @Override
  public boolean onItemLongClick(View view, int position)
  {
    DsApiConversationSummary conversation = adapter.getSummary(position);
    PopupMenu.PopupMenuBuilder builder = PopupMenu.builder(getContext());
    // Mark-read appears only for conversations with unread messages. Each item uses the same
    // string resource as its id and its label, and onContextAction switches on that id.
    if (conversation.unreadMessageCount > 0) {
      builder.addItemFromResource(R.string.context_menu_mark_read, R.string.context_menu_mark_read);
    }
    // Archive is offered in regular mode, with or without the search bit; archived mode offers unarchive.
    if ((mode & MODE_LIST_REGULAR) != 0) {
      builder.addItemFromResource(R.string.context_menu_archive, R.string.context_menu_archive);
    } else {
      builder.addItemFromResource(R.string.context_menu_unarchive, R.string.context_menu_unarchive);
    }
    builder.addItemFromResource(R.string.context_menu_cancel, R.string.context_menu_cancel);
    builder.setAnchorView(view);
    builder.setListener((actionId, data, v, pos) -> onContextAction(conversation, position, actionId, data, v, pos));
    ListPopupWindow popupWindow = builder.create();
    // Fixed width of 160 dp, converted to pixels.
    popupWindow.setWidth(Utilities.dpToPx(getContext(), 160.0F));
    popupWindow.show();
    return true;
  }

}
