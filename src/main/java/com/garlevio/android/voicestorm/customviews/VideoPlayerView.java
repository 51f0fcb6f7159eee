/*
 * Base view for video players that turns playback callbacks from subclasses into listener events,
 * each delivered at most once until resetFiredEvents clears the flags. Subclasses report state
 * through showAndStart, onPlaybackPaused and onPlaybackCompleted, and supply position, duration
 * and readiness. The base class posts a handler task timed to the next quarter of the duration and
 * fires the 25, 50 and 75 percent events from it. Checks run only while there are listeners and
 * the player is ready, and pause or completion cancels any pending check.
 */
package com.garlevio.android.voicestorm.customviews;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public abstract class VideoPlayerView extends FrameLayout {
	/**
	 * A Handler created with no looper argument posts to the looper of the thread that builds the
	 * view, so progress checks run on that thread.
	 */
	private Handler handler = new Handler();
	private boolean resetOnEnd;
	/**
	 * Entries are cast to PlaybackEventListener when events fire; duplicates are kept, so a
	 * listener added twice is called twice.
	 */
	protected List listeners;
	/**
	 * Holds one flag per event constant, indexed by that constant; a set flag blocks its event
	 * until resetFiredEvents replaces the array.
	 */
	private boolean[] firedEvents;
	private Runnable progressCheckRunnable = new Runnable() {
		@Override
		public void run() {
			// Each run checks the marks and then schedules the next check, so checking continues
			// on its own until it is cancelled or no mark remains.
			VideoPlayerView.this.checkProgressMilestones();
			scheduleNextMilestone();
		}
	};

	static final int EVENT_COUNT = 9;

	public final static int EVENT_PLAYBACK_STARTED = 0;
	public final static int EVENT_PLAYBACK_PAUSED = 1;
	public final static int EVENT_PLAYBACK_ENDED = 2;
	public final static int EVENT_PLAYBACK_TWENTY_FIVE_PERCENT = 4;
	public final static int EVENT_PLAYBACK_FIFTY_PERCENT = 5;
	public final static int EVENT_PLAYBACK_SEVENTY_FIVE_PERCENT = 6;
	public final static int EVENT_PLAYBACK_SEEKED_FORWARD = 7;
	public final static int EVENT_PLAYBACK_SEEKED_BACKWARD = 8;

	private void checkProgressMilestones() {
		if (listeners.size() > 0 && isPlayerReady()) {
			long position = getPosition();
			long duration = getDuration();
			for (int milestone = 1; milestone < 4; ++milestone) {
				// With a duration of 60000, the marks fall at 15000, 30000 and 45000.
				long milestoneTime = (duration * milestone) / 4;
				// A mark matches once the position is within 9 units before it or anywhere past
				// it, unless its event has already fired.
				if ((milestoneTime - 10 < position)
						&& !firedEvents[EVENT_PLAYBACK_TWENTY_FIVE_PERCENT + milestone - 1]) {
					switch (milestone){
						case 1:
							fireEventPlaybackTwentyFivePercent();
							break;
						case 2:
							fireEventPlaybackFiftyPercent();
							break;
						case 3:
							fireEventPlaybackSeventyFivePercent();
							break;
					}
					// At most one mark fires per call, the lowest unfired one already reached: at
					// position 31000 with nothing fired, only the 25% event fires, and 50% waits
					// for a later run.
					break;
				}
			}
		}
	}

	/**
	 * Shared by all constructors, so each starts with no listeners, no fired events and resetOnEnd
	 * off.
	 */
	private void initFields() {
		listeners = new ArrayList();
		firedEvents = new boolean[EVENT_COUNT];
		resetOnEnd = false;
	}

	public VideoPlayerView(Context context) {
		super(context);
		initFields();
	}

	public VideoPlayerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initFields();
	}

	public VideoPlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initFields();
	}

	public abstract void showPlayer();

	public abstract void hidePlayer();

	public abstract void stopPlayback();

	/**
	 * Position and duration feed both the milestone math and the postDelayed delay, so they must
	 * be in milliseconds.
	 */
	public abstract long getPosition();

	public abstract long getDuration();

	/**
	 * While this returns false, milestone checks and scheduling do nothing.
	 */
	public abstract boolean isPlayerReady();

	protected void showAndStart() {
		// Started fires only if it has not fired since the last reset, so resuming after a pause
		// does not repeat it.
		fireEventPlaybackStarted();
		//this will set up future callbacks as well as a fallback on every play
		scheduleNextMilestone();
		setVisibility(VISIBLE);
	}

	public void setResetOnEnd(boolean resetOnEnd) {
		this.resetOnEnd = resetOnEnd;
	}

	/**
	 * Replacing the array rearms every event, including started and ended, so a replay reports
	 * them again.
	 */
	protected void resetFiredEvents() {
		//clear out the firedEvents array
		firedEvents = new boolean[EVENT_COUNT];
	}

	protected void scheduleNextMilestone() {
		// Removing any pending check first keeps at most one check queued.
		handler.removeCallbacks(progressCheckRunnable);
		if (listeners.size() > 0 && isPlayerReady()) {
			//figure out the next milestone and postDelay for this duration
			long position = getPosition();
			long duration = getDuration();
			long lastMilestone = 0;
			long thisStep = duration / 4; //by default goes 0, x25%, x50%, x75%, duration
			// Finds the last quarter mark at or before the position: with duration 60000 and
			// position 20000, the step is 15000, the loop stops at 15000, the next mark is 30000,
			// and the check is posted 10000 later.
			while (lastMilestone + thisStep <= position) {
				lastMilestone += thisStep;
			}
			long nextMilestone = lastMilestone + thisStep;
			// Nothing is posted when the next mark is the end itself; at position 50000 of 60000,
			// for example, the end is left to onPlaybackCompleted.
			if (nextMilestone < duration) {
				handler.postDelayed(progressCheckRunnable, nextMilestone - position);
			}
		}
	}

	protected void cancelProgressCheck() {
		handler.removeCallbacks(progressCheckRunnable);
	}

	protected void onPlaybackPaused() {
		// Paused fires only once until a reset, so later pauses only cancel the checks.
		fireEventPlaybackPaused();
		//stop the progress reporting
		cancelProgressCheck();
	}

	protected void onPlaybackCompleted() {
		fireEventPlaybackEnded();
		cancelProgressCheck();
		// With resetOnEnd set, the player stays shown and visible after the end; otherwise the
		// player is hidden and the view is set to GONE, taking no layout space.
		if (resetOnEnd) {
			showPlayer();
			setVisibility(VISIBLE);
		} else {
			hidePlayer();
			setVisibility(GONE);
		}
	}

	protected void onPlaybackReleased() {
	}

	public void addEventListener(PlaybackEventListener listener) {
		// Null is ignored, and an entry already in the list is added again.
		if (listener != null) {
			listeners.add(listener);
		}
	}

	public void removeEventListener(PlaybackEventListener listener) {
		if (listener != null) {
			// List.remove(Object) drops only the first matching entry, so a listener added twice
			// must be removed twice.
			listeners.remove(listener);
		}
	}

	public void fireEventPlaybackStarted() {
		Log.d("VideoPlayerView", "fireEventPlaybackStarted: " + firedEvents[EVENT_PLAYBACK_STARTED]);
		// With no listeners the flag stays unset, so the event can still fire after a listener is
		// added; every fire method follows this pattern.
		if (listeners.size() > 0 && !firedEvents[EVENT_PLAYBACK_STARTED]) {
			for (Object listener : listeners) {
				((PlaybackEventListener) listener).onStarted();
			}
			firedEvents[EVENT_PLAYBACK_STARTED] = true;
		}
	}

	public void fireEventPlaybackEnded() {
		Log.d("VideoPlayerView", "fireEventPlaybackEnded: " + firedEvents[EVENT_PLAYBACK_ENDED]);
		if (listeners.size() > 0 && !firedEvents[EVENT_PLAYBACK_ENDED]) {
			for (Object listener : listeners) {
				((PlaybackEventListener) listener).onEnded();
			}
			firedEvents[EVENT_PLAYBACK_ENDED] = true;
		}
	}

	public void fireEventPlaybackPaused() {
		Log.d("VideoPlayerView", "fireEventPlaybackPaused: " + firedEvents[EVENT_PLAYBACK_PAUSED]);
		if (listeners.size() > 0 && !firedEvents[EVENT_PLAYBACK_PAUSED]) {
			for (Object listener : listeners) {
				((PlaybackEventListener) listener).onPaused();
			}
			firedEvents[EVENT_PLAYBACK_PAUSED] = true;
		}
	}

	public void fireEventPlaybackTwentyFivePercent() {
		Log.d("VideoPlayerView", "fireEventPlaybackTwentyFivePercent: " + firedEvents[EVENT_PLAYBACK_TWENTY_FIVE_PERCENT]);
		if (listeners.size() > 0 && !firedEvents[EVENT_PLAYBACK_TWENTY_FIVE_PERCENT]) {
			for (Object listener : listeners) {
				((PlaybackEventListener) listener).onTwentyFivePercent();
			}
			firedEvents[EVENT_PLAYBACK_TWENTY_FIVE_PERCENT] = true;
		}
	}

	public void fireEventPlaybackFiftyPercent() {
		Log.d("VideoPlayerView", "fireEventPlaybackFiftyPercent: " + firedEvents[EVENT_PLAYBACK_FIFTY_PERCENT]);
		if (listeners.size() > 0 && !firedEvents[EVENT_PLAYBACK_FIFTY_PERCENT]) {
			for (Object listener : listeners) {
				((PlaybackEventListener) listener).onFiftyPercent();
				firedEvents[EVENT_PLAYBACK_FIFTY_PERCENT] = true;
			}
		}
	}

	public void fireEventPlaybackSeventyFivePercent() {
		Log.d("VideoPlayerView", "fireEventPlaybackSeventyFivePercent: " + firedEvents[EVENT_PLAYBACK_SEVENTY_FIVE_PERCENT]);
		if (listeners.size() > 0 && !firedEvents[EVENT_PLAYBACK_SEVENTY_FIVE_PERCENT]) {
			for (Object listener : listeners) {
				((PlaybackEventListener) listener).onSeventyFivePercent();
			}
			firedEvents[EVENT_PLAYBACK_SEVENTY_FIVE_PERCENT] = true;
		}
	}

	public void fireEventPlaybackSeekedForward() {
		Log.d("VideoPlayerView", "fireEventPlaybackSeekedForward: " + firedEvents[EVENT_PLAYBACK_SEEKED_FORWARD]);
		if (listeners.size() > 0 && !firedEvents[EVENT_PLAYBACK_SEEKED_FORWARD]) {
			for (Object listener : listeners) {
				((PlaybackEventListener) listener).onSeekedForward();
			}
			firedEvents[EVENT_PLAYBACK_SEEKED_FORWARD] = true;
		}
	}

	public void fireEventPlaybackSeekedBackward() {
		Log.d("VideoPlayerView", "fireEventPlaybackSeekedBackward: " + firedEvents[EVENT_PLAYBACK_SEEKED_BACKWARD]);
		if (listeners.size() > 0 && !firedEvents[EVENT_PLAYBACK_SEEKED_BACKWARD]) {
			for (Object listener : listeners) {
				((PlaybackEventListener) listener).onSeekedBackward();
			}
			firedEvents[EVENT_PLAYBACK_SEEKED_BACKWARD] = true;
		}
	}

	public interface PlaybackEventListener {
		void onStarted();
		void onPaused();
		void onEnded();
		void onTwentyFivePercent();
		void onFiftyPercent();
		void onSeventyFivePercent();
		void onSeekedForward();
		void onSeekedBackward();

	}

	/**
	 * Gives empty defaults for every callback except onEnded, which concrete subclasses must still
	 * implement.
	 */
	public abstract static class PlaybackEventAdapter implements PlaybackEventListener {
		@Override
		public void onStarted() {

		}

		@Override
		public void onPaused() {

		}

		@Override
		public void onSeekedForward() {

		}

		@Override
		public void onSeekedBackward() {

		}

		@Override
		public void onTwentyFivePercent() {

		}

		@Override
		public void onFiftyPercent() {

		}

		@Override
		public void onSeventyFivePercent() {

		}
	}
}
