/*
 * Binds a navigation item's root, icon and title to a NavigationListener and to two of its
 * observable fields, iconTint and title. Setting the listener, or a change in either observable,
 * sets a bit in mDirtyFlags and requests a rebind. executeBindings then takes and clears the flags
 * under the lock and updates only the views whose bits are set. Bit 0x1 marks the tint, 0x2 the
 * title, 0x4 the listener and 0x8 a full refresh. Bits 0x10 and 0x20 are set only on the local
 * copy while a pass runs.
 */
package app.databinding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.ImageViewBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;

import app.ui.BindingAdapters;

import com.garlevio.android.voicestorm.activity.NavigationActivity;
import com.garlevio.dscore.ui.components.DsTextView;

public class NavigationHeaderBinding extends NavigationItemBinding {

        @Nullable
        private static final ViewDataBinding.IncludedLayouts sIncludes;
        @Nullable
        private static final SparseIntArray sViewsWithIds;
        /**
         * All bits start set, but the constructor's call to invalidateAll replaces the value with
         * 0x8 before any pass runs.
         */
        private long mDirtyFlags = -1L;

        static {
                sIncludes = null;
                sViewsWithIds = null;
        }

        public NavigationHeaderBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
                // Three slots with no id table: the root at 0, the icon at 1 and the title at 2,
                // as the casts in the next constructor show.
                this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
        }

        @SuppressWarnings("unchecked")
        private NavigationHeaderBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
                // The 2 is the local field count. Slot 0 watches iconTint and slot 1 watches
                // title, matching the updateRegistration calls and onFieldChange.
                super(bindingComponent, root, 2, (FrameLayout) bindings[0], (DsTextView) bindings[2], (ImageView) bindings[1]

                );
                this.rootLayout.setTag(null);
                this.titleView.setTag(null);
                this.iconView.setTag(null);
                setRootTag(root);
                invalidateAll();
        }

        @Override
        public void invalidateAll() {
                synchronized (this) {
                        // 0x8 falls inside every mask executeBindings tests (0xd, 0xc and 0xe), so
                        // a full refresh rebinds the icon, description, tint and title.
                        mDirtyFlags = 0x8L;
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
                // 50 is the only variable id accepted. Any other id returns false and changes
                // nothing.
                if (50 == variableId) {
                        setListener((NavigationActivity.NavigationListener) variable);
                } else {
                        variableSet = false;
                }
                return variableSet;
        }

        @Override
        public void setListener(@Nullable NavigationActivity.NavigationListener Listener) {
                this.mListener = Listener;
                synchronized (this) {
                        // 0x4 falls within 0xd, 0xc and 0xe, so a new listener causes both
                        // observables to be re-read and re-registered and the icon and description
                        // to be reapplied.
                        mDirtyFlags |= 0x4L;
                }
                notifyPropertyChanged(50);
                super.requestRebind();
        }

        @Override
        @SuppressWarnings("unchecked")
        protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
                switch (localFieldId) {
                        case 0:
                                // The casts rely on slot 0 holding only iconTint and slot 1 only
                                // title, as registered in executeBindings.
                                return onIconChanged((ObservableField<Integer>) object, fieldId);
                        case 1:
                                return onTitleChanged((ObservableField<String>) object, fieldId);
                }
                return false;
        }

        private boolean onIconChanged(ObservableField<Integer> __dataBindingObservable, int __dataBindingFieldId) {
                switch (__dataBindingFieldId) {
                        // Field id 0 is what an ObservableField reports when its value is set. Any
                        // other id leaves the flags alone and returns false.
                        case 0: {
                                synchronized (this) {
                                        mDirtyFlags |= 0x1L;
                                }
                                return true;
                        }
                }
                return false;
        }

        private boolean onTitleChanged(ObservableField<String> __dataBindingObservable, int __dataBindingFieldId) {
                switch (__dataBindingFieldId) {
                        case 0: {
                                synchronized (this) {
                                        mDirtyFlags |= 0x2L;
                                }
                                return true;
                        }
                }
                return false;
        }

        @Override
        protected void executeBindings() {
                long dirtyFlags = 0;
                synchronized (this) {
                        // Copying and then zeroing under the lock means changes flagged while the
                        // views update wait for the next pass instead of being lost.
                        dirtyFlags = mDirtyFlags;
                        mDirtyFlags = 0;
                }
                // Read once, so the whole pass works from the same listener even if setListener
                // runs meanwhile.
                NavigationActivity.NavigationListener listener = mListener;
                String listenerTitleGetValue = null;
                Drawable listenerIcon;
                CharSequence listenerContentDescription;
                boolean listenerTitleNotNull;
                Integer listenerIconTintGetValue;

                // When no bit in 0xf is set, nothing is read and the else branch sets every local
                // to null or false.
                if ((dirtyFlags & 0xfL) != 0) {
                        // listener.iconTint
                        if ((dirtyFlags & 0xdL) != 0) {
                                // Example: with only 0x2 dirty (the title changed), this branch is
                                // skipped. The tint stays as last applied and the final block does
                                // not call setIconTint.
                                ObservableField<Integer> listenerIconTint = null;
                                if (listener != null) {
                                        listenerIconTint = listener.iconTint;
                                }
                                // Registering on every pass moves the observer from the old
                                // listener's iconTint to the current one, or to null when there is
                                // no listener or field.
                                updateRegistration(0, listenerIconTint);
                                if (listenerIconTint != null) {
                                        listenerIconTintGetValue = listenerIconTint.get();
                                } else {
                                        listenerIconTintGetValue = null;
                                }
                        } else {
                                listenerIconTintGetValue = null;
                        }
                        // listener.icon, listener.contentDescription
                        if ((dirtyFlags & 0xcL) != 0 && listener != null) {
                                // icon and contentDescription are plain fields, not observables.
                                // They are refreshed only when the listener is replaced (0x4) or
                                // on a full refresh (0x8).
                                listenerIcon = listener.icon;
                                listenerContentDescription = listener.contentDescription;
                        } else {
                                listenerContentDescription = null;
                                listenerIcon = null;
                        }
                        // listener.title
                        if ((dirtyFlags & 0xeL) != 0) {
                                ObservableField<String> listenerTitle = null;
                                if (listener != null) {
                                        listenerTitle = listener.title;
                                }
                                // Slot 1 is re-registered in the same way, so later title changes
                                // arrive through onTitleChanged as bit 0x2.
                                updateRegistration(1, listenerTitle);
                                if (listenerTitle != null) {
                                        listenerTitleGetValue = listenerTitle.get();
                                }
                                listenerTitleNotNull = listenerTitleGetValue != null;
                                if (listenerTitleNotNull) {
                                        // 0x20 and 0x10 are added only to the local copy. They
                                        // record, for this pass alone, whether the title is
                                        // non-null.
                                        dirtyFlags |= 0x20L;
                                } else {
                                        dirtyFlags |= 0x10L;
                                }
                        } else {
                                listenerTitleGetValue = null;
                                listenerTitleNotNull = false;
                        }
                } else {
                        listenerTitleGetValue = null;
                        listenerIconTintGetValue = null;
                        listenerContentDescription = null;
                        listenerIcon = null;
                        listenerTitleNotNull = false;
                }

                // title is shown only when it is neither null nor empty
                boolean listenerTitleVisible = (dirtyFlags & 0x20L) != 0 && !listenerTitleGetValue.isEmpty();
                // If the title block did not run, the value is null and 0x20 is clear, so the
                // short-circuit above never calls isEmpty on null, and this line forces false.
                // Example: a title of "" sets 0x20, isEmpty is true, so the result is false. A
                // title of "Home" gives true.
                if ((dirtyFlags & 0xeL) == 0 || !listenerTitleNotNull) {
                        listenerTitleVisible = false;
                }

                if ((dirtyFlags & 0xcL) != 0) {
                        // The root's tag now holds the current listener, replacing the null set in
                        // the constructor.
                        this.rootLayout.setTag(listener);
                        ImageViewBindingAdapter.setImageDrawable(this.iconView, listenerIcon);
                        if (getBuildSdkInt() >= 4) {
                                this.iconView.setContentDescription(listenerContentDescription);
                        }
                }
                if ((dirtyFlags & 0xeL) != 0) {
                        // Text and visibility are always applied together, whenever the title, the
                        // listener or a full refresh is flagged.
                        TextViewBindingAdapter.setText(this.titleView, listenerTitleGetValue);
                        BindingAdapters.setVisible(this.titleView, listenerTitleVisible);
                }
                if ((dirtyFlags & 0xdL) != 0) {
                        // The tint may be null when there is no listener or no iconTint field.
                        // setIconTint receives that null unchanged.
                        BindingAdapters.setIconTint(this.iconView, listenerIconTintGetValue);
                }
        }
}
