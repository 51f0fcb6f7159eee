/*
 * Binds a directory layout with 26 letter views, A to Z. Each letter view is tagged with its own
 * letter and tinted with the accent colour once per full rebind. No variables are stored:
 * setVariable accepts any id, and the only dirty bit is the full-rebind bit set by invalidateAll.
 * The list, both progress bars, the empty view and the result container are found by id and passed
 * to the superclass with no binding logic.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.BindingAdapters;
import com.garlevio.dscore.ui.components.DsTextView;
import com.intel.sharehub.R;

public class DirectoryBindingImpl extends UserDirectoryBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Slots 27 to 32 are filled from these ids. Slot 0 is the root container, and slots 1 to 26
     * hold the letters in alphabetical order.
     */
    private static final SparseIntArray sViewsWithIds;
    private final FrameLayout container;
    /**
     * The letter views are kept only so they can be tagged and tinted here.
     */
    private final DsTextView letterA;
    private final DsTextView letterB;
    private final DsTextView letterC;
    private final DsTextView letterD;
    private final DsTextView letterE;
    private final DsTextView letterF;
    private final DsTextView letterG;
    private final DsTextView letterH;
    private final DsTextView letterI;
    private final DsTextView letterJ;
    private final DsTextView letterK;
    private final DsTextView letterL;
    private final DsTextView letterM;
    private final DsTextView letterN;
    private final DsTextView letterO;
    private final DsTextView letterP;
    private final DsTextView letterQ;
    private final DsTextView letterR;
    private final DsTextView letterS;
    private final DsTextView letterT;
    private final DsTextView letterU;
    private final DsTextView letterV;
    private final DsTextView letterW;
    private final DsTextView letterX;
    private final DsTextView letterY;
    private final DsTextView letterZ;
    /**
     * Only bit 1 is used: invalidateAll sets it and executeBindings clears it.
     */
    private long mDirtyFlags;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.directory_search_empty, 27);
        sViewsWithIds.put(R.id.directory_result_container, 28);
        sViewsWithIds.put(R.id.directory_progress_top, 29);
        sViewsWithIds.put(R.id.directory_user_list, 30);
        sViewsWithIds.put(R.id.directory_alphabet_list, 31);
        sViewsWithIds.put(R.id.directory_progress_bottom, 32);
    }

    public DirectoryBindingImpl(DataBindingComponent bindingComponent, View root) {
        // 33 slots cover indices 0 to 32: the container, the 26 letters and the six id-mapped
        // views.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 33, sIncludes, sViewsWithIds));
    }

    private DirectoryBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The superclass receives these views in a different order from their slots: alphabet list
        // 31, bottom progress 32, top progress 29, result container 28, empty view 27, user list
        // 30.
        super(bindingComponent, root, 0, (LinearLayout) bindings[31], (ProgressBar) bindings[32], (ProgressBar) bindings[29], (FrameLayout) bindings[28], (LinearLayout) bindings[27], (RecyclerView) bindings[30]);
        this.mDirtyFlags = -1;
        this.container = (FrameLayout) bindings[0];
        this.container.setTag(null);
        this.letterA = (DsTextView) bindings[1];
        // The tag becomes the view's letter as a String, replacing the layout's binding tag, so
        // code that reads this view's tag gets "A"; the same pattern runs through "Z".
        this.letterA.setTag("A");
        this.letterB = (DsTextView) bindings[2];
        this.letterB.setTag("B");
        this.letterC = (DsTextView) bindings[3];
        this.letterC.setTag("C");
        this.letterD = (DsTextView) bindings[4];
        this.letterD.setTag("D");
        this.letterE = (DsTextView) bindings[5];
        this.letterE.setTag("E");
        this.letterF = (DsTextView) bindings[6];
        this.letterF.setTag("F");
        this.letterG = (DsTextView) bindings[7];
        this.letterG.setTag("G");
        this.letterH = (DsTextView) bindings[8];
        this.letterH.setTag("H");
        this.letterI = (DsTextView) bindings[9];
        this.letterI.setTag("I");
        this.letterJ = (DsTextView) bindings[10];
        this.letterJ.setTag("J");
        this.letterK = (DsTextView) bindings[11];
        this.letterK.setTag("K");
        this.letterL = (DsTextView) bindings[12];
        this.letterL.setTag("L");
        this.letterM = (DsTextView) bindings[13];
        this.letterM.setTag("M");
        this.letterN = (DsTextView) bindings[14];
        this.letterN.setTag("N");
        this.letterO = (DsTextView) bindings[15];
        this.letterO.setTag("O");
        this.letterP = (DsTextView) bindings[16];
        this.letterP.setTag("P");
        this.letterQ = (DsTextView) bindings[17];
        this.letterQ.setTag("Q");
        this.letterR = (DsTextView) bindings[18];
        this.letterR.setTag("R");
        this.letterS = (DsTextView) bindings[19];
        this.letterS.setTag("S");
        this.letterT = (DsTextView) bindings[20];
        this.letterT.setTag("T");
        this.letterU = (DsTextView) bindings[21];
        this.letterU.setTag("U");
        this.letterV = (DsTextView) bindings[22];
        this.letterV.setTag("V");
        this.letterW = (DsTextView) bindings[23];
        this.letterW.setTag("W");
        this.letterX = (DsTextView) bindings[24];
        this.letterX.setTag("X");
        this.letterY = (DsTextView) bindings[25];
        this.letterY.setTag("Y");
        this.letterZ = (DsTextView) bindings[26];
        this.letterZ.setTag("Z");
        setRootTag(root);
        // Sets bit 1 so the first executeBindings applies the accent colour.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // The value is ignored, and every id, known or not, returns true.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observed fields, so only invalidateAll ever marks this binding dirty.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Copying and clearing under the lock means an invalidateAll that arrives during
            // binding schedules another pass.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        // Runs only after invalidateAll; each letter, A to Z, gets the same call with true.
        if ((dirtyFlags & 1) != 0) {
            BindingAdapters.applyAccentColor(this.letterA, true);
            BindingAdapters.applyAccentColor(this.letterB, true);
            BindingAdapters.applyAccentColor(this.letterC, true);
            BindingAdapters.applyAccentColor(this.letterD, true);
            BindingAdapters.applyAccentColor(this.letterE, true);
            BindingAdapters.applyAccentColor(this.letterF, true);
            BindingAdapters.applyAccentColor(this.letterG, true);
            BindingAdapters.applyAccentColor(this.letterH, true);
            BindingAdapters.applyAccentColor(this.letterI, true);
            BindingAdapters.applyAccentColor(this.letterJ, true);
            BindingAdapters.applyAccentColor(this.letterK, true);
            BindingAdapters.applyAccentColor(this.letterL, true);
            BindingAdapters.applyAccentColor(this.letterM, true);
            BindingAdapters.applyAccentColor(this.letterN, true);
            BindingAdapters.applyAccentColor(this.letterO, true);
            BindingAdapters.applyAccentColor(this.letterP, true);
            BindingAdapters.applyAccentColor(this.letterQ, true);
            BindingAdapters.applyAccentColor(this.letterR, true);
            BindingAdapters.applyAccentColor(this.letterS, true);
            BindingAdapters.applyAccentColor(this.letterT, true);
            BindingAdapters.applyAccentColor(this.letterU, true);
            BindingAdapters.applyAccentColor(this.letterV, true);
            BindingAdapters.applyAccentColor(this.letterW, true);
            BindingAdapters.applyAccentColor(this.letterX, true);
            BindingAdapters.applyAccentColor(this.letterY, true);
            BindingAdapters.applyAccentColor(this.letterZ, true);
        }
    }
}
