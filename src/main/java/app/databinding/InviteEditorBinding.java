/*
 * Concrete binding for the invite editor layout, with a RelativeLayout root, a recipient list and
 * ten other views reached only by id. It observes no fields and binds no variable values. Its one
 * binding turns on the recipient list's divider, and that binding runs when a full rebind is
 * executed after construction or after invalidateAll.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.BindingAdapters;

import com.garlevio.android.voicestorm.customviews.RichUserEditorView;
import com.garlevio.dscore.ui.components.DsTextView;
import com.intel.sharehub.R;

public class InviteEditorBinding extends ChooseContactsBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Views without binding expressions are located by resource id. Each entry maps an id to
        // its slot in the mapBindings array (slots 2 to 11), while slots 0 and 1, the root and the
        // recipient list, come from binding tags.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.editor_layout, 2);
        sViewsWithIds.put(R.id.invite_editor_view, 3);
        sViewsWithIds.put(R.id.header_view, 4);
        sViewsWithIds.put(R.id.invite_title, 5);
        sViewsWithIds.put(R.id.label_select_all, 6);
        sViewsWithIds.put(R.id.add_email_layout, 7);
        sViewsWithIds.put(R.id.done_symbol, 8);
        sViewsWithIds.put(R.id.add_email_label, 9);
        sViewsWithIds.put(R.id.no_match_found, 10);
        sViewsWithIds.put(R.id.no_contacts_label, 11);
    }
    @NonNull
    private final RelativeLayout mRoot;
    // all bits set: everything is dirty until the first rebind
    private long mDirtyFlags = -1L;

    public InviteEditorBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // 12 is the total slot count, one more than the highest index in the id table.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private InviteEditorBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Views are cast and passed in the superclass constructor's parameter order, which is not
        // slot order: slot 9 comes first and slot 1 third.
        super(bindingComponent, root, 0
                , (DsTextView) bindings[9]
                , (LinearLayout) bindings[7]
                , (RecyclerView) bindings[1]
                , (ImageView) bindings[8]
                , (LinearLayout) bindings[2]
                , (LinearLayout) bindings[4]
                , (RichUserEditorView) bindings[3]
                , (DsTextView) bindings[5]
                , (CheckedTextView) bindings[6]
                , (DsTextView) bindings[11]
                , (DsTextView) bindings[10]
        );
        // Only the root and the recipient list carried binding tags, so only those two are
        // cleared.
        this.recipientList.setTag(null);
        this.mRoot = (RelativeLayout) bindings[0];
        this.mRoot.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x1 is the only dirty bit this binding uses, and it stands for a full rebind.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @SuppressWarnings("unchecked")
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The local field count is 0, so nothing is registered that could report a change.
        return false;
    }




    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The argument is the constant true, so after the first bind this call only repeats when
        // invalidateAll runs again.
        if ((dirtyFlags & 0x1L) != 0) {

                BindingAdapters.setDividerVisible(this.recipientList, true);
        }
    }
}
