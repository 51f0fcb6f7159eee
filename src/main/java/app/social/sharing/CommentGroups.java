package app.social.sharing;

import com.garlevio.dsapi.v1.type.DsApiPostComment;
import com.garlevio.dsapi.v1.type.DsApiPostComments;

import app.chat.cache.ExpiringValue;

import java.util.ArrayList;
import java.util.List;

/*
 * Maintains a list of comments grouped by consecutive comments on the same post
 */
public class CommentGroups
{
	/**
	 * Holds a list from construction onward, and addComment recreates it if it is null.
	 */
	private ExpiringValue groups = new ExpiringValue();

	public CommentGroups()
	{
		groups.setValue(new ArrayList());
	}

	// modify data

	public void addComment(DsApiPostComment comment)
	{
		if (groups.getValue() == null)
			groups.setValue(new ArrayList());

		List groupList = (List)groups.getValue();
		DsApiPostComments group;
		if (groupList.size() == 0)
		{
			// add new group
			group = new DsApiPostComments();
			group.comments = new ArrayList();
			((List) groups.getValue()).add(group);
	
			// add comment
			group.comments.add(comment);
		}
		else
		{
			group = (DsApiPostComments)groupList.get(groupList.size() - 1);

			// Only adjacent comments on the same post join a group. Posts A, B, A give three
			// groups.
			if (group.comments.get(0).postId.equals(comment.postId))
			{
				// add comment to current group
				group.comments.add(comment);
			}
			// comment does not match the previous comment, create new group
			else
			{
				// add new group
				group = new DsApiPostComments();
				group.comments = new ArrayList();
				((List) groups.getValue()).add(group);
	
				// add comment
				group.comments.add(comment);
			}
		}
	}

	public void clear()
	{
		// Marks the data as loading before replacing the list.
		setLoading(true);
		groups.setValue(new ArrayList());
	}

	// notify listeners of invalid data
	public void setLoading(boolean isLoading)
	{
		groups.setForceExpired(isLoading);
	}

	// return data

	public List<DsApiPostComments> getGroups()
	{
		return (List<DsApiPostComments>)groups.getValue();
	}
}
