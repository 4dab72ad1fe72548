/*
 * Drives the login screen. A good login stores the session and opens MainActivity. A wrong
 * password, a reply missing a field or an unreachable server leaves the user on the screen with a
 * message. It also covers the double back press and the forgotten-password dialog.
 */
package ralrenix.neelaganda.com.ralrenix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;

public class LoginTest extends AppTestBase {
    @Test
    public void loginStoresTheSessionAndOpensTheMainScreen() throws Exception {
        // National ID 1001 with password secret1 is an account the API server accepts.
        Activity main = loginAs("1001", "secret1");
        assertTrue(main instanceof MainActivity);
        SessionManager session = new SessionManager(app());
        assertTrue(session.isLoggedIn());
        assertEquals("Aram Kareem", session.getUserDetails().get(SessionManager.KEY_FullName));
        assertEquals("2", session.getUserDetails().get(SessionManager.KEY_CityID));
    }

    @Test
    public void socialButtonOpensTheLoginScreenToo() throws Exception {
        launch().findViewById(R.id.socilabutt).performClick();
        assertTrue(next() instanceof Login);
    }

    @Test
    public void wrongPasswordIncompleteReplyOrNoServerShowsAMessageAndStays() throws Exception {
        Activity login = loginScreen("1001", "wrong");
        await(() -> "Wrong national ID or password".equals(toast()));
        assertFalse(login.isFinishing());

        // The reply for user 1003 lacks the photo link, so no session can be stored.
        loginScreen("1003", "secret3");
        await(() -> login.getString(R.string.pleasetryagain).equals(toast()));
        // controller.get() is the second login screen, which the second loginScreen call started.
        assertFalse(controller.get().isFinishing());
        assertFalse(new SessionManager(app()).isLoggedIn());

        api.stop();
        // The first login screen sends its typed values again, now with no server to reply.
        login.findViewById(R.id.login).performClick();
        await(() -> login.getString(R.string.pleasetryagain).equals(toast()));
        assertFalse(login.isFinishing());
    }

    @Test
    public void backTwiceWithinTwoSecondsExits() throws Exception {
        Activity login = loginScreen("", "");
        // The first back press only arms the exit; the screen stays open.
        login.onBackPressed();
        assertFalse(login.isFinishing());
        login.onBackPressed();
        assertTrue(login.isFinishing());
    }

    @Test
    public void forgottenPasswordAnswersByWhetherTheAddressIsKnown() throws Exception {
        Activity login = loginScreen("", "");
        // Counted before the requests, to compare with the count afterwards.
        int threads = Thread.activeCount();
        forget(login, "aram@mail.example");
        await(() -> "A new password has been sent to aram@mail.example".equals(toast()));
        forget(login, "nobody@mail.example");
        await(() -> "No account has this e-mail address".equals(toast()));
        // Both fields are empty here, so the login is refused.
        login.findViewById(R.id.login).performClick();
        await(() -> "Wrong national ID or password".equals(toast()));
        // Every request goes through the app's one queue, which starts no threads per request.
        assertTrue(Thread.activeCount() < threads + 5);
    }

    /**
     * Opens the forgotten-password dialog and sends the address typed into it.
     */
    private static void forget(Activity login, String address) {
        login.findViewById(R.id.Forgetpass).performClick();
        answerDialog(address);
    }
}
