/*
 * Shows a titled, vertical list of document attachments and opens documents or finished downloads
 * in other apps. The constructor builds the layout in code: a title TextView, a RecyclerView
 * inside a RelativeLayout, and a summary TextView. It reads the item background and the row limit
 * from theme attributes. showDocuments passes the list to DocumentsAdapter and picks whether the
 * title or the summary shows the counts; the adapter caps the row count at maxDocuments. Row
 * clicks go to EventListener and delete clicks to DeleteListener. The static helpers open a
 * document URL in a browser or WebActivity, and open a completed DownloadManager entry with an
 * ACTION_VIEW intent.
 */
package com.garlevio.android.voicestorm.customviews;

import android.app.DownloadManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.garlevio.android.voicestorm.LinearLayoutManager;
import com.garlevio.android.voicestorm.activity.WebActivity;
import com.garlevio.dsapi.v1.type.DsApiDocumentInfo;
import com.intel.sharehub.R;

import app.ui.AttrIds;
import app.ui.PostUtils;
import app.util.ShareIntents;
import app.util.Utilities;
import app.util.ViewUtils;

import widget.TextViewBuilder;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DocumentsView extends LinearLayout implements View.OnClickListener {
    DocumentsAdapter adapter;

    DeleteListener deleteListener;
    EventListener eventListener;
    RecyclerView documentsList;

    int itemBackgroundRes;
    TextView titleView, summaryView;
    int padding, smallPadding;
    /**
     * Upper bound on visible rows; it is unboxed in getItemCount, so it must be set before any
     * list is shown, as the constructor does.
     */
    Integer maxDocuments;
    /**
     * Reacts only to ACTION_DOWNLOAD_COMPLETE. A missing download id extra yields 0, which then
     * matches no download.
     */
    public static BroadcastReceiver downloadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(intent.getAction())) {
                DocumentsView.onDownloadComplete(context, intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0L));
            }
        }
    };

    public interface DeleteListener {
        void onDeleteClick(int position);
    }

    public interface EventListener {
        void onClick(View view);

        void onDocumentClick(DocumentsView documentsView, DsApiDocumentInfo dsApiDocumentInfo);

        void onTitleClick(DocumentsView documentsView);
    }

    /**
     * Looks up the single download by id; when the cursor is empty nothing happens. The cursor is
     * closed after the status check in both branches.
     */
    private static void handleDownloadComplete(Context context, long downloadId) {
        DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadManager.Query query = new DownloadManager.Query();
        query.setFilterById(downloadId);
        Cursor cursor = downloadManager.query(query);
        if (cursor.moveToFirst()) {
            int status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
            String localUri = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
            String mediaType = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_MEDIA_TYPE));
            // Failed or pending downloads, and those without a local file, are not opened.
            if (status == DownloadManager.STATUS_SUCCESSFUL && localUri != null) {
                openFile(context, Uri.parse(localUri), mediaType);
            }
        }
        cursor.close();
    }

    /**
     * Returns false, and starts nothing, when the document has no URL. A browser intent from
     * ShareIntents is preferred; when none is returned, WebActivity gets the URL and the file name
     * as its page title.
     */
    public static boolean openDocument(Context context, DsApiDocumentInfo documentInfo) {
        Intent intent;
        if (!TextUtils.isEmpty(documentInfo.url)) {
            Intent createBrowserIntent = ShareIntents.createBrowserIntent(context, documentInfo.url);
            if (createBrowserIntent != null) {
                intent = createBrowserIntent;
            } else {
                intent = new Intent();
                intent.setClass(context, WebActivity.class);
                intent.setAction("android.intent.action.VIEW");
                intent.putExtra("com.garlevio.android.voicestorm.PostUrl", documentInfo.url);
                intent.putExtra("com.garlevio.android.voicestorm.WebActivityTitle", documentInfo.fileName);
            }
            // FLAG_ACTIVITY_NEW_TASK is needed because the context may not be an Activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return true;
        }
        return false;
    }

    static void onDownloadComplete(Context context, long downloadId) {
        handleDownloadComplete(context, downloadId);
    }

    /**
     * A null uri does nothing. A file: URI is turned into a content URI through the FileProvider
     * authority "<package>.fileprovider", so the viewer never gets a raw file path; other schemes
     * are passed on as they are. When no app can handle the type, a toast is shown.
     */
    public static void openFile(Context context, Uri uri, String mediaType) {
        if (uri != null) {
            if ("file".equals(uri.getScheme())) {
                File file = new File(uri.getPath());
                uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
            }
            Intent intent = new Intent("android.intent.action.VIEW");
            intent.setDataAndType(uri, mediaType);
            // Lets the viewing app read the content URI.
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            try {
                context.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(context, "Unable to open file!", Toast.LENGTH_LONG).show();
            }
        }
    }

    public void showDocuments(List<DsApiDocumentInfo> list, int uploadCount) {
        if (list != null && !list.isEmpty()) {
            setVisibility(VISIBLE);
            // The adapter is filled before the counts are set, so the list and the texts describe
            // the same documents.
            DocumentsAdapter.setDocumentList(this.adapter, list);
            // With no uploads, the title shows the document count and the summary is hidden. With
            // uploads, the summary shows both counts and the title is hidden. Each branch makes
            // the view it fills visible again.
            if (uploadCount < 1) {
                this.titleView.setText(getContext().getResources().getQuantityString(R.plurals.document_view_number_of_documents, list.size(), list.size()));
                this.titleView.setVisibility(VISIBLE);
                this.summaryView.setVisibility(GONE);
                return;
            } else {
                this.summaryView.setText(getContext().getResources().getString(R.string.document_view_number_of_documents_upload, list.size(), uploadCount));
                this.summaryView.setVisibility(VISIBLE);
                this.titleView.setVisibility(GONE);
                return;
            }
        }
        // A null or empty list hides the whole view.
        setVisibility(GONE);
    }

    @Override
    public void onClick(View view) {
        // Id 1 is the title's id, assigned in the constructor. Any other source view is reported
        // through onClick with this DocumentsView, not the clicked view.
        if (view.getId() != 1) {
            EventListener eventListener = this.eventListener;
            if (eventListener != null) {
                eventListener.onClick(this);
                return;
            }
            return;
        }
        EventListener eventListener = this.eventListener;
        if (eventListener != null) {
            eventListener.onTitleClick(this);
        }
    }

    public void setDeleteListener(DeleteListener deleteListener) {
        this.deleteListener = deleteListener;
    }

    public void setDocuments(List<DsApiDocumentInfo> list) {
        // Same as showDocuments with no uploads: the title shows the count and the summary is
        // hidden.
        showDocuments(list, 0);
    }

    public void setEventListener(EventListener eventListener) {
        this.eventListener = eventListener;
    }

    /**
     * notifyDataSetChanged makes getItemCount apply the new limit, and requestLayout lets the
     * height follow the new number of rows.
     */
    public void setMaxDocumentsToShow(int maxDocuments) {
        this.maxDocuments = maxDocuments;
        this.adapter.notifyDataSetChanged();
        invalidate();
        requestLayout();
    }

    /**
     * showDocuments sets the title's visibility again, so a value set here lasts only until the
     * next list is shown.
     */
    public void setTitleViewVisibility(int visibility) {
        this.titleView.setVisibility(visibility);
    }

    private class DocumentsAdapter extends RecyclerView.Adapter {
        List<DsApiDocumentInfo> documents;

        private class DocumentViewHolder extends RecyclerView.ViewHolder {
            View root;
            TextView nameView;
            TextView urlView;
            ImageView deleteButton, iconView;

            private void onDeleteClick(View view) {
                // Calls the listener with no null check. The button is shown with this handler
                // only when a listener existed at bind time.
                DocumentsView.this.deleteListener.onDeleteClick(getAdapterPosition());
            }

            private void onItemClick(View view) {
                EventListener eventListener = DocumentsView.this.eventListener;
                if (eventListener != null) {
                    eventListener.onDocumentClick(DocumentsView.this, DocumentsAdapter.this.getDocument(getAdapterPosition()));
                }
            }

            /**
             * Click handlers are set again on every bind, because holders are reused for other
             * documents. The delete button follows whether a delete listener is set at bind time.
             */
            public void bind(DsApiDocumentInfo documentInfo) {
                this.nameView.setText(documentInfo.fileName);
                // The row shows only the host part of the URL, or hides the view when
                // setTextOrHide is given nothing to show.
                ViewUtils.setTextOrHide(this.urlView, Utilities.getHostName(documentInfo.url));
                Glide.with(DocumentsView.this.getContext())
                        .load(ContextCompat.getDrawable(DocumentsView.this.getContext(), PostUtils.getAttachmentIcon(documentInfo))).into(this.iconView);
                this.root.setOnClickListener(view -> onItemClick(view));
                if (DocumentsView.this.deleteListener != null) {
                    this.deleteButton.setVisibility(VISIBLE);
                    this.deleteButton.setOnClickListener(view -> onDeleteClick(view));
                } else {
                    this.deleteButton.setVisibility(GONE);
                }
            }

            private DocumentViewHolder(View view) {
                super(view);
                this.root = view;
                this.nameView = view.findViewById(R.id.documents_view_filename);
                this.deleteButton = this.root.findViewById(R.id.documents_view_delete);
                this.urlView = this.root.findViewById(R.id.documents_shorten_url);
                this.iconView = this.root.findViewById(R.id.document_image_icon);
            }
        }

        private DocumentsAdapter() {
            // Stable ids come from getItemId, which hashes the document id, so each document needs
            // a non-null id.
            setHasStableIds(true);
        }

        static void setDocumentList(DocumentsAdapter documentsAdapter, List list) {
            documentsAdapter.updateDocuments(list);
        }

        private void updateDocuments(List<DsApiDocumentInfo> list) {
            this.documents = list;
            notifyDataSetChanged();
        }

        public DsApiDocumentInfo getDocument(int position) {
            return this.documents.get(position);
        }

        @Override
        public long getItemId(int position) {
            return this.documents.get(position).id.hashCode();
        }

        @Override
        public int getItemCount() {
            if (this.documents == null) {
                return 0;
            }
            // Shows at most maxDocuments rows. Example: 5 documents with a limit of 3 give 3; 2
            // documents give 2.
            return documents.size() < maxDocuments ? documents.size()
                    : maxDocuments;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            if (viewHolder instanceof DocumentViewHolder) {
                ((DocumentViewHolder) viewHolder).bind(getDocument(position));
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            View view = LayoutInflater.from(getContext()).inflate(R.layout.item_document, viewGroup, false);
            View documentView = view.findViewById(R.id.documents_view);
            documentView.setBackgroundResource(itemBackgroundRes);
            // Horizontal padding is half the vertical padding. With 16dp: 8dp left and right, 16dp
            // top and bottom.
            documentView.setPadding(padding / 2, padding, padding / 2, padding);
            return new DocumentViewHolder(view);
        }
    }

    public DocumentsView(Context context) {
        this(context, null);
    }

    public DocumentsView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public DocumentsView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        // Attribute index 0 is the row background, with bg_document as the default. Index 1 is the
        // row limit, where the default Integer.MAX_VALUE means no limit.
        this.itemBackgroundRes = -1;
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attributeSet, AttrIds.documentsViewAttrs, defStyleAttr, 0);
        this.maxDocuments = typedArray.getInteger(1, Integer.MAX_VALUE);
        this.itemBackgroundRes = typedArray.getResourceId(0, R.drawable.bg_document);
        typedArray.recycle();
        this.titleView = new TextViewBuilder(getContext()).build();
        this.summaryView = new TextViewBuilder(getContext()).build();
        this.documentsList = new RecyclerView(getContext());
        this.adapter = new DocumentsAdapter();
        this.padding = Utilities.dpToPx(getContext(), 16.0f);
        this.smallPadding = Utilities.dpToPx(getContext(), 10.0f);
        setOrientation(VERTICAL);
        // Id 1 is what onClick uses to tell title clicks from other clicks.
        this.titleView.setId(1);
        this.titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.0f);
        this.titleView.setTextColor(ContextCompat.getColor(context, R.color.primary_black));
        this.titleView.setOnClickListener(this);
        this.documentsList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        this.documentsList.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
        // Nested scrolling is turned off, so the list does not scroll by itself inside a scrolling
        // parent.
        this.documentsList.setNestedScrollingEnabled(false);
        this.documentsList.setAdapter(this.adapter);
        this.summaryView.setId(2);
        this.summaryView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12.0f);
        this.summaryView.setTextColor(ContextCompat.getColor(context, R.color.primary_gray));
        // Child order sets the vertical layout: title, then the list wrapper, then the summary.
        addView(this.titleView);
        RelativeLayout relativeLayout = new RelativeLayout(getContext());
        relativeLayout.addView(this.documentsList);
        addView(relativeLayout);
        addView(this.summaryView);
        // In a layout-editor preview, a single sample document is shown and the row limit is set
        // to 1.
        if (isInEditMode()) {
            this.maxDocuments = 1;
            ArrayList arrayList = new ArrayList();
            DsApiDocumentInfo documentInfo = new DsApiDocumentInfo();
            documentInfo.extension = ".doc";
            documentInfo.fileName = "document.doc";
            documentInfo.mimeType = "text/doc";
            documentInfo.id = "id";
            arrayList.add(documentInfo);
            setDocuments(arrayList);
        }
    }
}
