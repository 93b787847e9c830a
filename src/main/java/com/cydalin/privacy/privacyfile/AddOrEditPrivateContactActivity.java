/*
 * Screen for entering a private contact's name and number, prefilled from the NAME, NUMBER and
 * CONTACT intent extras. onCreate fills the fields and attaches a text watcher to the number
 * field. onCreateOptionsMenu sets the done item's state from whether the number is empty. Pressing
 * done saves through the ContactManager singleton and closes the screen. An empty or absent
 * CONTACT key adds a new contact; any other key updates the contact with that key.
 */
package com.cydalin.privacy.privacyfile;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.cydalin.privacy.R;
import com.cydalin.privacy.data.Contact;
import com.cydalin.privacy.data.ContactManager;
import com.cydalin.privacy.utils.SessionLockActivity;

public class AddOrEditPrivateContactActivity extends SessionLockActivity {

	private EditText nameInput;
	private EditText numberInput;
	private String contactKey;
    MenuItem doneItem;

	/**
	 * Hides the keyboard through the focused view's window token. When nothing has focus there is
	 * no token to use, so it does nothing.
	 */
	private void hideSoftKeyboard() {
		View currentFocusedView = this.getCurrentFocus();
		if (currentFocusedView != null) {
			InputMethodManager imm = (InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(currentFocusedView.getWindowToken(), 0);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_new_private_contact);

		Toolbar toolbar = (Toolbar)findViewById(R.id.toolbar);
		toolbar.setBackgroundResource(R.drawable.titlebar_green_bg);
		setSupportActionBar(toolbar);
		final android.support.v7.app.ActionBar actionBar = getSupportActionBar();
		if (actionBar != null) {
			actionBar.setDisplayHomeAsUpEnabled(true);
			actionBar.setDisplayShowHomeEnabled(true);
			actionBar.setTitle(getString(R.string.add_private_contact_head));
		}

		nameInput = (EditText) findViewById(R.id.name_input);
		numberInput = (EditText) findViewById(R.id.number_input);

		String nameContent = getIntent().getStringExtra("NAME");
		String numberContent = getIntent().getStringExtra("NUMBER");
		// The key decides later whether done adds a contact or updates one.
		contactKey = getIntent().getStringExtra("CONTACT");
		nameInput.setText(nameContent);
		numberInput.setText(numberContent);
		numberInput.addTextChangedListener(new PrivateContactTextWatcher(this));
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.input, menu);
        // doneItem is kept in a field so its icon and enabled state can change after the menu
        // exists. While the number is empty, it starts disabled with the greyed icon.
        doneItem = menu.findItem(R.id.action_done);
        if (TextUtils.isEmpty(numberInput.getText())) {
            doneItem.setIcon(R.drawable.files_btn_done_disable);
            doneItem.setEnabled(false);
        } else {
            doneItem.setIcon(R.drawable.files_btn_done);
            doneItem.setEnabled(true);
        }
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			hideSoftKeyboard();
			finish();
			return true;
		case R.id.action_done:
			String nameContent = nameInput.getText().toString().trim();
			String numberContent = numberInput.getText().toString().trim();
			// An empty trimmed number saves nothing but still returns true, so the screen stays
			// open.
			if(TextUtils.isEmpty(numberContent)) {
				return true;
			}

            // A blank name falls back to the number: name "  " with number " 12345 " is saved as
            // name "12345" and number "12345".
            if (TextUtils.isEmpty(nameContent)) {
                nameContent = numberContent;
            }

			if (TextUtils.isEmpty(contactKey)) {
                Contact contact = new Contact(nameContent, numberContent);
				ContactManager.getInstance().addContact(contact);
			} else {
				Contact contact = new Contact(nameContent, numberContent, contactKey);
				ContactManager.getInstance().updateContact(contact);
			}

			// The keyboard is hidden before finish, while the focused view still has its window
			// token.
			hideSoftKeyboard();
			finish();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

}
