/*
 * Hosts three pages in a pager with custom tab views: messages (0), calls (1) and contacts (2). It
 * opens on INTENT_KEY_TAB_INDEX, or contacts when the extra is absent. Each tab's custom view is
 * also stored as the tab's tag, which the badge and selection helpers read back. SmsController and
 * CallManager callbacks badge a tab that is not showing, or clear the unread or missed flag when
 * that tab is current. Edit mode hides the tabs, locks swiping, shows the delete action and passes
 * the flag to the current fragment; back and home leave edit mode before leaving the screen.
 */
package com.cydalin.privacy.privacyfile;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydalin.privacy.R;
import com.cydalin.privacy.data.CallChangeListener;
import com.cydalin.privacy.data.CallChangeType;
import com.cydalin.privacy.data.CallManager;
import com.cydalin.privacy.data.ChangeListener;
import com.cydalin.privacy.data.ChangeType;
import com.cydalin.privacy.data.SmsController;
import com.cydalin.privacy.utils.SessionLockActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PrivacyContactsMainActivity extends SessionLockActivity implements ChangeListener, CallChangeListener
{

	NoScrollViewPager viewPager;
	/**
	 * Keys are Integer 0 to 2. setCurrentFragmentEditMode looks a fragment up by the autoboxed int
	 * from getCurrentItem(); for example, page 1 yields Integer 1, which maps to
	 * PrivateCallsFragment.
	 */
	Map fragments;
	private TabLayout tabLayout;
	private boolean editMode;
	/**
	 * Null until onCreateOptionsMenu runs, so updateDeleteMenu, setEditMode and setDeleteEnabled
	 * must only be called after the menu exists.
	 */
	private Menu optionsMenu;
	/**
	 * Set by selectTab; the starting value comes from the intent.
	 */
	int selectedTab;

	/**
	 * Any index other than 0 or 1 gets the contacts title. Nothing is set when there is no action
	 * bar.
	 */
	private void updateToolbarTitle(int i)
	{
		ActionBar actionBar = getSupportActionBar();
		if (actionBar != null)
		{
			switch (i)
			{
			case 0:
				actionBar.setTitle(getString(R.string.title_toolbar_message));
				break;
			case 1:
				actionBar.setTitle(getString(R.string.title_toolbar_calls));
				break;
			case 2:
				actionBar.setTitle(getString(R.string.title_toolbar_contacts));
				break;
			default:
				actionBar.setTitle(getString(R.string.title_toolbar_contacts));
				break;
			}
		}
	}

	private void showUnreadBadge(View view)
	{
		((ImageView)view.findViewById(R.id.unread_badge)).setVisibility(View.VISIBLE);
	}

	/**
	 * Reads the view stored as the tab's tag in onCreate, so it only works after that loop has
	 * run. An index past the last tab makes getTabAt return null.
	 */
	private void setTabBadge(boolean show, int i)
	{
		View tabView = (View)tabLayout.getTabAt(i).getTag();
		if (show)
			showUnreadBadge(tabView);
		else
			hideUnreadBadge(tabView);
	}

	/**
	 * Clears the tab's badge and turns its title fully white; deselectTab returns the title to 70%
	 * white.
	 */
	void selectTab(int i)
	{
		View view = (View) tabLayout.getTabAt(i).getTag();
		((ImageView)view.findViewById(R.id.unread_badge)).setVisibility(View.GONE);

		setTabBadge(false, i);
		((TextView)view.findViewById(R.id.title)).setTextColor(getResources().getColor(android.R.color.white));

		updateToolbarTitle(i);
		selectedTab = i;
	}

	private void hideUnreadBadge(View view)
	{
		((ImageView)view.findViewById(R.id.unread_badge)).setVisibility(View.GONE);
	}

	void deselectTab(int i)
	{
		View view = (View)tabLayout.getTabAt(i).getTag();
		((ImageView)view.findViewById(R.id.unread_badge)).setVisibility(View.GONE);
		((TextView)view.findViewById(R.id.title)).setTextColor(getResources().getColor(R.color.white_70_percent));
	}

	/**
	 * Showing the item always resets it to the disabled-looking icon. Only the icon changes here;
	 * setDeleteEnabled also sets the enabled state.
	 */
	private void updateDeleteMenu(boolean show) {
		if(show)
		{
			MenuItem item = optionsMenu.findItem(R.id.delete);
			item.setIcon(R.drawable.action_delete_white_disable);
			item.setVisible(true);
		} else
		{
			optionsMenu.findItem(R.id.delete).setVisible(false);
		}
	}

	/**
	 * Unlike setTabBadge(true, i), this also dims the tab title to 70% white.
	 */
	private void showTabBadge(int i)
	{
		View view = (View)tabLayout.getTabAt(i).getTag();
		((ImageView)view.findViewById(R.id.unread_badge)).setVisibility(View.VISIBLE);
		((TextView)view.findViewById(R.id.title)).setTextColor(getResources().getColor(R.color.white_70_percent));
	}

	/**
	 * Each fragment in the map must be an EditableListFragment, or this cast throws.
	 */
	void setCurrentFragmentEditMode(boolean flag)
	{
		((EditableListFragment)fragments.get(viewPager.getCurrentItem())).setEditMode(flag);
	}

	/**
	 * The view is inflated with no parent and starts with its badge hidden. An index past 2 gets
	 * no title text.
	 */
	private View createTabView(int i)
	{
		View view = LayoutInflater.from(this).inflate(R.layout.custom_tab, null);
		TextView textview = (TextView)view.findViewById(R.id.title);
		textview.setTextColor(getResources().getColor(R.color.white_70_percent));

		switch(i)
		{
		case 0: 
			textview.setText(getString(R.string.title_tab_message));
			break;
		case 1:
			textview.setText(getString(R.string.title_tab_calls));
			break;
		case 2:
			textview.setText(getString(R.string.title_tab_contacts));
			break;
		}
		hideUnreadBadge(view);
		return view;
	}

	/**
	 * Added records are ignored here; SMS badges come only from onRecordsRemoved.
	 */
	public void onRecordsAdded(List list, ChangeType changetype)
	{
	}

	/**
	 * For example, ADD_RECEIVED while the messages tab (0) is showing badges the calls tab. While
	 * the calls tab itself is showing, any change type clears the missed-call flag instead.
	 */
	public void onCallLogChanged(List callLogs, CallChangeType callchangetype) 
	{
		com.tormerio.commons.utils.AppLogger.debug("PrivacyContactsMainActivity", new StringBuilder().append("call changed:").append(callchangetype).toString());
		int currentTab = viewPager.getCurrentItem();
		if(currentTab != 1)
		{
			if(callchangetype == CallChangeType.ADD_RECEIVED)
				setTabBadge(true, 1);
		} else
		{
			CallManager.getInstance().setHasMissedCall(false);
		}
	}

	/**
	 * optionsMenu must already exist. While the flag is set, the pager ignores swipes and the tab
	 * strip is gone, so only this method or the back and home handlers end edit mode.
	 */
	public void setEditMode(boolean flag)
	{
		editMode = flag;
		updateDeleteMenu(flag);
		viewPager.setNoScroll(flag);
		setCurrentFragmentEditMode(flag);

		if(flag)
			tabLayout.setVisibility(View.GONE);
		else
			tabLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * Only ADD_RECEIVED and UPDATE are acted on. A badge goes on the messages tab when another
	 * page is showing; otherwise the unread-SMS flag is cleared.
	 */
	public void onRecordsRemoved(List list, ChangeType type)
	{
		com.tormerio.commons.utils.AppLogger.debug("CS Changed", (new StringBuilder()).append("type").append(type).append(" current Index: ").append(viewPager.getCurrentItem()).toString());
		if(type == ChangeType.ADD_RECEIVED || type == ChangeType.UPDATE)
			if(viewPager.getCurrentItem() != 0)
				setTabBadge(true, 0);
			else
				SmsController.getInstance().setHasUnreadSms(false);
	}

	/**
	 * The icon swaps between the white and disabled-white versions to match the enabled state.
	 */
	public void setDeleteEnabled(boolean flag)
	{
		MenuItem menuitem = optionsMenu.findItem(R.id.delete);
		if(flag)
			menuitem.setIcon(R.drawable.action_delete_white);
		else
			menuitem.setIcon(R.drawable.action_delete_white_disable);

		menuitem.setEnabled(flag);
	}

	protected void onCreate(Bundle bundle)
	{
		// Set before super.onCreate, so it is false before any other lifecycle step runs.
		editMode = false;
		super.onCreate(bundle);
		setContentView(R.layout.activity_privacy_contacts);
		
		// Defaults to 2, the contacts tab.
		int selectedTabIndex = getIntent().getIntExtra("INTENT_KEY_TAB_INDEX", 2);
		selectedTab = selectedTabIndex;
		
		viewPager = (NoScrollViewPager)findViewById(R.id.viewpager);
		
		// Set actionbar
		Toolbar toolbar = (Toolbar)findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		ActionBar actionBar = getSupportActionBar();
		if(actionBar != null)
		{
			actionBar.setDisplayHomeAsUpEnabled(true);
			actionBar.setDisplayShowHomeEnabled(true);
		}
		updateToolbarTitle(selectedTabIndex);

		// Set fragments
		fragments = new HashMap(3);
		fragments.put(Integer.valueOf(0), new PrivateSmsFragment());
		fragments.put(Integer.valueOf(1), new PrivateCallsFragment());
		fragments.put(Integer.valueOf(2), new PrivateContactsFragment());
		
		// Set viewpager
		PrivacyContactsPagerAdapter adapter = new PrivacyContactsPagerAdapter(this, getSupportFragmentManager());
		viewPager.setAdapter(adapter);
		viewPager.addOnPageChangeListener(new PrivacyContactsPageChangeListener(this));
		
		// Set tablayout
		tabLayout = (TabLayout)findViewById(R.id.tabs);
		// setupWithViewPager builds the tabs from the adapter. The loop below assumes the adapter
		// yields exactly three, otherwise getTabAt returns null.
		tabLayout.setupWithViewPager(viewPager);
		for(int i = 0; i < 3; i++)
		{
			TabLayout.Tab tab = tabLayout.getTabAt(i);
			View tabView = createTabView(i);
			tab.setCustomView(tabView);
			// The tag holds the same view as the custom view, so the helpers can reach the badge
			// and title without going through the custom view.
			tab.setTag(tabView);
		}

		viewPager.setCurrentItem(selectedTabIndex);
		// Styles the starting tab directly and records it in selectedTab.
		selectTab(selectedTabIndex);
		// Badges are shown only on tabs other than the one being opened.
		if(SmsController.getInstance().hasUnreadSms() && selectedTabIndex != 0)
			showTabBadge(0);
		if(CallManager.getInstance().hasMissedCall() && selectedTabIndex != 1)
			showTabBadge(1);
		// These Handlers are built in onCreate, so they are bound to the main thread's looper. The
		// listeners are removed in onDestroy.
		SmsController.getInstance().addListener(this, new Handler());
		CallManager.getInstance().addListener(this, new Handler());
	}

	/**
	 * The delete item starts hidden and gets its click listener here; setEditMode(true) makes it
	 * visible later.
	 */
	public boolean onCreateOptionsMenu(Menu menu)
	{
		getMenuInflater().inflate(R.menu.delete_private, menu);
		MenuItem menuitem = menu.findItem(R.id.delete);
		menuitem.setVisible(false);
		menuitem.setOnMenuItemClickListener(new DeleteMenuClickListener(this));
		optionsMenu = menu;
		return super.onCreateOptionsMenu(menu);
	}

	/**
	 * In edit mode, back only leaves edit mode and consumes the key; otherwise the default back
	 * handling runs.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent keyevent)
	{
		if(keyCode == KeyEvent.KEYCODE_BACK && editMode)
		{
			setEditMode(false);
			setCurrentFragmentEditMode(false);
			return true;
		} else
		{
			return super.onKeyDown(keyCode, keyevent);
		}
	}

	/**
	 * Home follows the same rule as back: leave edit mode first, finish only when not editing.
	 */
	public boolean onOptionsItemSelected(MenuItem menuitem)
	{
		boolean result = true;
		switch(menuitem.getItemId())
		{
		case android.R.id.home: 
			if (editMode)
			{
				setEditMode(false);
				setCurrentFragmentEditMode(false);	
			} else
			{
				finish();
			}
			break;
		default:
			result = super.onOptionsItemSelected(menuitem);
			break;
		}
		return result;
	}

	/**
	 * Pairs with the two addListener calls in onCreate.
	 */
	protected void onDestroy()
	{
		super.onDestroy();
		SmsController.getInstance().removeListener(this);
		CallManager.getInstance().removeListener(this);
	}

	protected void onPause()
	{
		super.onPause();
	}

	protected void onResume()
	{
		super.onResume();
	}

	/**
	 * While noScroll is set, it neither intercepts nor handles touches itself, so swipes cannot
	 * change the page but children still receive touches. setCurrentItem still moves pages from
	 * code.
	 */
	public static class NoScrollViewPager extends ViewPager
	{
		private boolean noScroll;

		public NoScrollViewPager(Context context)
		{
			super(context);
			noScroll = false;
		}

		public NoScrollViewPager(Context context, AttributeSet attributeset)
		{
			super(context, attributeset);
			noScroll = false;
		}

		public boolean onInterceptTouchEvent(MotionEvent motionevent)
		{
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
}
