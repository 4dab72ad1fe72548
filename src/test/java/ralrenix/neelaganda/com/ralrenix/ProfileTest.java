/*
 * Tests the profile screen in the main activity's drawer. It loads the session user and the city
 * list, and saves edits through the API. It changes the password so that the new one logs in,
 * shows a cropped photo, and logs out to the login screen.
 */
package ralrenix.neelaganda.com.ralrenix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.fragment.app.Fragment;

import com.theartofdev.edmodo.cropper.CropImage;

import java.io.File;

import org.junit.Test;

public class ProfileTest extends AppTestBase {
    /** The profile, opened from the drawer once the city list has come. */
    private static Activity profile() throws Exception {
        // Logs in as user 1001 first, whose stored city is 2.
        return profile(loginAs("1001", "secret1"));
    }

    private static Activity profile(Activity main) throws Exception {
        pickFromDrawer(main, R.id.profile);
        // Six entries mean the city reply has been loaded into the spinner.
        await(() -> ((Spinner) main.findViewById(R.id.spinnercity)).getCount() == 6);
        return main;
    }

    @Test
    public void profileShowsTheSessionAndTheCitiesAndSavesChanges() throws Exception {
        Activity main = profile();
        assertEquals("Aram Kareem", text(main, R.id.Profilename));
        // The details field shows the national ID used to log in.
        assertEquals("1001", text(main, R.id.Profiledetails));
        // The list starts with city 5, so the user's city 2 is not at position 2.
        Spinner cities = main.findViewById(R.id.spinnercity);
        assertEquals("2", ((SpinnerModel) cities.getSelectedItem()).getCityID());

        ((EditText) main.findViewById(R.id.Profilename)).setText("Aram K.");
        main.findViewById(R.id.uploadimage).performClick();
        await(() -> "Profile updated".equals(toast()));

        ((EditText) main.findViewById(R.id.Profilename)).setText("");
        main.findViewById(R.id.uploadimage).performClick();
        // An empty name is refused with this message instead of being saved.
        await(() -> "FullName is required".equals(toast()));
    }

    @Test
    public void changedPasswordIsTheOneThatLogsIn() throws Exception {
        Activity main = loginAs("1001", "secret1");
        // Counted before the profile opens, to compare once its requests have run.
        int threads = Thread.activeCount();
        profile(main);
        changePassword(main, "");
        await(() -> "The new password is empty".equals(toast()));
        changePassword(main, "newsecret");
        await(() -> "Password changed".equals(toast()));
        // The profile and its requests go through the app's one queue, which starts no threads of its own.
        assertTrue(Thread.activeCount() < threads + 5);
        // A fresh login with the new password reaching MainActivity shows that the change took
        // hold on the server.
        assertTrue(loginAs("1001", "newsecret") instanceof MainActivity);
    }

    @Test
    public void failedPasswordChangeAsksToTryAgain() throws Exception {
        Activity main = profile();
        // With the server stopped, the change cannot get a reply.
        api.stop();
        changePassword(main, "newsecret");
        await(() -> main.getString(R.string.pleasetryagain).equals(toast()));
    }

    @Test
    public void croppedPhotoShowsOnTheProfile() throws Exception {
        Activity main = profile();
        Fragment profile = ((MainActivity) main).getSupportFragmentManager().findFragmentById(R.id.content_frame);
        Intent crop = new Intent().setData(Uri.fromFile(new File("stubs/api/ad.png")));
        // Hands the fragment the result the cropper would deliver, with a file URI pointing to an
        // image on disk.
        profile.onActivityResult(CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE, Activity.RESULT_OK, crop);
        // The close control becomes visible once the photo is set.
        assertEquals(View.VISIBLE, main.findViewById(R.id.closeimage).getVisibility());
    }

    @Test
    public void logoutClearsTheSessionAndOpensTheLoginScreen() throws Exception {
        profile().findViewById(R.id.logoutid).performClick();
        assertFalse(new SessionManager(app()).isLoggedIn());
        // Unlike the drawer's logout, this one leads to the login screen.
        assertTrue(next() instanceof Login);
    }

    /**
     * Opens the change-password dialog and submits the new password typed into it.
     */
    private static void changePassword(Activity main, String password) {
        main.findViewById(R.id.changepasswordid).performClick();
        answerDialog(password);
    }
}
