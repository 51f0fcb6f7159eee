/*
 * Looks up users for an @-mention being typed in a comment. The token's text, minus a leading '@',
 * is sent as a user search. On success, the results are handed back to the callback together with
 * the original token. Failures do nothing, and results are dropped unless both a callback and an
 * Activity context are present.
 */
package app.comments;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.garlevio.android.voicestorm.activity.Callback;
import com.garlevio.dsapi.v1.DsApiResponse;
import com.garlevio.dsapi.v1.DsApiUtilities;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.dsapi.v1.type.DsApiTypeAhead;

import app.api.requests.ApiRequestsKt;
import app.ui.ApiRequestBase;
import jobqueue.JobParams;
import com.linkedin.android.spyglass.tokenization.QueryToken;

public class CommentMentionTypeAheadJob extends ApiRequestBase {
    private QueryToken searchTerm;
    private Callback callback;

    public CommentMentionTypeAheadJob(Context context, String tag, QueryToken searchTerm, Callback callback) {
        super(context, new JobParams(5).withTag(tag));
        this.searchTerm = searchTerm;
        this.callback = callback;
    }

    @Override
    public DsApiResponse fetchResponse() {
        String query = searchTerm.getTokenString();
        // Removes exactly one leading '@', so "@ann" is searched as "ann" and "ann" stays as it
        // is. The empty check guards charAt on an empty token.
        if (!TextUtils.isEmpty(query) && query.charAt(0) == '@') {
            query = query.substring(1);
        }
        // The response is logged under this job's name, and the same response is what the job
        // returns.
        return DsApiUtilities.logResponse("CommentMentionTypeAheadJob", "postTypeAhead", ApiRequestsKt.searchUsers(query, DsApiEnums.SearchRequestType.User, 50, Boolean.TRUE, Boolean.TRUE, Boolean.FALSE, null, Boolean.FALSE, 33, Boolean.TRUE));
    }

    @Override
    protected void onSuccess() {
        // dispatch needs an Activity, so results are only delivered when both a callback is set
        // and the job's context is an Activity. Otherwise they are only logged.
        if (callback != null) {
            final Context context = getContext();
            if (context instanceof Activity) {
                // The original QueryToken is passed back with the results, so the receiver can
                // match them to the query that produced them.
                callback.dispatch((Activity) context, searchTerm, ((DsApiTypeAhead) response.result).results);
            } else {
                Log.d("CommentMentionTypeAhead", "onSuccess: context is not Activity" + context);
            }
        } else {
            Log.d("CommentMentionTypeAhead", "onSuccess: null callback");
        }
    }

    @Override
    protected void onFailure() {

    }
}
