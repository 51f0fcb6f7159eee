/*
 * Binds the post-submission screen's views to a fragment and a view model, and keeps them in step.
 * Each observable it reads sets one bit in a shared dirty-flag word, and so do the two setters and
 * a page change of the preview pager. A rebind then runs executeBindings, which takes and clears
 * those bits under a lock. It recomputes only the values whose masks intersect them, pushes them
 * into the views, and re-registers the observables it read. Clicks, text edits, checkbox toggles
 * and focus changes go back through numbered callbacks to the fragment or the view model. Both
 * include bindings are cascaded after every pass.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ObservableInt;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.CompoundButtonBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.adapters.ViewBindingAdapter;
import androidx.lifecycle.LifecycleOwner;
import androidx.viewpager.widget.ViewPager;

import app.ui.PageChangeBindings;
import app.ui.BindingAdapters;
import app.util.ViewUtils;
import app.viewmodel.PostSubmitViewModel;

import com.garlevio.android.voicestorm.customviews.DocumentsView;
import com.garlevio.android.voicestorm.customviews.DsApiCheckBox;
import com.garlevio.android.voicestorm.submit.ManagerSubmitPostFragment;
import com.garlevio.dsapi.v1.type.DsApiPostCandidateImage;
import com.garlevio.dsapi.v1.type.DsApiPostImport;
import com.garlevio.dscore.ui.components.DsTextView;
import com.intel.sharehub.R;

import java.util.List;

/**
 * Implements the three callback interfaces so that the numbered listener objects built in the
 * constructor can call back into onClick, onTextChanged and onCheckedChanged with their id.
 */
public class SubmitPostFragmentBindingImpl extends ManagerSubmitPostBinding implements app.callback.ClickListener.ClickHandler, app.callback.TextChangeListener.TextChangeCallback, app.callback.CheckedChangeListener.CheckedChangeHandler {

    /**
     * Maps two container positions to the included layouts placed inside them; filled in the
     * static block.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps view ids that have no binding expression to their slots in the bindings array, so
     * mapBindings still finds them.
     */
    private static final SparseIntArray sViewsWithIds;
    /**
     * Created on the first pass that sees a fragment change, then reused; each pass only repoints
     * them at the current fragment.
     */
    private SubmitPostFragmentBindingImpl.TitleFocusListener titleFocusListener;
    private SubmitPostFragmentBindingImpl.BodyFocusListener bodyFocusListener;
    /**
     * Each click listener is constructed with the id that onClick switches on. The id, not the
     * field name, decides the action.
     */
    private final View.OnClickListener onClickListener3;
    private final View.OnClickListener onClickListener2;
    private final View.OnClickListener onClickListener4;
    private final View.OnClickListener onClickListener9;
    private final View.OnClickListener onClickListener12;
    /**
     * Id 1 routes every change of the body input's text to onTextChanged.
     */
    private final TextViewBindingAdapter.OnTextChanged onTextChangedListener;
    private final View.OnClickListener onClickListener13;
    private final View.OnClickListener onClickListener7;
    private final View.OnClickListener onClickListener10;
    private final View.OnClickListener onClickListener8;
    private final View.OnClickListener onClickListener11;
    private final View.OnClickListener onClickListener5;
    /**
     * Id 6 routes the notify checkbox toggles to onCheckedChanged.
     */
    private final CompoundButton.OnCheckedChangeListener onCheckedChangeListener;
    /**
     * Held only so that the constructor can clear their layout tags; no expression is bound to
     * them.
     */
    private final ConstraintLayout rootLayout;
    private final ConstraintLayout headerLayout2;
    // Marks the preview pager's current item as changed and schedules a rebind.
    private InverseBindingListener inverseBindingListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Bits are set under the same lock executeBindings uses to snapshot and clear them, so
            // a page change during a pass is kept for the next pass.
            synchronized (SubmitPostFragmentBindingImpl.this) {
                SubmitPostFragmentBindingImpl.this.dirtyFlags |= 0x4000L;
            }
            SubmitPostFragmentBindingImpl.this.requestRebind();
        }
    };
    /**
     * Bits 0x1 through 0x800 mark observables by their local field id, 0x1000 the fragment, 0x2000
     * the view model, 0x4000 the pager item and 0x8000 a full refresh. Bits from 0x10000 up are
     * only set on the local copy inside executeBindings, to record which branch a condition took.
     */
    private long dirtyFlags;

    public SubmitPostFragmentBindingImpl(DataBindingComponent bindingComponent, View root) {
        // mapBindings walks the inflated tree and returns 31 slots, indexed as the static tables
        // and the layout define.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 31, sIncludes, sViewsWithIds));
    }

    private SubmitPostFragmentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The casts fix which array slot becomes which inherited view field, and the 12 is the
        // number of observable local field ids handled in onFieldChange (0 to 11).
        super(bindingComponent, root, 12, (FrameLayout) bindings[4], (ConstraintLayout) bindings[17], (IncludeSingleMediaBinding) bindings[27], (DocumentsView) bindings[29], (ConstraintLayout) bindings[3], (PostAuthorViewBinding) bindings[26], (AppCompatEditText) bindings[5], (AppCompatEditText) bindings[2], (AppCompatImageButton) bindings[19], (AppCompatImageButton) bindings[22], (AppCompatImageButton) bindings[25], (AppCompatImageButton) bindings[23], (AppCompatImageButton) bindings[20], (AppCompatImageButton) bindings[21], (AppCompatImageButton) bindings[24], (ImageView) bindings[16], (ConstraintLayout) bindings[7], (DsTextView) bindings[14], (ViewPager) bindings[28], (Group) bindings[12], (FrameLayout) bindings[8], (ImageView) bindings[9], (DsTextView) bindings[15], (FrameLayout) bindings[10], (ImageView) bindings[11], (DsTextView) bindings[13], (DsTextView) bindings[6], (ConstraintLayout) bindings[30], (DsApiCheckBox) bindings[18]);
        // Setting all bits is immediately replaced by invalidateAll at the end, which leaves only
        // the full-refresh bit.
        this.dirtyFlags = -1L;
        // Clearing the tags removes the layout markers mapBindings used to locate these views, so
        // they are not treated as unbound views again.
        this.contentLayout.setTag(null);
        this.postLayout.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.headerLayout2 = (ConstraintLayout) bindings[1];
        this.headerLayout2.setTag(null);
        // Registers the include bindings as children, so their changes reach onFieldChange as ids
        // 0 and 3.
        this.setContainedBinding(this.includedPostLayout);
        this.attachmentsLayout.setTag(null);
        this.setContainedBinding(this.headerLayout);
        this.titleInput.setTag(null);
        this.bodyInput.setTag(null);
        this.attachPhotoButton.setTag(null);
        this.attachVideoButton.setTag(null);
        this.attachFileButton.setTag(null);
        this.attachLinkButton.setTag(null);
        this.attachEmojiButton.setTag(null);
        this.clearTitleButton.setTag(null);
        this.clearBodyButton.setTag(null);
        this.previewImage.setTag(null);
        this.previewLayout.setTag(null);
        this.previewTitle.setTag(null);
        this.previewGroup.setTag(null);
        this.loadingLayout.setTag(null);
        this.loadingIcon.setTag(null);
        this.loadingText.setTag(null);
        this.errorLayout.setTag(null);
        this.errorIcon.setTag(null);
        this.errorText.setTag(null);
        this.submitText.setTag(null);
        this.notifyCheckBox.setTag(null);
        // Tags the root with this binding so it can be looked up from the root view later.
        this.setRootTag(root);
        // The listener objects must exist before the first pass, because executeBindings attaches
        // them to views on the full-refresh branch.
        this.onClickListener3 = new app.callback.ClickListener(this, 3);
        this.onClickListener2 = new app.callback.ClickListener(this, 2);
        this.onClickListener4 = new app.callback.ClickListener(this, 4);
        this.onClickListener9 = new app.callback.ClickListener(this, 9);
        this.onClickListener12 = new app.callback.ClickListener(this, 12);
        this.onTextChangedListener = new app.callback.TextChangeListener(this, 1);
        this.onClickListener13 = new app.callback.ClickListener(this, 13);
        this.onClickListener7 = new app.callback.ClickListener(this, 7);
        this.onClickListener10 = new app.callback.ClickListener(this, 10);
        this.onClickListener8 = new app.callback.ClickListener(this, 8);
        this.onClickListener11 = new app.callback.ClickListener(this, 11);
        this.onClickListener5 = new app.callback.ClickListener(this, 5);
        this.onCheckedChangeListener = new app.callback.CheckedChangeListener(this, 6);
        // Schedules the first full pass; nothing is pushed to the views until then.
        this.invalidateAll();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The local field id is the first argument given to updateRegistration in executeBindings,
        // or the order of the contained bindings. Returning true tells the library a rebind is
        // needed.
        switch (localFieldId) {
            case 0:
                return this.onImportDataChanged((IncludeSingleMediaBinding) object, fieldId);
            case 1:
                return this.onPageIndexChanged((ObservableInt) object, fieldId);
            case 2:
                return this.onImportFieldChanged((ObservableField) object, fieldId);
            case 3:
                return this.onAuthorViewChanged((PostAuthorViewBinding) object, fieldId);
            case 4:
                return this.onHasImagesChanged((ObservableBoolean) object, fieldId);
            case 5:
                return this.onSelectionChanged((ObservableBoolean) object, fieldId);
            case 6:
                return this.onEditingChanged((ObservableBoolean) object, fieldId);
            case 7:
                return this.onCountChanged((ObservableInt) object, fieldId);
            case 8:
                return this.onVisibleChanged((ObservableBoolean) object, fieldId);
            case 9:
                return this.onEnabledChanged((ObservableBoolean) object, fieldId);
            case 10:
                return this.onBusyChanged((ObservableBoolean) object, fieldId);
            case 11:
                return this.onLoadingChanged((ObservableBoolean) object, fieldId);
            default:
                return false;
        }
    }

    private boolean onPageIndexChanged(ObservableInt observableField, int fieldId) {
        // fieldId 0 is the whole-object change an observable reports from set(). Other property
        // ids are ignored and return false, so no rebind follows.
        if (fieldId == 0) {
            synchronized (this) {
                // Bit 0x2 feeds only the masks that decide whether the attachments and content
                // layouts are shown.
                this.dirtyFlags |= 2L;
            }

            return true;
        } else {
            return false;
        }
    }

    private boolean onSelectionChanged(ObservableBoolean observableField, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                // Bit 0x20 belongs to the observable read as linkButtonEnabled, which gates the
                // link button's click and alpha.
                this.dirtyFlags |= 32L;
            }

            return true;
        } else {
            return false;
        }
    }

    private boolean onBusyChanged(ObservableBoolean observableField, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                // Bit 0x400 belongs to the second registration of getSingleItemMode, the one read
                // for the preview group.
                this.dirtyFlags |= 1024L;
            }

            return true;
        } else {
            return false;
        }
    }

    private boolean onHasImagesChanged(ObservableBoolean observableField, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                // Bit 0x10 belongs to getHasImportPost, which gates whether the post layout can
                // become visible.
                this.dirtyFlags |= 16L;
            }

            return true;
        } else {
            return false;
        }
    }

    private boolean onImportDataChanged(IncludeSingleMediaBinding loading, int fieldId) {
        // Bit 0x1 only records the include's change. Its own views are updated by
        // executeBindingsOn at the end of each pass.
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 1L;
            }

            return true;
        } else {
            return false;
        }
    }

    private boolean onAuthorViewChanged(PostAuthorViewBinding viewModel, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 8L;
            }

            return true;
        } else {
            return false;
        }
    }

    private boolean onEnabledChanged(ObservableBoolean observableField, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                // Bit 0x200 belongs to the first registration of getSingleItemMode, which gates
                // the attach-file button.
                this.dirtyFlags |= 512L;
            }

            return true;
        } else {
            return false;
        }
    }

    private boolean onVisibleChanged(ObservableBoolean observableField, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                // Bit 0x100 belongs to getCanAddMedia, which gates the photo, emoji and
                // clear-title buttons.
                this.dirtyFlags |= 256L;
            }

            return true;
        } else {
            return false;
        }
    }

    private boolean onImportFieldChanged(ObservableField observableField, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                // Bit 0x4 makes the next pass re-read the post import: its candidate images,
                // title, description and provider flag.
                this.dirtyFlags |= 4L;
            }

            return true;
        } else {
            return false;
        }
    }

    private boolean onCountChanged(ObservableInt observableField, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                // Bit 0x80 belongs to getImportStep. That count drives visibility of several views
                // and the shared at-most-one-media condition.
                this.dirtyFlags |= 128L;
            }

            return true;
        } else {
            return false;
        }
    }

    private boolean onLoadingChanged(ObservableBoolean observableField, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                // Bit 0x800 belongs to getPostLayoutReady, which is read only when
                // getHasImportPost is true.
                this.dirtyFlags |= 2048L;
            }

            return true;
        } else {
            return false;
        }
    }

    private boolean onEditingChanged(ObservableBoolean observableField, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                // Bit 0x40 belongs to getSharingEnabled, which sets the notify checkbox.
                this.dirtyFlags |= 64L;
            }

            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onTextChanged(int id, CharSequence sequence, int start, int before, int count) {
        // The id is ignored because only one text listener exists. The call is dropped while no
        // fragment is set.
        if (this.fragment != null) {
            this.fragment.onEmptyTextChanged(sequence, start, before, count);
        }

    }

    @Override
    public void onClick(int id, View view) {
        // Ids map as follows: 2 is the attachments layout, 3 the loading layout, 4 the error
        // layout, and 5 the preview image. 7 to 9 are the photo, emoji and clear-title buttons. 10
        // is the video button, 11 the link button, 12 the clear-body button and 13 the file
        // button. Each case does nothing if its target is null.
        switch (id) {
            case 2:
                if (this.viewModel != null) {
                    this.viewModel.openFullscreenPreview();
                }
                break;

            case 3:
                if (this.fragment != null) {
                    this.fragment.selectPreviousImage();
                }
                break;

            case 4:
                if (this.fragment != null) {
                    this.fragment.selectNextImage();
                }
                break;

            case 5:
                if (this.fragment != null) {
                    this.fragment.resetSubmitForm();
                }
                break;

            case 7:
                if (this.fragment != null) {
                    this.fragment.toggleBold();
                }
                break;

            case 8:
                if (this.fragment != null) {
                    this.fragment.toggleItalic();
                }
                break;

            case 9:
                if (this.fragment != null) {
                    this.fragment.toggleUnderline();
                }
                break;

            case 10:
                if (this.fragment != null) {
                    this.fragment.showCameraBranch();
                }
                break;

            case 11:
                if (this.viewModel != null) {
                    this.viewModel.triggerCropAction();
                }
                break;

            case 12:
                if (this.fragment != null) {
                    this.fragment.onPickCamera();
                }
                break;

            case 13:
                if (this.fragment != null) {
                    this.fragment.openDocumentPicker();
                }
        }

    }

    @Override
    public void onCheckedChanged(int id, CompoundButton buttonView, boolean isChecked) {
        // The id is ignored because only the notify checkbox uses this listener.
        if (this.viewModel != null) {
            this.viewModel.onCommentsToggled(buttonView, isChecked);
        }

    }

    @Override
    protected void executeBindings() {
        long flags;
        // The dirty word is copied and cleared atomically, so any change that arrives while this
        // pass runs sets fresh bits and triggers another pass.
        synchronized (this) {
            flags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }

        ManagerSubmitPostFragment fragment = this.fragment;
        PostSubmitViewModel viewModel = this.viewModel;
        SubmitPostFragmentBindingImpl.TitleFocusListener titleFocus;
        SubmitPostFragmentBindingImpl.BodyFocusListener bodyFocus;
        // 0x9000 covers a new fragment or a full refresh. bindFragment returns null for a null
        // fragment, so no focus listener is installed then.
        if ((flags & 0x9000L) != 0L && fragment != null) {
            SubmitPostFragmentBindingImpl.TitleFocusListener titleListener = this.titleFocusListener;
            if (titleListener == null) {
                titleListener = new SubmitPostFragmentBindingImpl.TitleFocusListener();
                this.titleFocusListener = titleListener;
            }

            titleFocus = titleListener.bindFragment(fragment);
            SubmitPostFragmentBindingImpl.BodyFocusListener bodyListener = this.bodyFocusListener;
            if (bodyListener == null) {
                bodyListener = new SubmitPostFragmentBindingImpl.BodyFocusListener();
                this.bodyFocusListener = bodyListener;
            }

            bodyFocus = bodyListener.bindFragment(fragment);
        } else {
            bodyFocus = null;
            titleFocus = null;
        }

        int pagerPos;
        boolean hasPreviousImage;
        // 0xe004 is any change to the pager position, the view model, the post import or a full
        // refresh. The current item is read only then and otherwise defaults to 0.
        if ((flags & 0xe004L) != 0L) {
            pagerPos = this.previewPager.getCurrentItem();
            if ((flags & 0xc000L) != 0L) {
                // The previous-image condition is just position above zero. For example, item 0
                // gives false and item 2 gives true.
                hasPreviousImage = pagerPos > 0;
            } else {
                hasPreviousImage = false;
            }
        } else {
            hasPreviousImage = false;
            pagerPos = 0;
        }

        boolean linkButtonEnabled;
        ObservableInt importStepField;
        int importStep;
        boolean photoButtonsEnabled;
        boolean fileButtonEnabled;
        boolean hasNextImage;
        boolean linkButtonVisible;
        boolean videoButtonVisible;
        boolean clearBodyButtonVisible;
        boolean postLayoutEnabled;
        boolean fileButtonVisible;
        boolean noMedia;
        boolean threeMedia;
        boolean attachmentsVisible;
        boolean hasCandidateImages;
        boolean notifyChecked;
        boolean hasMedia;
        boolean contentVisible;
        boolean bodyFocusable;
        boolean atMostOneMedia;
        boolean twoMedia;
        float mediaButtonAlpha;
        String description;
        String title;
        // This mask is the union of every mask tested inside. If none of those bits is set, the
        // else branch resets all the computed values and none of the later view updates run.
        if ((flags & 0xeff6L) != 0L) {
            if ((flags & 0xa002L) != 0L) {
                ObservableInt attachmentStateField;
                if (viewModel != null) {
                    attachmentStateField = viewModel.getPickerStep();
                } else {
                    attachmentStateField = null;
                }

                // Registering under id 1 makes a later set() on the picker step call
                // onPageIndexChanged. A null field removes the registration.
                this.updateRegistration(1, attachmentStateField);
                int attachmentState;
                if (attachmentStateField != null) {
                    attachmentState = attachmentStateField.get();
                } else {
                    attachmentState = 0;
                }

                // With step 0 both layouts are hidden. Steps 1 and 2 show only the attachments
                // layout, and step 3 shows both.
                attachmentsVisible = attachmentState != 0;
                contentVisible = attachmentState == 3;
            } else {
                contentVisible = false;
                attachmentsVisible = false;
            }

            if ((flags & 0xe404L) != 0L) {
                ObservableField importField;
                if (viewModel != null) {
                    importField = viewModel.getPostImport();
                } else {
                    importField = null;
                }

                this.updateRegistration(2, importField);
                DsApiPostImport postImport;
                if (importField != null) {
                    postImport = (DsApiPostImport) importField.get();
                } else {
                    postImport = null;
                }

                List<DsApiPostCandidateImage> candidateImages;
                if (postImport != null) {
                    candidateImages = postImport.candidateImages;
                } else {
                    candidateImages = null;
                }

                long candidatesMask = flags & 0xa404L;
                if (candidatesMask != 0L) {
                    // A null list gives true here, because the fallback inside is false and then
                    // negated; only a non-null empty list gives false.
                    hasCandidateImages = !(candidateImages != null ? candidateImages.isEmpty() : false);
                    if (candidatesMask != 0L) {
                        if (hasCandidateImages) {
                            // Records which branch was taken. Bit 0x200000000 later makes the pass
                            // read getSingleItemMode for the preview group.
                            flags |= 0x200000000L;
                        } else {
                            flags |= 0x100000000L;
                        }
                    }
                } else {
                    hasCandidateImages = false;
                }

                // Next exists when the position is below the last index. With 3 images and
                // position 1, 1 < 2 is true; at position 2 it is false. A null list gives size 0,
                // so the test is position < -1, which is always false.
                if ((flags & 0xe004L) != 0L && pagerPos < (candidateImages != null ? candidateImages.size() : 0) - 1) {
                    hasNextImage = true;
                } else {
                    hasNextImage = false;
                }

                if ((flags & 0xa004L) != 0L) {
                    boolean socialPostProvider;
                    if (postImport != null) {
                        socialPostProvider = postImport.isSocialPostProvider;
                        title = postImport.title;
                        description = postImport.description;
                    } else {
                        title = null;
                        description = null;
                        socialPostProvider = false;
                    }

                    // The body input loses touch focus when the import comes from a social post
                    // provider, and keeps it otherwise.
                    bodyFocusable = !socialPostProvider;
                } else {
                    title = null;
                    description = null;
                    bodyFocusable = false;
                }
            } else {
                title = null;
                description = null;
                hasNextImage = false;
                bodyFocusable = false;
                hasCandidateImages = false;
            }

            long postMask = flags & 0xa810L;
            if (postMask != 0L) {
                ObservableBoolean postEnabledField;
                if (viewModel != null) {
                    postEnabledField = viewModel.getHasImportPost();
                } else {
                    postEnabledField = null;
                }

                this.updateRegistration(4, postEnabledField);
                if (postEnabledField != null) {
                    postLayoutEnabled = postEnabledField.get();
                } else {
                    postLayoutEnabled = false;
                }

                if (postMask != 0L) {
                    if (postLayoutEnabled) {
                        // Bit 0x20000 set means the post layout might be visible, so
                        // getPostLayoutReady is read further down. 0x10000 records the false
                        // branch.
                        flags |= 0x20000L;
                    } else {
                        flags |= 0x10000L;
                    }
                }
            } else {
                postLayoutEnabled = false;
            }

            long linkMask = flags & 0xa0a0L;
            if (linkMask != 0L) {
                ObservableBoolean linkEnabledField;
                if (viewModel != null) {
                    linkEnabledField = viewModel.getLinkButtonEnabled();
                } else {
                    linkEnabledField = null;
                }

                this.updateRegistration(5, linkEnabledField);
                if (linkEnabledField != null) {
                    linkButtonEnabled = linkEnabledField.get();
                } else {
                    linkButtonEnabled = false;
                }

                if (linkMask != 0L) {
                    // 0x200000 marks the link observable as true, which makes the later block
                    // recompute the media-count condition that the link button also needs.
                    flags |= linkButtonEnabled ? 2097152L : 1048576L;
                }
            } else {
                linkButtonEnabled = false;
            }

            if ((flags & 0xa000L) != 0L && viewModel != null) {
                // These four are read only on view-model change or full refresh, because they are
                // plain getters with no registration.
                fileButtonVisible = viewModel.canTakePhoto();
                linkButtonVisible = viewModel.isLinkButtonVisible();
                videoButtonVisible = viewModel.canPickVideos();
                clearBodyButtonVisible = viewModel.isClearBodyButtonVisible();
            } else {
                fileButtonVisible = false;
                linkButtonVisible = false;
                videoButtonVisible = false;
                clearBodyButtonVisible = false;
            }

            if ((flags & 0xa040L) != 0L) {
                ObservableBoolean notifyField;
                if (viewModel != null) {
                    notifyField = viewModel.getSharingEnabled();
                } else {
                    notifyField = null;
                }

                this.updateRegistration(6, notifyField);
                if (notifyField != null) {
                    notifyChecked = notifyField.get();
                } else {
                    notifyChecked = false;
                }
            } else {
                notifyChecked = false;
            }

            long countMask = flags & 0xa080L;
            if (countMask != 0L) {
                if (viewModel != null) {
                    importStepField = viewModel.getImportStep();
                } else {
                    importStepField = null;
                }

                this.updateRegistration(7, importStepField);
                if (importStepField != null) {
                    importStep = importStepField.get();
                } else {
                    importStep = 0;
                }

                // Example: step 0 gives noMedia and atMostOneMedia, and alpha 1.0. Step 1 gives
                // hasMedia and atMostOneMedia. Step 2 gives twoMedia and alpha 0.5. Step 3 gives
                // threeMedia and alpha 0.5.
                if (importStep <= 1) {
                    atMostOneMedia = true;
                } else {
                    atMostOneMedia = false;
                }

                noMedia = importStep < 1;
                threeMedia = importStep == 3;
                twoMedia = importStep == 2;
                hasMedia = 1 <= importStep;
                if (countMask != 0L) {
                    flags |= atMostOneMedia ? 536870912L : 268435456L;
                }

                mediaButtonAlpha = atMostOneMedia ? 1.0F : 0.5F;
            } else {
                mediaButtonAlpha = 0.0F;
                threeMedia = false;
                hasMedia = false;
                importStepField = null;
                importStep = 0;
                atMostOneMedia = false;
                noMedia = false;
                twoMedia = false;
            }

            long photoMask = flags & 0xa180L;
            if (photoMask != 0L) {
                ObservableBoolean photoEnabledField;
                if (viewModel != null) {
                    photoEnabledField = viewModel.getCanAddMedia();
                } else {
                    photoEnabledField = null;
                }

                this.updateRegistration(8, photoEnabledField);
                if (photoEnabledField != null) {
                    photoButtonsEnabled = photoEnabledField.get();
                } else {
                    photoButtonsEnabled = false;
                }

                if (photoMask != 0L) {
                    // 0x80000000 marks the photo observable as true, so the later block recomputes
                    // atMostOneMedia for the photo buttons.
                    flags |= photoButtonsEnabled ? 2147483648L : 1073741824L;
                }
            } else {
                photoButtonsEnabled = false;
            }

            long fileMask = flags & 0xa280L;
            if (fileMask != 0L) {
                ObservableBoolean fileEnabledField;
                if (viewModel != null) {
                    fileEnabledField = viewModel.getSingleItemMode();
                } else {
                    fileEnabledField = null;
                }

                this.updateRegistration(9, fileEnabledField);
                if (fileEnabledField != null) {
                    fileButtonEnabled = fileEnabledField.get();
                } else {
                    fileButtonEnabled = false;
                }

                if (fileMask != 0L) {
                    // 0x2000000 marks the file observable as true; only then is the file button's
                    // count test evaluated.
                    flags |= fileButtonEnabled ? 33554432L : 16777216L;
                }
            } else {
                fileButtonEnabled = false;
            }
        } else {
            mediaButtonAlpha = 0.0F;
            postLayoutEnabled = false;
            fileButtonEnabled = false;
            threeMedia = false;
            bodyFocusable = false;
            twoMedia = false;
            hasMedia = false;
            attachmentsVisible = false;
            contentVisible = false;
            noMedia = false;
            notifyChecked = false;
            fileButtonVisible = false;
            hasCandidateImages = false;
            title = null;
            description = null;
            linkButtonEnabled = false;
            importStepField = null;
            importStep = 0;
            atMostOneMedia = false;
            photoButtonsEnabled = false;
            hasNextImage = false;
            linkButtonVisible = false;
            videoButtonVisible = false;
            clearBodyButtonVisible = false;
        }

        boolean fileButtonClickable;
        // Runs when the link, photo or file observable came out true. The import step is re-read
        // and re-registered under id 7, falling back to the values already read if no view model
        // is set.
        if ((flags & 0x82200000L) != 0L) {
            ObservableInt countField = viewModel != null ? viewModel.getImportStep() : importStepField;
            this.updateRegistration(7, countField);
            int count = countField != null ? countField.get() : importStep;
            if ((flags & 0x80200000L) != 0L) {
                if (count <= 1) {
                    atMostOneMedia = true;
                } else {
                    atMostOneMedia = false;
                }

                if ((flags & 0xa080L) != 0L) {
                    flags |= atMostOneMedia ? 536870912L : 268435456L;
                }
            }

            if ((flags & 0x2000000L) != 0L) {
                // The file button stays clickable for any count except exactly 2. Count 2 blocks
                // it, while counts 0, 1 and 3 allow it.
                if (count != 2) {
                    fileButtonClickable = true;
                } else {
                    fileButtonClickable = false;
                }
            } else {
                fileButtonClickable = false;
            }
        } else {
            fileButtonClickable = false;
        }

        boolean previewEnabled;
        // Only when candidate images exist is single-item mode read again, under its own id 10, to
        // decide the preview group.
        if ((flags & 0x200000000L) != 0L) {
            ObservableBoolean previewEnabledField;
            if (viewModel != null) {
                previewEnabledField = viewModel.getSingleItemMode();
            } else {
                previewEnabledField = null;
            }

            this.updateRegistration(10, previewEnabledField);
            if (previewEnabledField != null) {
                previewEnabled = previewEnabledField.get();
            } else {
                previewEnabled = false;
            }
        } else {
            previewEnabled = false;
        }

        boolean postLayoutVisible;
        // Read only when the has-import-post observable was true. Otherwise the layout stays
        // hidden.
        if ((flags & 0x20000L) != 0L) {
            ObservableBoolean postReadyField;
            if (viewModel != null) {
                postReadyField = viewModel.getPostLayoutReady();
            } else {
                postReadyField = null;
            }

            this.updateRegistration(11, postReadyField);
            if (postReadyField != null) {
                postLayoutVisible = postReadyField.get();
            } else {
                postLayoutVisible = false;
            }
        } else {
            postLayoutVisible = false;
        }

        // Forces the post layout hidden unless both conditions hold: has-import-post true and
        // layout-ready true.
        if ((flags & 0xa810L) == 0L || !postLayoutEnabled) {
            postLayoutVisible = false;
        }

        long linkDirty = flags & 0xa0a0L;
        boolean linkButtonClickable;
        float linkButtonAlpha;
        if (linkDirty != 0L) {
            if (linkButtonEnabled) {
                // The link button is clickable only when it is enabled and there is at most one
                // media item. For example, enabled with step 2 gives not clickable and alpha 0.5.
                linkButtonClickable = atMostOneMedia;
            } else {
                linkButtonClickable = false;
            }

            if (linkDirty != 0L) {
                flags |= linkButtonClickable ? 34359738368L : 17179869184L;
            }

            linkButtonAlpha = linkButtonClickable ? 1.0F : 0.5F;
        } else {
            linkButtonAlpha = 0.0F;
            linkButtonClickable = false;
        }

        long fileDirty = flags & 0xa280L;
        float fileButtonAlpha;
        if (fileDirty != 0L) {
            // The file button needs both single-item mode and a count other than 2, as found
            // above.
            if (!fileButtonEnabled) {
                fileButtonClickable = false;
            }

            if (fileDirty != 0L) {
                flags |= fileButtonClickable ? 134217728L : 67108864L;
            }

            fileButtonAlpha = fileButtonClickable ? 1.0F : 0.5F;
        } else {
            fileButtonAlpha = 0.0F;
            fileButtonClickable = false;
        }

        long photoDirty = flags & 0xa180L;
        float photoButtonsAlpha;
        boolean photoButtonsClickable;
        if (photoDirty != 0L) {
            // The same rule as the link button: enabled and at most one media item. The result is
            // shared by the photo, emoji and clear-title buttons.
            if (photoButtonsEnabled) {
                photoButtonsClickable = atMostOneMedia;
            } else {
                photoButtonsClickable = false;
            }

            if (photoDirty != 0L) {
                flags |= photoButtonsClickable ? 8388608L : 4194304L;
            }

            photoButtonsAlpha = photoButtonsClickable ? 1.0F : 0.5F;
        } else {
            photoButtonsAlpha = 0.0F;
            photoButtonsClickable = false;
        }

        long previewDirty = flags & 0xa404L;
        int previewGroupVisibility;
        if (previewDirty != 0L) {
            // The preview group is shown only when candidate images exist and single-item mode is
            // on; otherwise it is GONE.
            if (!hasCandidateImages) {
                previewEnabled = false;
            }

            if (previewDirty != 0L) {
                flags |= previewEnabled ? 524288L : 262144L;
            }

            previewGroupVisibility = previewEnabled ? View.VISIBLE : View.GONE;
        } else {
            // The 0 is never applied, because the visibility update below is gated by the same
            // mask.
            previewGroupVisibility = 0;
        }

        if ((flags & 0xa002L) != 0L) {
            BindingAdapters.setVisible(this.contentLayout, contentVisible);
            BindingAdapters.setVisible(this.attachmentsLayout, attachmentsVisible);
        }

        if ((flags & 0xa810L) != 0L) {
            BindingAdapters.setVisible(this.postLayout, postLayoutVisible);
        }

        // The full-refresh bit is set only by invalidateAll, so listeners, the body's 80-character
        // limit and tints are installed once rather than on every change.
        if ((flags & 0x8000L) != 0L) {
            this.attachmentsLayout.setOnClickListener(this.onClickListener2);
            TextViewBindingAdapter.setMaxLength(this.bodyInput, 80);
            TextViewBindingAdapter.setTextWatcher(this.bodyInput, (TextViewBindingAdapter.BeforeTextChanged) null, this.onTextChangedListener, (TextViewBindingAdapter.AfterTextChanged) null, (InverseBindingListener) null);
            this.previewImage.setOnClickListener(this.onClickListener5);
            // The inverse listener sets bit 0x4000 whenever the pager moves, which refreshes the
            // previous and next indicators.
            PageChangeBindings.bindPageChangeListener(this.previewPager, null, null, null, this.inverseBindingListener);
            this.loadingLayout.setOnClickListener(this.onClickListener3);
            this.errorLayout.setOnClickListener(this.onClickListener4);
            CompoundButtonBindingAdapter.setListeners(this.notifyCheckBox, this.onCheckedChangeListener, (InverseBindingListener) null);
            // Image tint lists exist only from API 21, and view alpha from API 11; older builds
            // skip those calls.
            if (androidx.databinding.ViewDataBinding.getBuildSdkInt() >= 21) {
                this.attachPhotoButton.setImageTintList(ViewUtils.getPrimaryColorStateList());
                this.attachVideoButton.setImageTintList(ViewUtils.getPrimaryColorStateList());
                this.attachFileButton.setImageTintList(ViewUtils.getPrimaryColorStateList());
                this.attachLinkButton.setImageTintList(ViewUtils.getPrimaryColorStateList());
                this.attachEmojiButton.setImageTintList(ViewUtils.getPrimaryColorStateList());
                this.clearTitleButton.setImageTintList(ViewUtils.getPrimaryColorStateList());
                this.clearBodyButton.setImageTintList(ViewUtils.getPrimaryColorStateList());
            }
        }

        if ((flags & 0x9000L) != 0L) {
            BindingAdapters.setFocusListener(this.titleInput, bodyFocus);
            BindingAdapters.setFocusListener(this.bodyInput, titleFocus);
        }

        if ((flags & 0xa080L) != 0L) {
            BindingAdapters.setVisible(this.titleInput, noMedia);
            // setOnClick with a clickable flag also sets the view's clickable state, so a disabled
            // button keeps its listener but ignores taps.
            ViewBindingAdapter.setOnClick(this.attachVideoButton, (View.OnClickListener) this.onClickListener10, atMostOneMedia);
            ViewBindingAdapter.setOnClick(this.clearBodyButton, (View.OnClickListener) this.onClickListener12, atMostOneMedia);
            BindingAdapters.setVisible(this.previewImage, threeMedia);
            BindingAdapters.setVisible(this.previewLayout, threeMedia);
            BindingAdapters.setVisible(this.loadingText, hasMedia);
            BindingAdapters.setVisible(this.submitText, twoMedia);
            if (androidx.databinding.ViewDataBinding.getBuildSdkInt() >= 11) {
                this.attachVideoButton.setAlpha(mediaButtonAlpha);
                this.clearBodyButton.setAlpha(mediaButtonAlpha);
            }
        }

        // On view-model, import or full-refresh changes, the description and title are written to
        // their text views. setTextOrHide follows each text write.
        if ((flags & 0xa004L) != 0L) {
            this.bodyInput.setFocusableInTouchMode(bodyFocusable);
            TextViewBindingAdapter.setText(this.previewTitle, description);
            BindingAdapters.setTextOrHide(this.previewTitle, description);
            TextViewBindingAdapter.setText(this.errorText, title);
            BindingAdapters.setTextOrHide(this.errorText, title);
        }

        if ((flags & 0xa180L) != 0L) {
            if (androidx.databinding.ViewDataBinding.getBuildSdkInt() >= 11) {
                this.attachPhotoButton.setAlpha(photoButtonsAlpha);
                this.attachEmojiButton.setAlpha(photoButtonsAlpha);
                this.clearTitleButton.setAlpha(photoButtonsAlpha);
            }
            ViewBindingAdapter.setOnClick(this.attachPhotoButton, (View.OnClickListener) this.onClickListener7, photoButtonsClickable);
            ViewBindingAdapter.setOnClick(this.attachEmojiButton, (View.OnClickListener) this.onClickListener8, photoButtonsClickable);
            ViewBindingAdapter.setOnClick(this.clearTitleButton, (View.OnClickListener) this.onClickListener9, photoButtonsClickable);
        }

        if ((flags & 0xa000L) != 0L) {
            BindingAdapters.setVisible(this.attachVideoButton, videoButtonVisible);
            BindingAdapters.setVisible(this.attachFileButton, fileButtonVisible);
            BindingAdapters.setVisible(this.attachLinkButton, linkButtonVisible);
            BindingAdapters.setVisible(this.clearBodyButton, clearBodyButtonVisible);
        }

        if ((flags & 0xa280L) != 0L) {
            if (androidx.databinding.ViewDataBinding.getBuildSdkInt() >= 11) {
                this.attachFileButton.setAlpha(fileButtonAlpha);
            }

            ViewBindingAdapter.setOnClick(this.attachFileButton, (View.OnClickListener) this.onClickListener13, fileButtonClickable);
        }

        if ((flags & 0xa0a0L) != 0L) {
            if (androidx.databinding.ViewDataBinding.getBuildSdkInt() >= 11) {
                this.attachLinkButton.setAlpha(linkButtonAlpha);
            }

            ViewBindingAdapter.setOnClick(this.attachLinkButton, (View.OnClickListener) this.onClickListener11, linkButtonClickable);
        }

        if ((flags & 0xa404L) != 0L) {
            this.previewGroup.setVisibility(previewGroupVisibility);
        }

        if ((flags & 0xc000L) != 0L) {
            // Shown only when the pager is past its first item.
            BindingAdapters.setVisible(this.loadingIcon, hasPreviousImage);
        }

        if ((flags & 0xe004L) != 0L) {
            // Shown only when the pager is before the last candidate image.
            BindingAdapters.setVisible(this.errorIcon, hasNextImage);
        }

        if ((flags & 0xa040L) != 0L) {
            CompoundButtonBindingAdapter.setChecked(this.notifyCheckBox, notifyChecked);
        }

        // Include bindings run after this layout's own updates. They have pending work when their
        // own dirty state is set.
        executeBindingsOn(this.headerLayout);
        executeBindingsOn(this.includedPostLayout);
    }

    @Override
    public void setFragment(ManagerSubmitPostFragment fragment) {
        // The field is assigned before the bit is set, so a pass that sees bit 0x1000 reads the
        // new fragment.
        this.fragment = fragment;
        synchronized (this) {
            dirtyFlags |= 0x1000L;
        }
        // 29 is the variable id that setVariable maps to the fragment, so observers of this
        // binding learn of the change.
        notifyPropertyChanged(29);
        super.requestRebind();
    }

    @Override
    public void setViewModel(PostSubmitViewModel viewModel) {
        // Bit 0x2000 is in nearly every mask, so a new view model recomputes almost every value
        // and re-registers all observables against it.
        this.viewModel = viewModel;
        synchronized (this) {
            dirtyFlags |= 0x2000L;
        }
        notifyPropertyChanged(80);
        super.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Checks this binding's dirty bits first, then each include, and reports true if any
            // has work.
            if (dirtyFlags != 0L) {
                return true;
            }
        }
        if (headerLayout.hasPendingBindings()) {
            return true;
        }
        if (includedPostLayout.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Overwrites rather than ORs, but bit 0x8000 alone selects every block, so the next
            // pass recomputes everything.
            dirtyFlags = 0x8000L;
        }
        headerLayout.invalidateAll();
        includedPostLayout.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Unknown ids return false and leave both variables unchanged.
        if (29 == variableId) {
            setFragment((ManagerSubmitPostFragment) variable);
        } else if (80 == variableId) {
            setViewModel((PostSubmitViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        // Passed on to both includes so that their lifecycle-aware observations follow the same
        // owner.
        super.setLifecycleOwner(lifecycleOwner);
        headerLayout.setLifecycleOwner(lifecycleOwner);
        includedPostLayout.setLifecycleOwner(lifecycleOwner);
    }

    static {
        // 31 matches the slot count given to mapBindings. The header include goes into slot 26
        // inside view 1, and the media include into slot 27 inside view 3.
        sIncludes = new ViewDataBinding.IncludedLayouts(31);
        sIncludes.setIncludes(1, new String[]{"include_post_author_view"}, new int[]{26}, new int[]{R.layout.include_post_author_view});
        sIncludes.setIncludes(3, new String[]{"include_single_media"}, new int[]{27}, new int[]{R.layout.include_single_media});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.submit_import_images, 28);
        sViewsWithIds.put(R.id.submit_attached_documents, 29);
        sViewsWithIds.put(R.id.submit_post_operation_icons_container, 30);
    }

    /**
     * Bridges focus changes to the fragment's title handler, holding whichever fragment was last
     * bound.
     */
    public static class TitleFocusListener implements View.OnFocusChangeListener {
        private ManagerSubmitPostFragment value;

        public SubmitPostFragmentBindingImpl.TitleFocusListener bindFragment(ManagerSubmitPostFragment fragment) {
            this.value = fragment;
            // Returning null for a null fragment lets executeBindings install no listener, so
            // onFocusChange never runs with an unset fragment through this path.
            return fragment == null ? null : this;
        }

        @Override
        public void onFocusChange(View view, boolean hasFocus) {
            this.value.onTitleFocusChanged(view, hasFocus);
        }
    }

    /**
     * Bridges focus changes to the fragment's description handler, with the same binding rule as
     * the title listener.
     */
    public static class BodyFocusListener implements View.OnFocusChangeListener {
        private ManagerSubmitPostFragment value;

        public SubmitPostFragmentBindingImpl.BodyFocusListener bindFragment(ManagerSubmitPostFragment fragment) {
            this.value = fragment;
            return fragment == null ? null : this;
        }

        @Override
        public void onFocusChange(View view, boolean hasFocus) {
            this.value.onDescriptionFocusChanged(view, hasFocus);
        }
    }
}
