/*
 * Binds the channels screen to a ChannelsFragment. It maps the layout's views into the superclass
 * fields, gives the select-all checkbox and the save button click listeners, and forwards their
 * clicks to the fragment. The listeners are attached once, on the first executeBindings after
 * invalidateAll. Later setFragment calls only store the fragment, which onClick reads at the
 * moment a click arrives. mDirtyFlags is read and written while synchronized on this, and it
 * records what still needs binding.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.callback.ClickListener;

import com.garlevio.android.voicestorm.channel.ChannelsFragment;
import com.garlevio.dscore.ui.components.DsTextView;
import com.intel.sharehub.R;

public class ChannelsBinding extends ChannelsFragmentBinding implements ClickListener.ClickHandler {

        @Nullable
        private static final ViewDataBinding.IncludedLayouts sIncludes;
        @Nullable
        private static final SparseIntArray sViewsWithIds;
        /**
         * All bits start set, but the constructor's call to invalidateAll replaces the value with
         * 0x2 before any pass runs.
         */
        private long mDirtyFlags = -1L;

        static {
                sIncludes = null;
                // Views that carry no bindings are found by id and placed in slots 3 to 7. The
                // root (slot 0), the checkbox (slot 1) and the button (slot 2) have no entry in
                // this table.
                sViewsWithIds = new SparseIntArray();
                sViewsWithIds.put(R.id.channels_disclaimer, 3);
                sViewsWithIds.put(R.id.channels_select_all, 4);
                sViewsWithIds.put(R.id.channels_scroll, 5);
                sViewsWithIds.put(R.id.channels_list, 6);
                sViewsWithIds.put(R.id.channels_more, 7);
        }

        private final View.OnClickListener mCallback1;
        private final View.OnClickListener mCallback2;
        @NonNull
        private final ConstraintLayout mboundView0;

        public ChannelsBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
                // Eight slots are needed: the root, the two clickable views and the five ids
                // listed above.
                this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
        }

        @SuppressWarnings("unchecked")
        private ChannelsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
                // A local field count of 0 means no observable is watched, which is why
                // onFieldChange returns false. The casts follow the superclass parameter order,
                // not slot order.
                super(bindingComponent, root, 0, (DsTextView) bindings[3], (LinearLayout) bindings[6], (FrameLayout) bindings[7], (ScrollView) bindings[5], (FrameLayout) bindings[4], (CheckBox) bindings[1], (Button) bindings[2]
                );
                // Clears the tags on the two clickable views and, below, on the root. None of
                // these has an id entry in sViewsWithIds.
                this.selectAllBox.setTag(null);
                this.saveButton.setTag(null);
                this.mboundView0 = (ConstraintLayout) bindings[0];
                this.mboundView0.setTag(null);
                setRootTag(root);
                // listeners
                mCallback2 = new ClickListener(this, 2);
                // Each listener carries the source id that onClick switches on: 1 for the checkbox
                // and 2 for the save button.
                mCallback1 = new ClickListener(this, 1);
                // This call must come after both listeners exist, because the pass it schedules
                // attaches them.
                invalidateAll();
        }

        @Override
        public void invalidateAll() {
                synchronized (this) {
                        // Only 0x2 drives listener wiring. The fragment bit needs no view update
                        // because onClick reads mFragment at click time.
                        mDirtyFlags = 0x2L;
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
                boolean variableSet = true;
                // 29 is the fragment variable's id, the same value setFragment passes to
                // notifyPropertyChanged. Any other id returns false and changes nothing.
                if (29 == variableId) {
                        setFragment((ChannelsFragment) variable);
                } else {
                        variableSet = false;
                }
                return variableSet;
        }

        @Override
        public void setFragment(@Nullable ChannelsFragment Fragment) {
                this.mFragment = Fragment;
                synchronized (this) {
                        // executeBindings never tests bit 0x1. The bit only keeps
                        // hasPendingBindings true until the next pass clears the flags.
                        mDirtyFlags |= 0x1L;
                }
                notifyPropertyChanged(29);
                super.requestRebind();
        }

        @Override
        protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
                return false;
        }

        @Override
        protected void executeBindings() {
                long dirtyFlags = 0;
                synchronized (this) {
                        dirtyFlags = mDirtyFlags;
                        // The flags are copied and cleared in one locked step, so a bit set while
                        // the views update survives for the next pass.
                        mDirtyFlags = 0;
                }
                if ((dirtyFlags & 0x2L) != 0) {
                        // Example: the constructor sets 0x2 and the first pass wires both
                        // listeners. A later setFragment sets only 0x1, so the listeners stay as
                        // they are.
                        this.selectAllBox.setOnClickListener(mCallback1);
                        this.saveButton.setOnClickListener(mCallback2);
                }
        }

        @Override
        public final void onClick(int sourceId, View callbackArg_0) {
                // The field is copied once, so the null check and the call use the same fragment.
                // With no fragment set, the click does nothing. Any other source id also does
                // nothing.
                ChannelsFragment Fragment = mFragment;
                boolean Fragment_JavaLangObjectNull = false;

                switch (sourceId) {
                        case 1: {
                                // fragment != null
                                Fragment_JavaLangObjectNull = (Fragment) != (null);
                                if (Fragment_JavaLangObjectNull) {
                                        Fragment.toggleSelectAll();
                                }
                                break;
                        }
                        case 2: {
                                // fragment != null
                                Fragment_JavaLangObjectNull = (Fragment) != (null);
                                if (Fragment_JavaLangObjectNull) {
                                        // Source id 2 belongs to the listener attached to
                                        // saveButton.
                                        Fragment.launchAddChannel();
                                }
                                break;
                        }
                }
        }
}
