/*
 * Pairs a MessageCount with a Context. The constructor stores both through the setters, and either
 * one can be replaced later.
 */
package com.solbetor.finder.holders;

import android.content.Context;

import com.solbetor.finder.entities.messages.MessageCount;

public class MessageBadgeHolder
{
	private MessageCount messageCount;
	private Context context;
	
	public MessageBadgeHolder(MessageCount messageCount, Context context)
	{
		setMessageCount(messageCount);
		setContext(context);
	}
	
	public MessageCount getMessageCount()
	{
		return messageCount;
	}
	
	public void setMessageCount(MessageCount messageCount)
	{
		this.messageCount = messageCount;
	}
	
	public Context getContext()
	{
		return context;
	}
	
	public void setContext(Context context)
	{
		this.context = context;
	}
}
