package com.garlevio.android.voicestorm.viewpost;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.garlevio.android.voicestorm.customviews.MediaView;
import com.garlevio.dsapi.v1.type.DsApiImageInfo;
import com.intel.sharehub.R;

import java.util.List;

/**
 * RecyclerView adapter for an image gallery, backed either by DsApiImageInfo objects
 * or by Uri objects.
 *
 * There is only one kind of interaction with this instance: the
 * delete of a selected Uri image.
 *
 */
public class ImageGalleryAdapter extends RecyclerView.Adapter {

    private OnImageDeleteListener listener;
    private Context context;
    private List imageInfoList;
    private List uriList;

    public ImageGalleryAdapter(Context context) {
        this.context = context;
    }

    public interface OnImageDeleteListener {
        void onImageDelete(Uri uri);
    }

    /**
     * Binds the adapter to the ViewHolder.
     *
     * @param holder ViewHolder.
     * @param position Position in the adapter.
     */
    public void bindItem(ImageViewHolder holder, int position) {
        // The setters leave only one list non-null, so only one of these branches runs.
        if (imageInfoList != null) {
            holder.bindImageInfo((DsApiImageInfo) imageInfoList.get(position));
        }
        if (uriList != null) {
            holder.bindUri((Uri) uriList.get(position));
        }
    }

    /**
     * @param imageInfoList The imageInfo DsApi gallery to use.
     */
    public void setImageInfos(List imageInfoList)
    {
        this.imageInfoList = imageInfoList;
        // Clearing the Uri list makes getItemCount and bindItem use image infos only.
        this.uriList = null;
    }

    /**
     * Shows a list of Uri objects, each with a delete button.
     *
     * @param uris List of Uri objects.
     * @param listener A callback for item removal.
     */
    public void setUris(List uris, OnImageDeleteListener listener)
    {
        // Switching to Uri mode drops the image infos. This listener is shared by every delete
        // button.
        this.uriList = uris;
        this.imageInfoList = null;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        if (imageInfoList != null) {
            return imageInfoList.size();
        }
        // setImageInfos or setUris must be called before the adapter is attached, so that one list
        // is set.
        return uriList.size();
    }

    @NonNull
    @Override
    public ImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.image_gallery_item, parent, false);
        return new ImageViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindItem((ImageViewHolder)holder, position);
    }

    class ImageViewHolder extends RecyclerView.ViewHolder {
        private MediaView mediaView;
        private ImageView deleteButton;

        public ImageViewHolder(@NonNull View itemView) {
            super(itemView);
            mediaView = itemView.findViewById(R.id.item_image_gallery);
            deleteButton = itemView.findViewById(R.id.item_image_gallery_delete);
        }

        public void bindUri(Uri uri) {
            mediaView.setImageUri(uri);
            deleteButton.setVisibility(View.VISIBLE);
            // The click captures this uri, so a rebound holder reports its new item.
            deleteButton.setOnClickListener(view -> onDeleteClicked(uri, view));
        }

        public void bindImageInfo(DsApiImageInfo imageInfo) {
            mediaView.setImageInfo(imageInfo);
            // Holders are recycled, so a holder that last showed a Uri must hide its delete button
            // again.
            deleteButton.setVisibility(View.GONE);
        }

        private void onDeleteClicked(Uri uri, View view) {
            // The delete button is visible only in Uri mode, where setUris supplied this listener.
            listener.onImageDelete(uri);
        }
    }
}
