package app.ui;

import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.util.IOUtils;

import com.garlevio.android.voicestorm.channel.ChannelTypeHelper;
import com.garlevio.android.voicestorm.viewpost.PostMediaInfo;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.dsapi.v1.type.DsApiPost;
import com.garlevio.dsapi.v1.type.DsApiPostImport;
import com.garlevio.dsapi.v1.type.DsApiPostMedia;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Helper class to make sense of media objects.
 */
public abstract class PostMediaHelper {
	/** Abstract class to yield a resolved media from a post. */
	public abstract static class EmbedResolver {
		int index;
		DsApiPostMedia media;
		DsApiPost post;

		/**
		 * Build the embed HTML.
		 */
		public String getEmbedHtml() {
			return "";
		}

		public abstract DsApiPostMedia resolveMedia();

		public EmbedResolver(DsApiPost post, int index) {
			this.post = post;
			this.index = index;
		}
	}

	public static DsApiPostMedia findPlayableMedia(DsApiPost apiPost) {
		DsApiPostMedia result = null;
		for (int i = 0; i < apiPost.media.size(); i++) {
			DsApiPostMedia media = apiPost.media.get(i);
			if (media != null && media.cookies != null && !TextUtils.isEmpty(media.url)) {
				result = media;
				break;
			}
		}
		return result;
	}

	/**
	 * Filter a list of media by MIME type.
	 */
	private static List<DsApiPostMedia> filterMedia(List<DsApiPostMedia> media, String mimeType, String urlPattern) {
		List<DsApiPostMedia> filteredMedia = new ArrayList<DsApiPostMedia>(media.size());
		for (DsApiPostMedia mediaItem : media) {
			if (mediaItem == null
					|| TextUtils.isEmpty(mediaItem.url)
					|| (urlPattern != null && !mediaItem.url.matches(urlPattern))
					|| !mimeType.equalsIgnoreCase(mediaItem.mimeType))
				continue;
			filteredMedia.add(mediaItem);
		}
		return filteredMedia;
	}

	/**
	 * Try to figure out if a Uri is HLS.
	 */
	public static boolean isM3u8Uri(Uri uri) {
		String path = uri.getPath();
		if (!TextUtils.isEmpty(path)) {
			String extension = IOUtils.getFileExtension(path);
			return !TextUtils.isEmpty(extension)
					&& extension.toLowerCase(Locale.US).startsWith("m3u");
		} else {
			return false;
		}
	}

	/** Check whether any media item of a post has a video URL. */
	public static boolean hasVideoUrl(DsApiPost apiPost) {
		for (DsApiPostMedia mediaItem : apiPost.media) {
			if (mediaItem.hasVideoUrl) {
				return true;
			}
		}
		return false;
	}

	/** Check whether any media item of a post comes from a social network provider. */
	public static boolean hasSocialProviderMedia(DsApiPost apiPost) {
		List<String> providers = Arrays.asList("Facebook", "LinkedIn", "Twitter", "YouTube");
		for (DsApiPostMedia mediaItem : apiPost.media) {
			String provider = mediaItem.provider;
			if (provider != null && providers.contains(provider)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Resolve YouTube embeds.
	 */
	public static class YouTubeResolver
	extends PostMediaHelper.EmbedResolver {
		private static final List<String> supportedMimeTypes =
				Arrays.asList("application/x-shockwave-flash", "");

		/** Extract video id if this a YouTube link
		 */
		@Nullable
		public static String extractVideoId(DsApiPostMedia dapi) {
			if (TextUtils.isEmpty(dapi.url)) {
				return null;
			}
			int startIndex = dapi.url.indexOf("/v/");
			if (startIndex >= 0) {
				startIndex += 3;
				int endIndex = dapi.url.indexOf("?", startIndex);
				if (endIndex == -1) {
					endIndex = dapi.url.length();
				}
				return dapi.url.substring(startIndex, endIndex);
			} else if ((startIndex = dapi.url.indexOf("?v=")) >= 0) {
				return dapi.url.substring(startIndex += 3);
			} else {
				if ((startIndex = dapi.url.indexOf("be/")) >= 0) {
					return dapi.url.substring(startIndex += 3);
				}
			}
			return null;
		}

		public static boolean isYouTubeUrl(String url) {
			return url != null && url.matches("https?://www.youtube.com/([^\\?\\s]+)(\\?.*)?$");
		}

		/**
		 * Create an iframe reference to a video id.
		 * @param videoId Input id to embed
		 */
		public static String buildEmbedHtml(String videoId) {
				if(TextUtils.isEmpty(videoId)) {
					return null;
				}
				String iframeUrl = String.format("https://www.youtube-nocookie.com/embed/%s?autoplay=1&rel=0&app=youtube_gdata&fs=1",
						videoId);

				return String.format("<style>" +
								" body{margin:0; background-color:black;}" +
								"div{width:100%%; height:100%%; background-color:black}" +
								"iframe{ width:100%%; height:100%%; border:none; overflow:hidden; }</style>" +
								"<div><iframe src=\"%s\" frameborder=\"0\" allowfullscreen=\"allowfullscreen\" webkitallowfullscreen=\"webkitallowfullscreen\"></iframe></div>",
							    TextUtils.htmlEncode(iframeUrl));
		}

		/**
		 * Resolve YouTube providerPostId & embedded media into a single DsApiPostMedia.
		 */
		@Nullable
		public DsApiPostMedia resolveMedia() {
			DsApiPostMedia media = findYouTubeMedia(this.post.media, this.index);
			// Build media url from the post link.
			if (media == null) {
				media = new DsApiPostMedia();
				media.url = post.cleanPermaLink;
			}
			this.media = media;
			return media;
		}

		public YouTubeResolver(DsApiPost post, int index) {
			super(post, index);
		}

		/** Find a YouTube media item.
		 * @param media Media list of DsApiPostMedia
		 * @param columnWidth Target minimum width of media item.
		 */
		@Nullable
		public static DsApiPostMedia findYouTubeMedia(List<DsApiPostMedia> media, int columnWidth) {
			DsApiPostMedia dapi = PostMediaHelper.pickBestMedia(media, columnWidth, supportedMimeTypes,
					"https?://www.youtube.com/([^\\?\\s]+)(\\?.*)?$", null);
			return dapi;
		}

		/**
		 * Extract the iframe html for the video id.
		 */
		@Override
		public String getEmbedHtml() {
			String videoId = "";
			if(!TextUtils.isEmpty(this.post.providerPostId)) {
				videoId = this.post.providerPostId;
			}
			else {
				DsApiPostMedia media = this.media != null ? this.media :resolveMedia();
				this.media = media;
				videoId = media != null ? extractVideoId(media) : null;
			}
			return buildEmbedHtml(videoId);
		}
	}

	/** Pick a media item from a list.
	 *
	 * @param media Media list
	 * @param minWidth Target minimum width
	 * @param supportedMimeTypes MIME types to try in order, or null for all
	 * @param urlPattern Pattern the url must match, or null
	 * @param requiredRole Role the media must contain, or null
	 */
	public static DsApiPostMedia pickBestMedia(List<DsApiPostMedia> media, int minWidth, List<String> supportedMimeTypes, String urlPattern, String requiredRole) {
		DsApiPostMedia result = null;
		if (media != null && !media.isEmpty()) {
			List<DsApiPostMedia> filteredMedia = null;

			// Filter media
			if(supportedMimeTypes != null) {
				for (String mimeType : supportedMimeTypes) {
					filteredMedia = filterMedia(media, mimeType, urlPattern);
					if (!filteredMedia.isEmpty()) {
						break;
					}
				}
			}
			else {
				filteredMedia = new ArrayList<DsApiPostMedia>(media);
			}

			int i=0;
			// Require a certain role if defined
			if(requiredRole != null && filteredMedia != null) {
				for (i=0; i< filteredMedia.size(); i++) {
					if(filteredMedia.get(i).role != null && !(filteredMedia.get(i).role.contains(requiredRole))) {
						filteredMedia.remove(i);
						i--;
					}
				}
			}

			if (filteredMedia != null && !filteredMedia.isEmpty()) {
				// Sort video by size
				DsApiPostMedia[] list = filteredMedia.toArray(new DsApiPostMedia[filteredMedia.size()]);
				Arrays.sort(list, new Comparator<DsApiPostMedia>() {
					public int compare(DsApiPostMedia first, DsApiPostMedia second) {
						return Integer.compare(first.width, second.width);
					}
				});

				// Take the first video that is at least minWidth wide
				DsApiPostMedia dapi = null;
				for (DsApiPostMedia item : list) {
					if (minWidth <= item.width) {
						dapi = item;
						break;
					}
				}

				// If we didn't find one take the widest video
				if (dapi == null) dapi = list[list.length - 1];
				result = dapi;
			}
		}
		return result;
	}

	/** Resolve LinkedIn video media. */
	public static class LinkedInResolver
	extends EmbedResolver {
		// https?://www.linkedin.com/([^\\?\\s]+)(\\?.*)?$
		public LinkedInResolver(DsApiPost post, int index) {
			super(post, index);
		}

		private static final List<String> supportedMimeTypes = null;

		@Nullable
		public DsApiPostMedia resolveMedia() {
			return (media = PostMediaHelper.pickBestMedia(this.post.media, this.index, supportedMimeTypes,
					"https?://www.linkedin.com/([^\\?\\s]+)(\\?.*)?$", "video"));
		}
	}

	public static class TwitterResolver
	extends EmbedResolver{
		// https?://twitter.com/([^\\?\\s]+)(\\?.*)?$

		public TwitterResolver(DsApiPost post, int index) {
			super(post, index);
		}

		private static final List<String> supportedMimeTypes =
				Arrays.asList("application/x-mpegURL", "video/mp4");

		@Nullable
		public DsApiPostMedia resolveMedia() {
			return (media = PostMediaHelper.pickBestMedia(this.post.media, this.index, supportedMimeTypes,
					"https?://twitter.com/([^\\?\\s]+)(\\?.*)?$", null));
		}

		@Override
		public String getEmbedHtml() {
			DsApiPostMedia media = this.media != null ? this.media : resolveMedia();
			this.media = media;
			return media == null ? null :
				String.format("<style>body{margin:0; background-color:black;} video{width:100%%; height:100%%;}</style><div>%s</div>", media.html);
		}
	}

	public static class FacebookResolver extends EmbedResolver {
		public FacebookResolver(DsApiPost post, int index) {
			super(post, index);
		}

		// https?://www.facebook.com/([^\\?\\s]+)(\\?.*)?$
		private static final List<String> fallbackMimeTypes =
				Collections.singletonList("");

		@Nullable
		public DsApiPostMedia resolveMedia() {
			DsApiPostMedia media = PostMediaHelper.pickBestMedia(this.post.media, this.index, fallbackMimeTypes,
					"https?://www.facebook.com/([^\\?\\s]+)(\\?.*)?$", null);
			return (this.media = media);
		}

		@Override
		public String getEmbedHtml() {
			DsApiPostMedia media = this.media != null ? this.media : resolveMedia();
			this.media = media;
			if(media == null) return null;
			Matcher matcher = FacebookResolver.videoUrlPattern.matcher(media.url);
			if(matcher.find()) videoId = matcher.group(1);
			String iframeUrl = String.format("https://www.facebook.com/video/embed?video_id=%s&show_text=false&fs=1&autoplay=true", videoId);
			return String.format("<style>" +
					" body{margin:0; background-color:black;}" +
					" div{width:100%%; height:100%%; background-color:black}" +
					"iframe{ width:100%%; height:100%%; border:none; overflow:hidden; }" +
					"</style>" +
					"<div><iframe src=\"%s\" frameborder=\"0\" allowfullscreen=\"allowfullscreen\" webkitallowfullscreen=\"webkitallowfullscreen\"></iframe></div>",
					TextUtils.htmlEncode(iframeUrl));
		}

		private static final Pattern videoUrlPattern = Pattern.compile("https?://www.facebook.com/.*/videos/([0-9]+)", Pattern.CASE_INSENSITIVE);
		private String videoId;
	}

	/** Resolve Instagram video media. */
	public static class InstagramResolver
	extends EmbedResolver {
		public InstagramResolver(DsApiPost post, int index) {
			super(post, index);
		}

		private static final List<String> supportedMimeTypes =
				Arrays.asList("video/mp4");

		@Nullable
		public DsApiPostMedia resolveMedia() {
			return (media = PostMediaHelper.pickBestMedia(this.post.media, this.index, supportedMimeTypes,
					"https?://scontent.cdninstagram.com/([^\\?\\s]+)(\\?.*)?$", null));
		}

		@Override
		public String getEmbedHtml() {
			DsApiPostMedia media = this.media != null ? this.media : resolveMedia();
			this.media = media;
			return media == null ? null :
				String.format("<style>body{margin:0; background-color:black;} video{width:100%%; height:100%%;}</style><div>%s</div>", media.html);
		}
	}

	/** Resolve directly hosted video media.
	 */
	public static class DirectVideoResolver
			extends EmbedResolver {
		public DirectVideoResolver(DsApiPost post, int index) {
			super(post, index);
		}

		public final static List<String> supportedMimeTypes =
				Arrays.asList(
						"application/x-mpegURL",
						"video/webm",
						"video/mp4",
						"video/webrtc");

		@Nullable
		public DsApiPostMedia resolveMedia() {
			DsApiPostMedia media = pickDirectMedia(this.post.media, this.index);
			return (this.media = media);
		}

		@Nullable
		public static DsApiPostMedia pickDirectMedia(List<DsApiPostMedia> media, int columnWidth) {
			return PostMediaHelper.pickBestMedia(media, columnWidth, supportedMimeTypes,
					null, null);
		}

		public final static String[] livestreamRoles = {"video-livestream-hosted", "livestream"};
		public final static List<String> videoRoles = Arrays.asList(
				"video-advanced-hls-hosted",
				"video-advanced-webm-hosted",
				"video-advanced-hosted",
				livestreamRoles[0],
				livestreamRoles[1]
		);

		public static boolean isLivestreamRole(DsApiPostMedia media) {
			return Arrays.asList(livestreamRoles).contains(media.role);
		}

		private static boolean hasVideoMedia(DsApiPost apiPost) {
			if(apiPost.media == null || apiPost.media.isEmpty()) return false;
			for (DsApiPostMedia mediaItem : apiPost.media) {
				if(mediaItem == null) continue;
				if(isPlayableMedia(mediaItem)) return true;
			}
			return false;
		}

		private static boolean hasVideoMediaImport(DsApiPostImport apiImport) {
			if(apiImport.media == null || apiImport.media.isEmpty()) return false;
			for (DsApiPostMedia mediaItem : apiImport.media) {
				if(mediaItem == null) continue;
				if(isPlayableMedia(mediaItem)) return true;
			}
			return false;
		}

		/** Determine if a post is a directly hosted video.
		 */
		public static boolean isDirectVideo(DsApiPost apiPost) {
			return apiPost.getPostType() == DsApiEnums.ArticleTypeEnum.Video &&
					(PostUtils.isInAppProvider(apiPost.provider) && hasVideoMedia(apiPost));
		}

		/** Determine if an import is a directly hosted video.
		 */
		public static boolean isDirectVideoImport(DsApiPostImport apiImport) {
			return apiImport.getPostType() == DsApiEnums.ArticleTypeEnum.Video &&
					(PostUtils.isInAppProvider(apiImport.provider) && hasVideoMediaImport(apiImport));
		}

		/** Logic to determine if we process embedded video.
		 */
		public static boolean isPlayableMedia(DsApiPostMedia mediaItem) {
			if("API".equalsIgnoreCase(mediaItem.origin) || videoRoles.contains(mediaItem.role)) {
				if(!TextUtils.isEmpty(mediaItem.mimeType) && supportedMimeTypes.contains(mediaItem.mimeType)) {
					return true;
				}
				if(!TextUtils.isEmpty(mediaItem.url)) {
					Uri uri = Uri.parse(mediaItem.url);
					boolean isM3u8 = isM3u8Uri(uri);
					if(isM3u8) {
						mediaItem.mimeType = supportedMimeTypes.get(0); // "application/x-mpegURL"
						return true;
					}
				}
			}
			return false;
		}
	}

	/** Determine if post body links to a video and if so try to resolve it.
	 *
	 * @param apiPost Post to populate from.
	 * @param columnWidth Width of column in pixels.
	 * @param postMediaInfo Output line to populate.
	 * @return true on video content, false otherwise.
	 */
	public static boolean populateVideoInfo(@NonNull DsApiPost apiPost, int columnWidth, @NonNull PostMediaInfo postMediaInfo) {
		if(apiPost.getPostType() == DsApiEnums.ArticleTypeEnum.Video == false) return false;

		// Expand live streams that have completed.
		postMediaInfo.visible = apiPost.isLiveStream;
		postMediaInfo.expanded = postMediaInfo.visible && apiPost.getLiveStreamState() == DsApiEnums.LiveStreamStateEnum.Completed;

		// Find a supported video resource.
		EmbedResolver embedResolver = null;
		embedResolver = createResolver(apiPost, apiPost.provider, columnWidth);
		if(!(embedResolver != null) && apiPost.media != null) {
			for (DsApiPostMedia mediaItem : apiPost.media) {
				if(mediaItem == null || TextUtils.isEmpty(mediaItem.provider)) continue;
				embedResolver = createResolver(apiPost, mediaItem.provider, columnWidth);
				if(embedResolver != null) break;
			}
		}

		if(embedResolver == null && YouTubeResolver.isYouTubeUrl(apiPost.cleanPermaLink)) {
			embedResolver = new YouTubeResolver(apiPost, columnWidth);
		}

		if(embedResolver == null) return false;

		postMediaInfo.media = embedResolver.resolveMedia();
		postMediaInfo.text = embedResolver.getEmbedHtml();

		// Set when the post or its media comes from YouTube.
		final String defaultYouTubeProviderName = DsApiEnums.ChannelTypeEnum.YouTube.toString();
		postMediaInfo.loading =
			(apiPost.provider.equals(defaultYouTubeProviderName)) ||
			(postMediaInfo.media != null && 
			postMediaInfo.media.provider != null &&
			postMediaInfo.media.provider.equals(defaultYouTubeProviderName));

		// Set when the media comes from LinkedIn.
		postMediaInfo.failed =  postMediaInfo.media != null &&
								!TextUtils.isEmpty(postMediaInfo.media.provider) &&
								ChannelTypeHelper.toChannelType(postMediaInfo.media.provider) == DsApiEnums.ChannelTypeEnum.LinkedIn;

		return postMediaInfo.hasMedia();
	}

	/** Create a EmbedResolver based on a provider.
	 */
	private static PostMediaHelper.EmbedResolver createResolver(DsApiPost apiPost, String provider, int columnWidth) {
		EmbedResolver embedResolver = null;
		DsApiEnums.ChannelTypeEnum channelType = ChannelTypeHelper.toChannelType(provider);
		switch(channelType) {
			case YouTube: embedResolver = new YouTubeResolver(apiPost, columnWidth); break;
			case Twitter: embedResolver = new TwitterResolver(apiPost, columnWidth); break;
			case LinkedIn: embedResolver = new LinkedInResolver(apiPost, columnWidth); break;
			case Facebook: case FacebookPage: embedResolver = new FacebookResolver(apiPost, columnWidth); break;
			case Instagram: embedResolver = new InstagramResolver(apiPost, columnWidth); break;
			default: {
				if(DirectVideoResolver.isDirectVideo(apiPost)) {
					embedResolver = new DirectVideoResolver(apiPost, columnWidth);
				}
			}
		}
		return embedResolver;
	}
}
