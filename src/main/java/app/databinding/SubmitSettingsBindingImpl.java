/*
 * Binds the post submission settings screen to a SubmitSettingsFragment and a PostSubmitViewModel.
 * Each setter and each watched observable ORs its own bit into mDirtyFlags and schedules a rebind.
 * executeBindings takes the collected bits and re-reads only the values whose masks match. It
 * re-registers the observables it read, then pushes text, visibility, enabled and checked state
 * into the views. Row clicks and switch toggles come back through onClick and onCheckedChanged,
 * which forward to the fragment or view model when one is set.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.CompoundButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.adapters.CompoundButtonBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;

import app.callback.CheckedChangeListener;
import app.callback.ClickListener;
import app.ui.BindingAdapters;
import app.viewmodel.PostSubmitViewModel;
import com.garlevio.android.voicestorm.submit.SubmitSettingsFragment;
import com.intel.sharehub.R;

public class SubmitSettingsBindingImpl extends SubmitSettingsBinding implements ClickListener.ClickHandler, CheckedChangeListener.CheckedChangeHandler {

    @Nullable
    private static final IncludedLayouts sIncludedLayouts = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Only these five views are found by id, in slots 8 to 12. Slots 0 to 7 hold the root and
        // the bound views, so mapBindings is given a size of 13.
        sViewsWithIds.put(R.id.submit_tags_label, 8);
        sViewsWithIds.put(R.id.submit_tags_chevron, 9);
        sViewsWithIds.put(R.id.submit_categories_title, 10);
        sViewsWithIds.put(R.id.submit_categories_chevron, 11);
        sViewsWithIds.put(R.id.submit_broadcast, 12);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    /**
     * Kept alongside mboundView0, and executeBindings sets its text from the fragment's
     * tagSummary.
     */
    @NonNull
    private final androidx.appcompat.widget.AppCompatTextView mboundView2;
    // listeners
    private final View.OnClickListener mCallback18;
    private final View.OnClickListener mCallback19;
    private final CompoundButton.OnCheckedChangeListener mCallback20;

    public SubmitSettingsBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludedLayouts, sViewsWithIds));
    }
    private SubmitSettingsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 7 is the number of observable slots, matching slots 0 to 6 used by updateRegistration
        // and onFieldChange.
        super(bindingComponent, root, 7
            , (android.widget.Switch) bindings[12]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[7]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[3]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[11]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[4]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[10]
            , (android.widget.Switch) bindings[6]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[5]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[9]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[8]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView2 = (androidx.appcompat.widget.AppCompatTextView) bindings[2];
        this.mboundView2.setTag(null);
        // These views take part in bindings, so their tags are cleared once they have been taken
        // from the array.
        this.rowLayout.setTag(null);
        this.detailsLayout.setTag(null);
        this.titleText.setTag(null);
        this.pushSwitch.setTag(null);
        this.emailRow.setTag(null);
        this.footerLayout.setTag(null);
        setRootTag(root);
        // listeners
        mCallback18 = new ClickListener(this, 1);
        // Source ids 1 and 2 route back to onClick (openTags and openCategories), and id 3
        // routes to onCheckedChanged.
        mCallback19 = new ClickListener(this, 2);
        mCallback20 = new CheckedChangeListener(this, 3);
        // The listeners must exist before this first invalidateAll, because the pass it schedules
        // carries bit 0x200, and that is the pass that attaches them.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x200 means a full rebind. Every mask tested in executeBindings includes it,
                // so the next pass re-reads every value and also attaches the click and check
                // listeners.
                mDirtyFlags = 0x200L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 29 and 80 are the same ids the setters report through notifyPropertyChanged. Any other
        // id leaves both variables untouched and returns false. A value of the wrong type fails
        // its cast with ClassCastException.
        if (29 == variableId) {
            setFragment((com.garlevio.android.voicestorm.submit.SubmitSettingsFragment) variable);
        }
        else if (80 == variableId) {
            setViewModel((PostSubmitViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setFragment(@Nullable com.garlevio.android.voicestorm.submit.SubmitSettingsFragment Fragment) {
        // The field is written before the bit is set, so the pass triggered by the bit reads the
        // new fragment. Bit 0x80 is part of every fragment mask, so each fragment-backed value is
        // re-read.
        this.mFragment = Fragment;
        synchronized(this) {
            mDirtyFlags |= 0x80L;
        }
        notifyPropertyChanged(29);
        super.requestRebind();
    }
    @Override
    public void setViewModel(@Nullable PostSubmitViewModel ViewModel) {
        // Bit 0x100 is part of every view model mask, including 0x300 for isFeatureEnabled. That
        // value is only re-read through this bit or a full rebind.
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x100L;
        }
        notifyPropertyChanged(80);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateRegistration: 0 tagsLoading, 1 categorySummary,
        // 2 allowed, 3 commentsEnabled, 4 tagSummary, 5 canPost, 6 categoriesLoading. Returning
        // true asks for a rebind, and unknown slots return false.
        switch (localFieldId) {
            case 0 :
                return onChangeTagsFlag((androidx.databinding.ObservableBoolean) object, fieldId);
            case 1 :
                return onChangeTitleField((androidx.databinding.ObservableField<java.lang.CharSequence>) object, fieldId);
            case 2 :
                return onChangeOptionFlag((androidx.databinding.ObservableBoolean) object, fieldId);
            case 3 :
                return onChangeSwitchFlag((androidx.databinding.ObservableBoolean) object, fieldId);
            case 4 :
                return onChangeLabelField((androidx.databinding.ObservableField<java.lang.CharSequence>) object, fieldId);
            case 5 :
                return onChangeCategoriesFlag((androidx.databinding.ObservableBoolean) object, fieldId);
            case 6 :
                return onChangeBroadcastFlag((androidx.databinding.ObservableBoolean) object, fieldId);
        }
        return false;
    }
    private boolean onChangeTagsFlag(androidx.databinding.ObservableBoolean ViewModelTagsLoading, int fieldId) {
        // An observable reports a change of its own value with field id 0, and any other id is
        // ignored. Here bit 0x1 marks the fragment's tagsLoading for re-reading.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeTitleField(androidx.databinding.ObservableField<java.lang.CharSequence> FragmentTitleField, int fieldId) {
        // Bit 0x2 marks the fragment's categorySummary, registered in slot 1.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x40 marks the fragment's categoriesLoading, registered in slot 6.
     */
    private boolean onChangeBroadcastFlag(androidx.databinding.ObservableBoolean FragmentBroadcastFlag, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x4 marks the view model's allowed flag, registered in slot 2.
     */
    private boolean onChangeOptionFlag(androidx.databinding.ObservableBoolean ViewModelOptionFlag, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x8 marks the view model's commentsEnabled, registered in slot 3.
     */
    private boolean onChangeSwitchFlag(androidx.databinding.ObservableBoolean FragmentSwitchFlag, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x10 marks the fragment's tagSummary, registered in slot 4.
     */
    private boolean onChangeLabelField(androidx.databinding.ObservableField<java.lang.CharSequence> FragmentLabelField, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x20 marks the view model's canPost, registered in slot 5.
     */
    private boolean onChangeCategoriesFlag(androidx.databinding.ObservableBoolean ViewModelCategoriesFlag, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    @Override
    public final void onClick(int sourceId, android.view.View callbackArg_0) {
        switch(sourceId) {
            // Source id 1 is the listener attached to footerLayout, so a click there calls
            // openTags. With no fragment set, the click does nothing.
            case 1: {
                // fragment != null
                boolean mFragmentJavaLangObjectNull = false;
                // fragment
                com.garlevio.android.voicestorm.submit.SubmitSettingsFragment mFragment = this.mFragment;



                mFragmentJavaLangObjectNull = (mFragment) != (null);
                if (mFragmentJavaLangObjectNull) {



                    mFragment.openTags();
                }
                break;
            }
            // Source id 2 is attached to detailsLayout and calls openCategories, again only when a
            // fragment is set.
            case 2: {
                // fragment != null
                boolean mFragmentJavaLangObjectNull = false;
                // fragment
                com.garlevio.android.voicestorm.submit.SubmitSettingsFragment mFragment = this.mFragment;



                mFragmentJavaLangObjectNull = (mFragment) != (null);
                if (mFragmentJavaLangObjectNull) {



                    mFragment.openCategories();
                }
                break;
            }
        }
    }
    /**
     * Only one checked-change listener exists, so sourceId is not checked. The switch and its new
     * state go to onCommentsToggled only when a view model is set.
     */
    @Override
    public final void onCheckedChanged(int sourceId , android.widget.CompoundButton callbackArg_0, boolean callbackArg_1) {
        // localize variables for thread safety
        // viewModel
        PostSubmitViewModel viewModel = mViewModel;
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;



        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {



            viewModel.onCommentsToggled(callbackArg_0, callbackArg_1);
        }
    }

    @Override
    protected void executeBindings() {
        // The bits are copied and cleared under the lock, so a change that arrives during the pass
        // sets a fresh bit and schedules another pass rather than being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Both variables are read once, so the whole pass works on one fragment and one view model
        // even if a setter runs meanwhile.
        SubmitSettingsFragment fragment = mFragment;
        PostSubmitViewModel viewModel = mViewModel;
        // These defaults are what the views receive when a variable or its observable is null:
        // false for flags and null for text.
        boolean fragmentTagsLoadingGet = false;
        CharSequence fragmentCategorySummaryGet = null;
        CharSequence fragmentTagSummaryGet = null;
        boolean fragmentCategoriesLoadingGet = false;
        boolean viewModelAllowedGet = false;
        boolean viewModelCommentsEnabledGet = false;
        boolean viewModelIsFeatureEnabledGet = false;
        boolean viewModelCanPostGet = false;

        // 0x2d3 is the union of the four fragment masks below, so fragment reads are skipped
        // unless one of those bits is set.
        if ((dirtyFlags & 0x2d3L) != 0) {


            // Mask 0x281 matches a full rebind, a new fragment, or a tagsLoading change.
            if ((dirtyFlags & 0x281L) != 0) {
                ObservableBoolean fragmentTagsLoading = null;
                if (fragment != null) {
                    // read fragment.tagsLoading
                    fragmentTagsLoading = fragment.getTagsLoading();
                }
                // Pointing slot 0 at the current observable, or clearing it when null, means later
                // changes reach onChangeTagsFlag from this fragment's tagsLoading rather than from
                // a replaced fragment's.
                updateRegistration(0, fragmentTagsLoading);


                if (fragmentTagsLoading != null) {
                    // read fragment.tagsLoading.get()
                    fragmentTagsLoadingGet = fragmentTagsLoading.get();
                }
            }
            // Mask 0x282 adds bit 0x2, so a categorySummary change re-reads only this value and
            // then updates titleText.
            if ((dirtyFlags & 0x282L) != 0) {
                ObservableField fragmentCategorySummary = null;
                if (fragment != null) {
                    // read fragment.categorySummary
                    fragmentCategorySummary = fragment.getCategorySummary();
                }
                updateRegistration(1, fragmentCategorySummary);


                if (fragmentCategorySummary != null) {
                    // read fragment.categorySummary.get()
                    fragmentCategorySummaryGet = (CharSequence) fragmentCategorySummary.get();
                }
            }
            // Mask 0x290 covers tagSummary, whose value becomes the text of mboundView2.
            if ((dirtyFlags & 0x290L) != 0) {
                ObservableField fragmentTagSummary = null;
                if (fragment != null) {
                    // read fragment.tagSummary
                    fragmentTagSummary = fragment.getTagSummary();
                }
                updateRegistration(4, fragmentTagSummary);


                if (fragmentTagSummary != null) {
                    // read fragment.tagSummary.get()
                    fragmentTagSummaryGet = (CharSequence) fragmentTagSummary.get();
                }
            }
            // Mask 0x2c0 covers categoriesLoading, which drives detailsLayout's visibility.
            if ((dirtyFlags & 0x2c0L) != 0) {
                ObservableBoolean fragmentCategoriesLoading = null;
                if (fragment != null) {
                    // read fragment.categoriesLoading
                    fragmentCategoriesLoading = fragment.getCategoriesLoading();
                }
                updateRegistration(6, fragmentCategoriesLoading);


                if (fragmentCategoriesLoading != null) {
                    // read fragment.categoriesLoading.get()
                    fragmentCategoriesLoadingGet = fragmentCategoriesLoading.get();
                }
            }
        }
        // 0x32c is the union of the view model masks. For example, a commentsEnabled change sets
        // only bit 0x8, which passes 0x32c and 0x308 but not 0x304, 0x300 or 0x320, so only the
        // switch's checked state is updated.
        if ((dirtyFlags & 0x32cL) != 0) {


            if ((dirtyFlags & 0x304L) != 0) {
                ObservableBoolean viewModelAllowed = null;
                if (viewModel != null) {
                    // read viewModel.allowed
                    viewModelAllowed = viewModel.getAllowed();
                }
                updateRegistration(2, viewModelAllowed);


                if (viewModelAllowed != null) {
                    // read viewModel.allowed.get()
                    viewModelAllowedGet = viewModelAllowed.get();
                }
            }
            if ((dirtyFlags & 0x308L) != 0) {
                ObservableBoolean viewModelCommentsEnabled = null;
                if (viewModel != null) {
                    // read viewModel.commentsEnabled
                    viewModelCommentsEnabled = viewModel.getCommentsEnabled();
                }
                updateRegistration(3, viewModelCommentsEnabled);


                if (viewModelCommentsEnabled != null) {
                    // read viewModel.commentsEnabled.get()
                    viewModelCommentsEnabledGet = viewModelCommentsEnabled.get();
                }
            }
            // isFeatureEnabled is a plain call rather than an observable, so nothing is registered
            // for it.
            if ((dirtyFlags & 0x300L) != 0 && viewModel != null) {
                // read viewModel.isFeatureEnabled()
                viewModelIsFeatureEnabledGet = viewModel.isFeatureEnabled();
            }
            if ((dirtyFlags & 0x320L) != 0) {
                ObservableBoolean viewModelCanPost = null;
                if (viewModel != null) {
                    // read viewModel.canPost
                    viewModelCanPost = viewModel.getCanPost();
                }
                updateRegistration(5, viewModelCanPost);


                if (viewModelCanPost != null) {
                    // read viewModel.canPost.get()
                    viewModelCanPostGet = viewModelCanPost.get();
                }
            }
        }
        // Each write reuses the mask of its read, so a view is only touched when its value was
        // re-read in this pass.
        if ((dirtyFlags & 0x290L) != 0) {

                TextViewBindingAdapter.setText(this.mboundView2, fragmentTagSummaryGet);
        }
        if ((dirtyFlags & 0x300L) != 0) {

                BindingAdapters.setVisible(this.rowLayout, viewModelIsFeatureEnabledGet);
        }
        // Runs only on a full rebind. detailsLayout gets the id 2 listener, the switch gets the id
        // 3 listener with no inverse listener, and footerLayout gets the id 1 listener.
        if ((dirtyFlags & 0x200L) != 0) {

                this.detailsLayout.setOnClickListener(mCallback19);
                CompoundButtonBindingAdapter.setListeners(this.pushSwitch, mCallback20, (androidx.databinding.InverseBindingListener)null);
                this.footerLayout.setOnClickListener(mCallback18);
        }
        if ((dirtyFlags & 0x2c0L) != 0) {

                // detailsLayout's visibility follows categoriesLoading, while footerLayout's,
                // further down, follows tagsLoading.
                BindingAdapters.setVisible(this.detailsLayout, fragmentCategoriesLoadingGet);
        }
        if ((dirtyFlags & 0x282L) != 0) {

                TextViewBindingAdapter.setText(this.titleText, fragmentCategorySummaryGet);
        }
        if ((dirtyFlags & 0x320L) != 0) {

                // The switch is enabled only while canPost is true. With no view model it stays
                // disabled after a full rebind.
                this.pushSwitch.setEnabled(viewModelCanPostGet);
        }
        // This runs after the listeners are attached in the same pass. A check state changed here
        // can therefore reach onCheckedChanged and onCommentsToggled.
        if ((dirtyFlags & 0x308L) != 0) {

                CompoundButtonBindingAdapter.setChecked(this.pushSwitch, viewModelCommentsEnabledGet);
        }
        if ((dirtyFlags & 0x304L) != 0) {

                // emailRow's visibility follows the view model's allowed flag.
                BindingAdapters.setVisible(this.emailRow, viewModelAllowedGet);
        }
        if ((dirtyFlags & 0x281L) != 0) {

                BindingAdapters.setVisible(this.footerLayout, fragmentTagsLoadingGet);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
