/*
 * Routes a post to the screen that fits its live stream state: a waiting room, the live player, a
 * fullscreen replay, or a dialog when the stream is not ready. handleState picks the route. The
 * waiting room and the live player are started for a result under request code 48265, so the host
 * activity must pass its results to handleActivityResult for their error messages to appear.
 */
package livestream;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.garlevio.android.voicestorm.activity.GenericDialogFragment;
import com.garlevio.android.voicestorm.livestream.LiveStreamActivity;
import com.garlevio.android.voicestorm.livestream.LiveStreamWaitingRoomActivity;
import com.garlevio.android.voicestorm.viewpost.FullscreenVideoActivity;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.dsapi.v1.type.DsApiPost;
import com.garlevio.dsapi.v1.type.DsApiPostMedia;
import com.intel.sharehub.R;

import app.ui.PostMediaHelper;

import app.util.DateUtils;
import app.util.Utilities;

import java.util.Date;

public class LiveStreamNavigator {
    /**
     * Serves as the Context for intents, the caller for activity results, and the host for dialogs
     * and string lookups.
     */
    private Activity activity;

    public LiveStreamNavigator(Activity activity) {
        this.activity = activity;
    }

    private void openWaitingRoom(DsApiPost post) {
        Intent intent = new Intent(activity, LiveStreamWaitingRoomActivity.class);
        intent.putExtra("com.garlevio.android.voicestorm.PostId", post.postId);
        activity.startActivityForResult(intent, 48265);
    }

    private void openFullscreenVideo(DsApiPost post) {
        DsApiPostMedia playableMedia = PostMediaHelper.findPlayableMedia(post);
        if (playableMedia != null) {
            Intent intent = new Intent(activity, FullscreenVideoActivity.class);
            intent.putExtra("com.garlevio.android.voicestorm.VideoUrl", playableMedia.url);
            intent.putExtra("com.garlevio.android.voicestorm.VideoMime", playableMedia.mimeType);
            // Cookies are converted to a HashMap so they can travel as a serializable intent
            // extra.
            intent.putExtra("com.garlevio.android.voicestorm.VideoCookies", Utilities.toHashMap(playableMedia.cookies));
            intent.putExtra("com.garlevio.android.voicestorm.PostId", post.postId);
            intent.putExtra("BUNDLE_ENABLE_FULLSCREEN_EXIT", false);
            activity.startActivity(intent);
        } else {
            // A completed post with no playable media shows an error dialog instead of opening the
            // player.
            GenericDialogFragment.showDialog(activity, activity.getString(R.string.live_stream_error_not_available), false);
        }
    }

    private void showPendingDialog(DsApiPost post) {
        // Picks the message by which dates exist: both dates use the start-and-end text, a start
        // alone uses the start text, and a missing start uses the no-start text even when an end
        // date is set.
        int msg;
        CharSequence start = null;
        CharSequence end = null;
        Date beginTime = post.eventStartDate;
        if (beginTime != null) {
            start = DateUtils.formatDate(activity, beginTime);
            Date endTime = post.eventEndDate;
            if (endTime != null) {
                end = DateUtils.formatDate(activity, endTime);
                msg = R.string.live_stream_pending_start_and_end;
            } else {
                msg = R.string.live_stream_pending_start;
            }
        } else {
            msg = R.string.live_stream_pending_no_start;
        }

        // Start and end are both always passed; any that were not filled stay null, and format
        // arguments the chosen string does not reference are ignored.
        GenericDialogFragment.showDialog(activity, activity.getString(msg, start, end), false);
    }

    private void openLiveStream(DsApiPost post) {
        Intent intent = new Intent(activity, LiveStreamActivity.class);
        intent.putExtra("com.garlevio.android.voicestorm.PostId", post.postId);
        activity.startActivityForResult(intent, 48265);
    }

    /**
     * Whether a pending post should open the waiting room instead of the pending dialog;
     * true for a live stream post whose start date is within the next ten minutes or past.
     */
    private boolean isLiveNow(DsApiPost post) {
        // 600000 ms is ten minutes, so a start five minutes ahead falls before the threshold and
        // returns true, while one fifteen minutes ahead returns false. A missing start date or a
        // post that is not a live stream always returns false.
        Date threshold = new Date(System.currentTimeMillis() + 600000L);
        if (post.isLiveStream && post.eventStartDate != null && post.eventStartDate.before(threshold)) {
            return true;
        }
        return false;
    }

    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result for request code 48265 is claimed by returning true, even when nothing is
        // shown; a dialog opens only for result code 2 with a non-empty error message.
        if (requestCode == 48265) {
            if (resultCode == 2) {
                if (data != null) {
                    String message = data.getStringExtra("BUNDLE_LIVE_STREAM_ERROR_MESSAGE");
                    if (!TextUtils.isEmpty(message)) {
                        GenericDialogFragment.showDialog(activity, message, false);
                    }
                }
            }
            return true;
        }

        return false;
    }

    public void handleState(DsApiPost post) {
        DsApiEnums.LiveStreamStateEnum liveStreamState = post.getLiveStreamState();
        // Switching on a null state throws NullPointerException, so getLiveStreamState must return
        // a value; any state without a case below does nothing.
        switch (liveStreamState) {
            case Pending:
                if (isLiveNow(post)) {
                    openWaitingRoom(post);
                } else {
                    showPendingDialog(post);
                }
                break;
            case PreparingToRun:
                openWaitingRoom(post);
                break;
            case Running:
                openLiveStream(post);
                break;
            case Completed:
                openFullscreenVideo(post);
                break;
            case Disconnected:
                openWaitingRoom(post);
                break;
        }
    }
}
