/*
 * A process-wide singleton that loads a selected post's scheduled shares and the user's comments,
 * keeps them grouped in ShareGroups and CommentGroups, and publishes the groups and any API errors
 * through LiveData. Loads, reschedules and deletes are queued on one single-thread executor, so
 * they run one at a time in submission order, and their results reach observers through postValue.
 * selectPost sets the post id used by the requests and clears both groupings. Comment paging uses
 * offset, which moves forward by pageSize after each load.
 */
package app.social.sharing;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.garlevio.dsapi.v1.DsApiError;
import com.garlevio.dsapi.v1.DsApiResponse;
import com.garlevio.dsapi.v1.type.DsApiPostComment;
import com.garlevio.dsapi.v1.type.DsApiPostComments;
import com.garlevio.dsapi.v1.type.DsApiPosts;
import com.garlevio.dsapi.v1.type.DsApiScheduledShare;
import com.garlevio.dsapi.v1.type.DsApiScheduledShares;

import app.api.requests.ApiRequestsKt;
import app.api.requests.ResponseUtils;
import app.ui.DataCache;
import app.ui.ResettableRegistry;
import app.util.DateUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ScheduledSharesRepository extends ResettableRegistry
{
	public static final String TAG = ScheduledSharesRepository.class.getName() + ".TAG";

	/**
	 * Page size for comment requests; offset moves forward by this amount after each comment load.
	 */
	private static int pageSize = 20;

	/**
	 * Selected post id, sent with the comment and posts-by-id requests; it starts at -1, and
	 * selectPost always treats -1 as a new selection.
	 */
	private long postId = -1L;
	/**
	 * Comment paging offset: a fresh load resets it to 0, and each load that gets past the error
	 * and empty checks adds pageSize, so after two such pages it is 40 and an empty page leaves it
	 * unchanged.
	 */
	private int offset;
	/**
	 * Post id of the last share that was rescheduled successfully; it is written on the executor
	 * thread and returned by getSelectedPostId.
	 */
	private String selectedPostId;

	/**
	 * A single worker thread, so queued reloads and edits never overlap and always run in the
	 * order they were submitted.
	 */
	private ExecutorService executor = Executors.newSingleThreadExecutor();
	private CommentGroups commentGroups = new CommentGroups();
	private ShareGroups shareGroups = new ShareGroups();

	private MutableLiveData errorsLiveData = new MutableLiveData();
	private MutableLiveData commentsLiveData = new MutableLiveData();
	private MutableLiveData sharesLiveData = new MutableLiveData();

	private static ScheduledSharesRepository instance = null;

	private ScheduledSharesRepository()
	{
	}

	/**
	 * Removes duplicate post ids and keeps first-seen order, so shares on posts A, B, A give [A,
	 * B].
	 */
	private List collectPostIds(List shares)
	{
		List postIds = new ArrayList();

		for (DsApiScheduledShare share : (List<DsApiScheduledShare>)shares)
		{
			if (!postIds.contains(share.postId))
				postIds.add(share.postId);
		}
		return postIds;
	}

	/**
	 * Created on the first call and then reused until reset drops the reference.
	 */
	public static ScheduledSharesRepository getInstance()
	{
		if (instance == null)
		{
			instance = new ScheduledSharesRepository();
		}

		return instance;
	}

	/**
	 * Sends one request per share id, each with a one-element date list; when a request succeeds,
	 * a date before now removes the share and a later date stores the returned share, and the
	 * groups are rebuilt and posted once after the loop, even if every request failed.
	 */
	private void updateScheduledDates(Date startDate, long[] shareIds)
	{
		DsApiResponse response;
		List<Date> dates = Arrays.asList(startDate);

		for (long shareId : shareIds)
		{
			response = ApiRequestsKt.addScheduledShares(shareId, dates);
			if (ResponseUtils.isSuccessful(response) && response.result != null)
			{
				// With several ids, the last successful response decides this value.
				selectedPostId = ((DsApiScheduledShare)response.result).postId;

				// a date in the past removes the share from the pending list
				if (startDate.before(DateUtils.getCalendar().getTime()))
					shareGroups.removeShare(shareId);

				else
					shareGroups.addShare((DsApiScheduledShare)response.result);
			}
			else
			{
				// A failed or empty response publishes its error and leaves the share's current
				// state unchanged.
				errorsLiveData.postValue(response.error);
			}
		}

		// update
		shareGroups.sortAndGroup();
		sharesLiveData.postValue(shareGroups.getGroups());
	}

	/**
	 * Deletes shares one at a time; a failure without an error object is skipped without notice,
	 * and the groups are rebuilt once at the end.
	 */
	private void deleteScheduledShares(long[] shareIds)
	{
		DsApiResponse response;

		for (long shareId : shareIds)
		{
			response = ApiRequestsKt.deleteScheduledShare(shareId, null);
			if (ResponseUtils.isSuccessful(response))
			{
				shareGroups.removeShare(shareId);
			}
			else if (response.error != null)
			{
				errorsLiveData.postValue(response.error);
			}
		}

		// update
		shareGroups.sortAndGroup();
		sharesLiveData.postValue(shareGroups.getGroups());
	}

	/**
	 * clear runs first and marks the groups as loading, then every scheduled share is fetched,
	 * then their posts are fetched and cached; only after that are shares added and grouped.
	 */
	private void loadScheduledShares()
	{
		DsApiResponse<DsApiScheduledShares> response = null;

		shareGroups.clear();

		// get scheduled shares
		response = ApiRequestsKt.getScheduledShares(null, null);

		// There are three outcomes: a non-empty list continues, an empty list posts the now-empty
		// groups and returns, and anything else posts the error and ends the loading state.
		if (ResponseUtils.isSuccessful(response) && response.result != null && response.result.shares != null)
		{
			if (response.result.shares.isEmpty())
			{
				sharesLiveData.postValue(shareGroups.getGroups());
				return;
			}
		}
		else
		{
			errorsLiveData.postValue(response.error);
			shareGroups.setLoading(false);
			return;
		}

		// get posts associated with scheduled shares
		DsApiResponse<DsApiPosts> postsResponse = ApiRequestsKt.getPostsByIds(collectPostIds(response.result.shares), 465, postId);
		// A failed posts request posts its error and adds no shares, so the groups stay empty
		// after the clear.
		if (ResponseUtils.isSuccessful(postsResponse) && postsResponse.result != null)
		{
			// cache posts
			DataCache.cachePosts(postsResponse.result.posts);

			// add shares to collection if the post was returned from server
			for (DsApiScheduledShare share : response.result.shares)
			{
				// A share is kept only when its post is in DataCache, either from this response or
				// from an earlier cache entry.
				if (DataCache.getPost(share.postId) != null)
					shareGroups.addShare(share);
			}

			// new scheduled shares available, update view
			shareGroups.sortAndGroup();
			// Posted only after sortAndGroup, so observers receive grouped and date-ordered data.
			sharesLiveData.postValue(shareGroups.getGroups());
		}
		else
		{
			errorsLiveData.postValue(postsResponse.error);
		}

		// Reached on success and on a posts failure, but not on the empty-list return.
		shareGroups.setLoading(false);
	}

	/**
	 * isLoadMore appends the next page to the existing groups; otherwise the comment groups and
	 * offset start again from zero.
	 */
	private void loadComments(boolean isLoadMore)
	{
		DsApiResponse<DsApiPostComments> response = null;

		if (!isLoadMore)
		{
			commentGroups.clear();
			offset = 0;
		}

		// Requests one page of pageSize comments starting at offset for the selected post.
		response = ApiRequestsKt.getUserComments(postId, offset, pageSize, 2);

		if (ResponseUtils.isSuccessful(response) && response.result != null && response.result.comments != null)
		{
			if (response.result.comments.isEmpty())
			{
				commentsLiveData.postValue(commentGroups.getGroups());
				commentGroups.setLoading(false);
				return;
			}
		}
		else
		{
			errorsLiveData.postValue(response.error);
			commentGroups.setLoading(false);
			return;
		}

		// get posts associated with comments
		List postIds = new ArrayList();
		// Removes duplicate post ids in first-seen order, so the posts request names each post
		// once.
		for (DsApiPostComment comment : response.result.comments)
		{
			if (!postIds.contains(comment.postId))
				postIds.add(comment.postId);
		}

		DsApiResponse<DsApiPosts> postsResponse = ApiRequestsKt.getPostsByIds(postIds, 465, postId);
		if (ResponseUtils.isSuccessful(postsResponse) && postsResponse.result != null)
		{
			// cache posts
			DataCache.cachePosts(postsResponse.result.posts);

			// add comments to collection if the post was returned from server
			for (DsApiPostComment comment : response.result.comments)
			{
				// Comments are added in server order and CommentGroups appends to its last group,
				// so a page that starts on the same post as the previous page's last comment
				// continues that group.
				if (DataCache.getPost(comment.postId) != null)
					commentGroups.addComment(comment);
			}

			// new comments available, update view
			commentsLiveData.postValue(commentGroups.getGroups());
		}
		else
		{
			errorsLiveData.postValue(postsResponse.error);
		}

		// Moves forward even when the posts request failed, so the next load-more asks for the
		// following page.
		offset += pageSize;
		commentGroups.setLoading(false);
	}

	/**
	 * When neither pending shares nor groups report expiry, the cached groups are set right away
	 * with setValue, which LiveData allows only on the main thread; otherwise a background reload
	 * is queued.
	 */
	public MutableLiveData getScheduledShares()
	{
		if (!shareGroups.hasPending())
			sharesLiveData.setValue(shareGroups.getGroups());
		else
			refreshScheduledShares();
			
		return sharesLiveData;
	}

	/**
	 * Each call queues a fresh first-page load, which clears earlier comment groups.
	 */
	public MutableLiveData getComments()
	{
		refreshComments(false);
		return commentsLiveData;
	}

	/**
	 * Returns false only when the same non-negative-one id is chosen again; otherwise it stores
	 * the id and clears both groupings, marking them as loading.
	 */
	public boolean selectPost(long newPostId)
	{
		if (newPostId != -1 && postId == newPostId)
			return false;

		postId = newPostId;

		commentGroups.clear();
		shareGroups.clear();
		return true;
	}

	/**
	 * A null date means delete; any other date reschedules every given id to that date.
	 */
	public void applyShareChanges(long[] shareIds, Date newScheduledDate)
	{
		if (newScheduledDate == null)
			deleteInBackground(shareIds);
		else
			rescheduleInBackground(shareIds, newScheduledDate);
	}

	private void rescheduleInBackground(long[] shareIds, Date startDate)
	{
		executor.execute(() -> updateScheduledDates(startDate, shareIds)); 
	}

	private void deleteInBackground(long[] shareIds)
	{
		executor.execute(() -> deleteScheduledShares(shareIds)); 
	}

	/**
	 * Only drops the singleton reference: the next getInstance builds a new repository, while
	 * holders of this one keep using it.
	 */
	@Override
	public void reset()
	{
		instance = null;
	}

	public LiveData<DsApiError> getErrors()
	{
		return errorsLiveData;
	}

	public String getSelectedPostId()
	{
		return selectedPostId;
	}

	/**
	 * Looks the share up by id in the pending-share cache, not in the grouped list.
	 */
	public DsApiScheduledShare getShare(long shareId)
	{
		return shareGroups.getShare(shareId);
	}

	public void refreshScheduledShares()
	{
		executor.execute(() -> loadScheduledShares()); 
	}

	public void refreshComments(boolean isLoadMore)
	{
		executor.execute(() -> loadComments(isLoadMore)); 
	}

	public void beginShareRefresh()
	{
		shareGroups.setLoading(true);
	}

	/**
	 * Marks the comment groups as loading, the same state that clear sets.
	 */
	public void endCommentRefresh()
	{
		commentGroups.setLoading(true);
	}
}
