/*
 * A comments-screen ViewModel over the shared ScheduledSharesRepository singleton and
 * SocialPostsRepository. init merges both error streams and selects the post. The other methods
 * page comments through the repository's executor and turn comment groups into post titles, one
 * for each group.
 */
package app.social.sharing;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.ViewModel;

import com.garlevio.dsapi.v1.DsApiError;
import com.garlevio.dsapi.v1.type.DsApiPostComments;

import java.util.ArrayList;
import java.util.List;

public class SocialCommentsViewModel extends ViewModel
{
	private MediatorLiveData mergedLiveData;

	private ScheduledSharesRepository repository = ScheduledSharesRepository.getInstance();
	private SocialPostsRepository postsRepository = SocialPostsRepository.getInstance();

	public boolean init(long postId)
	{
		this.mergedLiveData = new MediatorLiveData();
		this.mergedLiveData.addSource(postsRepository.getErrors(), error -> onPostsError((DsApiError)error));
		this.mergedLiveData.addSource(repository.getErrors(), error -> onRepositoryError((DsApiError)error));

		return repository.selectPost(postId);
	}

	/**
	 * Takes the post id of each group's first comment, so the titles line up with the groups by
	 * index.
	 */
	private List collectPostIds(List commentGroups)
	{
		List postIds = new ArrayList();

		for (DsApiPostComments group : (List<DsApiPostComments>)commentGroups)
			postIds.add(group.comments.get(0).postId);

		return postIds;
	}

	private void onPostsError(DsApiError error)
	{ 
		mergedLiveData.setValue(error); 
	}

	private void onRepositoryError(DsApiError error)
	{ 
		mergedLiveData.setValue(error); 
	}

	public void loadMoreComments()
	{
		repository.refreshComments(true);
	}

	/**
	 * Marks the share groups as loading, then queues a fresh first page of comments, which clears
	 * the comment groups.
	 */
	public void resetComments()
	{
		repository.beginShareRefresh();
		repository.refreshComments(false);
	}

	public void stopCommentRefresh()
	{
		repository.endCommentRefresh();
	}

	/**
	 * Each call queues a new first-page load before returning the stream.
	 */
	public LiveData<List> getComments()
	{
		return repository.getComments();
	}

	public LiveData<DsApiError> getMergedLiveData()
	{
		return this.mergedLiveData;
	}

	public List getPostTitles(List commentGroups)
	{
		return this.postsRepository.getPostTitles(collectPostIds(commentGroups));
	}
}
