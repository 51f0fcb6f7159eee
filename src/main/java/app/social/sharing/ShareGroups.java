package app.social.sharing;

import com.garlevio.dsapi.v1.type.DsApiScheduledShare;
import com.garlevio.dsapi.v1.type.DsApiScheduledShares;

import app.chat.cache.ExpiringCache;
import app.chat.cache.ExpiringValue;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/*
 * Manages the collection of pending shares
 * Provides group access to consecutive shares with the same post and next share date
 */
public class ShareGroups
{
	/**
	 * pendingShares maps share id to share. groupedShares holds the last built group list, which
	 * is replaced rather than updated.
	 */
	private ExpiringCache pendingShares = new ExpiringCache();
	private ExpiringValue groupedShares = new ExpiringValue();

	// notify listeners of invalid data
	public void clear()
	{
		// Marks the data as loading before emptying both caches.
		setLoading(true);
		this.groupedShares.setValue(new ArrayList());
		this.pendingShares.clear();
	}

	// notify listeners of invalid data
	public void setLoading(boolean isLoading)
	{
		this.pendingShares.setUpdateRequired(isLoading);
		this.groupedShares.setForceExpired(isLoading);
	}

	// sort pending shares and group identical next scheduled shares
	public void sortAndGroup()
	{
		// get all pending shares
		List shareList = pendingShares.getItems(new ArrayList(pendingShares.keySet()));

		// post ids in original order, used to keep shares of one post and date together
		List postIds = new ArrayList();
		for (Object item : shareList)
		{
			postIds.add(((DsApiScheduledShare)item).postId);
		}

		// sort shares by earliest next share date, then by post
		Collections.sort(shareList, (left, right) -> {
			int result = compareByNextShareDate((DsApiScheduledShare)left, (DsApiScheduledShare)right);
			if (result != 0)
			{
				return result;
			}
			return Integer.compare(postIds.indexOf(((DsApiScheduledShare)left).postId), postIds.indexOf(((DsApiScheduledShare)right).postId));
		});

		// build share groupings from sorted data
		groupShares(shareList);
	}

	// group consecutive shares by postId and next share date
	public void groupShares(List shareList)
	{
		this.groupedShares.setValue(new ArrayList());
		List shareGroups = (List) this.groupedShares.getValue();
		DsApiScheduledShare share;
		DsApiScheduledShares group;
	
		for (Iterator it = shareList.iterator(); it.hasNext();)
		{
			share = (DsApiScheduledShare)it.next();

			// first group
			if (shareGroups.size() == 0)
			{
				// add new group
				group = new DsApiScheduledShares();
				group.shares = new ArrayList();
				((List) this.groupedShares.getValue()).add(group);
	
				// add share
				group.shares.add(share);
			}
			// share group already pending
			else
			{
				group = (DsApiScheduledShares)shareGroups.get(shareGroups.size() - 1);

				// check if current share matches same group values
				DsApiScheduledShare lastShare = group.shares.get(0);
				// Compares against the group's first share. Both postId and nextShareDate must be
				// non-null.
				if (lastShare.postId.equals(share.postId) && lastShare.nextShareDate.equals(share.nextShareDate))
				{
					// add share to current group
					group.shares.add(share);
				}
				// share does not match the previous share, create new group
				else
				{
					// add new group
					group = new DsApiScheduledShares();
					group.shares = new ArrayList();
					((List) this.groupedShares.getValue()).add(group);
	
					// add share
					group.shares.add(share);
				}
			}
		}
	}

	private static int compareByNextShareDate(DsApiScheduledShare lhs, DsApiScheduledShare rhs)
	{
		return lhs.nextShareDate.compareTo(rhs.nextShareDate);
	}

	// return shares groups

	public List<DsApiScheduledShares> getGroups()
	{
		return (List<DsApiScheduledShares>)this.groupedShares.getValue();
	}

	public DsApiScheduledShare getShare(long shareId)
	{
		return (DsApiScheduledShare)this.pendingShares.getItem(shareId);
	}

	// query and modify share collection

	public boolean hasPending()
	{
		// True when either cache reports expired, which makes getScheduledShares reload.
		return this.pendingShares.isExpired() || this.groupedShares.isExpired();
	}

	public void addShare(DsApiScheduledShare share)
	{
		this.pendingShares.putItem(share.id, share);
	}

	public void removeShare(long shareId)
	{
		this.pendingShares.removeItem(shareId);
	}
}
