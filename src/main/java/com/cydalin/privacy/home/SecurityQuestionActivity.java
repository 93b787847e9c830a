/*
 * Lets the user set a security question and answer, or, once one is set, answer it to reach the
 * password-reset screen. Setting mode applies when no question is stored or the intent asks for
 * it. It offers a spinner of resource questions, prefilled from preferences. Answer mode shows the
 * stored question read-only and compares the trimmed input with the stored answer. A correct
 * answer starts LockActivity for a result. Every exit goes through finishAndNotify, and onStop
 * finishes the screen unless the password screen is pending.
 */
package com.cydalin.privacy.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.cydalin.privacy.R;
import com.cydalin.privacy.lockscreen.LockActivity;
import com.cydalin.privacy.utils.BaseLockActivity;
import com.cydalin.privacy.utils.PasswordPrefs;

/**
 * Activity for selecting/answering security question
 */
public class SecurityQuestionActivity extends BaseLockActivity {
    private Spinner questionSpinner;
    private EditText answerEdit;
    /**
     * Filled only in answer mode and stays null in setting mode.
     */
    private String correctAnswer;
    private com.tormerio.commons.utils.AppPreferences prefs;
    private boolean isSettingMode;
    /**
     * Set just before the set-password screen starts and never cleared in this code, which keeps
     * onStop from finishing this screen while it is covered.
     */
    private boolean isSettingPassword;
    MenuItem doneItem;

    private int findQuestionPosition(String question)
    {
        int  i;
        // The match is case-insensitive. A stored question not in the spinner falls back to
        // position 0.
        for (  i = 0; i < questionSpinner.getCount(); i++)
            if (questionSpinner.getItemAtPosition(i).toString().equalsIgnoreCase(question))
                return i;
        return 0;
    }

    /**
     * Show the keyboard
     */
    final void showKeyboard()
    {
        // The keyboard is requested only if the answer field actually took focus. SHOW_IMPLICIT
        // lets the system decline the request.
        if (answerEdit.requestFocus()) {
            InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.showSoftInput(answerEdit, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    private void finishAndNotify()
    {
        this.finish();
        // Posted after finish, so anything registered for this notification learns that the screen
        // closed.
        com.tormerio.commons.notification.NotificationCenter.postNotification("NOTIFICATION_PASSWORD_ACTIVITIES_FINISHED");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        switch (requestCode)
        {
            // Request code of the set-password screen started from onOptionsItemSelected. Any
            // result closes this screen. Only RESULT_OK is passed on; otherwise no result is set
            // here.
            case 34661:

                if (resultCode == RESULT_OK)
                    setResult(RESULT_OK);
                finishAndNotify();
                break;
        }
    }

    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_security_question);

        Toolbar toolbar = (Toolbar)findViewById(R.id.toolbar);
        toolbar.setBackgroundResource(R.drawable.titlebar_blue_bg);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        prefs  = com.tormerio.commons.utils.AppPreferences.getInstance(this);
        questionSpinner = (Spinner) findViewById(R.id.question_spinner);
        EditText questionEdit = (EditText) findViewById(R.id.question_edit_text);
        answerEdit = (EditText) findViewById(R.id.answer_edit_text);
        TextView promptTextView = (TextView) findViewById(R.id.question_prompt);

        // Setting mode applies when no question has been set yet, or when the caller asks to
        // change it.
        isSettingMode = (!PasswordPrefs.isSecurityQuestionSet() || getIntent().getBooleanExtra("INTENT_KEY_IS_SETTING_QUESTION", false));
        if (isSettingMode)
        {
            ArrayAdapter adapter = ArrayAdapter.createFromResource(this, R.array.question_spinner_content,
                    R.layout.item_security_question_spinner);
            adapter.setDropDownViewResource(R.layout.item_security_question_spinner_dropdown);
            questionSpinner.setAdapter(adapter);

            // Prefill only when both keys exist, so a half-stored pair leaves the defaults.
            if (prefs.contains("PREF_KEY_SECURITY_ANSWER") && prefs.contains("PREF_KEY_SECURITY_QUESTION"))
            {
                questionSpinner.setSelection(findQuestionPosition(prefs.getString("PREF_KEY_SECURITY_QUESTION", "Error")));
                answerEdit.setText(prefs.getString("PREF_KEY_SECURITY_ANSWER", ""));
            }

            questionEdit.setVisibility(View.GONE);
            promptTextView.setText(getResources().getText(R.string.choose_question_prompt));
            getSupportActionBar().setTitle(getResources().getString(R.string.title_activity_security_question));
        } else {
            String question = prefs.getString("PREF_KEY_SECURITY_QUESTION", "Error: no question set");
            correctAnswer = prefs.getString("PREF_KEY_SECURITY_ANSWER", "Error: no answer set");
            questionEdit.setText(question);
            // The question is read-only, so focus and the keyboard go to the answer field.
            questionEdit.setFocusable(false);
            questionSpinner.setVisibility(View.GONE);
            promptTextView.setText(getResources().getText(R.string.answer_question_prompt));
            getSupportActionBar().setTitle(getResources().getString(R.string.title_forget_password));
        }
        // Attached after the prefill, so the setText above does not reach this watcher.
        answerEdit.addTextChangedListener(new AnswerTextWatcher(this));

        showKeyboard();

        // Attached after setSelection, so the prefilled selection is made before this listener
        // exists.
        questionSpinner.setOnItemSelectedListener(new QuestionSelectedListener(this));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.input, menu);
        doneItem = menu.findItem(R.id.action_done);
        // Done starts disabled with the greyed icon when the answer is empty. The menu is built
        // after onCreate, so a prefilled answer enables it at once.
        if (TextUtils.isEmpty(answerEdit.getText())) {
            doneItem.setIcon(R.drawable.files_btn_done_disable);
            doneItem.setEnabled(false);
        } else {
            doneItem.setIcon(R.drawable.files_btn_done);
            doneItem.setEnabled(true);
        }
        return true;
    }
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        boolean handled;

        // Back is consumed and closes through finishAndNotify, like the up button.
        if (keyCode != KeyEvent.KEYCODE_BACK)
            handled = super.onKeyDown(keyCode, event);
        else {
            finishAndNotify();
            handled = true;
        }

        return handled;
    }

    public boolean onOptionsItemSelected(MenuItem item)
    {

        switch(item.getItemId()) {
            case android.R.id.home:
                finishAndNotify();
                break;
            case R.id.action_done:
                if (isSettingMode) {
                    // Empty or whitespace-only answers are ignored, and the screen stays open with
                    // no message.
                    String answer = answerEdit.getText().toString().trim();
                    if (!answer.isEmpty()) {
                        // Stores the selected item's text, which findQuestionPosition later
                        // matches case-insensitively.
                        prefs.putString("PREF_KEY_SECURITY_QUESTION", questionSpinner.getSelectedItem().toString());
                        prefs.putString("PREF_KEY_SECURITY_ANSWER", answer);
                        PasswordPrefs.setSecurityQuestionSet(true);
                        Toast.makeText(this, getResources().getString(R.string.security_question_set_success_prompt), Toast.LENGTH_SHORT).show();
                        finishAndNotify();
                    }
                } else {
                    // The trimmed input must equal the stored answer exactly, including case. The
                    // stored answer was trimmed when it was saved.
                    if (TextUtils.equals(answerEdit.getText().toString().trim(), correctAnswer)) {
                        Intent setPasswordIntent = new Intent(this, LockActivity.class);
                        setPasswordIntent.putExtra("INTENT_KEY_SET_PASSWORD",
                                true);
                        // Set before starting so that onStop, which runs once LockActivity covers
                        // this screen, does not finish it.
                        isSettingPassword = true;
                        startActivityForResult(setPasswordIntent, 34661);
                    } else {
                        Toast.makeText(this, "Answer is incorrect", Toast.LENGTH_SHORT).show();
                    }
                }
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
        // Reached only from the home case.
        return true;
    }

    @Override
    protected void onStop()
    {
        // Covered by the set-password screen it waits for; it finishes with that screen's result.
        if (!isSettingPassword)
            this.finish();
        super.onStop();
    }

}
