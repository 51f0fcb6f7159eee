/*
 * A singleton that pages a user's approved posts on a single background thread, caches each page
 * in DataCache, and publishes the accumulated list and any errors through LiveData. getPost and
 * getPostTitles read only from DataCache, so they depend on earlier loads. toggleLike does not use
 * the executor; it queues a job on the app's job manager.
 */
package app.social.sharing;

import android.content.Context;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.dsapi.v1.DsApiError;
import com.garlevio.dsapi.v1.DsApiResponse;
import com.garlevio.dsapi.v1.type.DsApiPost;
import com.garlevio.dsapi.v1.type.DsApiPostsWithSocialComments;

import app.api.requests.ApiRequestsKt;
import app.api.requests.ResponseUtils;
import app.comments.CommentSubscribeJob;
import app.ui.DataCache;
import app.ui.ResettableRegistry;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class SocialPostsRepository extends ResettableRegistry
{
	public static final String TAG = SocialPostsRepository.class.getName() + ".TAG";

	private static int pageSize = 20;
	private static SocialPostsRepository instance = null;

	private ExecutorService executor = Executors.newSingleThreadExecutor();

	private MutableLiveData postsLiveData = new MutableLiveData();
	private MutableLiveData errorsLiveData = new MutableLiveData();

	/**
	 * Paging offset shared by all users' loads; it resets when refresh is false.
	 */
	private int offset = 0;

	private SocialPostsRepository()
	{
	}

	public static SocialPostsRepository getInstance()
	{
		if (instance == null)
		{
			instance = new SocialPostsRepository();
		}

		return instance;
	}

	/**
	 * refresh false starts again at offset 0 and replaces the list, while true appends the next
	 * page; a reload requests 0-19 and leaves offset at 20, and the next refresh requests 20-39.
	 */
	private void loadPosts(boolean refresh, long userId)
	{
		List<DsApiPost> existingPosts;
		DsApiResponse<DsApiPostsWithSocialComments> response = null;

		// reuse the currently posted list
		if (postsLiveData.getValue() == null)
		{
			existingPosts = new ArrayList();
		}
		else
		{
			// A copy of the list held by postsLiveData is modified and posted, so observers
			// receive a new list instance with new items.
			existingPosts = new ArrayList<>((List<DsApiPost>)postsLiveData.getValue());
		}

		// reset paging
		if (!refresh)
			offset = 0;

		response = ApiRequestsKt.getApprovedPosts(userId, 465, offset, pageSize);

		if (ResponseUtils.isSuccessful(response) && response.result != null && response.result.posts != null)
		{
			// The list is cleared only after a successful response, so a failed reload keeps the
			// earlier posts.
			if (!refresh)
				existingPosts.clear();

			offset += pageSize;
			DataCache.cachePosts(response.result.posts);
			existingPosts.addAll(response.result.posts);
		}
		else if (response.error != null)
		{
			errorsLiveData.postValue(response.error);
		}

		// Posted even on failure, so observers always get a new list instance, possibly with the
		// old contents.
		postsLiveData.postValue(existingPosts);
	}

	public LiveData getPosts(long userId, boolean isRefresh)
	{
		fetchPosts(userId, isRefresh);
		return postsLiveData;
	}

	/**
	 * Returns one title per id in the same order; every id must already be in DataCache.
	 */
	public List getPostTitles(List postIds)
	{
		List titles = new ArrayList();
		for (String postId : (List<String>)postIds)
		{
			titles.add(DataCache.getPost(postId).title);
		}
		return titles;
	}

	/**
	 * Replaces both streams, so LiveData instances returned earlier stop receiving values and
	 * callers must get them again.
	 */
	public void resetLiveData()
	{ 
		postsLiveData = new MutableLiveData();
		errorsLiveData = new MutableLiveData();
	}

	/**
	 * Asks the job for the opposite of the post's current isLikedByUser value.
	 */
	public void toggleLike(Context context, DsApiPost post, int userId, String messagePrompt)
	{
		// add like job to background queue
		CommentSubscribeJob j = new CommentSubscribeJob(context, userId, post.postId, !post.isLikedByUser, messagePrompt);
		VoiceStormApp.instance.getJobManager().addJob(j);
	}

	@Override
	public void reset()
	{
		instance = null;
	}

	public LiveData<DsApiError> getErrors()
	{
		return errorsLiveData;
	}

	public DsApiPost getPost(String postId)
	{
		return DataCache.getPost(postId);
	}

	public void fetchPosts(long userId, boolean isRefresh)
	{
		executor.execute(() -> loadPosts(isRefresh, userId)); 
	}
}
