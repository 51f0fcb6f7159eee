/*
 * Starts a new conversation. The intent's post id is stored in the activity-scoped
 * NewConversationViewModel, where MessageBarFragment reads it. When member-to-member messaging is
 * off, the manager conversation opens directly and this activity finishes; otherwise
 * NewMessageFragment is shown.
 */
package com.garlevio.android.voicestorm.messaging;

import android.os.Bundle;

import androidx.lifecycle.ViewModelProviders;

import com.garlevio.android.voicestorm.activity.HelperActivity;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.intel.sharehub.R;

public class NewMessageActivity extends HelperActivity
{
  NewConversationViewModel viewModel;

  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    viewModel = ViewModelProviders.of(this).get(NewConversationViewModel.class);
    viewModel.setPostId(getIntent().getStringExtra("com.garlevio.android.voicestorm.PostId"));

    if (!NewConversationViewModel.isMemberToMemberEnabled()) {
      ConversationMessageListActivity.startConversation(this, getString(R.string.new_message_select_community_managers), viewModel.getConversationManagerId(),
                                                        DsApiEnums.ConversationTypeEnum.ManagerToMember, null);
      finish();
    } else if (getSupportFragmentManager().findFragmentByTag(NewMessageFragment.FRAGMENT_TAG) == null) {
      getSupportFragmentManager().beginTransaction().add(R.id.container, NewMessageFragment.newInstance(), NewMessageFragment.FRAGMENT_TAG).commit();
    }
  }

  @Override
  protected int getTitleResId() { return 0; }
}
