/*
 * Creates or updates a post on the backend and then attaches media to it. submitPost chooses
 * between the manager update call (editPost) and the regular create call (createPost). If that
 * call returns a successful result, submitPost uploads at most one kind of media: a large image, a
 * video, or gallery images, checked in that order. Documents are uploaded after that,
 * independently of the media kind. PostOutcome combines the responses and reports the first
 * failure. The helpers share the application-wide context from VoiceStormApp.instance, and the
 * class also provides a lifecycle-bound animation starter and the document limits from community
 * settings.
 */
package com.garlevio.android.voicestorm.submit;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.os.Build;
import android.provider.OpenableColumns;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.MimeTypeMap;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.android.voicestorm.channel.ChannelTypeHelper;
import com.garlevio.android.voicestorm.submit.cache.ManagedCategoryCache;
import com.garlevio.android.voicestorm.submit.cache.OpenCategoryCache;
import com.garlevio.dsapi.v1.DsApiError;
import com.garlevio.dsapi.v1.DsApiResponse;
import com.garlevio.dsapi.v1.DsApiUtilities;
import com.garlevio.dsapi.v1.type.DsApiDocumentInfo;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.dsapi.v1.type.DsApiImageInfo;
import com.garlevio.dsapi.v1.type.DsApiPost;
import com.garlevio.dsapi.v1.type.DsApiPostAuthor;
import com.garlevio.dsapi.v1.type.DsApiPostImport;
import com.garlevio.dsapi.v1.type.DsApiStartUploadPostVideo;
import com.garlevio.dsapi.v1.type.DsApiSuccess;
import com.garlevio.dsapi.v1.type.DsApiTargetOverview;

import app.api.requests.ApiRequestsKt;
import app.api.requests.AppSettings;
import app.api.requests.ResponseUtils;

import app.ui.PostMediaHelper;

import video.VideoFileUtil;
import video.VideoSource;

import app.util.IOUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Set;

abstract public class SubmitPostUtils {
	public final static String TAG = SubmitPostUtils.class.getName();

	/**
	 * Combines the post, image and document responses into one result. A null image or document
	 * response means that upload was not attempted and is not treated as a failure. postResponse
	 * is read without a null check, so callers must always pass one.
	 */
	public static class PostOutcome {
		public DsApiResponse postResponse;
		public DsApiResponse imageResponse;
		public DsApiResponse documentResponse;
		public boolean succeeded;
		public DsApiError error;
		public Exception exception;

		public PostOutcome(DsApiResponse postResponse,
		                   DsApiResponse imageResponse, DsApiResponse documentResponse) {
			this.postResponse = postResponse;
			this.imageResponse = imageResponse;
			this.documentResponse = documentResponse;

			// Only the first failure is kept, checked in the order post, image, document. For
			// example, if the post succeeds but both the image and the document fail, the image's
			// error and exception are reported and the document's are dropped.
			if (!DsApiUtilities.isSuccessWithResult(postResponse)) {
				error = postResponse.error;
				exception = postResponse.exception;
				succeeded = false;
			} else if (imageResponse != null
					&& !DsApiUtilities.isSuccessWithResult(imageResponse)) {
				error = imageResponse.error;
				exception = imageResponse.exception;
				succeeded = false;
			} else if (documentResponse != null
					&& !DsApiUtilities.isSuccessWithResult(documentResponse)) {
				error = documentResponse.error;
				exception = documentResponse.exception;
				succeeded = false;
			} else {
				succeeded = true;
			}
		}
	}

	/**
	 * Lifecycle observer that runs an Animatable only while its owner is started: ON_START starts
	 * it and ON_STOP stops it. A null drawable is allowed, and both callbacks then do nothing.
	 */
	public static class AnimatableStarter implements LifecycleObserver {
		private Animatable animatable;

		public AnimatableStarter(Animatable drawable) {
			animatable = drawable;
		}

		@OnLifecycleEvent(Lifecycle.Event.ON_START)
		public void start() {
			if (animatable != null) {
				animatable.start();
			}
		}

		@OnLifecycleEvent(Lifecycle.Event.ON_STOP)
		public void stop() {
			if (animatable != null) {
				animatable.stop();
			}
		}
	}

	/**
	 * submitPost combines this check with its isManagerFlow flag to choose editPost over
	 * createPost.
	 */
	public static boolean usesTargetAudience() {
		// The post goes to a target audience (manager post) when no open category is selected;
		// the managed selection must exist.
		return ManagedCategoryCache.getInstance().getSelectionLiveData().getValue() != null
				&& ((Set) OpenCategoryCache.getInstance().getSelectionLiveData().getValue()).isEmpty();
	}

	/**
	 * Builds local metadata for a picked document from the content resolver. The display name
	 * comes from the provider's first row, the MIME type from the resolver, and the extension is
	 * mapped from that MIME type. A null URI returns null without querying anything.
	 */
	public static DsApiDocumentInfo createDocumentInfo(Uri documentUri) {
		if (documentUri == null) {
			return null;
		}
		DsApiDocumentInfo info = new DsApiDocumentInfo();
		Cursor returnCursor = getContext().getContentResolver().query(documentUri, null, null, null, null);
		int nameIndex = returnCursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
		// The cursor is moved to its first row before reading, because a fresh cursor sits before
		// the first row and getString would fail there.
		returnCursor.moveToFirst();
		// The id is the string form of a Calendar for the current moment, so it is a locally made
		// value and not an id assigned by the server.
		info.id = String.valueOf(Calendar.getInstance().toString());
		info.fileName = returnCursor.getString(nameIndex);
		returnCursor.close();
		// The extension depends on the MIME type: if the resolver reports no type, the MimeTypeMap
		// lookup has nothing to map, so it gives no extension either.
		info.mimeType = getContext().getContentResolver().getType(documentUri);
		info.extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(info.mimeType);

		return info;
	}

	/**
	 * Uploads documents one at a time and stops at the first failure. The returned response is
	 * either the failing one or the last success. For example, with three URIs where the second
	 * fails, the third is never sent and the second's response is returned. An empty array returns
	 * null, which PostOutcome treats as no document upload.
	 */
	private static DsApiResponse uploadDocuments(Context context, String postId, Uri[] documentUris) {
		DsApiResponse uploadDocumentResponse = null;
		for (Uri documentUri : documentUris) {
			// The whole document is read into memory before its metadata is built and sent with
			// it.
			byte[] bytes = IOUtils.readUriBytes(context, documentUri);


			DsApiDocumentInfo info = createDocumentInfo(documentUri);
			uploadDocumentResponse = ApiRequestsKt.uploadDocument(
					postId, info.fileName, bytes, info.mimeType);
			if (!DsApiUtilities.isSuccessWithResult(uploadDocumentResponse)) {
				break;
			}
		}
		return uploadDocumentResponse;
	}

	/**
	 * Sets the post's main image. Web URIs are sent by reference as a URL, without reading any
	 * bytes. Content and file URIs are read into memory and uploaded as raw bytes. For any other
	 * scheme, or when no bytes could be read, it logs a warning and returns null, which
	 * PostOutcome treats as no image upload.
	 */
	private static DsApiResponse uploadImage(
			Context context, String postId, Uri imageUri) {

		String scheme = imageUri.getScheme();

		if (IOUtils.isWebUri(imageUri)) {
			DsApiResponse response = ApiRequestsKt.setPostImageUrl(postId, imageUri.toString());
			DsApiUtilities.logResponse(TAG, "postPostImageUrl", response);
			return response;
		} else {
			byte[] bytes = null;
			if (IOUtils.isContentUri(imageUri)) {
				bytes = IOUtils.readBytes(context, imageUri);
			} else if (IOUtils.isFileUri(imageUri)) {
				bytes = IOUtils.readFileBytes(context, imageUri.getPath());
			}
			if (bytes != null && bytes.length > 0) {
				// The resolver may report no type, for example for a plain file path. In that case
				// the upload falls back to image/jpeg.
				String contentType = context.getContentResolver().getType(imageUri);
				if (TextUtils.isEmpty(contentType)) {
					contentType = "image/jpeg";
				}

				DsApiResponse response = ApiRequestsKt.uploadPostImage(postId, bytes, contentType);
				DsApiUtilities.logResponse(TAG, "putPostImage", response);
				return response;
			} else {
				Log.w(TAG, "postPost: unable to process Uri scheme: " + scheme);
			}
		}
		return null;
	}

	/**
	 * Adds each URI to the post's gallery in order, passing the array index as its position: the
	 * first URI is sent with index 0, the second with 1. It stops at the first response that is
	 * not a success with a result.
	 */
	private static DsApiResponse uploadImages(Context context, String postId, Uri[] imageUris) {
		DsApiResponse response = null;

		for (int i = 0; i < imageUris.length; i++) {
			Uri imageUri = imageUris[i];
			String scheme = imageUri.getScheme();

			if (IOUtils.isWebUri(imageUri)) {
				// The web form passes the URL with null bytes and type, while the local form
				// further down passes bytes and a type with a null URL, so each call carries
				// exactly one source.
				response = ApiRequestsKt.addPostGalleryImage(postId, imageUri.toString(), i, null, null);
				DsApiUtilities.logResponse(TAG, "putPostImage", response);
			} else {
				byte[] bytes = null;
				if (IOUtils.isContentUri(imageUri)) {
					bytes = IOUtils.readBytes(context, imageUri);
				} else if (IOUtils.isFileUri(imageUri)) {
					bytes = IOUtils.readFileBytes(context, imageUri.getPath());
				}
				if (bytes != null && bytes.length > 0) {
					String contentType = context.getContentResolver().getType(imageUri);
					if (TextUtils.isEmpty(contentType)) {
						contentType = "image/jpeg";
					}

					response = ApiRequestsKt.addPostGalleryImage(postId, null, i, bytes, contentType);
					DsApiUtilities.logResponse(TAG, "putPostImage", response);
				} else {
					// When an entry cannot be read, response still holds the previous entry's
					// value (or null for the first entry), and the success check below runs
					// against that value.
					Log.w(TAG, "postPost: unable to process Uri scheme: " + scheme);
				}
			}
			if (!DsApiUtilities.isSuccessWithResult(response)) {
				break;
			}
		}
		return response;
	}

	/**
	 * Builds the manager-flow updatePost call. Values from an import override the caller's content
	 * and targets, and sharableAll overrides the import's sharable flag. sendNotifications is
	 * unboxed directly, and uploadVideo is unboxed only when an import is present.
	 */
	private static DsApiResponse editPost(String title, String description, String content, Boolean sharableAll, List categoryIds, List targetIds, Boolean uploadVideo, DsApiPostImport postImport, Boolean sendNotifications) {
		String videoUrl = null;
		String provider = null;
		String postImportProviderId = null;
		Date providerDate = null;
		String classification = null;

		List<String> documentIds = null;
		List gallery = null;

		if (postImport != null) {
			// Same override as in createPost. The mutation must happen before updatePost's
			// arguments read the approval state and sharable flag.
			if (uploadVideo && PostMediaHelper.DirectVideoResolver.isDirectVideoImport(postImport)) {
				videoUrl = postImport.permaLink;
				postImport.setApprovalState(DsApiEnums.ApprovalStateEnum.Pending);
				postImport.sharable = false;
			} else if (postImport.getPostType() == DsApiEnums.ArticleTypeEnum.Video) {
				videoUrl = postImport.permaLink;
			}

			if (postImport.documents != null) {
				documentIds = new ArrayList<>(postImport.documents.size());
				for (DsApiDocumentInfo doc : postImport.documents) {
					documentIds.add(doc.id);
				}
			}

			if (postImport.imageGallery != null) {
				gallery = new ArrayList<>(postImport.imageGallery);
			}

			// When the import carries targets, they replace the targetIds passed by the caller.
			// The parameter is used only when the import has none.
			if (postImport.targets != null) {
				targetIds = new ArrayList<>(postImport.targets.size());
				for (DsApiTargetOverview target : postImport.targets) {
					targetIds.add(target.id);
				}
			}

			// Chooses the provider label. A page channel, or any non-empty provider other than
			// GenericUrl (compared ignoring case), is kept as it is. Everything else, including
			// null, empty, "GenericUrl" and "genericurl", becomes "InApp".
			String importProvider = postImport.provider;
			if (ChannelTypeHelper.isPageChannel(importProvider)
					|| (!TextUtils.isEmpty(importProvider)
					&& !"GenericUrl".equalsIgnoreCase(importProvider))) {
				provider = importProvider;
			} else {
				provider = "InApp";
			}

			postImportProviderId = postImport.providerPostId;
			providerDate = postImport.providerTimeStamp;
			classification = postImport.classification;
		}

		// When notifications are requested, the in-app, email and mobile channels are all sent.
		// Otherwise an empty list is sent, not null.
		List<DsApiEnums.PostNotificationTypeEnum> notifications = new ArrayList<>();
		if (sendNotifications) {
			notifications.add(DsApiEnums.PostNotificationTypeEnum.InApp);
			notifications.add(DsApiEnums.PostNotificationTypeEnum.Email);
			notifications.add(DsApiEnums.PostNotificationTypeEnum.Mobile);
		}

		// For the shared flag, an explicit sharableAll wins. Otherwise the import's flag is used,
		// which may have been forced to false above. For example, sharableAll null with
		// import.sharable true sends true, and with no import it sends null.
		DsApiResponse response = ApiRequestsKt.updatePost(postImport != null ? postImport.author : null,
				title,
				null,
				description,
				null,
				postImport != null ? postImport.content : content,
				null,
				sharableAll != null ? sharableAll : postImport != null ? Boolean.valueOf(postImport.sharable) : null,
				postImport != null ? postImport.permaLink : null,
				videoUrl,
				postImport != null ? postImport.getApprovalState() : null,
				postImport != null ? postImport.getDisplayMode() : null,
				postImport != null ? postImport.startDate : null,
				postImport != null ? postImport.endDate : null,
				postImport != null ? postImport.largeImageAssetId : null,
				postImport != null ? postImport.language : null,
				provider,
				postImportProviderId,
				providerDate,
				postImport != null ? postImport.classification : classification,
				categoryIds,
				targetIds,
				documentIds,
				new ArrayList(),
				notifications);

		DsApiUtilities.logResponse(TAG, "postPost", response);

		return response;
	}

	/**
	 * Builds the regular createPost call. The article type is Video when uploadVideo is true and
	 * Text when it is false or null, but it is used only when there is no import, because an
	 * import supplies its own post type. The many null locals are the values sent when no import
	 * exists. creatorComments is sent only alongside an import.
	 */
	private static DsApiResponse createPost(String title, String description, String content, String creatorComments, Boolean sharableAll, List tags, List categoryIds, Long activityId, Boolean uploadVideo, DsApiPostImport postImport) {
		String url = null;
		DsApiEnums.ArticleTypeEnum articleType = uploadVideo != null && uploadVideo
				? DsApiEnums.ArticleTypeEnum.Video
				: DsApiEnums.ArticleTypeEnum.Text;
		DsApiEnums.ArticleBylineTypeEnum postBylineType = null;
		DsApiPostAuthor author = null;
		String provider = null;
		String postImportProviderId = null;
		Date providerDate = null;
		String classification = null;
		String location = null;
		Boolean shareWithImages = null;
		Boolean shareImagesOnly = null;
		String suggestedShareText = null;
		String suggestedInstagramSharingText = null;
		Integer sharePointValue = null;
		Integer clickPointValue = null;
		List<String> documentIds = null;
		Long posterUserId = null;
		Boolean displayCreator = null;
		String largeImageAssetId = null;
		String language = null;
		List<String> links = null;
		List gallery = null;
		List targetIds = null;
		DsApiEnums.DisplayModeEnum displayModeEnum = null;
		DsApiEnums.ApprovalStateEnum approvalStateEnum = null;
		Date startDate = null;
		Date endDate = null;
		Date eventStartDate = null;
		Date eventEndDate = null;


		if (postImport != null) {
			// Direct video imports are forced to Pending and non-sharable before the createPost
			// call, so the getApprovalState() and sharable reads below see these overridden
			// values. Moving this block after the call would publish the import unchanged.
			if (uploadVideo && PostMediaHelper.DirectVideoResolver.isDirectVideoImport(postImport)) {
				url = postImport.permaLink;
				postImport.setApprovalState(DsApiEnums.ApprovalStateEnum.Pending);
				postImport.sharable = false;
			} else if (postImport.getPostType() == DsApiEnums.ArticleTypeEnum.Video) {
				url = postImport.permaLink;
			}

			if (postImport.documents != null) {
				documentIds = new ArrayList<>(postImport.documents.size());
				for (DsApiDocumentInfo doc : postImport.documents) {
					documentIds.add(doc.id);
				}
			}

			if (postImport.imageGallery != null) {
				gallery = new ArrayList<>(postImport.imageGallery);
			}

			// The poster's user id is taken from the import's creator info when present. Otherwise
			// it stays null.
			if (postImport.creatorInfo != null) {
				posterUserId = postImport.creatorInfo.userId;
			}

			if (postImport.targets != null) {
				targetIds = new ArrayList<>(postImport.targets.size());
				for (DsApiTargetOverview target : postImport.targets) {
					targetIds.add(target.id);
				}
			}

			// Same provider rule as in editPost: keep page-channel providers and any non-empty
			// provider other than GenericUrl, and use "InApp" otherwise.
			String importProvider = postImport.provider;
			if (ChannelTypeHelper.isPageChannel(importProvider)
					|| (!TextUtils.isEmpty(importProvider) && !"GenericUrl".equalsIgnoreCase(importProvider))) {
				provider = importProvider;
			} else {
				provider = "InApp";
			}
		}
		// Without an import, only the description, content, title, article type, sharableAll, tags
		// and categoryIds come from the parameters, and every other argument is null except the
		// empty final list. With an import, most fields are copied from it, and its primitive
		// share and click points and image flags are boxed.
		DsApiResponse response = ApiRequestsKt.createPost(
				description,
				postImport != null ? postImport.tagLine : null,
				postImport != null ? postImport.content : content,
				postImport != null ? creatorComments : null,
				postImport != null ? postImport.location : null,
				postImport != null ? postImport.permaLink : null,
				null,
				null,
				title,
				null,
				url,
				postImport != null ? postImport.getPostType() : articleType,
				postImport != null ? postImport.getPostBylineType() : postBylineType,
				provider,
				postImport != null ? postImport.getApprovalState() : approvalStateEnum,
				postImport != null ? postImport.getDisplayMode() : displayModeEnum,
				sharableAll != null ? sharableAll : postImport != null ? Boolean.valueOf(postImport.sharable) : null,
				postImport != null ? postImport.startDate : startDate,
				postImport != null ? postImport.endDate : endDate,
				postImport != null ? postImport.eventStartDate : eventStartDate,
				postImport != null ? postImport.eventEndDate : eventEndDate,
				postImport != null ? postImport.providerTimeStamp : providerDate,
				postImport != null ? postImport.suggestedShareText : suggestedShareText,
				postImport != null ? postImport.shortSuggestedShareText : suggestedShareText,
				postImport != null ? postImport.instagramSuggestedShareText : suggestedInstagramSharingText,
				postImport != null ? Integer.valueOf(postImport.sharePoints) : sharePointValue,
				postImport != null ? Integer.valueOf(postImport.clickPoints) : clickPointValue,
				postImport != null ? postImport.providerPostId : postImportProviderId,
				postImport != null ? postImport.classification : classification,
				postImport != null ? Boolean.valueOf(postImport.shareWithImages) : shareWithImages,
				postImport != null ? Boolean.valueOf(postImport.shareImagesOnly) : shareImagesOnly,
				postImport != null ? postImport.links : links,
				tags,
				postImport != null ? postImport.largeImageAssetId : largeImageAssetId,
				postImport != null ? postImport.language : language,
				documentIds,
				postImport != null ? postImport.author : author,
				posterUserId,
				displayCreator,
				categoryIds,
				targetIds,
				new ArrayList());

		DsApiUtilities.logResponse(TAG, "postPost", response);

		return response;
	}


	/**
	 * Uploads a video in three steps. First, start the upload to get a destination URL and a
	 * ticket. Next, stream the file to that URL. Last, complete the upload with the ticket. File
	 * URIs take their size from the file and a fixed video/mp4 type, while content URIs get their
	 * size from IOUtils and their type from the resolver. Any other scheme returns an
	 * invalid_media_source error before any network call.
	 */
	private static DsApiResponse uploadVideo(Context context, String postId, Uri videoUri) {


		String mimeType;
		long dataSize;
		if (IOUtils.isFileUri(videoUri)) {
			File file = new File(videoUri.getPath());
			dataSize = file.length();
			mimeType = "video/mp4";
		} else if (IOUtils.isContentUri(videoUri)) {
			dataSize = IOUtils.getFileSize(context, videoUri);
			ContentResolver contentResolver = context.getContentResolver();
			mimeType = contentResolver.getType(videoUri);
		} else {
			return new DsApiResponse(new DsApiError("invalid_media_source"), null);
		}

		DsApiResponse<DsApiStartUploadPostVideo> response = ApiRequestsKt.startPostVideoUpload(postId, mimeType, dataSize);
		if (ResponseUtils.isSuccessful(response)) {
			DsApiStartUploadPostVideo upload = response.result;
			if (upload != null) {
				DsApiResponse uploadResponse = uploadMedia(context, videoUri, upload.url, mimeType, dataSize,
						progress -> onUploadProgress(progress));

				// The ticket to finish the upload comes from the start-upload response
				if (ResponseUtils.isSuccessful(uploadResponse) && response.result != null && response.result.ticket != null) {
					Integer width = null;
					Integer height = null;
					Long duration = null;
					// Width, height and duration are measured locally only on Android 10 (Q) and
					// earlier. On newer versions they stay null when sent to the completion call.
					if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q) {
						VideoSource videoSource = VideoSource.create(context, videoUri);
						VideoFileUtil videoFile = VideoFileUtil.create(videoSource);
						width = videoFile.getWidth();
						height = videoFile.getHeight();
						duration = videoFile.getDuration();
						Log.d("SubmitPostUtils", "postVideo: width: " + width + ", height: " + height + ", duration: " + duration);
					}

					return ApiRequestsKt.completePostVideoUpload(postId, response.result.ticket, width, height, mimeType, duration);
				}
				// Reached when streaming failed, or when it succeeded but no ticket came back.
				// Either way, the upload response is returned as it is and the completion call is
				// never made.
				return uploadResponse;
			}
		}

		// Reached when the start call failed or returned no result. Its error and exception are
		// copied into a new response.
		return new DsApiResponse(response.error, response.exception);
	}

	/**
	 * Progress callback given to uploadMedia. It has an empty body, so progress updates are
	 * received and ignored.
	 */
	private static void onUploadProgress(int progress) {
	}


	/**
	 * Entry point that submits a post and all of its attachments. Media kinds are exclusive by
	 * priority. For example, given both a large image and a video, only the image is uploaded, yet
	 * videoUri != null is still passed as the uploadVideo flag. Documents are uploaded whenever
	 * the post call returned a result with a post id.
	 */
	public static PostOutcome submitPost(
			boolean isManagerFlow,
			String title, String description, String content, String creatorComments, Boolean sharableAll, List tags, List categoryIds, List targetIds, DsApiPostImport postImport, Long activityId,
			Uri largeImageUri, Uri videoUri, Uri[] imageUris, Uri[] documentUris, Boolean sendNotifications) {

		Context context = getContext();

		DsApiResponse<DsApiPost> postResponse = null;
		DsApiResponse imageResponse = null;
		DsApiResponse documentResponse = null;


		// The manager flow posts to a target audience through the manager call; every other
		// submission creates a regular post.
		if (isManagerFlow && usesTargetAudience()) {
			postResponse = editPost(title, description, content, sharableAll, categoryIds, targetIds, videoUri != null, postImport, sendNotifications);
		} else {
			postResponse = createPost(title, description, content, creatorComments, sharableAll, tags, categoryIds, activityId, videoUri != null, postImport);
		}


		if (ResponseUtils.isSuccessful(postResponse) && postResponse.result != null) {
			if (largeImageUri != null) {
				imageResponse = uploadImage(
						context, postResponse.result.postId, largeImageUri);

				// After a successful image upload, the submitted URI string is added under the
				// original-size key of the returned post's image map. This is skipped when that
				// map is null.
				if (ResponseUtils.isSuccessful(imageResponse)) {
					DsApiImageInfo imageInfo = new DsApiImageInfo();
					imageInfo.url = largeImageUri.toString();

					if (postResponse.result.images != null) {
						postResponse.result.images.put(DsApiUtilities.originalSizeName, imageInfo);
					}
				}
			} else if (videoUri != null && postResponse.result.postId != null) {
				imageResponse = uploadVideo(context, postResponse.result.postId, videoUri);
			} else if (imageUris != null && postResponse.result.postId != null) {
				imageResponse = uploadImages(context, postResponse.result.postId, imageUris);
			}

			if (documentUris != null && postResponse.result.postId != null) {
				documentResponse = uploadDocuments(context, postResponse.result.postId, documentUris);
			}
		}
		return new PostOutcome(postResponse, imageResponse, documentResponse);
	}

	/**
	 * Streams a local URI to the given upload URL. try-with-resources closes the stream whether
	 * the upload succeeds or fails. A true result from uploadStream becomes a success response,
	 * and false becomes an upload_video_error. An IOException from opening or uploading is logged
	 * and returned as a response that carries the exception.
	 */
	private static DsApiResponse uploadMedia(Context context, Uri mediaUri, String url, String mimeType, long videoDataSize, IOUtils.ProgressListener progressListener) {
		InputStream is;
		try {
			is = IOUtils.openUriStream(context, mediaUri);

			try (is) {
				if (IOUtils.uploadStream(is, url, mimeType, videoDataSize, progressListener)) {
					return new DsApiResponse(new DsApiSuccess());
				}
				return new DsApiResponse(new DsApiError("upload_video_error"));
			}
		} catch (IOException e) {
			Log.e(TAG, "uploadMedia: uploading " + mediaUri, e);
			return new DsApiResponse(null, e);
		}
	}

	/**
	 * Returns the application-wide instance, so every helper here works without an Activity
	 * context.
	 */
	private static Context getContext() {
		return VoiceStormApp.instance;
	}

	/**
	 * Converts the megabyte setting to bytes. The 1024L literals make the multiplication use long
	 * arithmetic, so 4096 MB gives 4,294,967,296 bytes instead of overflowing an int. For example,
	 * 10 MB becomes 10,485,760 bytes.
	 */
	public static long getMaxDocumentSize() {
		return AppSettings.getInstance().getCommunitySettings().documentAttachmentMaxFileSizeInMb * 1024L * 1024L;
	}

	/**
	 * Returns the community's document upload count limit exactly as configured, with no
	 * conversion.
	 */
	public static int getMaxDocumentCount() {
		return AppSettings.getInstance().getCommunitySettings().documentAttachmentMaxFileUploadCount;
	}
}
