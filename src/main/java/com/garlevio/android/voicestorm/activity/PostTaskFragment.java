/*
 * A retained fragment with no UI that carries out post actions for its host screens: loading posts
 * by id, bookmarking, downloading attached documents, sharing posts as links or images, and the
 * post bottom-sheet menu with its report-by-email item. Most entry points wrap their work in
 * runOrQueue and send network calls to background jobs (PostsLoadTask, ShortUrlTask,
 * DocumentDownloadTask or anonymous ApiRequestBase subclasses), whose results come back through
 * runOrQueue to Callback objects or to this fragment's own methods. Below Android Q, sharing
 * images and downloading first need WRITE_EXTERNAL_STORAGE. The item waits in pendingPost or
 * pendingDocument, and the request code (3, 6 or 9) tells onRequestPermissionsResult which entry
 * point to rerun. Image sharing goes through ImageShareTask, which saves the images to files and
 * returns content URIs to onPathsToImageUri.
 */
package com.garlevio.android.voicestorm.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.MailTo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentManager;

import com.bumptech.glide.Glide;
import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.android.voicestorm.customviews.BottomSheetFragment;
import com.garlevio.android.voicestorm.customviews.DocumentsView;
import com.garlevio.dsapi.v1.DsApiResponse;
import com.garlevio.dsapi.v1.DsApiUtilities;
import com.garlevio.dsapi.v1.type.DsApiDocumentInfo;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.dsapi.v1.type.DsApiImageInfo;
import com.garlevio.dsapi.v1.type.DsApiPost;
import com.garlevio.dsapi.v1.type.DsApiUser;
import com.intel.sharehub.R;

import app.api.requests.ApiRequestsKt;
import app.api.requests.AppSettings;
import app.api.requests.CurrentUser;
import app.dsapi.DsApiHelper;
import app.ui.ApiRequestBase;
import app.ui.BundleBuilder;
import app.ui.DataCache;
import app.util.BitmapUtils;
import app.util.IOUtils;
import app.util.ShareIntents;
import app.util.ViewUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class PostTaskFragment extends TaskFragment {
    private static final String LOG_TAG = PostTaskFragment.class.getSimpleName();
    /**
     * obtain uses this tag to find the single retained instance in a FragmentManager.
     */
    public static final String FRAGMENT_TAG = PostTaskFragment.class.getName() + ".FRAGMENT_TAG";

    /**
     * Holds the document that waits for the storage permission (request code 9).
     * onRequestPermissionsResult reads it again, and nothing clears it afterwards.
     */
    DsApiDocumentInfo pendingDocument;
    /**
     * Holds the post that waits for the storage permission. Request codes 3 and 6 share it, so a
     * later request overwrites an earlier one.
     */
    DsApiPost pendingPost;

    /**
     * Registered as a field initializer, because the Activity Result API needs registration before
     * the fragment starts. openCategoriesForPost launches it, and onCategoryResult receives the
     * outcome.
     */
    ActivityResultLauncher<Intent> resultLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            this::onCategoryResult
    );

    /**
     * Returns true only when the activity's intent carries a non-null PostId string extra. A
     * missing intent or extras bundle gives false.
     */
    public static boolean hasPostId(Activity activity) {
        Intent intent = activity.getIntent();
        return intent != null &&
                intent.getExtras() != null &&
                intent.getExtras().getString("com.garlevio.android.voicestorm.PostId") != null;
    }

    private void startDownload(DsApiDocumentInfo documentInfo) {
        File destFile = new File(
                Environment.getExternalStoragePublicDirectory(android.os.Environment.DIRECTORY_DOWNLOADS),
                documentInfo.fileName);

        // A file with the same name already in Downloads is opened directly, with no network call.
        if (destFile.exists()) {
            openDocument(destFile, documentInfo.mimeType);
        } else if (Build.VERSION_CODES.Q > android.os.Build.VERSION.SDK_INT &&
                ContextCompat.checkSelfPermission(VoiceStormApp.instance, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // Below Android Q without write permission, the document is parked and request code 9
            // asks for the permission. On a grant, onRequestPermissionsResult reruns
            // downloadDocument.
            pendingDocument = documentInfo;
            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 9);
        } else {
            // The toast appears as soon as the job is queued, before the file exists.
            ViewUtils.showToast(getContext(), getString(R.string.document_downloaded));
            VoiceStormApp.instance.getJobManager().addJobInBackground(new DocumentDownloadTask(this, documentInfo));
        }
    }

    public void downloadDocument(DsApiDocumentInfo documentInfo) {
        // A null document is logged and ignored.
        if (documentInfo == null) {
            Log.i(LOG_TAG, "documentInfo is null");
            return;
        }
        runOrQueue(() -> startDownload(documentInfo));
    }

    /**
     * Submits the delete-bookmarked-post request. Success and failure both dispatch the activity and
     * response to the same callback. A null callback drops the result.
     */
    public void followPost(Callback callback, long callbackId, String postId) {
        // The callbackId goes to the request as its first argument, and both outcomes are
        // forwarded through runOrQueue.
        VoiceStormApp.instance.getJobManager().addJobInBackground(new ApiRequestBase() {
            @Override
            public DsApiResponse fetchResponse() {
                return ApiRequestsKt.deleteBookmarkedPost(callbackId, postId);
            }

            private void deliverSuccess(Callback callback) {
                // getActivity() is read when the queued delivery runs, not when the request was
                // started.
                callback.dispatch(PostTaskFragment.this.getActivity(), getResponse());
            }

            @Override
            protected void onSuccess() {
                if (callback != null) {
                    PostTaskFragment.this.runOrQueue(() -> deliverSuccess(callback));
                }
            }

            private void deliverFailure(Callback callback) {
                callback.dispatch(PostTaskFragment.this.getActivity(), getResponse());
            }

            @Override
            protected void onFailure() {
                if (callback != null) {
                    PostTaskFragment.this.runOrQueue(() -> deliverFailure(callback));
                }
            }
        });
    }

    /**
     * Adds a Post-type bookmark for postId, tagged as an organic Android action. As in followPost,
     * success and failure dispatch the same activity and response, so the callback must read the
     * outcome from the response. A null callback drops the result.
     */
    public void bookmarkPost(Callback callback, long callbackId, String postId) {
        VoiceStormApp.instance.getJobManager().addJobInBackground(new ApiRequestBase() {
            @Override
            public DsApiResponse fetchResponse() {
                return ApiRequestsKt.addBookmark(
                        callbackId,
                        DsApiEnums.BookmarkTypeEnum.Post,
                        postId,
                        DsApiEnums.UserActivitySourceEnum.Android,
                        DsApiEnums.UserActivityReasonEnum.Organic,
                        null);
            }

            private void deliverSuccess(Callback callback) {
                callback.dispatch(PostTaskFragment.this.getActivity(), getResponse());
            }

            @Override
            protected void onSuccess() {
                if (callback != null) {
                    PostTaskFragment.this.runOrQueue(() -> deliverSuccess(callback));
                }
            }

            private void deliverFailure(Callback callback) {
                callback.dispatch(PostTaskFragment.this.getActivity(), getResponse());
            }

            @Override
            protected void onFailure() {
                if (callback != null) {
                    PostTaskFragment.this.runOrQueue(() -> deliverFailure(callback));
                }
            }
        });
    }
    public void showPostMenuNow(DsApiPost post) {
        // The commit in obtain only schedules the add, so pending transactions run first to put a
        // just-obtained fragment into the manager before the menu is built.
        getFragmentManager().executePendingTransactions();
        showMenu(post, null);
    }

    public void loadPost(String postId, Callback callback) {
        // A single id becomes a one-element list, so one post and many posts take the same loading
        // path.
        validatePostId(postId);
        List<String> postIds = new ArrayList<>(1);
        postIds.add(postId);
        loadPosts(postIds, callback);
    }

    public void loadPosts(List<String>postIds, Callback callback) {
        // Ids are checked on the caller's thread before anything is queued, so a null or empty id
        // throws here, at the call site.
        validatePostIds(postIds);
        runOrQueue(() -> fetchPosts(postIds, callback));
    }

    /**
     * Returns the fragment already registered under FRAGMENT_TAG, or else creates, retains and
     * adds a new one. Repeated calls with the same manager therefore share one instance and its
     * pending fields.
     */
    public static PostTaskFragment obtain(FragmentManager fm) {
        PostTaskFragment fragment = (PostTaskFragment) fm.findFragmentByTag(FRAGMENT_TAG);

        if (fragment == null) {
            fragment = new PostTaskFragment();
            // Retaining keeps this instance, with its pending fields, across configuration changes
            // of the host activity.
            fragment.setRetainInstance(true);
            fm.beginTransaction().add(fragment, FRAGMENT_TAG).commit();
        }

        return fragment;
    }

    public void openCategories(String postId) {
        runOrQueue(() -> openCategoriesForPost(postId));
    }

    protected void sharePostLink(String id, String subject, String body, int shareType, DsApiEnums.ShortUrlTypeEnum shortUrlType) {
        // Passing true for content means a sharable post always shows the progress dialog while
        // its short URL is fetched.
        shareWithShortUrl(id, subject, body, shareType, shortUrlType, true);
    }

    /**
     * A non-empty shortUrl is appended on its own line, e.g. "Read this" becomes "Read this\n" +
     * shortUrl. Type 1 sends a mailto shortUrl (the server's emailUrl) as it is, else an email with
     * subject and body. Type 2 opens a text share chooser. Any other type
     * shares the post image as type 3.
     */
    protected void shareLink(DsApiResponse emailResponse, String id, String subject, String body, String shortUrl, int shareType) {
        if (!TextUtils.isEmpty(shortUrl)) {
            body = body + "\n" + shortUrl;
        }

        switch (shareType) {
            case 1:
                // ShortUrlTask passes the server's emailUrl with a null subject and body, so the
                // mailto branch needs neither. A post that is not sharable arrives with no URL and
                // takes the email-intent branch.
                Intent shareIntent = MailTo.isMailTo(shortUrl)
                        ? ShareIntents.createSendToIntent(getContext(), shortUrl)
                        : ShareIntents.createEmailIntent(getContext(), subject, body, null, null);
                startActivity(Intent.createChooser(shareIntent, getString(R.string.dialog_title_share)));
                break;
            case 2:
                // The community's enableNativeMobileSharing setting is passed on to the text share
                // intent builder.
                Intent chooser = ShareIntents.createChooser(
                        ShareIntents.createTextShareIntent(getActivity(), subject, body, false, AppSettings.getInstance().getCommunitySettings().enableNativeMobileSharing),
                        getString(R.string.dialog_title_share));
                startActivity(chooser);
                break;
            default:
                // The image branch needs the post in DataCache, and an uncached id ends the share
                // with nothing shown. Callers reach this branch with type 3 only after shareImages
                // has found an imageSizePostLocal entry.
                DsApiPost post = DataCache.getPost(id);
                if (post == null) return;
                String url = post.images.get("imageSizePostLocal").url;
                // Loads the image off the main thread. onPathsToImageUri later receives the
                // subject, the extended body and type 3, followed by the URI list.
                new ImageShareTask(getActivity(), callbackFor("onPathsToImageUri").withArgs(subject, body, 3)).execute(url);
                break;
        }
    }

    protected void shareWithShortUrl(String id, String subject, String body, int shareType, DsApiEnums.ShortUrlTypeEnum shortUrlType, boolean content) {
        // The post must be cached under id, because its sharable flag is read without a null
        // check. Sharable posts get a short URL first, and all others go straight to shareLink
        // with no URL.
        if (DataCache.getPost(id).sharable) {
            // ShortUrlTask dismisses this progress dialog when it handles the response.
            if (content) GenericDialogFragment.showProgressDialog(getActivity(), null, true);
            runOrQueue(() -> shortenAndShare(shortUrlType, id, body, shareType, subject));
        } else {
            shareLink(null, id, subject, body, null, shareType);
        }
    }

    public void sharePost(DsApiPost post) {
        runOrQueue(() -> shareByType(post));
    }

    private void shareByType(DsApiPost post) {
        // Image-only posts share just the image by email (type 1). Other posts share a text link
        // by email, using a short URL of type Email.
        if (post.shareImagesOnly) {
            // Below Android Q, missing write permission parks the post and asks with request code
            // 6, which reruns sharePost once granted.
            if (Build.VERSION_CODES.Q > android.os.Build.VERSION.SDK_INT &&
                    ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                pendingPost = post;
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 6);
            } else {
                sharePostImage(post, 1);
            }
        } else {
            String body = pickShareText(post);
            sharePostLink(post.postId, post.title, body, 1, DsApiEnums.ShortUrlTypeEnum.Email);
        }
    }

    public void showShareOptions(DsApiPost post) {
        // A null post is logged and ignored.
        if (post == null) {
            Log.i(LOG_TAG, "post is null");
            return;
        }
        runOrQueue(() -> shareImages(post));
    }

    /**
     * ShortUrlTask calls this after a failed short-URL share. Because it is empty here, the
     * failure shows only the error message.
     */
    protected void onShareFailed(DsApiResponse response, int shareType) {

    }

    private void shareImages(DsApiPost post) {
        Map<String, DsApiImageInfo> map = post.images;
        // Without a local-size image, the post is shared as a text link through the share sheet
        // (type 2), which needs no storage permission.
        if (map == null || map.get("imageSizePostLocal") == null) {
            String body = pickShareText(post);
            sharePostLink(post.postId, post.title, body, 2, DsApiEnums.ShortUrlTypeEnum.ShareSheet);
        } else {
            // Request code 3 reruns showShareOptions after a grant.
            if (Build.VERSION_CODES.Q > android.os.Build.VERSION.SDK_INT &&
                    ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                pendingPost = post;
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 3);
            } else {
                // Both branches end at type 3. The image-only branch shares the image directly,
                // and the link branch reaches shareLink's default branch after the short URL is
                // fetched, which then shares the image with the link text.
                if (post.shareImagesOnly) {
                    sharePostImage(post, 3);
                } else {
                    String body = pickShareText(post);
                    sharePostLink(post.postId, post.title, body, 3, DsApiEnums.ShortUrlTypeEnum.ShareSheet);
                }
            }
        }
    }

    private void sharePostImage(DsApiPost post, int shareType) {
        // Needs an imageSizePostLocal entry in post.images. The subject and body are empty because
        // only the image is shared.
        String url = post.images.get("imageSizePostLocal").url;
        String subject = "";
        String body = "";
        new ImageShareTask(getActivity(), callbackFor("onPathsToImageUri").withArgs(subject, body, shareType)).execute(url);
    }

    @CallbackKeep
    public void onPathsToImageUri(String subject, String body, int shareType, List<Uri> uris) {
        // A null list means ImageShareTask failed on an image, so nothing is shared. Only the
        // first URI is used.
        if (uris == null) return;
        switch (shareType) {
            case 1:
                // Type 1 opens an email chooser with the image attached.
                getActivity().startActivity(Intent.createChooser(ShareIntents.createEmailIntent(getContext(), subject, body, null, uris.get(0)), getString(R.string.share_sheet_image_only)));
                break;
            case 2:
                getActivity().startActivity(ShareIntents.createImageShareIntent(getActivity(), uris.get(0)));
                break;
            default:
                // Default (type 3): an image send intent pinned to one fixed package, with read
                // permission granted on the content URI, is passed with the subject and body into
                // the text share chooser.
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("image/*");
                intent.putExtra(Intent.EXTRA_STREAM, uris.get(0));
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.setPackage("com.instagram.android");
                Intent chooser = ShareIntents.createChooser(
                        ShareIntents.createTextShareIntent(getActivity(), subject, body, false, AppSettings.getInstance().getCommunitySettings().enableNativeMobileSharing, intent),
                        getString(R.string.dialog_title_share));
                getActivity().startActivity(chooser);
                break;
        }
    }

    private void openDocument(File file, String mimeType) {
        // Uses a file URI built from the path in the public Downloads folder.
        DocumentsView.openFile(getContext(), Uri.fromFile(file), mimeType);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // This fragment asks only with codes 3, 6 and 9, all multiples of 3. A denied or empty
        // result does nothing and leaves the pending item in place. Each grant reruns the original
        // entry point, whose permission check now passes; for example, code 6 leads through
        // sharePost and shareByType to sharePostImage(post, 1).
        if (requestCode % 3 == 0 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            if (requestCode == 3) showShareOptions(pendingPost);
            if (requestCode == 6) sharePost(pendingPost);
            if (requestCode == 9) downloadDocument(pendingDocument);
        }
    }

    private String pickShareText(DsApiPost post) {
        String body;
        List<String> shareableTexts = post.suggestedShareTextList;

        // Without suggestions the text falls back to suggestedShareText, and then to description
        // when that is empty.
        if (shareableTexts == null || shareableTexts.isEmpty()) {
            body = post.suggestedShareText;
            if (TextUtils.isEmpty(body)) {
                body = post.description;
            }
        } else {
            // Picks one suggestion at random. With three entries, nextInt(3) gives index 0, 1 or
            // 2.
            int randomIndex = new Random().nextInt(post.suggestedShareTextList.size());
            body = post.suggestedShareTextList.get(randomIndex);
        }

        return body;
    }

    private void shortenAndShare(DsApiEnums.ShortUrlTypeEnum shortUrlType, String id, String body, int shareType, String subject) {
        // ShortUrlTask later calls back into shareLink or onShareFailed on this fragment.
        VoiceStormApp.instance.getJobManager().addJobInBackground(new ShortUrlTask(this, shortUrlType, id, body, shareType, subject));
    }

    private void showMenu(DsApiPost post, View anchorView) {
        runOrQueue(() -> showPostMenu(post));
    }

    private void openCategoriesForPost(String postId) {
        // A null id opens nothing.
        if (postId == null) return;

        Intent intent = ActivityNavigator.createIntent(
                getContext(),
                ActivityNavigator.Destination.Categories,
                BundleBuilder.create()
                        .putString("com.garlevio.android.voicestorm.PostId", postId)
                        .getBundle(),
                Intent.FLAG_ACTIVITY_CLEAR_TOP);

        // Launched through the result launcher, so the chosen category comes back to
        // onCategoryResult.
        resultLauncher.launch(intent);
    }

    private void showPostMenu(DsApiPost post) {
        BottomSheetFragment.Builder builder = BottomSheetFragment.builder();
        // Item ids 0, 2, 4 and 7 match the cases in onBottomSheetBuild. The categories item
        // appears only for posts with at least one category.
        if (post.categories != null && !post.categories.isEmpty()) {
            builder.addBranchResource(R.string.dialog_title_view_categories, 0);
        }
        addMenuItems(builder, post);
        builder.setCallback(callbackFor("onBottomSheetBuild"));
        builder.show(getFragmentManager());
    }

    public void addMenuItems(BottomSheetFragment.Builder builder, DsApiPost post) {
        // Broadcast (id 2) needs publish rights. Forward (id 4) is left out for surveys or when
        // member messages are disabled. Report (id 7) is always added.
        if (CurrentUser.getInstance().canPublish()) {
            builder.addBranchResource(R.string.post_menu_broadcast, 2);
        }
        if (post.getPostType() != DsApiEnums.ArticleTypeEnum.Survey &&
                AppSettings.getInstance().getCommunitySettings().enableMemberToMemberMessages) {
            builder.addBranchResource(R.string.post_menu_forward, 4);
        }

        builder.addBranchResource(R.string.post_menu_report, 7);
        builder.setTag(post.postId);
    }

    @CallbackKeep
    public void onBottomSheetBuild(int id, String postId) {
        switch (id) {
            case 0:
                openCategories(postId);
                break;
            case 2:
                ActivityNavigator.launchWithBundle(getActivity(), ActivityNavigator.Destination.BroadcastCompose,
                        BundleBuilder.create().putString("com.garlevio.android.voicestorm.PostId", postId).getBundle());
                break;
            case 4:
                ActivityNavigator.launchWithBundle(getActivity(), ActivityNavigator.Destination.NewMessage,
                        BundleBuilder.create().putString("com.garlevio.android.voicestorm.PostId", postId).getBundle());
                break;
            case 7:
                // The report needs the post cached under postId to read its title.
                final DsApiPost post = DataCache.getPost(postId);
                String subject = getString(R.string.rpe_subject, post.title);
                StringBuilder body = new StringBuilder();
                String lineEnd = System.getProperty("line.separator");
                DsApiUser user = DsApiHelper.getInstance(getContext()).getSession().getUser();

                // When both the name and the email are empty, the line comes from nameOrAnonymous.
                // Otherwise the display line uses displayName, or the email when the name is
                // empty. For example, no name and the email x gives the display line for x, then
                // the continued line with x again.
                if (TextUtils.isEmpty(user.displayName) &&
                        TextUtils.isEmpty(user.email)) {
                    body.append(DsApiUtilities.nameOrAnonymous(getContext(), user.email));
                } else {
                    String displayName = !TextUtils.isEmpty(user.displayName) ? user.displayName : user.email;
                    String email = user.email;

                    if (!TextUtils.isEmpty(displayName)) {
                        body.append(getString(R.string.rpe_body_user_display, displayName));

                        if (!TextUtils.isEmpty(email)) {
                            body.append(getString(R.string.rpe_body_user_continued, email));
                        }
                    }
                }

                // The body continues with the community name, the permalink when there is one, the
                // post id and a description prompt, each ended by the system line separator.
                body.append(lineEnd);
                body.append(getString(R.string.rpe_body_community, AppSettings.getInstance().getCommunityBasicInfo().translatedName))
                        .append(lineEnd);

                if (!TextUtils.isEmpty(post.permaLink)) {
                    body.append(getString(R.string.rpe_body_post_link, post.permaLink)).append(lineEnd);
                }

                body.append(getString(R.string.rpe_body_post_id, postId)).append(lineEnd)
                        .append(getString(R.string.rpe_body_description)).append(lineEnd);

                // The report is addressed to the community's configured reportPostEmail.
                String emailAddress = AppSettings.getInstance().getCommunitySettings().reportPostEmail;

                Intent intent = Intent.createChooser(ShareIntents.createEmailIntent(getContext(), subject, body, new String[]{emailAddress}, null), getString(R.string.report_post));
                // Starting the intent through runOrQueue means startIntent reads getActivity()
                // only when it runs.
                runOrQueue(() -> startIntent(intent));
                break;
        }
    }

    private void startIntent(Intent intent) {
        getActivity().startActivity(intent);
    }

    private void onCategoryResult(ActivityResult result) {
        // Handle the result of the external activity
        if (result.getResultCode() == Activity.RESULT_OK && result.getData() != null) {
            // A missing extra reads as 0, and the > 0 check below then ignores it.
            Long parentCategoryId = result.getData().getLongExtra("BUNDLE_CATEGORY_ID", 0);

            // Category detail opens only for a positive id and only when category discovery is
            // enabled.
            if (parentCategoryId > 0 && AppSettings.getInstance().getCommunitySettings().enableCategoryDiscovery) {
                ActivityNavigator.launchWithBundle(getContext(),
                        ActivityNavigator.Destination.CategoryDetail,
                        BundleBuilder.create()
                                .putLongObject("com.garlevio.android.voicestorm.CategoryId", parentCategoryId)
                                .getBundle());
            }
        }
    }


    private void fetchPosts(List<String> postIds, Callback callback) {
        // PostsLoadTask reports back to the given callback through runOrQueue.
        VoiceStormApp.instance.getJobManager().addJobInBackground(new PostsLoadTask(this, postIds, callback));
    }

    /**
     * Lets the task classes in this package log under this fragment's tag.
     */
    static String getLogTag() {
        return LOG_TAG;
    }

    /**
     * A null id and an empty id fail with different exception types. The messages name loadPosts
     * because both loading paths end there.
     */
    private static void validatePostId(String postId) {
        if (postId == null) {
            throw new NullPointerException("PostTaskFragment: loadPosts: postId can't be null");
        } else if (postId.isEmpty()) {
            throw new IllegalArgumentException("PostTaskFragment: loadPosts: postId can't be empty");
        }
    }

    private static void validatePostIds(List<String> postIds) {
        for (String postId : postIds) {
            validatePostId(postId);
        }
    }

    /**
     * Loads image URLs with Glide on a background thread, saves each one as a JPEG picture file
     * and returns their content URIs. The activity is held weakly, so the task does not keep a
     * finished activity alive.
     */
    private static class ImageShareTask extends AsyncTask<String, Integer, List<Uri>> {

        private final WeakReference<? extends Activity> activityRef;
        private final FragmentCallback callback;

        public ImageShareTask(Activity activity, FragmentCallback callback) {
            super();
            activityRef = new WeakReference<Activity>(activity);
            this.callback = callback;
        }

        @Override
        protected List<Uri> doInBackground(String... params) {
            return loadBitmaps(params);
        }

        protected List<Uri> loadBitmaps(String[] params) {
            List<Uri> items = new ArrayList<>(params.length);

            for (String url : params) {
                // Cancellation stops the loop and returns the URIs saved so far.
                if (isCancelled()) break;

                try {
                    // submit().get() blocks until the image is ready, which is acceptable because
                    // doInBackground runs off the main thread.
                    Drawable drawable = Glide.with(activityRef.get()).load(url).submit().get();
                    Bitmap bitmap = BitmapUtils.drawableToBitmap(drawable);

                    if (bitmap == null) {
                        throw new Exception("Getting image failed : Bitmap null");
                    }

                    // create file with image
                    File file = IOUtils.createPictureFile();

                    // create content Uri out of file
                    Uri uri = FileProvider.getUriForFile(activityRef.get(), IOUtils.getFileProviderAuthority(), file);

                    // save image
                    try (FileOutputStream out = new FileOutputStream(file)) {
                        // Written as JPEG at quality 90. The content URI was made before the
                        // write, and try-with-resources closes the stream.
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
                        out.flush();
                    }

                    // Refresh files list
                    IOUtils.broadcastMediaScan(activityRef.get(), uri);

                    items.add(uri);
                    publishProgress(items.size());
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any failure on any image drops the whole batch. The method returns null, and
                    // onPathsToImageUri then shares nothing.
                    return null;
                }
            }

            return items;
        }

        protected void deliverResult(List<Uri> uris) {
            // Nothing is delivered if the activity has been collected or no callback was given.
            if (activityRef.get() != null && callback != null) {
                callback.dispatch(activityRef.get(), uris);
            }
        }

        @Override
        protected void onPostExecute(List<Uri> uris) {
            deliverResult(uris);
        }
    }

}
