/*
 * Keeps the Context from the most recent construction in a static field shared by all instances.
 */
package jp.quatenex.SJLGBZLFR;

import android.content.Context;

public class Notification
{
	public static Context mContext;
	
	public Notification(Context context)
	{
		mContext = context;
	}
}
