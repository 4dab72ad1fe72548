/*
 * Robolectric tests that the terms view, reached from the popup menu on the launch screen and from
 * the drawer after login, loads the section address from the API with language and device
 * parameters, shows the section title, and keeps a progress dialog up until the page reports it
 * has finished.
 */
package ralrenix.neelaganda.com.ralrenix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.webkit.WebView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class TermsTest extends AppTestBase {
    /** Checks the page and title that the terms view shows, and the progress shown until the page has loaded. */
    private void assertTermsShown(Activity screen, String suffix) throws Exception {
        WebView page = screen.findViewById(R.id.tcwebview);
        await(() -> shadowOf(page).getLastLoadedUrl() != null);
        assertEquals(System.getProperty("ralrenix.api") + "/terms?Lang=1" + suffix, shadowOf(page).getLastLoadedUrl());
        // Lang=1 makes the server pick the Arabic section name, which the title view must show.
        assertEquals("الشروط والأحكام", text(screen, R.id.tctitle));
        // The latest dialog is taken as the loading progress, which must still be showing because
        // the page has not reported its load.
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        // Robolectric's WebView records the URL but does not load it, so the test calls the
        // installed client's onPageFinished itself to end the load and expects the progress dialog
        // to close.
        shadowOf(page).getWebViewClient().onPageFinished(page, shadowOf(page).getLastLoadedUrl());
        assertFalse(progress.isShowing());
    }

    @Test
    public void termsScreenFromTheMenuLoadsTheSectionAndItsCloseIconClosesIt() throws Exception {
        launch().findViewById(R.id.menubut).performClick();
        pickFromPopup(R.id.termsid);
        Activity terms = next();
        assertTermsShown(terms, "&Device=android");
        // The close icon must finish the terms activity.
        terms.findViewById(R.id.exitbut).performClick();
        assertTrue(terms.isFinishing());
    }

    @Test
    public void termsFromTheDrawerLoadTheSection() throws Exception {
        // The drawer needs a signed-in main screen, so the test logs in as a seeded user first.
        Activity main = loginAs("1001", "secret1");
        pickFromDrawer(main, R.id.termsandcond);
        // Here the web view is looked up in the main activity itself, since the drawer choice
        // shows the terms there rather than starting a new screen.
        assertTermsShown(main, "&&Device=android");
    }
}
