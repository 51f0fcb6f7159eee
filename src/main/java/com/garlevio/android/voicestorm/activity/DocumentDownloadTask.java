/*
 * Fetches one document record from the API and, on success, hands its URL to the system
 * DownloadManager, which saves the file in the public Downloads folder under the document's file
 * name. PostTaskFragment.startDownload creates the task and queues it on the app job manager. The
 * owner fragment supplies the activity used to register the completion receiver, and it reports
 * any errors.
 */
package com.garlevio.android.voicestorm.activity;

import android.app.DownloadManager;
import android.content.Context;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;

import com.garlevio.android.voicestorm.customviews.DocumentsView;
import com.garlevio.dsapi.v1.DsApiResponse;
import com.garlevio.dsapi.v1.type.DsApiDocument;
import com.garlevio.dsapi.v1.type.DsApiDocumentInfo;
import com.garlevio.dsapi.v1.type.DsApiEnums;

import app.api.requests.ApiRequestsKt;
import app.ui.ApiRequestBase;

class DocumentDownloadTask extends ApiRequestBase {
    final PostTaskFragment owner;
    final DsApiDocumentInfo documentInfo;

    @Override
    public DsApiResponse fetchResponse() {
        // The source value tags the request as coming from the Android client, and onSuccess reads
        // the result as a DsApiDocument.
        return ApiRequestsKt.getDocument(documentInfo.id, DsApiEnums.UserActivitySourceEnum.Android.toString());
    }

    DocumentDownloadTask(PostTaskFragment owner, DsApiDocumentInfo documentInfo) {
        this.owner = owner;
        this.documentInfo = documentInfo;
    }

    @Override
    protected void onSuccess() {
        // A detached owner has no activity, so nothing is registered or enqueued in that case.
        if (owner.getActivity() != null) {
            // Above API level TIRAMISU the receiver is registered with the RECEIVER_EXPORTED flag,
            // while older levels use the two-argument overload.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.TIRAMISU) {
                owner.getActivity().registerReceiver(DocumentsView.downloadReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE), Context.RECEIVER_EXPORTED);
            } else {
                owner.getActivity().registerReceiver(DocumentsView.downloadReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
            }
            DownloadManager downloadManager = (DownloadManager) owner.getActivity().getSystemService(Context.DOWNLOAD_SERVICE);
            // The download URL comes from the fetched document, while the MIME type and file name
            // come from the DsApiDocumentInfo passed in.
            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(((DsApiDocument) response.result).url));
            request.allowScanningByMediaScanner();
            request.setMimeType(documentInfo.mimeType);
            request.setTitle(documentInfo.fileName);
            request.setVisibleInDownloadsUi(true);
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
            // startDownload checks this same folder and name, so a later request for this document
            // opens the saved file instead of downloading it again.
            request.setDestinationInExternalPublicDir(android.os.Environment.DIRECTORY_DOWNLOADS, documentInfo.fileName);
            downloadManager.enqueue(request);
        }
    }

    @Override
    protected void onFailure() {
        // The API error is handed to the owner fragment's shared error handling.
        this.owner.handleApiError(true, null, null, response.error);
    }
}
