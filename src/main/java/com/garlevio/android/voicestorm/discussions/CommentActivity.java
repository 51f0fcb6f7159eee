/*
 * Hosts the new-comment screen: on creation it places a NewCommentFragment, built from the
 * launching intent's extras, into R.id.container.
 */
package com.garlevio.android.voicestorm.discussions;

import android.os.Bundle;

import com.garlevio.android.voicestorm.activity.HelperActivity;
import com.intel.sharehub.R;

public class CommentActivity extends HelperActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The tag lookup skips the add when a recreated activity has already restored the
        // fragment, so it never appears twice.
        if (getSupportFragmentManager().findFragmentByTag(NewCommentFragment.FRAGMENT_TAG) == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, NewCommentFragment.newInstance(getIntent().getExtras()), NewCommentFragment.FRAGMENT_TAG)
                    .commit();
        }
    }

    @Override
    protected int getTitleResId() {
        return R.string.title_activity_comment;
    }

}
