/*
 * Binds a layout whose root is the rich comment editor itself, and sets nothing except its hint
 * color. With no variables and no observed fields, the only rebind comes from invalidateAll, which
 * the constructor calls once.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.garlevio.android.voicestorm.discussions.RichCommentEditorView;
import com.intel.sharehub.R;

public class RichCommentEditorBindingImpl extends RichCommentEditorBinding {

	@Nullable
	private static final IncludedLayouts sIncludes = null;

	@Nullable
	private static final SparseIntArray sViewsWithIds = null;
	private long dirtyFlags = -1;

	public RichCommentEditorBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
		// There is one binding slot: index 0 is the root view, passed to the superclass as
		// commentEditor.
		this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
	}

	private RichCommentEditorBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
		super(bindingComponent, root, 0, (RichCommentEditorView) bindings[0]);
		this.commentEditor.setTag(null);
		setRootTag(root);
		invalidateAll();
	}

	@Override
	protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
		return false;
	}

	@Override
	public void invalidateAll() {
		synchronized (this) {
			// Bit 0x1 is the only flag, and it is set only here, so the hint color is applied on
			// full invalidation alone.
			dirtyFlags = 0x1L;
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
		// Any variable id is reported as set, without storing anything.
		return variableSet;
	}

	@Override
	protected void executeBindings() {
		long dirtyFlags = 0;
		synchronized (this) {
			dirtyFlags = this.dirtyFlags;
			this.dirtyFlags = 0;
		}

		long dirtyFlagsOrCommentEditor = dirtyFlags & 0x1L;
		int commentEditorAndroidColorPrimaryGrey = 0;

		if ((dirtyFlagsOrCommentEditor) != 0) {
			// The primary_gray resource color is looked up through the editor's context and then
			// applied as its hint text color.
			commentEditorAndroidColorPrimaryGrey = ViewDataBinding.getColorFromResource(commentEditor, R.color.primary_gray);
		}
		if ((dirtyFlagsOrCommentEditor) != 0) {
			this.commentEditor.setHintTextColor(commentEditorAndroidColorPrimaryGrey);
		}
	}
}
