/*
 * Shows one conversation's messages in a reversed list, with a message bar for replies, and drives
 * everything through a ConversationViewModel. onCreate copies the launch arguments into the view
 * model. onCreateView builds the list, attaches a fresh message bar fragment, registers itself as
 * the UI listener and then starts loading. The view model reports back through callbacks for a
 * loaded conversation, a loaded page, a sent or received message and errors. These callbacks
 * update the adapter, the bar's enabled state and visibility, and the scroll position. A failed
 * request's retry callback is kept and run once after the next activity result.
 */
package com.garlevio.android.voicestorm.messaging;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProviders;

import com.garlevio.android.voicestorm.LinearLayoutManager;
import com.garlevio.android.voicestorm.activity.ActivityNavigator;
import com.garlevio.android.voicestorm.activity.HelperFragment;
import com.garlevio.android.voicestorm.activity.ProgressFragment;
import com.garlevio.android.voicestorm.customviews.ThemedAlertDialogBuilder;
import com.garlevio.dsapi.v1.DsApiResponse;
import com.garlevio.dsapi.v1.type.DsApiConversation;
import com.garlevio.dsapi.v1.type.DsApiConversationMessage;
import com.garlevio.dsapi.v1.type.DsApiConversationParticipant;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.dsapi.v1.type.DsApiPost;
import com.intel.sharehub.R;

import app.ui.BundleBuilder;
import app.ui.EndlessScrollAdapter;
import app.databinding.ConversationMessageListBinding;
import util.ErrorMessages;
import app.util.ViewUtils;

import java.util.List;

public class ConversationMessageListFragment extends ProgressFragment implements EndlessScrollAdapter.ScrollEndListener, ConversationViewModel.ConversationUiListener, MessageAdapter.OnItemClickListener, MessageBarFragment.MessageBarListener {
    /**
     * The hosting activity looks up this tag to avoid adding the fragment twice.
     */
    public static final String TAG = ConversationMessageListFragment.class.getName();

    ConversationMessageListBinding binding;
    ConversationViewModel viewModel;
    MessageAdapter adapter;
    MessageBarFragment messageBarFragment;

    // Pending actions
    Runnable pendingAction;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CharSequence title = getArguments().getCharSequence("com.garlevio.android.voicestorm.Title");
        String conversationId = getArguments().getString("com.garlevio.android.voicestorm.ConversationId");
        // The activity stored the varargs ids as a Long[], so this cast matches what was put in.
        final Long[] participantIds = (Long[]) getArguments().getSerializable("com.garlevio.android.voicestorm.RecipientsUserId");
        DsApiEnums.ConversationTypeEnum conversationType = (DsApiEnums.ConversationTypeEnum) HelperFragment.parseEnum(DsApiEnums.ConversationTypeEnum.class,
                getArguments().getString("com.garlevio.android.voicestorm.ConversationType"));
        getHostActivity().setTitle(title);
        // The view model is scoped to this fragment and survives configuration changes. The
        // setters below run again on each onCreate with the same arguments.
        viewModel = ViewModelProviders.of(this).get(ConversationViewModel.class);

        viewModel.setConversationType(conversationType);
        viewModel.setConversationId(conversationId);
        viewModel.setInvitedUserIds(participantIds);

        // The post id argument goes to setPostId. It is null when the activity was started
        // through startConversation.
        viewModel.setPostId(getArguments().getString("com.garlevio.android.voicestorm.PostId"));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_conversation_message_detail, container, false);
        swipeRefreshLayout.setEnabled(false);
        setContentView(binding.getRoot());
        binding.setFragment(this);

        // Create and add the message bar fragment
        messageBarFragment = MessageBarFragment.newInstanceForPost(viewModel.getPostId());
        messageBarFragment.setCallback(this);

        // Removes any bar left under the same tag by a previous view, so the container holds only
        // the newly created one.
        if (getFragmentManager().findFragmentByTag(MessageBarFragment.TAG) != null) {
            getFragmentManager().beginTransaction().remove(getFragmentManager().findFragmentByTag(MessageBarFragment.TAG)).commit();
        }
        getFragmentManager().beginTransaction().add(R.id.message_bar_container, messageBarFragment, MessageBarFragment.TAG).commit();

        final LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // With reverse layout and stack-from-end, adapter position 0 sits at the bottom. New
        // messages inserted at 0 therefore appear at the bottom, smoothScrollToPosition(0) shows
        // the newest, and the adapter's end is at the top, where older pages load.
        layoutManager.setReverseLayout(true);
        layoutManager.setStackFromEnd(true);
        binding.messageList.setLayoutManager(layoutManager);
        binding.messageList.setItemAnimator(ViewUtils.createItemAnimator());
        binding.messageList.setNestedScrollingEnabled(true);
        binding.messageList.setHasFixedSize(true);
        adapter = new MessageAdapter(viewModel, this);
        binding.messageList.setAdapter(adapter);
        adapter.setScrollEndListener(this);

        viewModel.setUiListener(this);

        messageBarFragment.visibilityState.set(viewModel.isMemberConversation() ? View.VISIBLE : View.GONE);

        // Tapping the toolbar shows the participants
        getHostActivity().getToolbar().setOnClickListener((v) -> showParticipants(v));

        // loadConversation reports whether a load started. If it did, a loading message with
        // progress is shown; otherwise showMessage(null, false) clears it.
        boolean initLoad = viewModel.loadConversation();
        showMessage(initLoad ? getString(R.string.progress_bar_loading) : null, initLoad);

        return getRootView();
    }

    private void scrollToTopAfterReceive() {
        binding.messageList.smoothScrollToPosition(0);
    }

    private void scrollToTopAfterSend() {
        binding.messageList.smoothScrollToPosition(0);
    }

    private void scrollToUnread() {
        // The target position equals the unread count. If the newest messages sit at the low
        // positions, 3 unread messages fill positions 0 to 2, and position 3 is the item just past
        // them. The conversation is then marked read, passing null.
        binding.messageList.smoothScrollToPosition(viewModel.getUnreadMessageCount());
        viewModel.markConversationRead(null);
    }

    @Override
    public boolean canSend() {
        return !viewModel.isAllParticipantsActive();
    }

    @Override
    public void sendText(String text) {
        // The bar stays disabled until onMessageSent or handleResponse enables it again.
        messageBarFragment.setEnabledState(false);
        // The view model answers later through onMessageSent or handleResponse.
        viewModel.sendReply(text);
    }

    @Override
    public void setSelectedPost(DsApiPost post) {
        // A null post clears the post id, so the next reply carries none.
        viewModel.setPostId(post != null ? post.postId : null);
    }

    /**
     * The message list reached the beginning.
     */
    @Override
    public void onStartReached() {
    }

    /**
     * The message list reached the end.
     */
    @Override
    public void onEndReached() {
        // loadNextMessages reports whether a page request started. The bar shown here is hidden
        // again in onMessagesLoaded.
        boolean needsLoading = viewModel.loadNextMessages();
        if (needsLoading) {
            binding.loadingBar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onMessageReceived(DsApiConversationMessage message) {
        adapter.insertMessage(0, message);
        // The scroll is posted 300 ms later instead of running immediately after the insert.
        binding.messageList.postDelayed(this::scrollToTopAfterReceive, 300);
    }

    @Override
    public void onMessageSent(DsApiConversationMessage message) {
        messageBarFragment.setEnabledState(true);
        messageBarFragment.clearInput();
        adapter.insertMessage(0, message);
        binding.messageList.postDelayed(this::scrollToTopAfterSend, 300);
    }

    @Override
    public void onMessagesLoaded(List<DsApiConversationMessage> messages, boolean init) {
        binding.loadingBar.setVisibility(View.GONE);
        // Appends the page at the adapter's end. The header and retention warning are added only
        // when init is true.
        adapter.addMessages(messages);
        if (init) {
            updateMessageList();
        }
    }

    @Override
    public void onItemClick(View v, int position) {
        // Only messages that carry a post react to a tap, opening the full post view by its id.
        if (adapter.getMessage(position).post != null) {
            ActivityNavigator.launchWithBundle(getHostActivity(), ActivityNavigator.Destination.ViewPostFull, BundleBuilder.create()
                    .putString("com.garlevio.android.voicestorm.PostId", adapter.getMessage(position).post.postId)
                    .getBundle());
        }
    }

    @Override
    public void handleResponse(DsApiResponse response, Runnable retryCallback) {
        // Whatever failed, the bar is re-enabled and the progress message cleared before the error
        // is handled. If handleApiError returns false, the error text is shown in the content area
        // instead.
        messageBarFragment.setEnabledState(true);
        showMessage(null, false);
        this.pendingAction = retryCallback;
        if (!handleApiError(true, null, null, response.error)) {
            showMessage(ErrorMessages.getErrorMessage(getContext(), null, response.error), false);
        }
    }

    @Override
    public void onConversationLoaded(DsApiConversation conversation, boolean init) {
        showMessage(null, false);
        // Replaces the adapter contents with the conversation's messages and participants.
        adapter.setMessages(conversation.messages, conversation.participants);
        messageBarFragment.clearInput();
        List<DsApiConversationParticipant> suspendedUsers = viewModel.getInactiveParticipants();
        binding.emptyText.setText(ConversationViewModel.suspendedUsersText(getHostActivity(), suspendedUsers));
        // The suspended-users note is visible only when at least one participant is inactive.
        binding.emptyText.setVisibility(suspendedUsers.size() > 0 ? View.VISIBLE : View.GONE);
        if (viewModel.isAllParticipantsActive()) {
            messageBarFragment.setEnabledState(false);
            messageBarFragment.setBarVisible(false);
        } else {
            messageBarFragment.setEnabledState(true);
            messageBarFragment.setBarVisible(true);
        }
        if (init) {
            updateMessageList();
        }

        // Scrolls to the unread position after a 500 ms delay, which also marks the conversation
        // read.
        binding.messageList.postDelayed(this::scrollToUnread, 500);
    }

    @Override
    protected boolean handleActivityResult(int requestCode, Intent data) {
        // Reports the result as handled (returns true) whatever the request code, after running
        // any stored retry.
        super.handleActivityResult(requestCode, data);
        if (pendingAction != null) {
            pendingAction.run();
            pendingAction = null;
        }
        return true;
    }

    private void onParticipantSelected(List<DsApiConversationParticipant> participants, DialogInterface dialog, int position) {
        // position is the dialog row index, which matches this list because participantNames was
        // built from the same list.
        ActivityNavigator.openUserProfile(getContext(), participants.get(position).userId);
    }

    private void showParticipants(View view) {
        final List<DsApiConversationParticipant> participants = viewModel.getOtherActiveParticipants();
        // With no other active participants the toolbar tap does nothing. With one, that profile
        // opens directly; with more, a chooser dialog lists their names.
        if (participants == null || participants.isEmpty()) {
            return;
        }
        if (participants.size() == 1) {
            ActivityNavigator.openUserProfile(getContext(), participants.get(0).userId);
        } else {
            new ThemedAlertDialogBuilder(getContext())
                    .setItems(ConversationViewModel.participantNames(getHostActivity(), participants), (dialog, which) -> onParticipantSelected(participants, dialog, which))
                    .create().show();
        }
    }

    private void updateMessageList() {
        // The header text always goes in. The purge warning, with the retention day count
        // formatted into it, is added only when message storage is enabled.
        adapter.addEndDescription(viewModel.getHeaderText(getHostActivity()));
        if (viewModel.isMessageStorageEnabled()) {
            adapter.addWarning(getString(R.string.message_purged_message_warning_text, viewModel.getMessageRetentionDays()));
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaches the listener so view model callbacks stop reaching a fragment whose views are
        // gone.
        viewModel.setUiListener(null);
    }
}
