/*
 * Turns message 100, which PMApplication posts with a delay after a session ends, into opening the
 * questionnaire alert screen. Because the screen is started from the application context, it needs
 * the new-task flag.
 */
package com.cydalin.privacy;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.cydalin.privacy.home.QuestionnaireAlertActivity;
import com.cydalin.privacy.utils.PrivacyUtils;

class AlertHandler extends Handler {
    final PMApplication application;


    AlertHandler(PMApplication application) {
        this.application = application;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case 100:
                // While the keyguard is locked the message is simply dropped, with no retry.
                if (!PrivacyUtils.isKeyguardLocked()) {
                    Intent intent = new Intent(application, QuestionnaireAlertActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    application.startActivity(intent);
                }
                break;
            default:
                break;
        }
    }
}
