/*
 * Runs media work for an activity: camera capture, picking images, videos or several documents,
 * image resizing, and a background exclude-post job. Each public entry point first stores its
 * pending state (callback, image URI, max size, camera choice) in fields, then hands the next step
 * to runOrQueue. Capture and resize check runtime permissions first, and
 * onRequestPermissionsResult resumes the same step once a permission is granted. onActivityResult
 * turns the returned intent or the capture file into URIs, shrinks captured photos, and starts
 * metadata extraction for videos. Results go to a registered MediaResultListener if there is one,
 * otherwise to the stored Callback. Pending state is written to the instance bundle so a request
 * survives recreation.
 */
package com.garlevio.android.voicestorm.activity;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentManager;

import com.garlevio.android.voicestorm.VoiceStormApp;
import com.intel.sharehub.R;

import video.VideoFileUtil;
import video.VideoSource;

import app.util.BitmapUtils;
import app.util.IOUtils;

import java.io.File;
import java.io.IOException;

public class UploadTaskFragment extends TaskFragment {
    /**
     * Derived from the class name; findOrCreate uses it so the same fragment is found again in a
     * given fragment manager.
     */
    public static final String FRAGMENT_TAG = UploadTaskFragment.class.getName() + ".FRAGMENT_TAG";

    private static final String TAG = "UploadTaskFragment";

    private static final int REQUEST_PICK_IMAGE = 10;
    private static final int REQUEST_PICK_VIDEO = 11;
    private static final int REQUEST_CAPTURE_IMAGE = 20;
    private static final int REQUEST_CAPTURE_VIDEO = 21;
    private static final int REQUEST_PICK_FILES = 40;

    /**
     * Kept apart from the capture codes 20 and 21. Those codes are also passed as permission
     * request codes, so onRequestPermissionsResult can switch on all three.
     */
    private static final int PERMISSIONS_REQUEST_RESIZE_IMAGE = 32;

    private static final String BUNDLE_CALLBACK = "com.garlevio.android.voicestorm.Callback";
    private static final String MIME_TYPE_DOC = "application/msword";
    private static final String MIME_TYPE_DOCX = "application/vnd.openxmlformats-officedocument.wordprocessingml.document";
    private static final String MIME_TYPE_PPT = "application/vnd.ms-powerpoint";
    private static final String MIME_TYPE_PPTX = "application/vnd.openxmlformats-officedocument.presentationml.presentation";
    private static final String MIME_TYPE_XLS = "application/vnd.ms-excel";
    private static final String MIME_TYPE_XLSX = "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet";
    private static final String MIME_TYPE_TXT = "text/plain";
    private static final String MIME_TYPE_PDF = "application/pdf";
    private static final String MIME_TYPE_ICS = "text/calendar";
    private static final String MIME_TYPE_MPEG = "audio/mpeg";
    private static final String MIME_TYPE_AAC = "audio/aac";
    private static final String MIME_TYPE_PNG = "image/png";
    private static final String MIME_TYPE_GIF = "image/gif";
    private static final String MIME_TYPE_JPEG = "image/jpeg";
    private static final String[] ALLOWED_MIME_TYPES = new String[] {
            MIME_TYPE_DOC,
            MIME_TYPE_DOCX,
            MIME_TYPE_PPT,
            MIME_TYPE_PPTX,
            MIME_TYPE_XLS,
            MIME_TYPE_XLSX,
            MIME_TYPE_TXT,
            MIME_TYPE_PDF,
            MIME_TYPE_ICS,
            MIME_TYPE_MPEG,
            MIME_TYPE_AAC,
            MIME_TYPE_PNG,
            MIME_TYPE_GIF,
            MIME_TYPE_JPEG,
    };

    private static final String BUNDLE_IMAGE_URI = "com.garlevio.android.voicestorm.ImageUri";
    /**
     * Despite the key name, this holds the path of captureFile for both photo and video captures.
     */
    private static final String BUNDLE_VIDEO_PATH = "com.garlevio.android.voicestorm.VideoPath";
    private static final String BUNDLE_MAX_SIZE = "BUNDLE_MAX_SIZE";
    private static final String BUNDLE_USE_FRONT_FACING_CAMERA = "BUNDLE_USE_FRONT_FACING_CAMERA";

    /**
     * When set, this takes results ahead of the stored callback. It is not written to the instance
     * bundle.
     */
    private MediaResultListener resultListener;

    public interface MediaResultListener {
        /**
         * uris may be empty, as on a denied permission, or hold a single null when nothing was
         * picked or processing failed.
         */
        void onMediaResult(final int resultCode, final Uri... uris);
    }

    /**
     * A new fragment is retained across configuration changes and added without a view, purely as
     * a task holder.
     */
    @SuppressWarnings("deprecation")
    public static UploadTaskFragment findOrCreate(final FragmentManager fragmentManager) {
        UploadTaskFragment result =
                (UploadTaskFragment) fragmentManager.findFragmentByTag(FRAGMENT_TAG);
        if (result == null) {
            result = new UploadTaskFragment();
            result.setRetainInstance(true);
            fragmentManager.beginTransaction()
                    .add(result, FRAGMENT_TAG)
                    .commit();
        }
        return result;
    }

    // The image to be resized.
    private Uri imageUri;
    // The maximum size passed to the image resize step.
    private int maxSize;

    /**
     * Created by launchCamera before the camera app starts, then read and cleared in
     * onActivityResult.
     */
    private File captureFile;

    private boolean useFrontCamera;

    /**
     * Only one request can be pending: each entry point overwrites this, and it is set to null
     * once a result has been dispatched.
     */
    private Callback callback;

    /**
     * These static accessors let ResizeTask, in the same package, read and reset the pending
     * state.
     */
    static Callback getCallback(final UploadTaskFragment fragment) {
        return fragment.callback;
    }

    static void setCallback(final UploadTaskFragment fragment, final Callback callback) {
        fragment.callback = callback;
    }

    static void setImageUri(final UploadTaskFragment fragment, final Uri imageUri) {
        fragment.imageUri = imageUri;
    }

    static void setMaxSize(final UploadTaskFragment fragment, final int maxSize) {
        fragment.maxSize = maxSize;
    }

    /**
     * State is stored before scheduling because the permission-result path reads imageUri and
     * maxSize from the fields, not from these parameters.
     */
    public void requestResize(final Uri imageUri, final int size, final Callback callback) {
        this.imageUri = imageUri;
        this.maxSize = size;
        this.callback = callback;
        runOrQueue(() -> ensureStoragePermission(size));
    }

    public void captureImage(final boolean useFrontCamera) {
        this.captureImageWithCallback(useFrontCamera, null);
    }

    public void captureImageWithCallback(final boolean useFrontCamera, final Callback callback) {
        this.captureImageWithSize(useFrontCamera, 0, callback);
    }

    /**
     * maxSize set here is later passed to processImageForUpload for the captured photo; the
     * shorter overloads pass size 0 and a null callback.
     */
    public void captureImageWithSize(final boolean useFrontCamera, final int size, final Callback callback) {
        this.useFrontCamera = useFrontCamera;
        this.maxSize = size;
        this.requestCapture(REQUEST_CAPTURE_IMAGE, callback);
    }

    /**
     * maxSize is left as it was, since video results are never resized.
     */
    public void captureVideo(final Callback callback) {
        this.requestCapture(REQUEST_CAPTURE_VIDEO, callback);
    }

    public void pickImage() {
        this.pickImageWithCallback(null);
    }

    public void pickImageWithCallback(final Callback callback) {
        this.requestPick("image/*", REQUEST_PICK_IMAGE, callback);
    }

    public void pickVideo(final Callback callback) {
        this.requestPick("video/*", REQUEST_PICK_VIDEO, callback);
    }

    public void pickFiles(final Callback callback) {
        this.requestPick("*/*", REQUEST_PICK_FILES, callback);
    }

    /**
     * Runs on THREAD_POOL_EXECUTOR rather than AsyncTask's serial default. A failed extraction is
     * logged and delivered as null metadata. With a null callback the work still runs but nothing
     * is delivered.
     */
    public void createMetadataAsync(final VideoSource source, final Callback callback) {
        new AsyncTask<Void, Void, VideoFileUtil>() {
            protected VideoFileUtil createMetadata(final Void... ignored) {
                try {
                    return VideoFileUtil.create(source);
                } catch (final Exception e) {
                    Log.e(TAG, "MediaMetadataHelper.create: " + source, e);
                    return null;
                }
            }

            protected void deliverMetadata(final VideoFileUtil metadata) {
                if (callback != null) {
                    runOrQueue(() -> notifyCallback(callback, metadata));
                }
            }

            private void notifyCallback(final Callback callback, final VideoFileUtil metadata) {
                callback.dispatch(getActivity(), metadata);
            }

            @Override
            protected VideoFileUtil doInBackground(final Void... params) {
                return createMetadata(params);
            }

            @Override
            protected void onPostExecute(final VideoFileUtil metadata) {
                deliverMetadata(metadata);
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Only below Android 10 (API 29) is WRITE_EXTERNAL_STORAGE checked. For example, on API 28
     * without the grant, code 32 is requested and the resize resumes from
     * onRequestPermissionsResult using the stored fields.
     */
    private void ensureStoragePermission(final int size) {
        if (Build.VERSION_CODES.Q > Build.VERSION.SDK_INT &&
                ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) !=
                        PackageManager.PERMISSION_GRANTED) {
            this.requestPermissions(
                    new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE },
                    PERMISSIONS_REQUEST_RESIZE_IMAGE);
        } else {
            this.resizeImage(this.imageUri, size);
        }
    }

    /**
     * Passed as a plain string extra; no platform constant is used for it here.
     */
    private static void setUseFrontCamera(final Intent takePictureIntent, final boolean useFrontCamera) {
        takePictureIntent.putExtra("android.intent.extra.USE_FRONT_CAMERA", useFrontCamera);
    }

    /**
     * The two permissions are granted one at a time, and the capture request code is reused for
     * each prompt, so a grant re-enters this method. On API 28 with neither granted, the first
     * call asks for CAMERA; after that grant it asks for storage; after the second grant it
     * launches the camera. With no context it does nothing.
     */
    private void checkCameraPermission(final int requestCode) {
        final Context context = this.getContext();
        if (context == null) {
            return;
        }
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            this.requestPermissions(new String[] { Manifest.permission.CAMERA }, requestCode);
        } else {
            if (Build.VERSION_CODES.Q > Build.VERSION.SDK_INT &&
                    ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) !=
                            PackageManager.PERMISSION_GRANTED) {
                this.requestPermissions(
                        new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE },
                        requestCode);
            } else {
                launchCamera(requestCode);
            }
        }
    }

    /**
     * Only the two capture codes lead to a launch. If the output file can't be created, the error
     * is logged and nothing is dispatched, so the callback stays pending.
     */
    private void launchCamera(final int requestCode) {
        final Intent intent;
        switch (requestCode) {
            case REQUEST_CAPTURE_IMAGE:
                try {
                    intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    // The output file is created before launch and kept in captureFile, so
                    // onActivityResult can find what the camera app wrote.
                    captureFile = IOUtils.createPictureFile();
                    setUseFrontCamera(intent, useFrontCamera);
                } catch (final IOException ioe) {
                    Log.e(TAG, IOException.class.getName(), ioe);
                    return;
                }
                break;
            case REQUEST_CAPTURE_VIDEO:
                try {
                    intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
                    captureFile = IOUtils.createVideoFile();
                } catch (final IOException ioe) {
                    Log.e(TAG, IOException.class.getName(), ioe);
                    return;
                }
                break;
            default:
                return;
        }
        // The camera app gets a FileProvider content URI for captureFile and write permission on
        // it, so it can write the file this fragment created.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(
                getContext(),
                IOUtils.getFileProviderAuthority(),
                captureFile));
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        // With no camera app, the failure is only logged; no result reaches the callback.
        try {
            startActivityForResult(intent, requestCode);
        } catch (final ActivityNotFoundException noActivity) {
            Log.e(TAG, "doTakeMedia: can't find an activity for: " + intent);
        }
    }

    private void requestCapture(final int requestCode,
                                final Callback callback) {
        this.callback = callback;
        runOrQueue(() -> checkCameraPermission(requestCode));
    }

    private void requestPick(final String mimeType,
                             final int requestCode, final Callback callback) {
        this.callback = callback;
        runOrQueue(() -> launchFilePicker(mimeType, requestCode));
    }

    /**
     * The type set first applies to image and video picks. The multi-file pick sets it again
     * below.
     */
    private void launchFilePicker(final String mimeType, final int requestCode) {
        final Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType(mimeType);

        if (requestCode == REQUEST_PICK_FILES) {
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
            intent.setType(ALLOWED_MIME_TYPES.length == 1 ? ALLOWED_MIME_TYPES[0] : "*/*");
            if (ALLOWED_MIME_TYPES.length > 0) {
                intent.putExtra(Intent.EXTRA_MIME_TYPES, ALLOWED_MIME_TYPES);
            }
        }

        // With no picker app, only the stack trace is printed and no result is delivered.
        try {
            startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * The MIME type comes from the content resolver. The read grant lets the viewing app open a
     * content URI owned by this app, and a toast appears when no app can view it.
     */
    public void openUri(final Uri uri) {
        final String mediaType = getContext().getContentResolver().getType(uri);
        final Intent openDocumentIntent = new Intent();
        openDocumentIntent.setAction(Intent.ACTION_VIEW);
        openDocumentIntent.setDataAndType(uri, mediaType);
        openDocumentIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            startActivity(openDocumentIntent);
        } catch (final ActivityNotFoundException e) {
            Toast.makeText(getContext(), R.string.fail, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Restores what onSaveInstanceState wrote. A missing max size reads as 0, matching the save
     * side, which skips values of 0 or less.
     */
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (savedInstanceState != null) {
            callback = savedInstanceState.getParcelable(BUNDLE_CALLBACK);
            imageUri = savedInstanceState.getParcelable(BUNDLE_IMAGE_URI);
            final String videoPath = savedInstanceState.getString(BUNDLE_VIDEO_PATH);
            if (!TextUtils.isEmpty(videoPath)) {
                captureFile = new File(videoPath);
            }
            maxSize = savedInstanceState.getInt(BUNDLE_MAX_SIZE);
            useFrontCamera = savedInstanceState.getBoolean(BUNDLE_USE_FRONT_FACING_CAMERA);
        }
    }

    /**
     * The callback is stored as a Parcelable, so every Callback subclass must parcel its own
     * fields (see ViewCallback).
     */
    @Override
    public void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        if (callback != null) {
            outState.putParcelable(BUNDLE_CALLBACK, callback);
        }
        if (imageUri != null) {
            outState.putParcelable(BUNDLE_IMAGE_URI, imageUri);
        }
        if (captureFile != null) {
            outState.putString(BUNDLE_VIDEO_PATH, captureFile.getAbsolutePath());
        }
        if (maxSize > 0) {
            outState.putInt(BUNDLE_MAX_SIZE, maxSize);
        }
        outState.putBoolean(BUNDLE_USE_FRONT_FACING_CAMERA, useFrontCamera);
    }

    /**
     * For example, code 21 (video capture) sets capture and video, while code 10 sets only picked.
     * An unknown code leaves all flags false and falls through to dispatch a null URI.
     */
    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        final boolean picked = (requestCode == REQUEST_PICK_IMAGE ||
                requestCode == REQUEST_PICK_VIDEO);
        final boolean capture = (requestCode == REQUEST_CAPTURE_IMAGE ||
                requestCode == REQUEST_CAPTURE_VIDEO);
        final boolean video = (requestCode == REQUEST_PICK_VIDEO ||
                requestCode == REQUEST_CAPTURE_VIDEO);
        final boolean pickFiles = (requestCode == REQUEST_PICK_FILES);
        final boolean ok = (resultCode == Activity.RESULT_OK);
        Uri resultUri = null;

        // A multi-select returns ClipData, a single choice returns getData(), and neither leaves
        // resultUris null. This branch returns early so the single-URI handling below never runs
        // for it.
        if (pickFiles && ok) {
            Uri[] resultUris = null;

            if (data.getClipData() != null) {
                final ClipData clipData = data.getClipData();
                final int count = clipData.getItemCount();
                resultUris = new Uri[count];

                for (int i = 0; i < count; i++) {
                    resultUris[i] = clipData.getItemAt(i).getUri();
                }
            } else if (data.getData() != null) {
                resultUris = new Uri[] {data.getData()};
            }

            // The listener stays registered after a result, while the callback is one-shot and
            // cleared.
            if (resultListener != null) {
                resultListener.onMediaResult(resultCode, resultUris);
            } else if (callback != null) {
                callback.dispatch(getActivity(), resultCode, resultUris);
                callback = null;
            }
            return;
        }

        if (picked) {
            // A cancel, or a result without data, leaves resultUri null, and that null is still
            // dispatched below.
            if (ok && data != null) {
                resultUri = data.getData();
            }
        } else if (capture) {
            if (ok) {
                IOUtils.scanFile(getContext(), captureFile);
                Uri uri = Uri.fromFile(captureFile);

                if (video) {
                    resultUri = uri;
                } else {
                    // Photos are shrunk here, on the thread that delivers onActivityResult. A null
                    // result deletes the capture and sends a null URI.
                    uri = BitmapUtils.processImageForUpload(getActivity(), uri,
                            maxSize,
                            5000);
                    if (null == uri) {
                        captureFile.delete();  // clean up
                    }
                    resultUri = uri;
                }
                // Clearing the path on both branches keeps a finished capture out of later saved
                // state.
                captureFile = null;
            } else {
                captureFile.delete();
                captureFile = null;
            }
        }

        // The callback gets the result code and URI through withArgs now, and the metadata later
        // from createMetadataAsync. The field is cleared at once because the async task keeps its
        // own reference.
        if (video && ok) {
            // The metadata is extracted in the background and then passed to the callback.
            final VideoSource videoSource = VideoSource.of(getContext(), resultUri);
            if (callback != null) {
                callback.withArgs(resultCode, videoSource.getUri());
            }
            createMetadataAsync(videoSource, callback);
            callback = null;
        } else {
            if (resultListener != null) {
                resultListener.onMediaResult(resultCode, resultUri);
            } else if (callback != null) {
                callback.dispatch(getActivity(), resultCode, resultUri);
                callback = null;
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode,
                                           final String[] permissions,
                                           final int[] grantResults) {
        // Each prompt here asks for one permission, so only the first grant result is checked.
        if ((grantResults.length > 0) &&
                (PackageManager.PERMISSION_GRANTED == grantResults[0])) {
            switch (requestCode) {
                case REQUEST_CAPTURE_VIDEO:
                case REQUEST_CAPTURE_IMAGE:
                    checkCameraPermission(requestCode);
                    break;
                case PERMISSIONS_REQUEST_RESIZE_IMAGE:
                    // The fields are used because the prompt may outlive the original call; they
                    // are restored from the bundle after recreation.
                    resizeImage(this.imageUri, this.maxSize);
                    break;
                default:
                    // An unknown code is only logged; no result is dispatched for it.
                    Log.w(TAG, "onRequestPermissionsResult: unknown request code: " + requestCode);
            }
        } else {
            // A denial or an empty result cancels the pending request: the listener gets
            // RESULT_CANCELED with no URIs, and the callback gets a null URI.
            if (resultListener != null) {
                resultListener.onMediaResult(Activity.RESULT_CANCELED);
            } else if (callback != null) {
                callback.dispatch(getActivity(), Activity.RESULT_CANCELED, null);
                callback = null;
            }
        }
    }

    /**
     * Register a {@link MediaResultListener} to be notified of results. If this is set,
     * it receives results instead of any Callback passed in as an argument.
     */
    public void setResultListener(final MediaResultListener mediaResultListener) {
        this.resultListener = mediaResultListener;
    }

    /**
     * Scheduled through runOrQueue; the ResizeRunnable then starts a ResizeTask, which finishes
     * the request.
     */
    private void resizeImage(final Uri uri, final int size) {
        runOrQueue(new ResizeRunnable(this, uri, size));
    }

    /**
     * Hands an ExcludePostRequest for this post to the application's job manager, which adds it in
     * the background.
     */
    private void enqueueRequest(final String postId) {
        VoiceStormApp.instance.getJobManager().addJobInBackground(new ExcludePostRequest(this, postId));
    }

    public void startRequest(final String postId) {
        runOrQueue(() -> enqueueRequest(postId));
    }
}
