/*
 * Declares typed references to every view of the fragment_manager_submit_post layout, so the
 * submit screen code can reach its inputs, attachment buttons, preview, loading, error and submit
 * panels directly. Two of the references are included layouts exposed as their own bindings. The
 * protected constructor assigns each public field once from the views a subclass supplies. The
 * static inflate methods create the layout through inflateInternal. The abstract setFragment and
 * setViewModel let the caller hand in the fragment and the PostSubmitViewModel, and
 * implementations decide how to keep them.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import app.viewmodel.PostSubmitViewModel;

import com.garlevio.android.voicestorm.customviews.DocumentsView;
import com.garlevio.android.voicestorm.customviews.DsApiCheckBox;
import com.garlevio.android.voicestorm.submit.ManagerSubmitPostFragment;
import com.garlevio.dscore.ui.components.DsTextView;
import com.intel.sharehub.R;

public abstract class ManagerSubmitPostBinding extends ViewDataBinding {

    /**
     * Null until a subclass assigns it; this class only declares it.
     */
    protected ManagerSubmitPostFragment fragment;
    /**
     * Null until a subclass assigns it through its setViewModel implementation.
     */
    protected PostSubmitViewModel viewModel;
    public final AppCompatEditText bodyInput;
    public final AppCompatImageButton attachEmojiButton;
    public final ConstraintLayout attachmentsLayout;
    public final AppCompatImageButton attachFileButton;
    public final AppCompatImageButton attachLinkButton;
    public final AppCompatImageButton attachPhotoButton;
    public final AppCompatImageButton attachVideoButton;
    public final FrameLayout contentLayout;
    public final DocumentsView documentsView;
    public final ImageView errorIcon;
    public final FrameLayout errorLayout;
    public final DsTextView errorText;
    /**
     * An included layout, so this field is a nested binding rather than a View, and its views are
     * reached through that binding's own fields.
     */
    public final PostAuthorViewBinding headerLayout;
    /**
     * Also an included layout, held as its binding object.
     */
    public final IncludeSingleMediaBinding includedPostLayout;
    public final ImageView loadingIcon;
    public final FrameLayout loadingLayout;
    public final DsTextView loadingText;
    public final AppCompatImageButton clearBodyButton;
    public final AppCompatImageButton clearTitleButton;
    public final ViewPager previewPager;
    public final ImageView previewImage;
    public final DsTextView previewTitle;
    /**
     * A ConstraintLayout Group applies one visibility change to all the views it references.
     */
    public final Group previewGroup;
    public final ConstraintLayout previewLayout;
    public final ConstraintLayout postLayout;
    public final DsTextView submitText;
    public final ConstraintLayout submitLayout;
    public final DsApiCheckBox notifyCheckBox;
    public final AppCompatEditText titleInput;

    /**
     * Seven AppCompatImageButton parameters and several DsTextView, FrameLayout and
     * ConstraintLayout parameters sit side by side. A swapped pair would still compile but bind
     * the wrong view, so callers must keep this exact argument order.
     */
    protected ManagerSubmitPostBinding(
        Object bindingComponent,
        View root,
        int localFieldCount,
        FrameLayout contentLayout,
        ConstraintLayout postLayout,
        IncludeSingleMediaBinding includedPostLayout,
        DocumentsView documentsView,
        ConstraintLayout attachmentsLayout,
        PostAuthorViewBinding headerLayout,
        AppCompatEditText titleInput,
        AppCompatEditText bodyInput,
        AppCompatImageButton attachPhotoButton,
        AppCompatImageButton attachVideoButton,
        AppCompatImageButton attachFileButton,
        AppCompatImageButton attachLinkButton,
        AppCompatImageButton attachEmojiButton,
        AppCompatImageButton clearTitleButton,
        AppCompatImageButton clearBodyButton,
        ImageView previewImage,
        ConstraintLayout previewLayout,
        DsTextView previewTitle,
        ViewPager previewPager,
        Group previewGroup,
        FrameLayout loadingLayout,
        ImageView loadingIcon,
        DsTextView loadingText,
        FrameLayout errorLayout,
        ImageView errorIcon,
        DsTextView errorText,
        DsTextView submitText,
        ConstraintLayout submitLayout,
        DsApiCheckBox notifyCheckBox
    ) {
        // localFieldCount is passed on to ViewDataBinding, which sizes its slots for observed
        // fields from it.
        super(bindingComponent, root, localFieldCount);
        this.contentLayout = contentLayout;
        this.postLayout = postLayout;
        this.includedPostLayout = includedPostLayout;
        this.documentsView = documentsView;
        this.attachmentsLayout = attachmentsLayout;
        this.headerLayout = headerLayout;
        this.titleInput = titleInput;
        this.bodyInput = bodyInput;
        this.attachPhotoButton = attachPhotoButton;
        this.attachVideoButton = attachVideoButton;
        this.attachFileButton = attachFileButton;
        this.attachLinkButton = attachLinkButton;
        this.attachEmojiButton = attachEmojiButton;
        this.clearTitleButton = clearTitleButton;
        this.clearBodyButton = clearBodyButton;
        this.previewImage = previewImage;
        this.previewLayout = previewLayout;
        this.previewTitle = previewTitle;
        this.previewPager = previewPager;
        this.previewGroup = previewGroup;
        this.loadingLayout = loadingLayout;
        this.loadingIcon = loadingIcon;
        this.loadingText = loadingText;
        this.errorLayout = errorLayout;
        this.errorIcon = errorIcon;
        this.errorText = errorText;
        this.submitText = submitText;
        this.submitLayout = submitLayout;
        this.notifyCheckBox = notifyCheckBox;
    }

    public static ManagerSubmitPostBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Delegates to the four-argument overload with the default DataBindingComponent from
        // DataBindingUtil.
        return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
    }

    public static ManagerSubmitPostBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent, Object bindingComponent) {
        // When attachToParent is true the layout is added to parent. The cast holds only if the
        // binding created for this layout extends this class.
        return (ManagerSubmitPostBinding) inflateInternal(inflater, R.layout.fragment_manager_submit_post, parent, attachToParent, bindingComponent);
    }

    /**
     * Implementations receive the hosting fragment; this class never reads the field.
     */
    public abstract void setFragment(ManagerSubmitPostFragment fragment);

    /**
     * Implementations receive the view model whose state the screen shows; this class never reads
     * the field.
     */
    public abstract void setViewModel(PostSubmitViewModel viewModel);
}
