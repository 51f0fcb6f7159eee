/*
 * A ViewModel that exposes the grouped scheduled shares of ScheduledSharesRepository and the post
 * data of SocialPostsRepository to the share screen. It merges both repositories' error streams
 * into one MediatorLiveData. init must run first, because it creates that merged stream and
 * selects the post. Edits work on whole groups: a share id is mapped to every id in its group
 * before a reschedule or delete is sent.
 */
package app.social.sharing;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.ViewModel;

import com.garlevio.dsapi.v1.DsApiError;
import com.garlevio.dsapi.v1.type.DsApiScheduledShare;
import com.garlevio.dsapi.v1.type.DsApiScheduledShares;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ScheduledSharesViewModel extends ViewModel
{
	/**
	 * Null until init runs, so getMergedLiveData returns null before then.
	 */
	private MediatorLiveData mergedLiveData;

	private ScheduledSharesRepository repository = ScheduledSharesRepository.getInstance();
	private SocialPostsRepository postsRepository = SocialPostsRepository.getInstance();

	// merge the error streams of both repositories into a single livedata
	// must init before retrieving livedata
	public boolean init(long postId)
	{
		mergedLiveData = new MediatorLiveData();
		mergedLiveData.addSource(postsRepository.getErrors(), error -> onPostsError((DsApiError)error));
		mergedLiveData.addSource(repository.getErrors(), error -> onRepositoryError((DsApiError)error));

		// must indicate new post, check if the post is the same as the last selection
		return repository.selectPost(postId);
	}

	/**
	 * Takes the post id of each group's first share, so the result lines up with the groups by
	 * index; each group is built with at least one share.
	 */
	private List collectPostIds(List shareLists)
	{
		List postIds = new ArrayList();

		for (DsApiScheduledShares shares : (List<DsApiScheduledShares>)shareLists)
			postIds.add(shares.shares.get(0).postId);

		return postIds;
	}

	/**
	 * A null group gives null; otherwise the ids are returned in the group's share order.
	 */
	public long[] toIdArray(DsApiScheduledShares list)
	{
		if (list == null)
			return null;

		long[] arry = new long[list.shares.size()];
		for (int i = 0; i < arry.length; i++)
		{
			arry[i] = list.shares.get(i).id;
		}
		return arry;
	}

	private void onPostsError(DsApiError error)
	{
		mergedLiveData.setValue(error);
	}

	private void onRepositoryError(DsApiError error)
	{
		mergedLiveData.setValue(error);
	}

	public LiveData<List<DsApiScheduledShares>> getScheduledShares()
	{
		return repository.getScheduledShares();
	}

	/**
	 * Reads the post from DataCache, so the post must have been cached by an earlier load.
	 */
	public int getSharePoints(String postId)
	{
		return postsRepository.getPost(postId).sharePoints;
	}

	public List getPostTitles(List shareLists)
	{
		return postsRepository.getPostTitles(collectPostIds(shareLists));
	}

	public void refreshShares()
	{
		repository.refreshScheduledShares();
	}

	public void applyShareChanges(long[] shareIds, Date newScheduledDate)
	{
		repository.applyShareChanges(shareIds, newScheduledDate);
	}

	/**
	 * Deletes every share in the group that contains shareId, not only that one share.
	 */
	public void deleteShare(long shareId)
	{
		long[] ids = null;
		DsApiScheduledShares list = findShareGroup(shareId);

		// convert to id array
		if (list != null)
			ids = toIdArray(list);

		// send to repository, null scheduled date specifies deletion
		repository.applyShareChanges(ids, null);
	}

	/**
	 * Returns the ids of all shares grouped with shareId, for rescheduling them together, or null
	 * when no group holds it.
	 */
	public long[] getShareIds(long shareId)
	{
		DsApiScheduledShares pendingShares = findShareGroup(shareId);
		return toIdArray(pendingShares);
	}

	public void resetSharesRefresh()
	{
		repository.beginShareRefresh();
	}

	public LiveData<DsApiError> getMergedLiveData()
	{
		return mergedLiveData;
	}

	public String getPostTitle(String postId)
	{
		return postsRepository.getPost(postId).title;
	}

	// get user's currently selected option
	public String getSelectedPostId()
	{
		return repository.getSelectedPostId();
	}

	public DsApiScheduledShare getShare(long shareId)
	{
		return repository.getShare(shareId);
	}

	// find share group by a contained shareId
	// returns null if not found
	private DsApiScheduledShares findShareGroup(long shareId)
	{
		DsApiScheduledShares result = null;
		boolean found = false;
		// Reads whatever groups the LiveData holds right now; calling getScheduledShares here can
		// also queue a reload when the repository reports expired data.
		for (DsApiScheduledShares group : (List<DsApiScheduledShares>)repository.getScheduledShares().getValue())
		{
			for (DsApiScheduledShare share : group.shares)
			{
				if (share.id == shareId)
				{
					found = true;
					result = group;
					break;
				}
			}

			if (found)
				break;
		}

		return result;
	}
}
