package ralrenix.neelaganda.com.ralrenix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.android.material.navigation.NavigationView;

import org.junit.Test;

public class SignUpTest extends AppTestBase {
    /** The terms screen as sign-up starts it, with the new user's details. */
    private static Activity signUpTerms(String fullName, String nationalId) throws Exception {
        // Only the full name and national ID vary between tests, since those are the fields whose
        // values decide the refusals checked below; the other extras are fixed.
        return start(new Intent(app(), termsandconditions.class).putExtra("fullname", fullName).putExtra("email", "dara@mail.example")
                .putExtra("pass", "pw").putExtra("phone", "0750").putExtra("cityid", "3").putExtra("photourl", "")
                .putExtra("nid", nationalId).putExtra("lang", "1"));
    }

    @Test
    public void agreeingSignsUpStoresTheSessionAndOpensTheMainScreen() throws Exception {
        // National ID "2001" is not in the seed data, so the registration succeeds.
        signUpTerms("Dara Omar", "2001").findViewById(R.id.tciagree).performClick();
        Activity main = next();
        assertTrue(main instanceof MainActivity);
        assertEquals("4", new SessionManager(app()).getUserDetails().get(SessionManager.KEY_UserID));
        // The drawer header is reached through the main screen's NavigationView, and it must show
        // the name just registered.
        View header = ((NavigationView) main.findViewById(R.id.nav_view)).getHeaderView(0);
        assertEquals("Dara Omar", ((TextView) header.findViewById(R.id.emailidhead)).getText().toString());
    }

    @Test
    public void takenNationalIdOrEmptyNameIsRefused() throws Exception {
        // "1001" is a seeded user (TermsTest logs in with it), so the server answers with its
        // duplicate-ID error.
        signUpTerms("Dara Omar", "1001").findViewById(R.id.tciagree).performClick();
        await(() -> "This national ID is already registered".equals(toast()));
        // The server checks for missing fields before duplicates, and trims them, so an empty name
        // gives the FullName error even though the ID is free.
        signUpTerms("", "2001").findViewById(R.id.tciagree).performClick();
        await(() -> "FullName is required".equals(toast()));
        // Neither refused attempt may have opened another screen.
        assertNull(shadowOf(app()).getNextStartedActivity());
    }

    @Test
    public void agreeWithoutSignUpDetailsDoesNothing() throws Exception {
        start(new Intent(app(), termsandconditions.class)).findViewById(R.id.tciagree).performClick();
        // The pause and the trivial await give any reply time to arrive, so the null checks below
        // mean that nothing was sent, not that nothing had come back yet.
        Thread.sleep(300);
        await(() -> true);
        assertNull(toast());
        assertNull(shadowOf(app()).getNextStartedActivity());
    }
}
