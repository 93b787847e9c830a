/*
 * Robolectric tests of two rules the vault's jobs depend on. With PrivacyDataStore in memory mode,
 * hiding, removing and unhiding media change only the session's hidden lists and leave the files
 * where they were. An SMS from a number that is not a private contact stays in the system inbox.
 * The first test drives MediaManager both directly and through ImagePreviewActivity. The second
 * sends an SMS_RECEIVED broadcast built with PrivateSmsTest.pdu and then checks the fake provider
 * VaultTestApp.sms.
 */
package com.cydalin.privacy.privacyfile;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;

import com.cydalin.privacy.R;
import com.cydalin.privacy.data.Contact;
import com.cydalin.privacy.data.ContactManager;
import com.cydalin.privacy.data.MediaFolder;
import com.cydalin.privacy.data.MediaManager;
import com.cydalin.privacy.data.PrivacyDataStore;
import com.cydalin.privacy.data.SmsController;
import com.cydalin.privacy.data.VaultTestApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import static com.cydalin.privacy.data.VaultTestApp.waitFor;
import static com.cydalin.privacy.privacyfile.MediaVaultTest.button;
import static com.cydalin.privacy.privacyfile.MediaVaultTest.confirm;
import static com.cydalin.privacy.privacyfile.MediaVaultTest.write;
import static com.cydalin.privacy.privacyfile.PrivateContactsTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Rules the vault jobs rest on. */
@RunWith(RobolectricTestRunner.class)
@Config(application = VaultTestApp.class)
public class VaultRulesTest {

    /** In the trick session nothing is hidden for real: hide, delete and unhide only touch the session's lists. */
    @Test
    public void trickSessionLeavesRealFiles() throws IOException {
        File dir = new File(Environment.getExternalStorageDirectory(), "DCIM/Album");
        dir.mkdirs();
        File photo = write(new File(dir, "a.jpg"));
        File video = write(new File(dir, "v.mp4"));
        // Turned on before any request, so every hide and removal below runs in the session.
        PrivacyDataStore.getInstance().setMemoryMode(true);
        Context app = RuntimeEnvironment.getApplication();
        MediaManager.getInstance().requestHidePhoto(app, photo.getPath(), "Album", false);
        MediaManager.getInstance().requestHideVideo(app, video.getPath(), false);
        // The hidden photo is listed under its original path, in the first folder.
        assertEquals(photo.getPath(), ((MediaFolder) MediaManager.getInstance().getHiddenPhotos().get(0)).getPaths().get(0));
        assertEquals(1, MediaManager.getInstance().getHiddenVideos().size());

        ArrayList<String> list = new ArrayList<>();
        list.add(photo.getPath());
        Intent preview = new Intent(app, ImagePreviewActivity.class).putStringArrayListExtra("INTENT_KEY_MEDIA_LIST", list);
        ImagePreviewActivity activity = Robolectric.buildActivity(ImagePreviewActivity.class, preview).setup().get();
        // The preview's left button and then its confirmation act on the one photo in the list;
        // the session's photo list must be empty afterwards.
        button(activity, R.id.left_text_view);
        confirm();
        MediaManager.getInstance().unhideVideo(video.getPath());
        // Both files are still at their original paths after the hiding and the two removals.
        assertTrue(photo.exists() && video.exists());
        assertEquals(0, MediaManager.getInstance().getHiddenPhotos().size());
        assertEquals(0, MediaManager.getInstance().getHiddenVideos().size());
    }

    /** Only SMS from private numbers are taken from the inbox. */
    @Test
    public void otherSmsStayInTheInbox() {
        VaultTestApp.addPrivateContact(new Contact("Bob", "5550002"));
        waitFor(() -> ContactManager.getInstance().getPrivateContacts().size() == 1);
        // 5550003 is not the private contact's number, so this row must survive.
        row(VaultTestApp.sms, "sms", "address", "5550003", "body", "hello", "type", 1, "date", 5000, "seen", 0);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("android.provider.Telephony.SMS_RECEIVED")
                .putExtra("pdus", new Object[]{PrivateSmsTest.pdu("5550003", "hello")}));
        // A private number would be taken out by a worker of its own: wait until none runs.
        waitFor(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(t -> t.getClass().getSimpleName().equals("IncomingSmsThread")));
        // The row is still in the provider, and SmsController has cached no conversation for it.
        assertEquals(1, VaultTestApp.sms.count("sms"));
        assertEquals(0, SmsController.getInstance().getCachedConversations().size());
    }
}
