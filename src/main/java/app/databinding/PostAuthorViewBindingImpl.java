/*
 * Drives the post-author header. The current user's picture and name come from a CurrentUser, and
 * close, confirm and cancel visibility come from a PostSubmitViewModel. The setters and the
 * tag-filter ObservableBoolean each set a dirty bit, and a rebind follows. executeBindings takes
 * and clears the bits under the lock and updates only the views whose inputs changed. Confirm and
 * cancel read the view model's tag-filter flag first, and only the query matching its state is
 * made, so a bind never shows both confirm and cancel.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.garlevio.dsapi.v1.DsApiUtilities;
import com.garlevio.dsapi.v1.type.DsApiUser;
import com.garlevio.dscore.ui.components.DsTextView;

import app.api.requests.CurrentUser;
import app.ui.BindingAdapters;
import app.viewmodel.PostSubmitViewModel;

/**
 * Concrete binding for a PostAuthorViewBinding layout. It shows the current user's picture and
 * name. Close, confirm and cancel are shown or hidden from the PostSubmitViewModel and its
 * tag-filter flag.
 */
public class PostAuthorViewBindingImpl extends PostAuthorViewBinding {

    @Nullable
    private static final IncludedLayouts includedLayouts = null;
    @Nullable
    private static final SparseIntArray viewIdMap = null;
    @NonNull
    private final ConstraintLayout rootLayout;

    private long dirtyFlags = -1L;

    public PostAuthorViewBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // With a null id map, all six views, root included, are found through their tags.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, includedLayouts, viewIdMap));
    }

    private PostAuthorViewBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One local field, the tag-filter ObservableBoolean, is watched. Its slot 0 matches
        // updateRegistration(0, ...) and onFieldChange case 0.
        super(bindingComponent, root, 1
                , (Button) bindings[3]
                , (ImageView) bindings[1]
                , (DsTextView) bindings[2]
                , (Button) bindings[5]
                , (Button) bindings[4]
        );
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.closeButton.setTag(null);
        this.iconImage.setTag(null);
        this.messageText.setTag(null);
        this.confirmButton.setTag(null);
        this.cancelButton.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x10 is in every mask executeBindings tests, so a full rebind touches all five
            // views.
            dirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (39 == variableId) {
            setHighlighted((Boolean) variable);
        } else if (80 == variableId) {
            setDialogAction((PostSubmitViewModel) variable);
        } else if (16 == variableId) {
            setDialogModel((CurrentUser) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setHighlighted(@Nullable Boolean highlighted) {
        this.confirmed = highlighted;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                // Called when a registered observable changes. Returning true tells the framework
                // a rebind is needed.
                return onEnabledChanged((ObservableBoolean) object, fieldId);
        }
        return false;
    }

    private boolean onEnabledChanged(ObservableBoolean EnabledObservableBoolean, int fieldId) {
        switch (fieldId) {
            // ObservableBoolean reports its value changes with field id 0; any other id is
            // ignored.
            case 0: {
                synchronized (this) {
                    dirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public void setDialogModel(@Nullable CurrentUser dialogModel) {
        this.dialogModel = dialogModel;
        synchronized (this) {
            dirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(16);
        // Schedules executeBindings, where bit 0x8 refreshes the picture and name.
        super.requestRebind();
    }

    @Override
    public void setDialogAction(@Nullable PostSubmitViewModel dialogAction) {
        this.dialogAction = dialogAction;
        synchronized (this) {
            dirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(80);
        // Bit 0x4 refreshes close, confirm and cancel, and re-registers the tag-filter observable
        // from the new view model.
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Copy and clear under the lock. Changes that arrive mid-pass set fresh bits and
            // schedule another pass.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        PostSubmitViewModel vmDialogAction = this.dialogAction;
        CurrentUser vmDialogModel = this.dialogModel;
        int closeBtnVisibility = 0;
        boolean vmDialogActionGetUseTagFilterGet = false;
        boolean vmDialogActionGetUseTagFilterGet1 = false;
        boolean vmDialogActionIsConfirmAllowed = false;
        boolean vmDialogActionCanCancel = false;
        int confirmVisibility = 0;
        int cancelVisibility = 0;
        String vmDialogModelProfileImageUrl = null;
        DsApiUser vmDialogModelUser = null;
        long vmDialogModelUserId = 0L;
        String vmDialogModelUserDisplayName = null;

        // bit 0x1: tag filter flag, 0x4: dialog action, 0x8: dialog model, 0x10: full rebind
        if ((dirtyFlags & 0x15L) != 0) {
            if ((dirtyFlags & 0x14L) != 0) {
                // A null view model counts as close not allowed, so the close button becomes GONE.
                boolean vmDialogActionIsCloseAllowed = (vmDialogAction != null) ? vmDialogAction.isCloseAllowed() : false;
                if ((dirtyFlags & 0x14L) != 0) {
                    if (vmDialogActionIsCloseAllowed) {
                        // Bits 0x20 and above are set only on the local copy to record which
                        // branch was taken; the field was already cleared.
                        dirtyFlags |= 0x40L;
                    } else {
                        dirtyFlags |= 0x20L;
                    }
                }
                closeBtnVisibility = vmDialogActionIsCloseAllowed ? View.VISIBLE : View.GONE;
            }
            ObservableBoolean vmDialogActionGetUseTagFilter = (vmDialogAction != null) ? vmDialogAction.getUseTagFilter() : null;
            // Moves the watched slot to the new view model's flag, or drops it when null, so an
            // old flag stops triggering rebinds.
            updateRegistration(0, vmDialogActionGetUseTagFilter);
            vmDialogActionGetUseTagFilterGet = (vmDialogActionGetUseTagFilter != null) ? vmDialogActionGetUseTagFilter.get() : false;
            if ((dirtyFlags & 0x15L) != 0) {
                if (vmDialogActionGetUseTagFilterGet) {
                    // 0x1000 marks the filter on and permits the isConfirmAllowed query below;
                    // 0x800 marks it off.
                    dirtyFlags |= 0x1000L;
                } else {
                    dirtyFlags |= 0x800L;
                }
            }
            vmDialogActionGetUseTagFilterGet1 = !vmDialogActionGetUseTagFilterGet;
            if ((dirtyFlags & 0x15L) != 0) {
                if (vmDialogActionGetUseTagFilterGet1) {
                    // 0x4000 marks the filter off and permits the canCancel query below; 0x2000
                    // marks it on.
                    dirtyFlags |= 0x4000L;
                } else {
                    dirtyFlags |= 0x2000L;
                }
            }
        }
        if ((dirtyFlags & 0x18L) != 0) {
            if (vmDialogModel != null) {
                vmDialogModelProfileImageUrl = vmDialogModel.getProfileImageUrl();
                vmDialogModelUser = vmDialogModel.getUser();
                vmDialogModelUserId = vmDialogModel.getUserId();
            }
            // Runs even with a null model. The user then stays null and the id stays 0 for the
            // image below.
            vmDialogModelUserDisplayName = DsApiUtilities.userDisplayName(getRoot().getContext(), vmDialogModelUser);
        }
        if ((dirtyFlags & 0x4000L) != 0 && vmDialogAction != null) {
            // Queried only when the filter is off, so canCancel is never called while confirm is
            // the live choice.
            vmDialogActionCanCancel = vmDialogAction.canCancel();
        }
        if ((dirtyFlags & 0x1000L) != 0 && vmDialogAction != null) {
            // Queried only when the filter is on.
            vmDialogActionIsConfirmAllowed = vmDialogAction.isConfirmAllowed();
        }
        // Example: filter on and isConfirmAllowed true gives confirm VISIBLE and cancel GONE,
        // since canCancel was never asked. Filter off with canCancel false hides both.
        if ((dirtyFlags & 0x15L) != 0) {
            // confirm only with the tag filter on, cancel only with it off
            if (!vmDialogActionGetUseTagFilterGet) {
                vmDialogActionIsConfirmAllowed = false;
            }
            if (!vmDialogActionGetUseTagFilterGet1) {
                vmDialogActionCanCancel = false;
            }
            if ((dirtyFlags & 0x15L) != 0) {
                if (vmDialogActionIsConfirmAllowed) {
                    dirtyFlags |= 0x400L;
                } else {
                    dirtyFlags |= 0x200L;
                }
            }
            if ((dirtyFlags & 0x15L) != 0) {
                if (vmDialogActionCanCancel) {
                    dirtyFlags |= 0x100L;
                } else {
                    dirtyFlags |= 0x80L;
                }
            }
            confirmVisibility = vmDialogActionIsConfirmAllowed ? View.VISIBLE : View.GONE;
            cancelVisibility = vmDialogActionCanCancel ? View.VISIBLE : View.GONE;
        }

        if ((dirtyFlags & 0x14L) != 0) {
            // Runs on 0x4 or 0x10; a change to the tag-filter flag alone leaves close untouched.
            this.closeButton.setVisibility(closeBtnVisibility);
        }
        if ((dirtyFlags & 0x18L) != 0) {
            // Passes the profile URL, the drawable/ic_user name, the user id and the circle style
            // to BindingAdapters.loadImageWithFallback.
            BindingAdapters.loadImageWithFallback(this.iconImage, vmDialogModelProfileImageUrl,
                "drawable/ic_user", null, vmDialogModelUserId,
                false,
                "circle"
                , 0);
            TextViewBindingAdapter.setText(this.messageText, vmDialogModelUserDisplayName);
        }
        if ((dirtyFlags & 0x15L) != 0) {
            // Updated together whenever the view model, its tag filter or a full rebind is dirty.
            this.confirmButton.setVisibility(confirmVisibility);
            this.cancelButton.setVisibility(cancelVisibility);
        }
    }
}
