/*
 * Wraps one Android Context, set in the constructor and read through getContext.
 */
package com.solbetor.finder.holders;

import android.content.Context;

public class ContextProvider
{
	private Context context;
	
	public ContextProvider(Context context)
	{
		this.context = context;
	}
	
	public Context getContext()
	{
		return context;
	}
}
