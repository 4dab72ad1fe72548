/*
 * Exercises the main screen after logging in as user 1001. It checks the statistics views, the ad
 * and the user's name in the drawer header, then a registered vote and the all-cities list. It
 * also covers the popup menu and each drawer item from profile to logout, including sharing and
 * switching language.
 */
package ralrenix.neelaganda.com.ralrenix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class MainScreenTest extends AppTestBase {
    @Test
    public void mainScreenShowsTheStatisticsTheAdAndTheUserInTheDrawer() throws Exception {
        Activity main = loginAs("1001", "secret1");
        // All four statistics views start at zero before any vote.
        await(() -> text(main, R.id.arc_process1).equals("0%"));
        assertEquals("0%", text(main, R.id.arc_process));
        assertEquals("0", text(main, R.id.arc_process3));
        assertEquals("0", text(main, R.id.arc_process4));
        View header = ((NavigationView) main.findViewById(R.id.nav_view)).getHeaderView(0);
        assertEquals("Aram Kareem", ((TextView) header.findViewById(R.id.emailidhead)).getText().toString());
        await(() -> Launch.centre(main.findViewById(R.id.ads)) == 0xFF6A1B9A);
    }

    @Test
    public void registeredVoteIsCountedAndTheStatisticsReload() throws Exception {
        Activity main = loginAs("1001", "secret1");
        main.findViewById(R.id.buttonno).performClick();
        // A no vote makes arc_process, the no share, 100%, while the yes share in arc_process1
        // stays at 0%.
        await(() -> "Thank you for your vote".equals(toast()) && text(main, R.id.arc_process).equals("100%"));
        assertEquals("0%", text(main, R.id.arc_process1));
        assertEquals("1", text(main, R.id.arc_process3));
        assertEquals("0", text(main, R.id.arc_process4));
    }

    @Test
    public void allCitiesListShowsEachCityWithItsTotals() throws Exception {
        Activity main = loginAs("1001", "secret1");
        // A yes vote is cast first, so that one city's row has a non-zero total.
        main.findViewById(R.id.buttonyes).performClick();
        await(() -> "Thank you for your vote".equals(toast()));
        main.findViewById(R.id.freevote).performClick();
        // The list view exists only once its screen is shown, hence the null check before counting
        // its five rows.
        await(() -> main.findViewById(R.id.listdetails) != null && ((RecyclerView) main.findViewById(R.id.listdetails)).getChildCount() == 5);
        // The third row is the city that received the yes vote above.
        View erbil = ((RecyclerView) main.findViewById(R.id.listdetails)).getChildAt(2);
        assertEquals("أربيل", ((TextView) erbil.findViewById(R.id.blueidCityName)).getText().toString());
        assertEquals("1", ((TextView) erbil.findViewById(R.id.yellowidyes)).getText().toString());
        assertEquals("0", ((TextView) erbil.findViewById(R.id.yellowidno)).getText().toString());
    }

    @Test
    public void menuOnTheMainScreenOpensTheTerms() throws Exception {
        Activity main = loginAs("1001", "secret1");
        // exitbut opens a popup menu holding the terms item.
        main.findViewById(R.id.exitbut).performClick();
        pickFromPopup(R.id.termsid);
        assertTrue(next() instanceof termsandconditions);
    }

    @Test
    public void drawerOpensTheProfileFreeVoteAndTermsScreens() throws Exception {
        Activity main = loginAs("1001", "secret1");
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        main.findViewById(R.id.navigationbut).performClick();
        // Runs the drawer's slide animation to its end, since isDrawerOpen holds only once the
        // drawer is fully open.
        animate(main);
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        pickFromDrawer(main, R.id.profile);
        // Each drawer item puts its own screen into the main activity, shown here by a view that
        // only that screen has.
        assertNotNull(main.findViewById(R.id.spinnercity));
        pickFromDrawer(main, R.id.freevote);
        assertNotNull(main.findViewById(R.id.donut_process));
        pickFromDrawer(main, R.id.termsandcond);
        assertNotNull(main.findViewById(R.id.tcwebview));
        animate(main);
        // Picking items closes the drawer again, once its animation has run.
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
    }

    @Test
    public void drawerSharesTheStoreLinkAndSwitchesTheLanguage() throws Exception {
        Activity main = loginAs("1001", "secret1");
        pickFromDrawer(main, R.id.share);
        Intent chooser = shadowOf(app()).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The shared text is the app's store page link, wrapped in a chooser.
        assertEquals("http://play.google.com/store/apps/details?id=ralrenix.neelaganda.com.ralrenix", share.getStringExtra(Intent.EXTRA_TEXT));

        pickFromDrawer(main, R.id.langset);
        // The language item opens a dialog with the same kula button as the entry screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.kulalang).performClick();
        await(() -> true);
        assertEquals("0", new SessionManager(app()).getLangDetails());
        // Read from controller.get(), since the language switch recreated the main activity.
        assertEquals("بەڵێ", text(controller.get(), R.id.buttonyes));
    }

    @Test
    public void logoutFromTheDrawerReturnsToTheEntryScreen() throws Exception {
        Activity main = loginAs("1001", "secret1");
        pickFromDrawer(main, R.id.logoutmenu);
        assertFalse(new SessionManager(app()).isLoggedIn());
        // Logout ends the session and starts the entry screen.
        assertTrue(next() instanceof enterapp);
    }
}
