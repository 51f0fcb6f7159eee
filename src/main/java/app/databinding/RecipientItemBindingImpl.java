/*
 * Wraps an included user-item layout in a row that adds a check box. The outer binding has no
 * variables of its own. Invalidation, pending-binding checks, execution and the lifecycle owner
 * are all forwarded to the contained UserItemBinding, which does the actual binding.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import com.intel.sharehub.R;

public class RecipientItemBindingImpl extends RecipientItemBinding {

	@Nullable
	private static final ViewDataBinding.IncludedLayouts sIncludes;
	@Nullable
	private static final SparseIntArray sViewsWithIds;
	@NonNull
	private final LinearLayout rootLayout;
	@NonNull
	private final FrameLayout checkBoxFrame;
	private long dirtyFlags = -1;

	static {
		sIncludes = new ViewDataBinding.IncludedLayouts(4);
		// The item_user layout is included inside the view at index 1 (the check box frame) and
		// becomes binding index 2. The check box id takes index 3, making four entries in all.
		sIncludes.setIncludes(1, new String[]{"item_user"}, new int[]{2}, new int[]{R.layout.item_user});
		sViewsWithIds = new SparseIntArray();
		sViewsWithIds.put(R.id.item_recipient_check_box, 3);
	}

	public RecipientItemBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
		this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
	}

	private RecipientItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
		super(bindingComponent, root, 1, (app.databinding.UserItemBinding) bindings[2], (CheckBox) bindings[3]);
		// Makes this binding the container of the included user binding; the overrides below then
		// drive that child.
		setContainedBinding(this.recipientView);
		this.rootLayout = (LinearLayout) bindings[0];
		this.rootLayout.setTag(null);
		this.checkBoxFrame = (FrameLayout) bindings[1];
		this.checkBoxFrame.setTag(null);
		setRootTag(root);
		invalidateAll();
	}

	private boolean onUserItemChanged(UserItemBinding UserItem, int fieldId) {
		// Only field id 0 marks bit 0x1; any other id reports no change.
		if (fieldId == 0) {
			synchronized (this) {
				dirtyFlags |= 0x1L;
			}
			return true;
		}
		return false;
	}

	@Override
	protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
		switch (localFieldId) {
			case 0:
				return onUserItemChanged((UserItemBinding) object, fieldId);
		}
		return false;
	}

	@Override
	public void invalidateAll() {
		synchronized (this) {
			dirtyFlags = 0x2L;
		}
		// The child must be invalidated as well, because executeBindings here only delegates to
		// it.
		recipientView.invalidateAll();
		requestRebind();
	}

	@Override
	public boolean hasPendingBindings() {
		synchronized (this) {
			if (dirtyFlags != 0) {
				return true;
			}
		}
		if (recipientView.hasPendingBindings()) {
			return true;
		}
		return false;
	}

	@Override
	public boolean setVariable(int variableId, @Nullable Object variable) {
		switch (variableId) {
			default:
				// Every id is accepted and ignored, so no variable reaches this binding or its
				// child through this method.
				return true;
		}
	}

	@Override
	protected void executeBindings() {
		synchronized (this) {
			// The flags are cleared without being read, since the only work is running the child's
			// pending bindings.
			this.dirtyFlags = 0;
		}
		ViewDataBinding.executeBindingsOn(recipientView);
	}

	@Override
	public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
		super.setLifecycleOwner(lifecycleOwner);
		recipientView.setLifecycleOwner(lifecycleOwner);
	}
}
