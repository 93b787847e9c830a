package com.cydalin.privacy.privacyfile;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager whose swiping can be switched off. setCurrentItem still changes pages from code.
 */
public class PrivacyContactsMainActivity$NoScrollViewPager extends ViewPager
{
	private boolean noScroll;

	public PrivacyContactsMainActivity$NoScrollViewPager(Context context)
	{
		super(context);
		noScroll = false;
	}

	public PrivacyContactsMainActivity$NoScrollViewPager(Context context, AttributeSet attributeset)
	{
		super(context, attributeset);
		noScroll = false;
	}

	public boolean onInterceptTouchEvent(MotionEvent motionevent)
	{
		// With noScroll set, intercept and touch both return false. Children still get touches,
		// but a swipe never pages.
		if(noScroll)
			return false;
		else
			return super.onInterceptTouchEvent(motionevent);
	}

	public boolean onTouchEvent(MotionEvent motionevent)
	{
		if(noScroll)
			return false;
		else
			return super.onTouchEvent(motionevent);
	}

	public void setCurrentItem(int i)
	{
		super.setCurrentItem(i);
	}

	public void setNoScroll(boolean flag)
	{
		noScroll = flag;
	}
}
