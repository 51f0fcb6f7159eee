/*
 * Binds the post-submit screen's views to a SubmitPostFragment and a PostSubmitViewModel, keeping
 * a bit set of dirty flags. Setters, observable callbacks and pager page changes raise those flags
 * under a lock, and each raise asks for a rebind. executeBindings then takes and clears the flags,
 * recomputes the values whose inputs changed, and writes visibility, alpha, clickability, text and
 * listeners onto the views. View-model observables are registered under local ids 1 to 5 so their
 * changes return through onFieldChange. Clicks and text edits return through onClick and
 * onTextChanged, keyed by small source ids, and are passed on to the fragment or view model when
 * one is set.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ObservableInt;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.adapters.ViewBindingAdapter;
import androidx.lifecycle.LifecycleOwner;
import androidx.viewpager.widget.ViewPager;

import com.garlevio.android.voicestorm.customviews.MediaView;
import com.garlevio.android.voicestorm.submit.BaseSubmitPostFragment;
import com.garlevio.android.voicestorm.submit.SubmitPostFragment;
import com.garlevio.dsapi.v1.type.DsApiPostCandidateImage;
import com.garlevio.dsapi.v1.type.DsApiPostImport;
import com.garlevio.dscore.ui.components.DsTextView;
import com.intel.sharehub.R;

import app.callback.ClickListener;
import app.callback.TextChangeListener;
import app.ui.PageChangeBindings;
import app.ui.BindingAdapters;
import app.util.Utilities;
import app.util.ViewUtils;
import app.viewmodel.MediaPickerViewModel;
import app.viewmodel.PostSubmitViewModel;

import java.util.List;

/**
 * Implements both callback interfaces so each listener built in the constructor can route back
 * here with its source id; the view fields, mFragment and mViewModel are inherited from
 * SubmitPostFragmentBinding.
 */
public class SubmitPostImportBinding extends SubmitPostFragmentBinding implements TextChangeListener.TextChangeCallback, ClickListener.ClickHandler {

    /**
     * The layout at binding slot 7 embeds include_single_media, whose binding lands in slot 22 of
     * the 27-slot array that mapBindings fills.
     */
    private static final ViewDataBinding.IncludedLayouts includedLayouts;
    private static final SparseIntArray viewIds;

    static {
        includedLayouts = new ViewDataBinding.IncludedLayouts(27);
        includedLayouts.setIncludes(7,
                new String[]{"include_single_media"},
                new int[]{22},
                new int[]{R.layout.include_single_media});
        // Views with ids but no binding expressions get fixed slots 23 to 26, so mapBindings can
        // still hand them to the superclass constructor.
        viewIds = new SparseIntArray();
        viewIds.put(R.id.multiple_images, 23);
        viewIds.put(R.id.submit_import_images, 24);
        viewIds.put(R.id.submit_icon_barrier, 25);
        viewIds.put(R.id.submit_icon_text, 26);
    }

    /**
     * Fragment-bound listener wrappers are created on first use in executeBindings and reused
     * afterwards, so a new fragment swaps the target instead of allocating new listeners.
     */
    private TextFocusListener textFocusListener;
    private TitleFocusListener titleFocusListener;
    private EditorActionListener editorActionListener;

    // pager position changes trigger a rebind of the previous/next arrows
    private InverseBindingListener inverseBindingListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            synchronized (SubmitPostImportBinding.this) {
                // Bit 8 (0x100) is picked up by masks 0x300 and 0x384 in executeBindings, which
                // recompute showPrevious and showNext from the pager's current item.
                dirtyFlags |= (1L << 8);
            }
            requestRebind();
        }
    };

    // bit set of pending binding updates
    private long dirtyFlags = -1L;

    /**
     * Root layout and import image view, taken from binding slots 0 and 9 rather than passed to
     * the superclass.
     */
    private final ConstraintLayout mboundView0;
    private final ImageView importImageView;
    private final TextViewBindingAdapter.OnTextChanged linkTextWatcher;
    private final View.OnClickListener removeImageClickListener;
    private final TextViewBindingAdapter.OnTextChanged titleTextWatcher;
    private final View.OnClickListener importClickListener;
    private final View.OnClickListener uploadClickListener;
    private final View.OnClickListener cameraClickListener;
    private final View.OnClickListener clearClickListener;
    private final View.OnClickListener imageClickListener;
    private final TextViewBindingAdapter.OnTextChanged descriptionTextWatcher;
    private final View.OnClickListener removeImageClickListenerInner;
    private final View.OnClickListener backClickListener;

    /**
     * mapBindings walks the inflated root and fills 27 slots from view tags, the include table and
     * viewIds; the private constructor then casts those slots to their view types.
     */
    public SubmitPostImportBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 27, includedLayouts, viewIds));
    }

    private SubmitPostImportBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count 6 covers the included header (id 0) and the five view-model
        // observables (ids 1 to 5) registered in executeBindings.
        super(bindingComponent, root, 6,
                (FrameLayout) bindings[8],
                (MediaView) bindings[23],
                (IncludeSingleMediaBinding) bindings[22],
                (ConstraintLayout) bindings[7],
                (AppCompatEditText) bindings[4],
                (AppCompatEditText) bindings[2],
                (AppCompatEditText) bindings[5],
                (AppCompatEditText) bindings[1],
                (Barrier) bindings[25],
                (AppCompatImageButton) bindings[20],
                (AppCompatImageButton) bindings[19],
                (AppCompatImageButton) bindings[21],
                (DsTextView) bindings[26],
                (AppCompatImageButton) bindings[18],
                (ImageView) bindings[3],
                (ConstraintLayout) bindings[10],
                (DsTextView) bindings[17],
                (ViewPager) bindings[24],
                (Group) bindings[15],
                (FrameLayout) bindings[11],
                (ImageView) bindings[12],
                (FrameLayout) bindings[13],
                (ImageView) bindings[14],
                (DsTextView) bindings[16],
                (DsTextView) bindings[6]);
        // Each view found through its binding tag has that tag cleared once it is captured, and
        // setRootTag below marks the root with this binding.
        this.contentFrame.setTag(null);
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.importImageView = (ImageView) bindings[9];
        this.importImageView.setTag(null);
        // Registers the included header as a child binding; invalidateAll, hasPendingBindings,
        // setLifecycleOwner and executeBindings also reach into it.
        setContainedBinding(this.headerBinding);
        this.formLayout.setTag(null);
        this.noteInput.setTag(null);
        this.titleInput.setTag(null);
        this.linkInput.setTag(null);
        this.descriptionInput.setTag(null);
        this.galleryButton.setTag(null);
        this.attachImageButton.setTag(null);
        this.cameraButton.setTag(null);
        this.avatarImage.setTag(null);
        this.closeButton.setTag(null);
        this.audienceLayout.setTag(null);
        this.hintText.setTag(null);
        this.group.setTag(null);
        this.mediaFrame.setTag(null);
        this.mediaImage.setTag(null);
        this.videoFrame.setTag(null);
        this.videoImage.setTag(null);
        this.audienceText.setTag(null);
        this.errorText.setTag(null);
        setRootTag(root);
        // Each id picks a branch in onTextChanged or onClick, and field names do not match their
        // targets. For example, 3 reaches onResetRequested and 9 calls triggerImageAdd (record a
        // video) on the view model.
        linkTextWatcher = new TextChangeListener(this, 2);
        removeImageClickListener = new ClickListener(this, 9);
        titleTextWatcher = new TextChangeListener(this, 1);
        importClickListener = new ClickListener(this, 8);
        uploadClickListener = new ClickListener(this, 7);
        cameraClickListener = new ClickListener(this, 11);
        clearClickListener = new ClickListener(this, 6);
        imageClickListener = new ClickListener(this, 5);
        descriptionTextWatcher = new TextChangeListener(this, 4);
        removeImageClickListenerInner = new ClickListener(this, 10);
        backClickListener = new ClickListener(this, 3);
        // Called last so the first executeBindings sees bit 0x200 and attaches every listener
        // created above.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Assigns rather than ORs: 512 is bit 9 (0x200), and every view-writing block in
            // executeBindings tests a mask that includes it, so the next pass writes every view;
            // the higher outcome bits are derived during the pass.
            dirtyFlags = 512L;
        }
        // The header is invalidated too, so a full rebind reaches the included layout.
        headerBinding.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Own flags are read under the same lock the setters use, and the header is asked
        // separately because it tracks its own pending work.
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        if (headerBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        // Returns false for any id other than 29 and 80 so the caller can tell the variable was
        // not used; a value of the wrong type for either id fails the cast.
        boolean variableSet = true;
        if (29 == variableId) {
            setFragment((SubmitPostFragment) variable);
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
    public void setFragment(SubmitPostFragment fragment) {
        // Stores the fragment before raising bit 6 (0x40); mask 0x240 then rebuilds the focus and
        // editor-action listeners and the title hint.
        this.mFragment = fragment;
        synchronized(this) {
            dirtyFlags |= (1L << 6);
        }
        notifyPropertyChanged(29);
        super.requestRebind();
    }

    @Override
    public void setViewModel(PostSubmitViewModel viewModel) {
        // Bit 7 (0x80) is part of each mask that reads the view model, so a new view model
        // recomputes every value derived from it and re-registers its observables.
        this.mViewModel = viewModel;
        synchronized(this) {
            dirtyFlags |= (1L << 7);
        }
        notifyPropertyChanged(80);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(LifecycleOwner owner) {
        // Passes the owner on to the header so both bindings observe under the same lifecycle.
        super.setLifecycleOwner(owner);
        headerBinding.setLifecycleOwner(owner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local ids match the updateRegistration calls in executeBindings: 1 is the picker step, 2
        // the post import, 3 can-add-media, 4 the import step and 5 FlagB. Id 0 is the included
        // header.
        switch (localFieldId) {
            case 0 :
                return onChangeIncludedBinding((app.databinding.IncludeSingleMediaBinding) object, fieldId);
            case 1 :
                return onChangeIndex((ObservableInt) object, fieldId);
            case 2 :
                return onChangeImportField((ObservableField) object, fieldId);
            case 3 :
                return onChangeFlagA((ObservableBoolean) object, fieldId);
            case 4 :
                return onChangeMode((ObservableInt) object, fieldId);
            case 5 :
                return onChangeFlagB((ObservableBoolean) object, fieldId);
        }
        return false;
    }

    /**
     * Each onChange handler marks its own low bit only for field id 0; any other field id returns
     * false, so the base class requests no rebind for it.
     */
    private boolean onChangeIncludedBinding(app.databinding.IncludeSingleMediaBinding IncludedBinding, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 1 (0x2) feeds mask 0x282, which redoes the step-dependent visibility and the camera
     * button's clickability.
     */
    private boolean onChangeIndex(ObservableInt Index, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 2 (0x4) feeds masks 0x284, 0x2a4 and 0x384: the title and description texts, the
     * candidate image group and the next indicator.
     */
    private boolean onChangeImportField(ObservableField ImportField, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 3 (0x8) reaches mask 0x298, which covers the gallery and attach buttons' alpha and
     * clickability.
     */
    private boolean onChangeFlagA(ObservableBoolean FlagA, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 4 (0x10) drives masks 0x290 and 0x298: the step-based visibility, the link padding and
     * the media buttons.
     */
    private boolean onChangeMode(ObservableInt Mode, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 5 (0x20) is inside 0x3a4 and 0x2a4, so a change in single-item mode recomputes the
     * candidate group's visibility.
     */
    private boolean onChangeFlagB(ObservableBoolean FlagB, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    @Override
    public final void onTextChanged(int sourceId, CharSequence text, int start, int before, int count) {
        if (sourceId == 1) {
            SubmitPostFragment fragment = mFragment;
            if (fragment != null) {
                fragment.onTitleTextChanged(text, start, before, count);
            }
        } else if (sourceId == 2) {
            SubmitPostFragment fragment = mFragment;
            MediaPickerViewModel viewModel = mViewModel;
            if (viewModel != null) {
                ObservableInt pickerStep = viewModel.getPickerStep();
                if (pickerStep != null && pickerStep.get() == 0 && fragment != null) {
                    fragment.onLinkTextChanged(text, start, before, count);
                }
            }
        } else if (sourceId == 4) {
            SubmitPostFragment fragment = mFragment;
            MediaPickerViewModel viewModel = mViewModel;
            if (viewModel != null) {
                ObservableInt pickerStep = viewModel.getPickerStep();
                if (pickerStep != null && pickerStep.get() == 0 && fragment != null) {
                    fragment.onDescriptionBeforeChange(text, start, before, count);
                }
            }
        }
    }

    @Override
    public final void onClick(int sourceId, View view) {
        switch (sourceId) {
            // 3 comes from closeButton.
            case 3: {
                SubmitPostFragment fragment = mFragment;
                if (fragment != null) {
                    fragment.onResetRequested();
                }
                break;
            }
            // 5 comes from importImageView.
            case 5: {
                SubmitPostFragment fragment = mFragment;
                if (fragment != null) {
                    fragment.onImportImageClicked();
                }
                break;
            }
            // 6 comes from mediaFrame.
            case 6: {
                SubmitPostFragment fragment = mFragment;
                if (fragment != null) {
                    fragment.selectPreviousImage();
                }
                break;
            }
            // 7 comes from videoFrame.
            case 7: {
                SubmitPostFragment fragment = mFragment;
                if (fragment != null) {
                    fragment.selectNextImage();
                }
                break;
            }
            // 8 comes from avatarImage, which is clickable only while the import step is 0 or 1.
            case 8: {
                MediaPickerViewModel viewModel = mViewModel;
                if (viewModel != null) {
                    viewModel.triggerRotateAction();
                }
                break;
            }
            // 9 comes from attachImageButton, which is clickable only when mediaEnabled holds.
            case 9: {
                MediaPickerViewModel viewModel = mViewModel;
                if (viewModel != null) {
                    viewModel.triggerImageAdd();
                }
                break;
            }
            // 10 comes from galleryButton, under the same mediaEnabled rule.
            case 10: {
                SubmitPostFragment fragment = mFragment;
                if (fragment != null) {
                    fragment.showImagePicker();
                }
                break;
            }
            // 11 comes from cameraButton, which is clickable only on picker step 0.
            case 11: {
                SubmitPostFragment fragment = mFragment;
                if (fragment != null) {
                    fragment.onPickCamera();
                }
                break;
            }
            default:
                break;
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // Taking and zeroing the flags under the lock means a change that arrives while views are
        // being written sets fresh bits and schedules another pass instead of being wiped.
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        SubmitPostFragment fragment = mFragment;
        PostSubmitViewModel viewModel = mViewModel;
        TitleFocusListener titleFocus;
        CharSequence titleHint;
        TextFocusListener textFocus;
        EditorActionListener editorAction;
        // 0x240 is the fragment bit plus the full-rebind bit. With a null fragment, every
        // fragment-derived value stays null, and the 0x240 block further down then clears the
        // listeners and hint on the views.
        if ((dirtyFlags & 0x240L) != 0L && fragment != null) {
            TextFocusListener textFocusListener = this.textFocusListener;
            if (textFocusListener == null) {
                textFocusListener = new TextFocusListener();
                this.textFocusListener = textFocusListener;
            }
            // setValue returns the wrapper itself here because the fragment is non-null.
            textFocus = textFocusListener.setValue(fragment);
            TitleFocusListener titleFocusListener = this.titleFocusListener;
            if (titleFocusListener == null) {
                titleFocusListener = new TitleFocusListener();
                this.titleFocusListener = titleFocusListener;
            }
            titleFocus = titleFocusListener.setValue(fragment);
            EditorActionListener editorActionListener = this.editorActionListener;
            if (editorActionListener == null) {
                editorActionListener = new EditorActionListener();
                this.editorActionListener = editorActionListener;
            }
            editorAction = editorActionListener.setValue(fragment);
            titleHint = fragment.buildTitleHint();
        } else {
            titleHint = null;
            textFocus = null;
            titleFocus = null;
            editorAction = null;
        }
        int currentItem;
        boolean showPrevious;
        // currentItem is read from the pager itself. For example, at item 0 showPrevious is false
        // and at item 2 it is true.
        if ((dirtyFlags & 0x384L) != 0L) {
            currentItem = pager.getCurrentItem();
            if ((dirtyFlags & 0x300L) != 0L) {
                showPrevious = currentItem > 0;
            } else {
                showPrevious = false;
            }
        } else {
            showPrevious = false;
            currentItem = 0;
        }
        boolean canAddMedia;
        ObservableInt importStepField;
        boolean canPickImages;
        boolean showNext;
        boolean canPickVideos;
        boolean twoImages;
        boolean noImages;
        boolean canRecordVideo;
        float importAlpha;
        boolean hasCandidateImages;
        boolean titleEditable;
        boolean hasImages;
        boolean laterStep;
        boolean firstStep;
        boolean thirdStep;
        float stepAlpha;
        int importStep;
        boolean threeImages;
        int linkPaddingEnd;
        boolean atMostOneImage;
        String importDescription;
        String importTitle;
        // 0x3be is every input bit except the header (0x1) and fragment (0x40) bits, so this block
        // derives all view-model values; any part that is skipped leaves false, 0 or null.
        if ((dirtyFlags & 0x3beL) != 0L) {
            long stepFlags = dirtyFlags & 0x282L;
            if (stepFlags != 0L) {
                ObservableInt pickerStep = viewModel != null ? viewModel.getPickerStep() : null;
                // updateRegistration stores the observable under local id 1, replacing any earlier
                // one there, so later changes to it come back as bit 0x2 through onFieldChange.
                updateRegistration(1, pickerStep);
                int step = pickerStep != null ? pickerStep.get() : 0;
                firstStep = step == 0;
                laterStep = step != 0;
                thirdStep = step == 3;
                if (stepFlags != 0L) {
                    dirtyFlags |= firstStep ? 0x80000L : 0x40000L;
                }
                // Camera button alpha is 1.0 on step 0 and 0.5 on any other step.
                stepAlpha = firstStep ? 1.0F : 0.5F;
            } else {
                stepAlpha = 0.0F;
                thirdStep = false;
                firstStep = false;
                laterStep = false;
            }
            if ((dirtyFlags & 0x3a4L) != 0L) {
                ObservableField postImportField = viewModel != null ? viewModel.getPostImport() : null;
                updateRegistration(2, postImportField);
                // A null field, a null import or a null candidate list all lead to
                // hasCandidateImages being false and to null title and description.
                DsApiPostImport postImport = postImportField != null ? (DsApiPostImport) postImportField.get() : null;
                List<DsApiPostCandidateImage> candidateImages = postImport != null ? postImport.candidateImages : null;
                long importFlags = dirtyFlags & 0x2a4L;
                if (importFlags != 0L) {
                    hasCandidateImages = !(candidateImages != null ? candidateImages.isEmpty() : true);
                    if (importFlags != 0L) {
                        // Outcome bit 0x20000 (candidates present) later gates the read of
                        // single-item mode; 0x10000 marks the opposite case.
                        dirtyFlags |= hasCandidateImages ? 0x20000L : 0x10000L;
                    }
                } else {
                    hasCandidateImages = false;
                }
                if ((dirtyFlags & 0x384L) != 0L) {
                    // With three candidates, lastIndex is 2, so currentItem 1 shows next and
                    // currentItem 2 does not. With no candidates it is -1, which hides next for
                    // any non-negative item.
                    int lastIndex = (candidateImages != null ? candidateImages.size() : 0) - 1;
                    showNext = currentItem < lastIndex;
                } else {
                    showNext = false;
                }
                if ((dirtyFlags & 0x284L) != 0L) {
                    boolean isSocialPostProvider;
                    if (postImport != null) {
                        isSocialPostProvider = postImport.isSocialPostProvider;
                        importTitle = postImport.title;
                        importDescription = postImport.description;
                    } else {
                        importTitle = null;
                        importDescription = null;
                        isSocialPostProvider = false;
                    }
                    // A social post provider makes the title input not focusable in touch mode; a
                    // null import leaves it focusable.
                    titleEditable = !isSocialPostProvider;
                } else {
                    importTitle = null;
                    importDescription = null;
                    titleEditable = false;
                }
            } else {
                importTitle = null;
                importDescription = null;
                showNext = false;
                titleEditable = false;
                hasCandidateImages = false;
            }
            long canAddFlags = dirtyFlags & 0x298L;
            if (canAddFlags != 0L) {
                ObservableBoolean canAddMediaField = viewModel != null ? viewModel.getCanAddMedia() : null;
                updateRegistration(3, canAddMediaField);
                canAddMedia = canAddMediaField != null ? canAddMediaField.get() : false;
                if (canAddFlags != 0L) {
                    // Outcome bit 0x2000 records that canAddMedia is true and triggers the extra
                    // import-step read further down.
                    dirtyFlags |= canAddMedia ? 0x2000L : 0x1000L;
                }
            } else {
                canAddMedia = false;
            }
            // These three values come from plain getters, not observables, so they refresh only on
            // a full rebind or a new view model (mask 0x280).
            if ((dirtyFlags & 0x280L) != 0L && viewModel != null) {
                canRecordVideo = viewModel.canRecordVideo();
                canPickImages = viewModel.canPickImages();
                canPickVideos = viewModel.canPickVideos();
            } else {
                canRecordVideo = false;
                canPickImages = false;
                canPickVideos = false;
            }
            long countFlags = dirtyFlags & 0x290L;
            if (countFlags != 0L) {
                importStepField = viewModel != null ? viewModel.getImportStep() : null;
                updateRegistration(4, importStepField);
                // Step rules: 0 shows the comment box and hides the link box. 2 shows the loading
                // text. 3 shows the clear button and preview and uses 40dp end padding instead of
                // 8dp. Above 1, video picking is disabled at half alpha.
                importStep = importStepField != null ? importStepField.get() : 0;
                // For example, step 1 makes atMostOneImage and hasImages true and noImages false,
                // so the link box shows, the description box hides, and avatarImage stays
                // clickable at full alpha.
                atMostOneImage = importStep <= 1;
                noImages = importStep < 1;
                threeImages = importStep == 3;
                twoImages = importStep == 2;
                hasImages = 1 <= importStep;
                if (countFlags != 0L) {
                    dirtyFlags |= atMostOneImage ? 0x8000L : 0x4000L;
                }
                if ((dirtyFlags & 0x290L) != 0L) {
                    dirtyFlags |= threeImages ? 0x200000L : 0x100000L;
                }
                importAlpha = atMostOneImage ? 1.0F : 0.5F;
                float paddingDp = threeImages ? 40.0F : 8.0F;
                linkPaddingEnd = Utilities.dpToPx(getRoot().getContext(), paddingDp);
            } else {
                linkPaddingEnd = 0;
                threeImages = false;
                twoImages = false;
                importStepField = null;
                atMostOneImage = false;
                importAlpha = 0.0F;
                noImages = false;
                hasImages = false;
                importStep = 0;
            }
        } else {
            importAlpha = 0.0F;
            stepAlpha = 0.0F;
            linkPaddingEnd = 0;
            threeImages = false;
            laterStep = false;
            firstStep = false;
            twoImages = false;
            noImages = false;
            thirdStep = false;
            hasImages = false;
            importStep = 0;
            canRecordVideo = false;
            canPickImages = false;
            importTitle = null;
            importDescription = null;
            titleEditable = false;
            hasCandidateImages = false;
            canAddMedia = false;
            importStepField = null;
            atMostOneImage = false;
            showNext = false;
            canPickVideos = false;
        }
        // the media buttons also depend on the import step once media can be added
        if ((dirtyFlags & 0x2000L) != 0L) {
            // Needed when only canAddMedia changed (bit 0x8): mask 0x290 then skips the
            // import-step read, and without this atMostOneImage would stay false and the media
            // buttons would be disabled.
            ObservableInt countField = viewModel != null ? viewModel.getImportStep() : importStepField;
            updateRegistration(4, countField);
            int currentCount = countField != null ? countField.get() : importStep;
            atMostOneImage = true;
            // For example, a count of 2 disables the media buttons even though media can be added,
            // while 0 or 1 keeps them enabled.
            if (currentCount > 1) {
                atMostOneImage = false;
            }
            if ((dirtyFlags & 0x290L) != 0L) {
                dirtyFlags |= atMostOneImage ? 0x8000L : 0x4000L;
            }
        }
        boolean showImages;
        if ((dirtyFlags & 0x20000L) != 0L) {
            // Single-item mode is read and registered under id 5 only when candidate images exist;
            // otherwise showImages is false and id 5's registration is left as it was.
            ObservableBoolean showImagesField = viewModel != null ? viewModel.getSingleItemMode() : null;
            updateRegistration(5, showImagesField);
            showImages = showImagesField != null ? showImagesField.get() : false;
        } else {
            showImages = false;
        }
        long mediaFlags = dirtyFlags & 0x298L;
        float mediaAlpha;
        boolean mediaEnabled;
        if (mediaFlags != 0L) {
            // mediaEnabled needs both canAddMedia and at most one image; disabled buttons drop to
            // 0.5 alpha and lose their click.
            mediaEnabled = canAddMedia ? atMostOneImage : false;
            if (mediaFlags != 0L) {
                dirtyFlags |= mediaEnabled ? 0x800000L : 0x400000L;
            }
            mediaAlpha = !mediaEnabled ? 0.5F : 1.0F;
        } else {
            mediaAlpha = 0.0F;
            mediaEnabled = false;
        }
        long imagesFlags = dirtyFlags & 0x2a4L;
        int imagesVisibility;
        if (imagesFlags != 0L) {
            // The candidate group is VISIBLE only with candidates present and single-item mode on;
            // if either is missing it is GONE.
            if (!hasCandidateImages) {
                showImages = false;
            }
            if (imagesFlags != 0L) {
                dirtyFlags |= showImages ? 0x800L : 0x400L;
            }
            imagesVisibility = showImages ? View.VISIBLE : View.GONE;
        } else {
            imagesVisibility = 0;
        }
        // Picker-step views: contentFrame shows only at step 3, formLayout on any non-zero step,
        // and the camera button is clickable only at step 0.
        if ((dirtyFlags & 0x282L) != 0L) {
            BindingAdapters.setVisible(this.contentFrame, thirdStep);
            BindingAdapters.setVisible(this.formLayout, laterStep);
            ViewBindingAdapter.setOnClick(this.cameraButton, cameraClickListener, firstStep);
            // View.setAlpha exists from API 11, hence this guard and the same check on the other
            // alpha writes.
            if (getBuildSdkInt() >= 11) {
                this.cameraButton.setAlpha(stepAlpha);
            }
        }
        // 0x200 is set by invalidateAll, so listeners, text watchers, length caps and tints are
        // applied once per full rebind rather than on every change.
        if ((dirtyFlags & 0x200L) != 0L) {
            this.importImageView.setOnClickListener(imageClickListener);
            TextViewBindingAdapter.setTextWatcher(this.descriptionInput, null, descriptionTextWatcher, null, null);
            TextViewBindingAdapter.setTextWatcher(this.linkInput, null, linkTextWatcher, null, null);
            // The note is capped at 250 characters and the title at 80.
            TextViewBindingAdapter.setMaxLength(this.noteInput, 250);
            TextViewBindingAdapter.setMaxLength(this.titleInput, 80);
            TextViewBindingAdapter.setTextWatcher(this.titleInput, null, titleTextWatcher, null, null);
            this.closeButton.setOnClickListener(backClickListener);
            PageChangeBindings.bindPageChangeListener(this.pager, null, null, null, inverseBindingListener);
            this.mediaFrame.setOnClickListener(clearClickListener);
            this.videoFrame.setOnClickListener(uploadClickListener);
            // setImageTintList needs API 21, so older devices skip the tint.
            if(getBuildSdkInt() >= 21) {
                this.galleryButton.setImageTintList(ViewUtils.getPrimaryColorStateList());
                this.attachImageButton.setImageTintList(ViewUtils.getPrimaryColorStateList());
                this.cameraButton.setImageTintList(ViewUtils.getPrimaryColorStateList());
                this.avatarImage.setImageTintList(ViewUtils.getPrimaryColorStateList());
            }
        }
        if ((dirtyFlags & 0x290L) != 0L) {
            BindingAdapters.setVisible(this.descriptionInput, noImages);
            ViewBindingAdapter.setPaddingEnd(this.linkInput, linkPaddingEnd);
            BindingAdapters.setVisible(this.linkInput, hasImages);
            // avatarImage uses importClickListener (id 8, triggerRotateAction) and is clickable
            // only while atMostOneImage holds.
            ViewBindingAdapter.setOnClick(this.avatarImage, importClickListener, atMostOneImage);
            BindingAdapters.setVisible(this.closeButton, threeImages);
            BindingAdapters.setVisible(this.audienceLayout, threeImages);
            BindingAdapters.setVisible(this.errorText, twoImages);
            if(getBuildSdkInt() >= 11) {
                this.avatarImage.setAlpha(importAlpha);
            }
        }
        // With a null fragment these calls pass null, which clears the focus and editor-action
        // listeners and the title hint.
        if ((dirtyFlags & 0x240L) != 0L) {
            BindingAdapters.setEditorActionListener(this.linkInput, editorAction);
            BindingAdapters.setFocusListener(this.noteInput, textFocus);
            this.titleInput.setHint(titleHint);
            BindingAdapters.setFocusListener(this.titleInput, titleFocus);
        }
        if ((dirtyFlags & 0x284L) != 0L) {
            this.titleInput.setFocusableInTouchMode(titleEditable);
            // Description goes to hintText and title to audienceText, each also through
            // setTextOrHide.
            TextViewBindingAdapter.setText(this.hintText, importDescription);
            BindingAdapters.setTextOrHide(this.hintText, importDescription);
            TextViewBindingAdapter.setText(this.audienceText, importTitle);
            BindingAdapters.setTextOrHide(this.audienceText, importTitle);
        }
        if ((dirtyFlags & 0x298L) != 0L) {
            if(getBuildSdkInt() >= 11) {
                this.galleryButton.setAlpha(mediaAlpha);
                this.attachImageButton.setAlpha(mediaAlpha);
            }
            // galleryButton uses id 10 (showImagePicker) and attachImageButton uses id 9
            // (triggerImageAdd), both gated by mediaEnabled.
            ViewBindingAdapter.setOnClick(this.galleryButton, removeImageClickListenerInner, mediaEnabled);
            ViewBindingAdapter.setOnClick(this.attachImageButton, removeImageClickListener, mediaEnabled);
        }
        if ((dirtyFlags & 0x280L) != 0L) {
            // Visibility follows the view model's capability getters: gallery for picking images,
            // attach for recording video, and avatarImage for picking videos.
            BindingAdapters.setVisible(this.galleryButton, canPickImages);
            BindingAdapters.setVisible(this.attachImageButton, canRecordVideo);
            BindingAdapters.setVisible(this.avatarImage, canPickVideos);
        }
        if ((dirtyFlags & 0x2a4L) != 0L) {
            this.group.setVisibility(imagesVisibility);
        }
        if ((dirtyFlags & 0x300L) != 0L) {
            // mediaImage and videoImage are the previous and next indicators; both redraw on page
            // changes (0x100), and next also redraws on import changes (0x4).
            BindingAdapters.setVisible(this.mediaImage, showPrevious);
        }
        if ((dirtyFlags & 0x384L) != 0L) {
            BindingAdapters.setVisible(this.videoImage, showNext);
        }
        // Runs the header's pending bindings after this binding's own views, in the same pass.
        ViewDataBinding.executeBindingsOn(headerBinding);
    }

    /**
     * Attached to noteInput; it forwards focus changes to onLinkFocusChanged on the fragment given
     * to setValue. setValue returns null for a null fragment, so no listener is attached, and
     * onFocusChange relies on a fragment having been set.
     */
    public static class TextFocusListener implements View.OnFocusChangeListener {
        private SubmitPostFragment value;

        public TextFocusListener setValue(SubmitPostFragment value) {
            this.value = value;
            return value == null ? null : this;
        }

        @Override
        public void onFocusChange(View view, boolean hasFocus) {
            value.onLinkFocusChanged(view, hasFocus);
        }
    }

    /**
     * Attached to titleInput with the same setValue pattern; focus changes go to
     * onTitleFocusChanged.
     */
    public static class TitleFocusListener implements View.OnFocusChangeListener {
        private SubmitPostFragment value;

        public TitleFocusListener setValue(SubmitPostFragment value) {
            this.value = value;
            return value == null ? null : this;
        }

        @Override
        public void onFocusChange(View view, boolean hasFocus) {
            value.onTitleFocusChanged(view, hasFocus);
        }
    }

    /**
     * Attached to linkInput. It returns whatever onLinkEditorAction returns, which tells the
     * TextView whether the action was consumed.
     */
    public static class EditorActionListener implements TextView.OnEditorActionListener {
        private SubmitPostFragment value;

        public EditorActionListener setValue(SubmitPostFragment value) {
            this.value = value;
            return value == null ? null : this;
        }

        @Override
        public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
            return value.onLinkEditorAction(view, actionId, event);
        }
    }
}
