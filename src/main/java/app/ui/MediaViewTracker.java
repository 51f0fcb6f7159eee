/*
 * Turns video player playback callbacks into media-view event types and hands each one, together
 * with this tracker, to a single PlaybackEventListener. Each player callback maps to exactly one
 * MediaViewEventTypeEnum value and is forwarded without filtering. An optional tag lets the
 * listener tell trackers apart. The static sendMediaViewEvent() works on its own: it builds a
 * PostMediaViewed analytics event and hands it to the shared AnalyticsDispatcher.
 */
package app.ui;

import app.analytics.AnalyticsDispatcher;
import com.garlevio.android.voicestorm.analytics.PostMediaViewed;
import com.garlevio.android.voicestorm.customviews.VideoPlayerView;
import com.garlevio.dsapi.v1.type.DsApiEnums;

public class MediaViewTracker implements VideoPlayerView.PlaybackEventListener {
	/**
	 * An object supplied by the caller and returned by getTag(). This class never reads it.
	 */
	private Object tag;
	private PlaybackEventListener listener;

	public MediaViewTracker(PlaybackEventListener listener) {
		// The listener must be non-null, because every playback callback calls it directly.
		this.listener = listener;
	}

	public static void sendMediaViewEvent(DsApiEnums.MediaViewEventTypeEnum eventType,
	                                       String postId, DsApiEnums.UserActivityReasonEnum reason,
	                                       String videoUri) {
		// A null postId drops the event without sending anything, and no other argument is
		// checked.
		if (postId == null) {
			return;
		}
		// A null reason is sent as Organic.
		PostMediaViewed mediaViewedEvent = new PostMediaViewed(postId, eventType,
		    reason != null ? reason : DsApiEnums.UserActivityReasonEnum.Organic,
		    videoUri);
		AnalyticsDispatcher.INSTANCE.onStateChanged(mediaViewedEvent);
	}

	@Override
	public void onSeekedBackward() {
		listener.onMediaViewEvent(this, DsApiEnums.MediaViewEventTypeEnum.PlaybackSeekedBackward);
	}

	@Override
	public void onSeventyFivePercent() {
		listener.onMediaViewEvent(this, DsApiEnums.MediaViewEventTypeEnum.PlaybackSeventyFivePercent);
	}

	@Override
	public void onPaused() {
		listener.onMediaViewEvent(this, DsApiEnums.MediaViewEventTypeEnum.PlaybackPaused);
	}

	@Override
	public void onTwentyFivePercent() {
		listener.onMediaViewEvent(this, DsApiEnums.MediaViewEventTypeEnum.PlaybackTwentyFivePercent);
	}

	@Override
	public void onStarted() {
		listener.onMediaViewEvent(this, DsApiEnums.MediaViewEventTypeEnum.PlaybackStarted);
	}

	@Override
	public void onFiftyPercent() {
		listener.onMediaViewEvent(this, DsApiEnums.MediaViewEventTypeEnum.PlaybackFiftyPercent);
	}

	@Override
	public void onEnded() {
		listener.onMediaViewEvent(this, DsApiEnums.MediaViewEventTypeEnum.PlaybackEnded);
	}

	@Override
	public void onSeekedForward() {
		listener.onMediaViewEvent(this, DsApiEnums.MediaViewEventTypeEnum.PlaybackSeekedForward);
	}

	public interface PlaybackEventListener {
		void onMediaViewEvent(MediaViewTracker tracker, DsApiEnums.MediaViewEventTypeEnum eventType);
	}

	public Object getTag() {
		return tag;
	}

	/**
	 * Returns this, so the call can be chained right after the constructor.
	 */
	public MediaViewTracker setTag(Object tag) {
		this.tag = tag;
		return this;
	}
}
