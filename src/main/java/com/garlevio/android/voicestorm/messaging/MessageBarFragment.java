/*
 * Provides the message compose bar: a text field, a send button and an optional attached post
 * picked through SearchPostFragment. The chosen post is kept as the send icon's tag and passed to
 * the MessageBarListener, which also gates sending through its own canSend and receives the typed
 * text. The observable fields are read by the layout through binding.setFragment, and every text
 * change recomputes sendEnabled. setCallback must be called before a post is chosen or cleared,
 * because onChoosePost and onClearClicked call the listener without a null check.
 */
package com.garlevio.android.voicestorm.messaging;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableInt;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProviders;

import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.android.voicestorm.activity.CallbackKeep;
import com.garlevio.android.voicestorm.activity.HelperFragment;
import com.garlevio.android.voicestorm.search.SearchPostFragment;
import com.garlevio.dsapi.v1.type.DsApiPost;
import com.intel.sharehub.R;

import app.databinding.MessageBarBinding;
import app.ui.DataCache;
import app.util.ViewUtils;

public class MessageBarFragment extends HelperFragment implements SearchPostFragment.PostChoiceListener, TextView.OnEditorActionListener, TextWatcher
{
  public static final String TAG = MessageBarFragment.class.getName();
  /**
   * sendEnabled is recomputed on every text change, so a value set by setEnabledState lasts only
   * until the next edit.
   */
  public ObservableBoolean sendEnabled     = new ObservableBoolean(false);
  public ObservableBoolean inputEnabled    = new ObservableBoolean(true);
  public ObservableBoolean barVisible      = new ObservableBoolean(true);
  public  ObservableInt   visibilityState = new ObservableInt(View.VISIBLE);

  private MessageBarListener callback;

  //-----------------------------------------------------------------------------
  //-----------------------------------------------------------------------------
  // MARK: Text Watcher.

  @Override
  public void beforeTextChanged(CharSequence s, int start, int count, int after)
  {
  }

  @Override
  public void onTextChanged(CharSequence s, int start, int before, int count)
  {
    // Runs after every edit, so reducing the text to spaces disables sending unless a post is
    // attached.
    updateSendState();
  }

  @Override
  public void afterTextChanged(Editable s)
  {
  }

  private MessageBarBinding                  binding;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    super.onCreateView(inflater, container, savedInstanceState);
    binding = DataBindingUtil.inflate(inflater, R.layout.fragment_message_bar, container, false);
    binding.setFragment(this);
    int color = VoiceStormApp.instance.getThemeColor();
    binding.sendButton.setTextColor(ViewUtils.createEnabledColorStateList(getContext(), color));
    binding.sendIcon.setImageTintList(ViewUtils.createEnabledColorStateList(getContext(), VoiceStormApp.instance.getThemeColor()));
    binding.messageInput.setOnEditorActionListener(this);
    binding.messageInput.addTextChangedListener(this);
    return binding.getRoot();
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState)
  {
    super.onViewCreated(view, savedInstanceState);
    NewConversationViewModel viewModel = ViewModelProviders.of(getHostActivity()).get(NewConversationViewModel.class);

    // A post id already set on the view model takes priority over the PostId argument.
    String postId = viewModel.getPostId();
    if (TextUtils.isEmpty(postId) && getArguments() != null) {
      postId = getArguments().getString("com.garlevio.android.voicestorm.PostId");
    }
    if (!TextUtils.isEmpty(postId)) {
      // The post must already be cached. A cache miss is passed on as RESULT_CANCELED, which only
      // removes an open picker and attaches nothing.
      DsApiPost post = DataCache.getPost(postId);
      onChoosePost(post != null ? Activity.RESULT_OK : Activity.RESULT_CANCELED, post);
    }
  }

  /**
   * Whitespace-only input counts as empty, because "  " has a trimmed length of 0.
   */
  private boolean hasText() { Editable text = binding.messageInput.getText(); return text != null && TextUtils.getTrimmedLength(text) > 0; }

  public boolean canSend()
  {
    // An attached post, held in the send icon's tag, is enough to send even with no text.
    return callback != null && callback.canSend() && (binding.sendIcon.getTag() instanceof DsApiPost || hasText());
  }

  public static MessageBarFragment newInstance()
  {
    return new MessageBarFragment();
  }

  public static MessageBarFragment newInstanceForPost(String postId)
  {
    MessageBarFragment fragment = new MessageBarFragment();
    Bundle args = new Bundle();
    // onViewCreated reads this key only when the view model holds no post id.
    args.putString("com.garlevio.android.voicestorm.PostId", postId);
    fragment.setArguments(args);
    return fragment;
  }

  public void clearInput()
  {
    if (binding != null) {
      binding.messageInput.setText(null);
      // Once a post is attached, the attach button's listener is onClearClicked, so this click
      // also detaches the post.
      binding.attachButton.performClick();
    }
  }

  public void openSearch(View view)
  {
    // Adds the picker over R.id.container with slide animations. This fragment is its target and
    // gets the choice in onChoosePost.
    FragmentTransaction transaction = getHostActivity().getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.slide_up_enter,
      R.anim.slide_up_exit, R.anim.slide_down_enter, R.anim.slide_down_exit);
    SearchPostFragment search = SearchPostFragment.createForTarget(this);
    transaction.add(R.id.container, search, SearchPostFragment.FRAGMENT_TAG).addToBackStack(SearchPostFragment.FRAGMENT_TAG).addToBackStack(null)
      .commit();
  }


  //-----------------------------------------------------------------------------
  //-----------------------------------------------------------------------------
  // Binding Methods.

  public void updateSendState() { sendEnabled.set(canSend()); }

  public void setEnabledState(boolean enabled)
  {
    sendEnabled.set(enabled);
    inputEnabled.set(enabled);
  }

  public void setBarVisible(boolean visible) {barVisible.set(visible);}

  @Override
  @CallbackKeep
  public void onChoosePost(int resultCode, DsApiPost post)
  {
    // Closes the picker first, whatever the result.
    Fragment search = getFragmentManager().findFragmentByTag(SearchPostFragment.FRAGMENT_TAG);
    if (search != null) getFragmentManager().beginTransaction().remove(search).commit();
    if (resultCode == Activity.RESULT_OK && post != null) {
      ViewUtils.animateLayoutChange((ViewGroup)binding.getRoot());
      binding.container.setVisibility(View.VISIBLE);
      binding.counterText.setText(post.title);
      binding.sendIcon.setTag(post);
      callback.setSelectedPost(post);
      updateSendState();
      // From here on, the attach button clears the attachment.
      binding.attachButton.setOnClickListener(v -> onClearClicked(v));
    }
  }

  private void onClearClicked(View v)
  {
    // Reverses onChoosePost: removes the tag and the listener's post, hides the preview and
    // recomputes the send state.
    binding.sendIcon.setTag(null);
    callback.setSelectedPost(null);
    ViewUtils.animateLayoutChange((ViewGroup)binding.getRoot());
    binding.container.setVisibility(View.GONE);
    updateSendState();
  }

  public void sendMessage(View view)
  {
    if (canSend()) {
      // Only the text is passed here; an attached post has already reached the listener through
      // setSelectedPost.
      callback.sendText(binding.messageInput.getText().toString());
    }
  }

  @Override
  public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
  {
    // Other editor actions return false, so their default handling still runs.
    if (actionId != EditorInfo.IME_ACTION_SEND) return false;
    sendMessage(v);
    return true;
  }

  public void setCallback(MessageBarListener callback)
  {
    this.callback = callback;
  }

  /**
   * Implemented by the host screen. canSend adds its own condition to sending, sendText receives
   * the typed text, and setSelectedPost receives the attached post, or null when it is cleared.
   */
  interface MessageBarListener
  {
    void setSelectedPost(DsApiPost post);

    void sendText(String text);

    boolean canSend();
  }
}
