/*
 * Abstract binding for a live-stream waiting-room post. It keeps final references to the inflated
 * layout's image, text and container views, and one nullable DsApiPost variable whose setter a
 * subclass implements. The views are fixed at construction, and only the post can change
 * afterwards.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.garlevio.dsapi.v1.type.DsApiPost;

public abstract class LiveStreamWaitingRoomBinding extends ViewDataBinding  {

    @NonNull
    public final ImageView postImageView;
    @NonNull
    public final ImageView postAvatarImage;
    @NonNull
    public final TextView postTitleText;
    @NonNull
    public final ImageView postAttachmentImage;
    @NonNull
    public final LinearLayout postContainer;
    @NonNull
    public final TextView postDateText;
    @NonNull
    public final TextView postAuthorText;

    /**
     * Protected so the subclass's setPost can store it. It stays null until that setter runs.
     */
    @Nullable
    protected DsApiPost mPost;

    /**
     * The parameter order differs from the field order: the title comes before the avatar.
     * Subclasses must pass the views in this constructor's order or the title and avatar
     * references will point to the wrong views.
     */
    protected LiveStreamWaitingRoomBinding(@NonNull final Object bindingComponent, @NonNull final View root,
            final int localFieldCount, @NonNull final ImageView postImageView,
            @NonNull final TextView postTitleText,
            @NonNull final ImageView postAvatarImage,
            @NonNull final ImageView postAttachmentImage,
            @NonNull final LinearLayout postContainer,
            @NonNull final TextView postDateText,
            @NonNull final TextView postAuthorText) {
        super(bindingComponent, root, localFieldCount);
        this.postImageView = postImageView;
        this.postTitleText = postTitleText;
        this.postAvatarImage = postAvatarImage;
        this.postAttachmentImage = postAttachmentImage;
        this.postContainer = postContainer;
        this.postDateText = postDateText;
        this.postAuthorText = postAuthorText;
    }
    public abstract void setPost(@Nullable DsApiPost Post);

}
