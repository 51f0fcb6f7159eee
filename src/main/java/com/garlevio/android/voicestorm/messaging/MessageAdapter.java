/*
 * Feeds a RecyclerView with a conversation's rows: messages by the current user, messages by
 * others, a closing description line and a warning line. Each row is a MessageItem whose viewType
 * picks the layout and holder. The list starts as an immutable empty list, and setMessages
 * replaces it with a fresh ArrayList. Later insert and append calls change that list and send the
 * matching change notification. MessageItem constructors read the ConversationViewModel for author
 * lookups, so participants must be set before messages are wrapped.
 */
package com.garlevio.android.voicestorm.messaging;

import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.android.voicestorm.customviews.MessageView;
import com.garlevio.dsapi.v1.type.DsApiConversationMessage;
import com.garlevio.dsapi.v1.type.DsApiConversationParticipant;
import com.intel.sharehub.R;

import app.ui.EndlessScrollAdapter;
import app.util.Utilities;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MessageAdapter
    extends
    EndlessScrollAdapter
{
	/**
	 * Receives taps on message rows, with the holder's adapter position at the time of the tap.
	 */
	public interface OnItemClickListener
	{
		void onItemClick(View v, int position);
	}

	/**
	 * Holder for view types 0 and 1. Its clicks are forwarded to the adapter's listener.
	 */
	class MessageViewHolder
	    extends
	    RecyclerView.ViewHolder
	    implements
	    View.OnClickListener
	{
		MessageView messageView;

		MessageViewHolder(MessageView messageView)
		{
			super(messageView);
			this.messageView = messageView;
			messageView.setOnClickListener(this);
		}

		public void bind(MessageItem messageItem)
		{
			messageView.bindMessage(messageItem.message, messageItem.author);
		}

		@Override
		public void onClick(View view)
		{
			listener.onItemClick(view, getAdapterPosition());
		}
	}

	/**
	 * Holder for view types 2 and 3. It keeps the TextView found inside the inflated layout, not
	 * the layout root.
	 */
	class TextViewHolder
	    extends
	    RecyclerView.ViewHolder
	{
		TextView textView;

		TextViewHolder(TextView view)
		{
			super(view);
			this.textView = view;
		}

		public void bind(MessageItem messageItem)
		{
			textView.setText(messageItem.text);
		}
	}

	/**
	 * Answers conversation id, participant and current-user questions for the adapter and for each
	 * MessageItem constructor.
	 */
	private ConversationViewModel dataSource;
	private OnItemClickListener listener;
	private List<MessageItem> items;

	public MessageAdapter(ConversationViewModel dataSource, OnItemClickListener listener)
	{
		this.dataSource = dataSource;
		this.listener = listener;
		// Immutable until setMessages replaces it, so add and insert calls need setMessages to
		// have run first.
		items = Collections.emptyList();
		// Ids come from getItemId, so each row's itemId identifies it across change notifications.
		setHasStableIds(true);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position, List payloads)
	{
		super.onBindViewHolder(viewHolder, position, payloads);
		if (viewHolder instanceof MessageViewHolder)
		{
			((MessageViewHolder)viewHolder).bind((MessageItem)items.get(position));
		}
		else if (viewHolder instanceof TextViewHolder)
		{
			((TextViewHolder)viewHolder).bind((MessageItem)items.get(position));
		}
	}

	/** Inflates the view for the given view type and wraps it in the matching holder. */
	@NonNull
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
	{
		// Bubbles may take at most three quarters of the list width; a 400-pixel-wide parent gives
		// a maximum of 300.
		int maxWidth = (int)(parent.getWidth() * .75);
		switch (viewType)
		{
		case 1:
		{
			MessageView messageView = (MessageView)LayoutInflater.from(parent.getContext())
			    .inflate(R.layout.item_conversation_message_user, parent, false);
			messageView.setMaxWidth(maxWidth);
			// Bubbles for the current user's own messages are tinted with the app's theme color.
			messageView.setBackgroundTintList(ColorStateList.valueOf(VoiceStormApp.instance.getThemeColor()));
			return new MessageViewHolder(messageView);
		}
		case 2:
		{
			View inflate = LayoutInflater.from(parent.getContext())
			    .inflate(R.layout.item_conversation_messages_end_description, parent, false);
			TextView messageView = inflate.findViewById(R.id.item_conversation_messages_start_message);
			return new TextViewHolder(messageView);
		}
		case 3:
		{
			View textLayout = LayoutInflater.from(parent.getContext())
			    .inflate(R.layout.item_conversation_messages_warning_text, parent, false);
			TextView messageView = textLayout.findViewById(R.id.item_conversation_messages_warning_text);
			return new TextViewHolder(messageView);
		}
		case 0:
		default:
		{
			MessageView messageView = (MessageView)LayoutInflater.from(parent.getContext())
			    .inflate(R.layout.item_conversation_message_default, parent, false);
			messageView.setMaxWidth(maxWidth);
			// On the others' layout, author names are hidden when the conversation is direct.
			messageView.hideUserName(dataSource.isDirectConversation());
			return new MessageViewHolder(messageView);
		}
		}
	}

	public void insertMessage(int position, DsApiConversationMessage message)
	{
		// Messages belonging to another conversation are ignored and cause no notification.
		if (Utilities.objectsEqual(dataSource.getConversationId(), message.conversationId))
		{
			items.add(position, new MessageItem(message));
			notifyItemInserted(position);
		}
	}

	public void addMessages(List<DsApiConversationMessage> messages)
	{
		int originalSize = items.size();
		Utilities.forEachItem(messages, this::addNewMessage);
		// The announced range starts at the old size and spans the count passed in. With 5 rows
		// and 3 new messages, positions 5 to 7 are announced.
		notifyItemRangeInserted(originalSize, messages.size());
	}

	public void addEndDescription(CharSequence description)
	{
		// Fixed id -1, with view type 2, selects the end-description layout.
		MessageItem item = new MessageItem(-1, description);
		item.viewType = 2;
		items.add(item);
		notifyItemInserted(items.size() - 1);
	}

	public void addWarning(CharSequence warning)
	{
		// Fixed id -2, with view type 3, selects the warning layout.
		MessageItem item = new MessageItem(-2, warning);
		item.viewType = 3;
		items.add(item);
		notifyItemInserted(items.size() - 1);
	}

	public void setMessages(List<DsApiConversationMessage> messages, List<DsApiConversationParticipant> participants)
	{
		items = new ArrayList<>();
		// Participants go in before the messages are wrapped, because each MessageItem constructor
		// looks up its author through dataSource.
		dataSource.setParticipants(participants);
		Utilities.forEachItem(messages, this::addFetchedMessage);
		resetEndPosition();
		notifyDataSetChanged();
	}

	@Override
	public int getItemCount()
	{
		return items.size();
	}

	@Override
	public long getItemId(int i)
	{
		return items.get(i).itemId;
	}

	@Override
	public int getItemViewType(int position)
	{
		return items.get(position).viewType;
	}

	DsApiConversationMessage getMessage(int position)
	{
		return items.get(position).message;
	}

	private void addNewMessage(DsApiConversationMessage item)
	{
		items.add(new MessageItem(item));
	}

	private void addFetchedMessage(DsApiConversationMessage item)
	{
		items.add(new MessageItem(item));
	}

	/**
	 * One row: either a message with its author, or a plain text line.
	 */
	class MessageItem
	{

		int itemId;

		CharSequence text;

		DsApiConversationMessage message;
		DsApiConversationParticipant author;
		int viewType;

		MessageItem(DsApiConversationMessage message)
		{
			this.message = message;
			// The stable id is the hash code of the message id.
			itemId = message.conversationMessageId.hashCode();

			// View type 1 is for the current user's messages; every other message gets 0.
			viewType = dataSource.isCurrentUser(message.userId) ? 1 : 0;
			author = dataSource.findParticipant(message.userId);
			// In manager conversations, an author missing from the participants is built from the
			// message by the view model. Elsewhere a missing author stays null.
			if (null == author && dataSource.isManagerConversation())
			{
				author = dataSource.addParticipantFrom(message);
			}
		}

		/**
		 * Text rows keep viewType 0 until the caller sets it.
		 */
		MessageItem(int id, CharSequence text)
		{
			this.itemId = id;
			this.text = text;
		}
	}
}
