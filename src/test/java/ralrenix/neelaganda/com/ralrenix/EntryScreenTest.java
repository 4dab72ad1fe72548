/*
 * Checks the launcher screen in three ways. It asks for the phone-state permission and tells the
 * user how to allow it when that is denied for good. Each language button stores its code and
 * recreates the screen with that language's text. Its popup menu dials, opens the terms and starts
 * a mail chooser.
 */
package ralrenix.neelaganda.com.ralrenix;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowAlertDialog;

public class EntryScreenTest extends AppTestBase {
    @Test
    public void startShowsTheEntryScreenAsksForThePhoneStateAndLoadsTheAd() throws Exception {
        // Undoes the grant made before every test, so the screen has to ask.
        shadowOf(app()).denyPermissions(Manifest.permission.READ_PHONE_STATE);
        Activity entry = launch();
        assertTrue(entry instanceof enterapp);
        PermissionsRequest request = shadowOf(entry).getLastRequestedPermission();
        assertArrayEquals(new String[] {Manifest.permission.READ_PHONE_STATE}, request.requestedPermissions);
        // Denied for good: the request is tried again once, and the user is told how to allow it.
        entry.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[] {PackageManager.PERMISSION_DENIED});
        assertEquals("Enable the Permission to Access ", toast());
        // Waits until the ad has been fetched and drawn, judged as Launch does by the colour at
        // the centre of the ads view.
        await(() -> Launch.centre(entry.findViewById(R.id.ads)) == 0xFF6A1B9A);
    }

    @Test
    public void languageButtonsStoreTheChoiceAndRecreateTheScreenInThatLanguage() throws Exception {
        launch().findViewById(R.id.kulalang).performClick();
        // Runs the main looper so that the recreation of the screen takes place.
        await(() -> true);
        assertEquals("0", new SessionManager(app()).getLangDetails());
        // controller.get() is read again because the recreated screen is a new activity, which the
        // controller now holds.
        assertEquals("دەنگت گرنگە", text(controller.get(), R.id.heading1));

        controller.get().findViewById(R.id.arabiclang).performClick();
        await(() -> true);
        assertEquals("1", new SessionManager(app()).getLangDetails());
        assertEquals("صوتك مهم", text(controller.get(), R.id.heading1));
    }

    @Test
    public void menuCallsTermsAndMail() throws Exception {
        Activity entry = launch();
        entry.findViewById(R.id.menubut).performClick();
        pickFromPopup(R.id.callid);
        AlertDialog call = ShadowAlertDialog.getLatestAlertDialog();
        // The call item shows a dialog whose message is the number to dial.
        assertEquals("00440000000000", shadowOf(call).getMessage().toString());

        entry.findViewById(R.id.menubut).performClick();
        pickFromPopup(R.id.termsid);
        assertTrue(next() instanceof termsandconditions);

        entry.findViewById(R.id.menubut).performClick();
        pickFromPopup(R.id.emailsetting);
        Intent chooser = shadowOf(app()).getNextStartedActivity();
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("message/rfc822", mail.getType());
    }
}
