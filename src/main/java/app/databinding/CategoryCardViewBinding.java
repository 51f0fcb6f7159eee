/*
 * Finds the card's views by id inside a parent ViewGroup once and keeps them as final fields, with
 * that same parent returned as the root. The only way to build one is inflate, which first
 * inflates the layout into the parent and then creates the binding on it, so every lookup runs
 * after the children exist.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.garlevio.dscore.ui.components.PrimaryButton;
import com.intel.sharehub.R;

/**
 * View binding of category_card_view, the content that a CategoryCardView inflates into itself
 * (a merge layout, so the root is the parent it was inflated into).
 */
public final class CategoryCardViewBinding implements ViewBinding {
    @NonNull
    private final ViewGroup rootView;
    @NonNull
    public final LinearLayout categoryCardContent;
    @NonNull
    public final ImageView categoryCardBack;
    @NonNull
    public final ImageView categoryCardImage;
    @NonNull
    public final TextView categoryCardTitleEmptyImage;
    @NonNull
    public final TextView categoryCardTitle;
    @NonNull
    public final TextView categoryCardDescription;
    @NonNull
    public final TextView categoryCardMemberCount;
    @NonNull
    public final PrimaryButton categoryCardRequired;
    @NonNull
    public final PrimaryButton categoryCardSubscribe;
    @NonNull
    public final PrimaryButton categoryCardUnsubscribe;

    private CategoryCardViewBinding(@NonNull ViewGroup rootView) {
        this.rootView = rootView;
        // Each lookup searches the whole parent, which is why the constructor must run after the
        // layout has been inflated into it.
        this.categoryCardContent = rootView.findViewById(R.id.category_card_content);
        this.categoryCardBack = rootView.findViewById(R.id.category_card_back);
        this.categoryCardImage = rootView.findViewById(R.id.category_card_image);
        this.categoryCardTitleEmptyImage = rootView.findViewById(R.id.category_card_title_empty_image);
        this.categoryCardTitle = rootView.findViewById(R.id.category_card_title);
        this.categoryCardDescription = rootView.findViewById(R.id.category_card_description);
        this.categoryCardMemberCount = rootView.findViewById(R.id.category_card_member_count);
        this.categoryCardRequired = rootView.findViewById(R.id.category_card_required);
        this.categoryCardSubscribe = rootView.findViewById(R.id.category_card_subscribe);
        this.categoryCardUnsubscribe = rootView.findViewById(R.id.category_card_unsubscribe);
    }

    @Override
    @NonNull
    public View getRoot() {
        // This is the parent passed to inflate, not a view from the layout, so it can hold other
        // children too.
        return rootView;
    }

    /** Inflates the card content into parent, which it is attached to. */
    @NonNull
    public static CategoryCardViewBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // The two-argument inflate attaches to parent, which a merge layout requires. Its return
        // value is the parent itself, so it is not kept.
        inflater.inflate(R.layout.category_card_view, parent);
        return new CategoryCardViewBinding(parent);
    }
}
