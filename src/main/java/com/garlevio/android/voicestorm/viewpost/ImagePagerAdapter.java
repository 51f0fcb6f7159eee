package com.garlevio.android.voicestorm.viewpost;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.garlevio.android.voicestorm.customviews.MediaView;
import com.garlevio.dsapi.v1.type.DsApiImageInfo;
import com.intel.sharehub.R;

import java.util.List;

/**
 * PagerAdapter that shows one image per page, from either
 * DsApiImageInfo objects or Uri objects.
 *
 */
public class ImagePagerAdapter extends PagerAdapter {

    public interface OnPagerItemClickListener {
        void onClicked();
    }
    private List imageInfos;
    private List uris;
    private Context context;
    private OnPagerItemClickListener clickListener;

    public ImagePagerAdapter(Context context) {
        this.context = context;
    }

    /**
     * Forwards a page click to the click listener, if one is set.
     * @param view Touched view.
     */
    private void onItemClicked(View view) {
        if (clickListener != null) {
            clickListener.onClicked();
        }
    }

    /**
     * Returns the total of images or uris in the gallery.
     * @return The number of images in the gallery.
     */
    @Override
    public int getCount() {
        // Image infos take precedence over uris, and the setters do not clear each other. The
        // count is 0 until one list is set.
        if (imageInfos != null) {
            return imageInfos.size();
        }
        if (uris != null) {
            return uris.size();
        }
        return 0;
    }

    /**
     * Standard PagerAdapter instantiateItem.
     *
     * @param container ViewPager the page is added to.
     * @param position Position of the View Item to instantiate.
     *
     * @return The specific View to instantiate.
     */
    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_image_pager, container, false);
        MediaView mediaView = view.findViewById(R.id.image_pager_container);
        if (imageInfos != null) {
            mediaView.setImageInfo((DsApiImageInfo) imageInfos.get(position));
        } else if (uris != null) {
            mediaView.setImageUri((Uri) uris.get(position));
        } else {
            // This is not reached in normal use, since getCount is 0 when neither list is set.
            return view;
        }
        // The whole page reacts to clicks, not only the image.
        view.setOnClickListener(v -> onItemClicked(v));
        container.addView(view);
        return view;
    }

    /**
     * @param imageInfos DsApiImageInfo list to show.
     */
    public void setImageInfos(List imageInfos) {
        // This does not call notifyDataSetChanged. Callers must do so once the pager is attached.
        this.imageInfos = imageInfos;
    }

    /**
     * @param uris List of Uri objects to show.
     */
    public void setUris(List uris) {
        this.uris = uris;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // The object is the page view returned by instantiateItem.
        container.removeView((View)object);
    }

    public void setClickListener(OnPagerItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // Each page's key object is its own view, as instantiateItem returns it.
        return view == object;
    }
}
