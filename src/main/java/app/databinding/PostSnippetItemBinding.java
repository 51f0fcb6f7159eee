/*
 * Holds typed references to the four child views of a post snippet item layout, on top of the base
 * ViewDataBinding. A subclass constructor hands these views in, already cast.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.databinding.ViewDataBinding;

import com.garlevio.android.voicestorm.customviews.PostSnippetView;
import com.garlevio.dscore.ui.components.DsTextView;

public abstract class PostSnippetItemBinding extends ViewDataBinding {
    public final DsTextView titleView;
    public final ImageView thumbnailView;
    public final DsTextView descriptionView;
    public final PostSnippetView snippetView;

    protected PostSnippetItemBinding(Object _bindingComponent, View _root, int _localFieldCount
        , DsTextView titleView
        , ImageView imageView
        , DsTextView descriptionView
        , PostSnippetView snippetView
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.titleView = titleView;
        // The constructor's imageView argument is stored as thumbnailView, so the parameter name
        // and the field name differ.
        this.thumbnailView = imageView;
        this.descriptionView = descriptionView;
        this.snippetView = snippetView;
    }
}
