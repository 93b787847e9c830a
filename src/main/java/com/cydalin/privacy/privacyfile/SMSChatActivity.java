/*
 * Shows the SMS thread with one number and lets the user send to it. The number comes from
 * EXTRA_KEY_TO_NUMBER, and the title is the first matching contact's display name, or the number
 * itself. Messages load on MessageLoadThread behind a loading dialog. While open, the activity
 * listens to SmsController: received or transferred records for this number are appended and
 * re-sorted. Removed conversations for this number that still have unread messages are marked read
 * on a new thread.
 */
package com.cydalin.privacy.privacyfile;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.cydalin.privacy.R;
import com.cydalin.privacy.data.ChangeListener;
import com.cydalin.privacy.data.ChangeType;
import com.cydalin.privacy.data.Contact;
import com.cydalin.privacy.data.ContactManager;
import com.cydalin.privacy.data.SmsController;
import com.cydalin.privacy.data.SmsConversation;
import com.cydalin.privacy.data.SmsRecord;
import com.cydalin.privacy.utils.PrivacyUtils;
import com.cydalin.privacy.utils.SessionLockActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class SMSChatActivity extends SessionLockActivity implements ChangeListener
{

	ListView messageList;
	EditText messageInput;
	ImageView sendButton;
	ProgressDialog progressDialog;
	/**
	 * Filled by the load thread and by onRecordsAdded; chatAdapter is notified after each change
	 * made here.
	 */
	List messages;
	MessageAdapter chatAdapter;
	/**
	 * Compared with each record's address through isEqualOrSuffix, with the address as the first
	 * argument.
	 */
	String toNumber;

	/**
	 * Any type other than ADD_RECEIVED or ADD_TRANSFER is ignored. The loop is a plain walk over
	 * the list, keeping only records for this number.
	 */
	public void onRecordsAdded(List list, ChangeType changetype)
	{
		if(changetype == ChangeType.ADD_RECEIVED || changetype == ChangeType.ADD_TRANSFER)
		{
			Iterator iterator1 = list.iterator();
			do
			{
				if(!iterator1.hasNext())
					break;
				SmsRecord message = (SmsRecord)iterator1.next();
				if(PrivacyUtils.isEqualOrSuffix(message.getAddress(), toNumber))
					messages.add(message);
			} while(true);
			// New messages are appended at the end, so the list is re-sorted by SmsRecord's
			// natural order.
			Collections.sort(messages);
			chatAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * The list here holds SmsConversation objects, not SmsRecords, and every change type is
	 * handled.
	 */
	public void onRecordsRemoved(List list, ChangeType changetype)
	{
		Iterator iterator1 = list.iterator();
		do
		{
			if(!iterator1.hasNext())
				break;
			SmsConversation smsconversation = (SmsConversation)iterator1.next();
			// Each matching conversation with unread messages gets its own thread; the read mark
			// comes back here with none unread.
			if(PrivacyUtils.isEqualOrSuffix(smsconversation.getAddress(), toNumber) && smsconversation.getUnreadCount() != 0)
				(new Thread(new ChatReadRunnable(this, smsconversation))).start();
		} while(true);
	}

	/**
	 * messages and chatAdapter are created before the load thread starts and before the SMS
	 * listener is registered, so neither meets a null list.
	 */
	protected void onCreate(Bundle bundle)
	{
		super.onCreate(bundle);
		setContentView(R.layout.activity_sms_chat);
		Toolbar toolbar = (Toolbar)findViewById(R.id.send_private_sms_toolbar);
        toolbar.setBackgroundResource(R.drawable.titlebar_green_bg);
		setSupportActionBar(toolbar);
		if(getSupportActionBar() != null)
		{
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			getSupportActionBar().setDisplayShowHomeEnabled(true);
		}
		messages = new ArrayList();
		chatAdapter = new MessageAdapter(this);
		messageList = (ListView)findViewById(R.id.send_private_sms_list_view);
		messageInput = (EditText)findViewById(R.id.send_private_sms_edit_text);
		sendButton = (ImageView)findViewById(R.id.send_private_sms_send_image_view);
		// Nothing typed yet; InputTextWatcher enables it (an ImageView ignores android:enabled in a layout).
		sendButton.setEnabled(false);
		messageList.setAdapter(chatAdapter);
		progressDialog = new LoadingDialog(this, getResources().getString(R.string.loading_progress_dialog_text));
		toNumber = getIntent().getStringExtra("EXTRA_KEY_TO_NUMBER");
		List list = ContactManager.getInstance().getContactsByNumber(toNumber);
		// With several matches only the first contact is used. With none, a Contact is built with
		// the number for both arguments, so the title shows the number.
		Contact contact = list.size() <= 0 ? new Contact(toNumber, toNumber) : (Contact)list.get(0);
		// The dialog is shown before the thread starts, so it is up before loading begins.
		progressDialog.show();
		(new MessageLoadThread(this)).start();
		getSupportActionBar().setTitle(contact.getDisplayName());
		sendButton.setOnClickListener(new SendMessageClickListener(this));
		messageInput.addTextChangedListener(new InputTextWatcher(this));
		// Registered last, once every field the callbacks use has been set.
		SmsController.getInstance().addListener(this, new Handler());
	}

	/**
	 * The dial item is forced visible and returning true shows the menu.
	 */
	public boolean onCreateOptionsMenu(Menu menu)
	{
		getMenuInflater().inflate(R.menu.send_private_sms, menu);
		MenuItem menuitem = menu.findItem(R.id.action_dial);
		menuitem.setVisible(true);
		menuitem.setOnMenuItemClickListener(new DialMenuClickListener(this));
		return true;
	}

	/**
	 * Pairs with the addListener call at the end of onCreate.
	 */
	protected void onDestroy()
	{
		super.onDestroy();
		SmsController.getInstance().removeListener(this);
	}

	/**
	 * The default label comes first, but label order does not change matching: home finishes, and
	 * everything else goes to the default handling.
	 */
	public boolean onOptionsItemSelected(MenuItem menuitem)
	{
		boolean flag = true;
		switch(menuitem.getItemId())
		{
		default:
			flag = super.onOptionsItemSelected(menuitem);
			break;
		case android.R.id.home:
			finish();
			break;
		}
		return flag;
	}

	protected void onPause()
	{
		super.onPause();
	}

	protected void onResume()
	{
		super.onResume();
	}
}
