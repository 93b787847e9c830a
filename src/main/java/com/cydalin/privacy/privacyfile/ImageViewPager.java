/*
 * A ViewPager that catches an IllegalArgumentException thrown while it intercepts a touch. It
 * prints the stack trace and declines to intercept, so the touch goes on to the child view instead
 * of crashing.
 */
package com.cydalin.privacy.privacyfile;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class ImageViewPager extends ViewPager
{

	public ImageViewPager(Context context)
	{
		super(context);
	}

	public ImageViewPager(Context context, AttributeSet attributeset)
	{
		super(context, attributeset);
	}

	public boolean onInterceptTouchEvent(MotionEvent motionevent)
	{
		try
		{
			return super.onInterceptTouchEvent(motionevent);
		}
		catch(IllegalArgumentException illegalargumentexception)
		{
			illegalargumentexception.printStackTrace();
		}
		return false;
	}
}
