/*
 * Declares the abstract binding for a conversation summary row: nine final view fields, each set
 * once by the constructor and marked non-null so callers read them without checks.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.garlevio.dscore.ui.components.DsTextView;

/**
 * Holds nine header views; a subclass maps and binds them.
 */
public abstract class ConversationSummaryItemBinding extends ViewDataBinding {
    @NonNull
    public final FrameLayout headerContainer;
    /**
     * The subclass passes the root view, slot 0, here, and it is the view whose background
     * executeBindings sets.
     */
    @NonNull
    public final ConstraintLayout headerLayout;
    /**
     * The subclass fills this from slot 5, mapped from R.id.last_message, so the field names here
     * need not match the layout ids.
     */
    @NonNull
    public final DsTextView titleText;
    @NonNull
    public final DsTextView subtitleText;
    @NonNull
    public final FrameLayout avatarContainer;
    @NonNull
    public final DsTextView nameText;
    @NonNull
    public final ImageView avatarImage;
    /**
     * Filled from slot 1, mapped from R.id.user_image_container.
     */
    @NonNull
    public final FrameLayout badgeContainer;
    @NonNull
    public final DsTextView badgeText;

    /**
     * Arguments are assigned by position. There are four DsTextViews and three FrameLayouts, so a
     * swap among them compiles but binds the wrong view.
     */
    protected ConversationSummaryItemBinding(Object bindingComponent, View root, int localFieldCount
                                   , FrameLayout headerContainer, ConstraintLayout headerLayout, DsTextView titleText, DsTextView subtitleText
                                   , FrameLayout avatarContainer, DsTextView nameText, ImageView avatarImage, FrameLayout badgeContainer
                                   , DsTextView badgeText) {
        // Java requires the superclass call first, and each final field below can then be assigned
        // only once.
        super(bindingComponent, root, localFieldCount);
        this.headerContainer = headerContainer;
        this.headerLayout = headerLayout;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.avatarContainer = avatarContainer;
        this.nameText = nameText;
        this.avatarImage = avatarImage;
        this.badgeContainer = badgeContainer;
        this.badgeText = badgeText;
    }
}
