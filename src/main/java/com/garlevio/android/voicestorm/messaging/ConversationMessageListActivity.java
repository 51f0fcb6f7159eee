/*
 * Launches and hosts the conversation message list screen. The static helpers pack the title,
 * participant ids, conversation type name, conversation id, parent activity and an optional post
 * id into a bundle under fixed keys, then navigate to the message list destination. onCreate
 * passes those intent extras unchanged as arguments to a single list fragment. It adds the
 * fragment only when none with its tag exists yet, so recreating the activity does not stack a
 * second copy. Up navigation first tries the stored parent-activity intent and finishes this
 * screen only when that intent is not handled.
 */
package com.garlevio.android.voicestorm.messaging;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.garlevio.android.voicestorm.activity.ActivityNavigator;
import com.garlevio.android.voicestorm.activity.HelperActivity;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.intel.sharehub.R;

import app.ui.BundleBuilder;

public class ConversationMessageListActivity extends HelperActivity {
    /**
     * conversationType must be non-null because toString is called on it. The varargs participant
     * ids travel as a Long[] serializable, which the fragment casts back to Long[] under the same
     * key.
     */
    public static void startConversationWithPost(FragmentActivity activity, CharSequence title, String conversationId, final DsApiEnums.ConversationTypeEnum conversationType, String parentActivity, String postId, Long... participantIds) {
        ActivityNavigator.launchWithBundle(activity, ActivityNavigator.Destination.ConversationMessageList, BundleBuilder.create()
                        .putCharSequence("com.garlevio.android.voicestorm.Title", title)
                        .putSerializable("com.garlevio.android.voicestorm.RecipientsUserId", participantIds)
                        .putString("com.garlevio.android.voicestorm.ConversationType", conversationType.toString())
                        .putString("com.garlevio.android.voicestorm.ConversationId", conversationId)
                        .putString("com.garlevio.android.voicestorm.HomeUpActivity", parentActivity)
                        .putString("com.garlevio.android.voicestorm.PostId", postId)
                        .getBundle());
    }

    public static void startConversation(FragmentActivity activity, CharSequence title, String conversationId, final DsApiEnums.ConversationTypeEnum conversationType, String parentActivity, Long... participantIds) {
        // Passes a null post id, so the fragment's view model gets no post id.
        startConversationWithPost(activity, title, conversationId, conversationType, parentActivity, null, participantIds);
    }

    @Override
    protected int getTitleResId() {
        // Returns no title resource; the fragment sets the title from the bundle's Title value
        // instead.
        return 0;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After a configuration change the fragment manager restores the old fragment under this
        // tag, so a new one is created only on first launch.
        if (getSupportFragmentManager().findFragmentByTag(ConversationMessageListFragment.TAG) == null) {
            final Fragment fragment = new ConversationMessageListFragment();
            fragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, fragment, ConversationMessageListFragment.TAG)
                    .commit();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Items other than Up refresh the menu tint and fall through to the base handling.
        if (item.getItemId() != android.R.id.home) {
            refreshMenuTint();
            return super.onOptionsItemSelected(item);
        }
        // Up is always consumed (returns true): either the parent-activity intent is handled, or
        // the screen adjusts its resize mode and finishes.
        if (!ActivityNavigator.handleHomeUpIntent(this, getIntent())) {
            setAdjustResize();
            finish();
        }
        return true;
    }
}
