/*
 * Shows the image gallery of a cached post as a vertical list and opens a tapped image full size
 * in PinchToZoomActivity. newInstance stores the post id in the arguments. onCreate reads the id
 * back and looks the post up in DataCache, and onCreateView retries through the post list before
 * building the list with setupGallery. If neither lookup finds the post, no view is created.
 */
package com.garlevio.android.voicestorm.viewpost;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.garlevio.android.voicestorm.LinearLayoutManager;
import com.garlevio.android.voicestorm.activity.HelperFragment;
import com.garlevio.android.voicestorm.activity.PinchToZoomActivity;
import com.garlevio.dsapi.v1.DsApiUtilities;
import com.garlevio.dsapi.v1.type.DsApiImageInfo;
import com.garlevio.dsapi.v1.type.DsApiPost;
import com.intel.sharehub.R;

import app.ui.DataCache;
import app.util.ItemClickSupport;

import java.util.List;

/**
 * Shows a post's image gallery in a vertical list. Tapping an image opens it in the PinchToZoomActivity.
 */
public class ViewPostImageGalleryFragment extends HelperFragment {

    public static final String FRAGMENT_TAG = ViewPostImageGalleryFragment.class.getName() + ".FRAGMENT_TAG";

    private RecyclerView recyclerView;
    private String postId;
    private DsApiPost post;


    //
    // Event Handling
    //

    private void onImageClicked(List imageInfos, RecyclerView parent, int position, View view) {
        DsApiImageInfo imageData = (DsApiImageInfo) imageInfos.get(position);
        PinchToZoomActivity.start(getHostActivity(), imageData.url);
    }


    //
    // View Handling
    //

    private void setupGallery() {
        // On a 1080x1920 display the bounds passed here are 1080 wide and 960 high.
        List scaledImageInfos = DsApiUtilities.scaleImageInfos(post.imageGallery, // Full width, half-screen height.
                getResources().getDisplayMetrics().widthPixels, getResources().getDisplayMetrics().heightPixels / 2);
        ImageGalleryAdapter imageGalleryAdapter = new ImageGalleryAdapter(getContext());
        imageGalleryAdapter.setImageInfos(scaledImageInfos);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(),
                RecyclerView.VERTICAL, false));
        recyclerView.setAdapter(imageGalleryAdapter);
        // The handler indexes the same scaled list the adapter shows, so a tapped position maps to
        // the image in that row, and that image's url is the one opened.
        ItemClickSupport.get(recyclerView).setItemClickListener(
                (parent, position, view) -> onImageClicked(scaledImageInfos, parent, position, view));
    }


    //
    // Lifecycle
    //

    public ViewPostImageGalleryFragment() {
    }

    public static ViewPostImageGalleryFragment newInstance(String postId) {
        final Bundle args = new Bundle();
        // This key must match the one onCreate uses to read the id back.
        args.putString("com.garlevio.android.voicestorm.PostId", postId);
        ViewPostImageGalleryFragment fragment = new ViewPostImageGalleryFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getSafeArguments();
        postId = args.getString("com.garlevio.android.voicestorm.PostId");
        // This may leave post null; onCreateView then tries the post list before giving up.
        post = DataCache.getPost(postId);
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        if (post == null) {
            post = DataCache.findPostInList(postId);
        }
        if (post == null) {
            // Returning null leaves the fragment without a view, so setupGallery never runs
            // against a missing post.
            return null;
        }
        View rootView = inflater.inflate(R.layout.fragment_view_post_image_gallery, container, false);
        recyclerView = rootView.findViewById(R.id.view_post_image_gallery_recycler);
        setupGallery();
        return rootView;
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // Hide the post and bookmark menu items.
        if (menu.findItem(R.id.menu_post) != null)
            menu.findItem(R.id.menu_post).setVisible(false);
        if (menu.findItem(R.id.menu_bookmark_post) != null)
            menu.findItem(R.id.menu_bookmark_post).setVisible(false);
        super.onPrepareOptionsMenu(menu);
        // Refreshes the host's menu tint after the items' visibility has changed.
        getHostActivity().refreshMenuTint();
    }

}
