/*
 * Concrete binding for a single-media block with two images, a progress bar and a post icon,
 * driven by a submit fragment and a media picker view model. The model's picker step and the
 * fragment's progress are ObservableInt values registered as local fields 0 and 1, so their
 * changes set dirty bits through onFieldChange. The two setters set bits for the objects
 * themselves. executeBindings turns step and progress into visibility: the root for steps 1 and 2,
 * the post icon for any nonzero step, the second image for step 2, and the progress bar for step 2
 * with progress strictly between 0 and 100.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableInt;
import androidx.databinding.ViewDataBinding;

import app.callback.ClickListener;
import app.ui.BindingAdapters;
import app.viewmodel.MediaPickerViewModel;

import com.garlevio.android.voicestorm.submit.BaseSubmitPostFragment;

/**
 * Binding for include_single_media. Visibility comes from the picker step and upload progress, and
 * clicks come back through onClick.
 */
public class IncludeSingleMediaBindingImpl extends IncludeSingleMediaBinding implements ClickListener.ClickHandler {

    /**
     * No includes or id-only views; all five views are found by their binding tags.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    @NonNull
    private final ConstraintLayout mRoot;
    @NonNull
    private final ProgressBar mProgress;
    @NonNull
    private final ImageView mPostIcon;
    // listeners
    private final View.OnClickListener mCallback1;
    /**
     * Both callbacks are built once and never replaced; the action a tap triggers is decided at
     * click time in onClick.
     */
    private final View.OnClickListener mCallback2;
    // all bits set: everything is dirty until the first rebind
    private long mDirtyFlags = -1L;

    public IncludeSingleMediaBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Slots: 0 is the root, 1 the first image, 2 the second image, 3 the progress bar and 4
        // the post icon.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private IncludeSingleMediaBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 2 reserves registration slots for the picker step observable (0)
        // and the progress observable (1).
        super(bindingComponent, root, 2
                , (ImageView) bindings[1]
                , (ImageView) bindings[2]
        );
        this.mRoot = (ConstraintLayout) bindings[0];
        this.mRoot.setTag(null);
        this.mProgress = (ProgressBar) bindings[3];
        this.mProgress.setTag(null);
        this.mPostIcon = (ImageView) bindings[4];
        this.mPostIcon.setTag(null);
        this.mFirstImage.setTag(null);
        this.mSecondImage.setTag(null);
        setRootTag(root);
        // listeners
        mCallback1 = new ClickListener(this, 1);
        // Ids 1 and 2 select the cases in onClick: 1 for the first image and 2 for the post icon.
        mCallback2 = new ClickListener(this, 2);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x10 is part of every mask, and it is also the only bit that installs the click
                // listeners.
                mDirtyFlags = 0x10L;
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
        // 29 is the fragment variable id and 80 the post model id; any other id returns false.
        if (29 == variableId) {
            setFragment((BaseSubmitPostFragment) variable);
        }
        else if (80 == variableId) {
            setPostModel((MediaPickerViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setFragment(@Nullable BaseSubmitPostFragment Fragment) {
        this.mFragment = Fragment;
        synchronized(this) {
            // 0x4 marks the fragment, which supplies progress and handles the post icon tap.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(29);
        super.requestRebind();
    }
    @Override
    public void setPostModel(@Nullable MediaPickerViewModel PostModel) {
        this.mPostModel = PostModel;
        synchronized(this) {
            // 0x8 marks the model, which supplies the picker step and handles the first image tap.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(80);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 holds the picker step observable and slot 1 the progress observable, matching the
        // updateRegistration calls in executeBindings.
        switch (localFieldId) {
            case 0 :
                return setCountObservable((ObservableInt) object, fieldId);
            case 1 :
                return setProgressObservable((ObservableInt) object, fieldId);
        }
        return false;
    }
    private boolean setCountObservable(ObservableInt CountObservable, int fieldId) {
        // Field id 0 means the whole observable changed, which is what an ObservableInt reports
        // when set; any other id leaves the flags alone.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean setProgressObservable(ObservableInt ProgressObservable, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }


    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        BaseSubmitPostFragment fragment = mFragment;
        MediaPickerViewModel postModel = mPostModel;
        ObservableInt pickerStepObservable = null;
        ObservableInt progressObservable = null;
        int pickerStep = 0;
        int progress = 0;
        boolean pickerStepIs2 = false;
        boolean pickerStepIs1 = false;
        boolean pickerStepNot0 = false;
        boolean progressGreaterThan0 = false;
        boolean progressLessThan100 = false;
        boolean pickerStepIs2AndProgressGreaterThan0 = false;
        boolean rootVisible = false;
        boolean progressVisible = false;

        // Mask 0x16 covers progress (0x2), fragment (0x4) and a full rebind. Progress is read from
        // the fragment and its observable is registered in slot 1; with a null fragment, null is
        // registered and progress stays 0.
        if ((dirtyFlags & 0x16L) != 0) {

                if (fragment != null) {
                    // read fragment.getProgress()
                    progressObservable = fragment.getProgress();
                }
            updateRegistration(1, progressObservable);


                if (progressObservable != null) {
                    // read fragment.getProgress().get()
                    progress = progressObservable.get();
                }
        }
        // Mask 0x1f is every input bit. The picker step is read and registered in slot 0, and it
        // defaults to 0 when the model or its observable is null.
        if ((dirtyFlags & 0x1fL) != 0) {

                if (postModel != null) {
                    // read postModel.getPickerStep()
                    pickerStepObservable = postModel.getPickerStep();
                }
            updateRegistration(0, pickerStepObservable);


                if (pickerStepObservable != null) {
                    // read postModel.getPickerStep().get()
                    pickerStep = pickerStepObservable.get();
                }


                // read pickerStep == 2
                pickerStepIs2 = (pickerStep == 2);
            // 0x40 records step 2 and 0x20 any other step; 0x40 later gates the progress > 0
            // check.
            if((dirtyFlags & 0x1fL) != 0) {
                if(pickerStepIs2) {
                        dirtyFlags |= 0x40L;
                }
                else {
                        dirtyFlags |= 0x20L;
                }
            }
            // 0x400 and 0x200 repeat the step-2 test under the narrower mask 0x19 (step, model,
            // full rebind); 0x200 gates the step-1 check.
            if((dirtyFlags & 0x19L) != 0) {
                if(pickerStepIs2) {
                        dirtyFlags |= 0x400L;
                }
                else {
                        dirtyFlags |= 0x200L;
                }
            }
            if ((dirtyFlags & 0x19L) != 0) {

                    // read pickerStep != 0
                    pickerStepNot0 = (pickerStep != 0);
            }
        }
        // On step 2, progress is read again here because the 0x16 block may not have run, for
        // example when only the picker step changed.
        if ((dirtyFlags & 0x40L) != 0) {

                if (fragment != null) {
                    // read fragment.getProgress()
                    progressObservable = fragment.getProgress();
                }
            updateRegistration(1, progressObservable);


                if (progressObservable != null) {
                    // read fragment.getProgress().get()
                    progress = progressObservable.get();
                }


                // read fragment.getProgress().get() > 0
                progressGreaterThan0 = (progress > 0);
        }
        // Step 1 is checked only when the step is not 2, since rootVisible is already true for
        // step 2.
        if ((dirtyFlags & 0x200L) != 0) {

                // read pickerStep == 1
                pickerStepIs1 = (pickerStep == 1);
        }
        // True only for step 2 with positive progress; bit 0x100 then triggers the upper-bound
        // check.
        if ((dirtyFlags & 0x1fL) != 0) {

                // read pickerStepIs2 ? progressGreaterThan0 : false
                pickerStepIs2AndProgressGreaterThan0 = pickerStepIs2 ? progressGreaterThan0 : false;
            if((dirtyFlags & 0x1fL) != 0) {
                if(pickerStepIs2AndProgressGreaterThan0) {
                        dirtyFlags |= 0x100L;
                }
                else {
                        dirtyFlags |= 0x80L;
                }
            }
        }
        // The root is visible for step 1 or 2; step 0 or any other value hides it.
        if ((dirtyFlags & 0x19L) != 0) {

                // read pickerStepIs2 ? true : pickerStepIs1
                rootVisible = pickerStepIs2 ? true : pickerStepIs1;
        }
        // Progress is read again for the < 100 test: step 2 with progress 50 gives a visible bar,
        // while progress 0 or 100 hides it.
        if ((dirtyFlags & 0x100L) != 0) {

                if (fragment != null) {
                    // read fragment.getProgress()
                    progressObservable = fragment.getProgress();
                }
            updateRegistration(1, progressObservable);


                if (progressObservable != null) {
                    // read fragment.getProgress().get()
                    progress = progressObservable.get();
                }


                // read fragment.getProgress().get() < 100
                progressLessThan100 = (progress < 100);
        }
        if ((dirtyFlags & 0x1fL) != 0) {

                // read pickerStepIs2AndProgressGreaterThan0 ? progressLessThan100 : false
                progressVisible = pickerStepIs2AndProgressGreaterThan0 ? progressLessThan100 : false;
        }

        // Step-driven visibility is applied only under mask 0x19, so a change in progress alone
        // leaves these three views untouched.
        if ((dirtyFlags & 0x19L) != 0) {

            BindingAdapters.setVisible(this.mRoot, rootVisible);
            BindingAdapters.setVisible(this.mPostIcon, pickerStepNot0);
            BindingAdapters.setVisible(this.mSecondImage, pickerStepIs2);
        }
        // The bar's value follows progress whenever progress or the fragment changed, even while
        // the bar is hidden.
        if ((dirtyFlags & 0x16L) != 0) {

            this.mProgress.setProgress(progress);
        }
        if ((dirtyFlags & 0x1fL) != 0) {

            BindingAdapters.setVisible(this.mProgress, progressVisible);
        }
        // Listeners are set only on a full rebind; they need no rebinding when the variables
        // change, because onClick reads the fields at tap time.
        if ((dirtyFlags & 0x10L) != 0) {

            this.mPostIcon.setOnClickListener(mCallback2);
            this.mFirstImage.setOnClickListener(mCallback1);
        }
    }
    // callback impls
    @Override
    public final void onClick(int viewId, View callbackArg_0) {
        // localize variables for thread safety
        // postModel != null
        boolean postModelJavaLangObjectNull = false;
        // fragment != null
        boolean fragmentJavaLangObjectNull = false;
        // fragment
        BaseSubmitPostFragment fragment = mFragment;
        // postModel
        MediaPickerViewModel postModel = mPostModel;



        // The fields are copied to locals first, and a null fragment or model turns the tap into a
        // no-op. Id 1 opens the fullscreen preview through the model; id 2 resets the submission
        // through the fragment.
        switch(viewId) {
            case 1: {
                postModelJavaLangObjectNull = (postModel) != (null);
                if (postModelJavaLangObjectNull) {



                    postModel.openFullscreenPreview();
                }
                break;
            }
            case 2: {
                fragmentJavaLangObjectNull = (fragment) != (null);
                if (fragmentJavaLangObjectNull) {


                    fragment.resetSubmission();
                }
                break;
            }
        }
    }
    /* flag mapping
        flag 0 (0x1L): postModel.getPickerStep()
        flag 1 (0x2L): fragment.getProgress()
        flag 2 (0x4L): fragment
        flag 3 (0x8L): postModel
        flag 4 (0x10L): null
        flags 5-10 (0x20L-0x400L): branches taken on the picker step and progress checks
    flag mapping end*/
}
