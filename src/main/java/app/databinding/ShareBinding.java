/*
 * Binds the share layout, whose root is a ShareView, to the superclass's view fields. It has no
 * variables, no observables and no expressions to apply. mapBindings fills thirteen slots: the
 * root at 0 and twelve views looked up by id at 1 to 12. A pass only clears the dirty flags.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.garlevio.android.voicestorm.feed.ShareView;
import com.garlevio.dscore.ui.components.DsTextView;
import com.intel.sharehub.R;

public class ShareBinding extends FeedShareBinding {

        @Nullable
        private static final ViewDataBinding.IncludedLayouts sIncludes;
        @Nullable
        private static final SparseIntArray sViewsWithIds;
        private long mDirtyFlags = -1L;

        static {
                sIncludes = null;
                // Each id gets a fixed slot from 1 to 12. The root keeps slot 0 and has no entry
                // here.
                sViewsWithIds = new SparseIntArray();
                sViewsWithIds.put(R.id.share_text_container, 1);
                sViewsWithIds.put(R.id.share_text, 2);
                sViewsWithIds.put(R.id.share_points, 3);
                sViewsWithIds.put(R.id.share_channels_container, 4);
                sViewsWithIds.put(R.id.share_twitter_container, 5);
                sViewsWithIds.put(R.id.share_twitter_button, 6);
                sViewsWithIds.put(R.id.share_linkedin_container, 7);
                sViewsWithIds.put(R.id.share_linkedin_button, 8);
                sViewsWithIds.put(R.id.share_facebook_container, 9);
                sViewsWithIds.put(R.id.share_facebook_button, 10);
                sViewsWithIds.put(R.id.share_all_container, 11);
                sViewsWithIds.put(R.id.share_all_button, 12);
        }

        public ShareBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
                // 13 slots: the root plus the twelve ids above.
                this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
        }

        @SuppressWarnings("unchecked")
        private ShareBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
                // The casts follow the superclass constructor's parameter order, not slot order.
                // For example, slot 12 (share_all_button) is the first view after the root, and
                // slot 4 (share_channels_container) is the third.
                super(bindingComponent, root, 0, (ShareView) bindings[0], (ImageButton) bindings[12], (LinearLayout) bindings[11], (LinearLayout) bindings[4], (ImageButton) bindings[10], (LinearLayout) bindings[9], (ImageButton) bindings[8], (LinearLayout) bindings[7], (DsTextView) bindings[3], (DsTextView) bindings[2], (LinearLayout) bindings[1], (ImageButton) bindings[6], (LinearLayout) bindings[5]

                );
                // Only the root tag is cleared, since every other view was found by id.
                this.shareView.setTag(null);
                setRootTag(root);
                invalidateAll();
        }

        @Override
        public void invalidateAll() {
                synchronized (this) {
                        // Bit 0x1 makes hasPendingBindings report true until the next
                        // executeBindings, which clears it without touching any view.
                        mDirtyFlags = 0x1L;
                }
                requestRebind();
        }

        @Override
        public boolean hasPendingBindings() {
                synchronized (this) {
                        if (mDirtyFlags != 0) {
                                return true;
                        }
                }
                return false;
        }

        @Override
        public boolean setVariable(int variableId, @Nullable Object variable) {
                // Returns true for every variable id and stores nothing.
                return true;
        }

        @Override
        protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
                // Local field count 0, so there is no observable whose change could arrive here.
                return false;
        }

        @Override
        protected void executeBindings() {
                synchronized (this) {
                        mDirtyFlags = 0;
                }
        }
}
