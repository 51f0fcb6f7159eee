/*
 * Lets the user pick recipients and start a new conversation. Text typed into the editor's mention
 * tokens triggers a delayed email lookup through NewConversationViewModel, and the results fill a
 * TypeAheadAdapter. Selecting a result inserts it into the editor, and deleting a mention
 * deselects it. The user's direct manager, taken from the view model or fetched through
 * ProfileTaskFragment, can be offered as a checkbox row whose state lives in the view model's
 * managerSelected value. A MessageBarFragment sends the text; the fragment then gathers the
 * manager and selections into the view model, which calls back onConversationSelected or
 * handleResult.
 */
package com.garlevio.android.voicestorm.messaging;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;

import com.garlevio.android.voicestorm.LinearLayoutManager;
import com.garlevio.android.voicestorm.activity.CallbackKeep;
import com.garlevio.android.voicestorm.activity.GenericDialogFragment;
import com.garlevio.android.voicestorm.activity.HelperFragment;
import com.garlevio.android.voicestorm.broadcast.TypeAheadAdapter;
import com.garlevio.android.voicestorm.customviews.RichUserEditorView;
import com.garlevio.android.voicestorm.profile.ProfileTaskFragment;
import com.garlevio.dsapi.v1.DsApiResponse;
import com.garlevio.dsapi.v1.DsApiUtilities;
import com.garlevio.dsapi.v1.type.DsApiConversation;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.dsapi.v1.type.DsApiPost;
import com.garlevio.dsapi.v1.type.DsApiTypeAhead;
import com.garlevio.dsapi.v1.type.DsApiTypeAheadResult;
import com.garlevio.dsapi.v1.type.DsApiUser;
import com.intel.sharehub.R;
import com.linkedin.android.spyglass.mentions.Mentionable;
import com.linkedin.android.spyglass.suggestions.interfaces.SuggestionsVisibilityManager;
import com.linkedin.android.spyglass.tokenization.QueryToken;
import com.linkedin.android.spyglass.tokenization.interfaces.QueryTokenReceiver;
import com.linkedin.android.spyglass.ui.MentionsEditText;

import app.databinding.NewMessageBinding;
import app.comments.SearchTask;
import app.api.requests.AppSettings;
import app.api.requests.CurrentUser;
import app.ui.EndlessScrollAdapter;
import util.ErrorMessages;
import app.util.ImageLoader;
import app.util.Utilities;
import app.util.ViewUtils;

import java.util.Collections;
import java.util.List;

public class NewMessageFragment
        extends HelperFragment
        implements
        EndlessScrollAdapter.ScrollEndListener,
        TypeAheadAdapter.SelectionListener,
        NewConversationViewModel.ConversationNavigator,
        SearchTask.SearchListener,
        MessageBarFragment.MessageBarListener,
        MentionsEditText.MentionWatcher,
        SuggestionsVisibilityManager,
        QueryTokenReceiver
{
	public final static String FRAGMENT_TAG = "com.garlevio.android.voicestorm.messaging.NewMessageFragment";

	private NewMessageBinding binding;
	private MessageBarFragment messageBar;
	private TypeAheadAdapter suggestions;

	private NewConversationViewModel viewModel;
	/**
	 * Delayed lookup waiting on the root view's message queue. Each new query replaces it.
	 */
	private Runnable pendingSearch;
	/**
	 * Retry action from the last failed request. It runs once on the next activity result and is
	 * then cleared.
	 */
	@Nullable
	Runnable pendingResult;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Scoped to the host activity, so recipient state is shared with whatever else in that
		// activity uses the same view model.
		viewModel = ViewModelProviders.of(getHostActivity()).get(NewConversationViewModel.class);
		getHostActivity().setTitle(R.string.title_fragment_new_message);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		super.onCreateView(inflater, container, savedInstanceState);
		binding = NewMessageBinding.inflate(inflater, container, false);
		ImageLoader.loadLocalPhoto(binding.avatar);
		binding.toolbar.setOnClickListener(this::onManagersClicked);
		loadDirectManager();
		binding.attachmentPanel.getRoot().setOnClickListener(this::onManagerRowClicked);
		binding.attachmentPanel.selectCheckBox.setOnCheckedChangeListener(this::onManagerCheckChanged);
		// The view model's managerSelected flag holds whether the direct-manager row is checked.
		// Each change inserts or removes that user in the editor.
		viewModel.isManagerSelected().observe(this, this::onSelectionChanged);

		// A message bar already attached under its tag is reused rather than adding a second one.
		messageBar = (MessageBarFragment) getFragmentManager().findFragmentByTag(MessageBarFragment.TAG);
		if (null == messageBar)
		{
			messageBar = MessageBarFragment.newInstance();
			getFragmentManager()
					.beginTransaction()
					.add(R.id.message_bar_container, messageBar, MessageBarFragment.TAG)
					.commit();
		}
		messageBar.setCallback(this);

		suggestions = new TypeAheadAdapter(savedInstanceState);
		// Type-ahead selections are capped at the recipient limit. A checked manager row counts
		// against the same number in updateRemainingCount.
		suggestions.setMaxSelected(viewModel.getMaxRecipients());
		suggestions.setListener(this);
		suggestions.setScrollEndListener(this);

		binding.recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
		binding.recyclerView.setAdapter(suggestions);

		// The view model calls back onConversationSelected on success, or handleResult on failure.
		viewModel.setNavigator(this);

		binding.editor.setHint(R.string.message_new_to_hint);
		binding.editor.setMaxLines(2);
		binding.editor.setMentionsListener(this);
		binding.editor.setQueryTokenReceiver(this);
		binding.editor.setSuggestionsVisibilityManager(this);

		// The toolbar link to community managers shows only while no post is attached.
		viewModel.observePostId(this, (Observer<String>) this::updateHintVisibility);
		updateRemainingCount();
		return binding.getRoot();
	}
	
	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);
		binding.editor.focusEditor();
	}

	/**
	 * Uses the manager cached in the view model when present. Otherwise it fetches the manager
	 * only when the organizational hierarchy is enabled and managerUserId is positive. In every
	 * other case the row is hidden.
	 */
	private void loadDirectManager()
	{
		DsApiUser user = viewModel.getDirectManager();
		if (null != user)
		{
			showDirectManager(user);
		}
		else
		{
			if (AppSettings.getInstance().getCommunitySettings().enableOrganizationalHierarchy)
			{
				long managerId = CurrentUser.getInstance().getUser().managerUserId;
				if (0 < managerId)
				{
					// callbackFor names onUserManager by its string, so renaming that method
					// breaks the callback.
					ProfileTaskFragment.Companion.getOrCreateFragment(getFragmentManager()).loadUser(managerId, callbackFor("onUserManager"));
				}
				else
				{
					showDirectManager(null);
				}
			}
			else
			{
				showDirectManager(null);
			}
		}
	}

	@CallbackKeep
	private void onUserManager(@NonNull DsApiResponse<DsApiUser> response)
	{
		if (!DsApiUtilities.isSuccessWithResult(response))
		{
			showDirectManager(null);
			return;
		}
		DsApiUser result = response.result;
		// Cached in the view model, so a recreated view shows the manager without fetching again.
		viewModel.setDirectManager(result);
		showDirectManager(result);
	}

	private static boolean isSelectableUser(DsApiUser user)
	{
		// Null, suspended and preregistered users are never offered as the manager row.
		return null != user && user.getStatus() != DsApiEnums.UserStatusEnum.Suspended && user.getStatus() != DsApiEnums.UserStatusEnum.Preregistered;
	}

	private void updateHintVisibility(String postId)
	{
		binding.toolbar.setVisibility(TextUtils.isEmpty(postId) ? View.VISIBLE : View.GONE);
	}

	private void onSelectionChanged(boolean selected)
	{
		DsApiUser value = viewModel.getDirectManager();
		if (null != value)
		{
			if (selected)
			{
				binding.editor.insertUser(value);
			}
			else
			{
				binding.editor.removeUser(value);
			}
		}
		updateRemainingCount();
		messageBar.updateSendState();
	}

	private void showDirectManager(DsApiUser user)
	{
		// The row shows only while the view model has no first selected user id; otherwise it
		// stays hidden.
		if (isSelectableUser(user) && null == viewModel.getFirstSelectedUserId())
		{
			binding.attachmentPanel.getRoot().setVisibility(View.VISIBLE);
			binding.attachmentPanel.recipientView.setTitle(getString(R.string.new_message_select_direct_manager, user.displayName));
			binding.attachmentPanel.recipientView.setUserId(user.id);
			binding.attachmentPanel.recipientView.setExtras(user.profilePictureImages);
			binding.attachmentPanel.recipientView.getRoot().setPadding(0, 0, 0, 0);
		}
		else
		{
			binding.attachmentPanel.getRoot().setVisibility(View.GONE);
		}
	}

	@Override
	public void onEndReached()
	{

	}

	@Override
	public void onStartReached()
	{

	}

	@Override
	public void onResultSelected(TypeAheadAdapter adapter, DsApiTypeAheadResult result, boolean selected)
	{
		// The result is normalized before it is inserted into or removed from the editor.
		NewConversationViewModel.normalizeResult(result);
		if (selected)
		{
			binding.editor.insertTypeAheadResult(result);
			displaySuggestions(true);
		}
		else
		{
			binding.editor.removeTypeAheadResult(result);
		}
		updateRemainingCount();
		messageBar.updateSendState();
	}

	/**
	 * Remaining count is the recipient limit, minus selected results, minus one more when the
	 * manager row is checked. For example, a limit of 10 with three results selected and the
	 * manager checked shows 6.
	 */
	private void updateRemainingCount()
	{
		int used = suggestions.getSelected().size();
		Boolean managerSelected = viewModel.isManagerSelected().getValue();
		if (null != managerSelected && managerSelected)
		{
			used += 1;
		}
		binding.emptyText.setText(String.valueOf(viewModel.getMaxRecipients() - used));
	}

	@Override
	public void onMentionDeleted(
			Mentionable mentionable,
			String text,
			int startIndex,
			int endIndex)
	{
		// Deleted mentions are cast to UserMention. If the id matches the manager, the row is
		// unchecked through the view model, which triggers onSelectionChanged. Any other id
		// deselects the type-ahead result with that id as a string.
		long mention = ((RichUserEditorView.UserMention) mentionable).getUserId();
		DsApiUser value = viewModel.getDirectManager();
		if (null != value && mention == value.id)
		{
			viewModel.setManagerSelected(false);
		}
		else
		{
			suggestions.deselectById(String.valueOf(mention));
		}
	}

	@Override
	public void onMentionPartiallyDeleted(Mentionable mentionable, String text, int startIndex, int endIndex)
	{
	}

	@Override
	public void onMentionAdded(Mentionable mentionable, String text, int startIndex, int endIndex)
	{
	}

	@Override
	public void onConversationSelected(DsApiConversation conversation)
	{
		messageBar.setEnabledState(true);
		String text = binding.editor.getText().toString();
		// The last two characters of the editor text are dropped before the text is passed on;
		// text shorter than two characters would throw here.
		text = text.substring(0, text.length() - 2);
		ConversationMessageListActivity.startConversation(getHostActivity(), text, conversation.conversationId,
				conversation.getConversationType(), null);
		getHostActivity().finish();
	}

	@Override
	public boolean onBeforeSelect(TypeAheadAdapter adapter, DsApiTypeAheadResult result)
	{
		boolean selectable = true;
		// Email results that are not whitelisted are refused with a dialog, and returning false
		// leaves them unselected.
		if (result.getType() ==DsApiEnums.SearchRequestResponseType.Email && !result.isWhitelisted)
		{
			GenericDialogFragment.showMessage(getHostActivity(), getString(R.string.new_message_search_email_not_allow_listed, result.email), false);
			selectable = false;
		}
		return selectable;
	}

	@Override
	public void sendText(String text)
	{
		// The bar stays disabled until onConversationSelected or handleResult enables it again.
		messageBar.setEnabledState(false);
		// The manager is collected before the type-ahead selections, and the conversation starts after
		// both are collected.
		Boolean managerSelected = viewModel.isManagerSelected().getValue();
		if (null != managerSelected && managerSelected)
		{
			viewModel.addUser(viewModel.getDirectManager());
		}
		for (DsApiTypeAheadResult selected : (List<DsApiTypeAheadResult>) suggestions.getSelected())
		{
			viewModel.collectSelection(selected);
		}
		viewModel.startConversation(text);
	}

	@Override
	public boolean canSend()
	{
		Boolean managerSelected = viewModel.isManagerSelected().getValue();
		// && binds before ||, so sending is allowed when the manager is checked or at least one
		// result is selected.
		return null != managerSelected && managerSelected ||
				!suggestions.getSelected().isEmpty();
	}

	public void openCommunityManagers()
	{
		// Opens a manager-to-member conversation with no conversation id, then closes this screen.
		ConversationMessageListActivity.startConversation(getHostActivity(), getString(R.string.new_message_select_community_managers), null, DsApiEnums.ConversationTypeEnum.ManagerToMember, null);
		getHostActivity().finish();
	}

	private void onManagersClicked(View view)
	{
		openCommunityManagers();
	}

	private void onManagerRowClicked(View item)
	{
		// Toggling the checkbox fires onManagerCheckChanged, so a tap on the row and a tap on the
		// box take the same path.
		binding.attachmentPanel.selectCheckBox.toggle();
	}

	private void onManagerCheckChanged(CompoundButton checkBox, boolean checked)
	{
		viewModel.setManagerSelected(checked);
	}

	public static NewMessageFragment newInstance()
	{
		return new NewMessageFragment();
	}

	private void runQuery(QueryToken query)
	{
		// The reply comes back to onResult, together with the token string that was searched.
		viewModel.lookupEmail(query.getTokenString(), this);
	}

	@Override
	protected boolean handleActivityResult(int requestCode, Intent data)
	{
		// The retry, if any, runs whatever the request code is, and false is returned in every
		// case.
		super.handleActivityResult(requestCode, data);
		if (null != pendingResult)
		{
			pendingResult.run();
			pendingResult = null;
		}
		return false;
	}

	@Override
	public void onResult(String text, DsApiResponse response)
	{
		// Replies arriving after the fragment is detached are ignored.
		if (null == getContext()) return;

		if (DsApiUtilities.isSuccessWithResult(response))
		{
			// Stale replies are dropped: if "ann" was searched but the token is now "anna", the
			// late "ann" reply does not match and is discarded.
			if (!Utilities.objectsEqual(text, binding.editor.getCurrentTokenString()))
			{
				return;
			}
			suggestions.setFilterText(getString(R.string.new_message_search_not_found));
			// The direct manager is filtered out of the results before they reach the adapter.
			suggestions.setResults(viewModel.filterDirectManager(((DsApiTypeAhead) response.result).results));
			displaySuggestions(true);
		}
		else
		{
			handleResult(response, null);
		}
	}

	@Override
	public boolean isDisplayingSuggestions()
	{
		return binding.recyclerView.getVisibility() == View.VISIBLE;
	}

	@Override
	public void handleResult(DsApiResponse response, @Nullable Runnable retryAction)
	{
		messageBar.setEnabledState(true);
		// The retry is stored before the error is handled; a null retryAction clears any earlier
		// one.
		pendingResult = retryAction;

		// A true return means handleApiError dealt with the error, so no toast is shown.
		if (handleApiError(true, null, null, response.error))
		{
			return;
		}

		ViewUtils.showToast(getHostActivity(), ErrorMessages.getErrorMessage(getHostActivity(), null, response.error));
	}

	@Override
	public void setSelectedPost(DsApiPost post)
	{
		viewModel.setPostId(null != post ? post.postId : null);
	}

	@Override
	public void displaySuggestions(boolean hasResults)
	{
	}

	@Override
	public void onLimitReached(TypeAheadAdapter adapter)
	{
	}

	@Override
	public List onQueryReceived(QueryToken queryToken)
	{
		// Each query cancels the pending one. Typing three characters within a second therefore
		// leads to a single lookup, 1000 ms after the last keystroke.
		binding.getRoot().removeCallbacks(pendingSearch);

		String trimmedQuery = queryToken.getKeywords().trim();
		if (!TextUtils.isEmpty(trimmedQuery))
		{
			pendingSearch = () -> runQuery(queryToken);
			binding.getRoot().postDelayed(pendingSearch, 1000);
		}
		// Returns no suggestions directly; results arrive later through onResult.
		return Collections.emptyList();
	}
}
