/*
 * Covers the vote that needs no login, opened from the entry screen and from the main screen's
 * drawer. It also checks that its counts stay apart from those of the registered vote.
 */
package ralrenix.neelaganda.com.ralrenix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;

public class FreeVoteTest extends AppTestBase {
    @Test
    public void freeVoteFromTheEntryScreenIsCountedWithoutACityAndCloses() throws Exception {
        launch().findViewById(R.id.freevote).performClick();
        Activity vote = next();
        assertTrue(vote instanceof freevote);
        // Zero percent before voting shows that the statistics reply has come in.
        await(() -> text(vote, R.id.donut_process1).equals("0%"));
        vote.findViewById(R.id.buttonyes).performClick();
        await(() -> "Thank you for your vote".equals(toast()) && text(vote, R.id.donut_process1).equals("100%"));
        // arc_process4 holds the yes count and arc_process3 the no count.
        assertEquals("1", text(vote, R.id.arc_process4));
        assertEquals("0", text(vote, R.id.arc_process3));

        vote.findViewById(R.id.closebutt).performClick();
        assertTrue(next() instanceof enterapp);
        // Back leads to the entry screen, as the close button does.
        vote.onBackPressed();
        assertTrue(next() instanceof enterapp);
    }

    @Test
    public void freeVoteFromTheDrawerCountsApartFromTheRegisteredVote() throws Exception {
        Activity main = loginAs("1001", "secret1");
        pickFromDrawer(main, R.id.freevote);
        main.findViewById(R.id.buttonno).performClick();
        await(() -> "Thank you for your vote".equals(toast()) && text(main, R.id.donut_process).equals("100%"));
        assertEquals("1", text(main, R.id.arc_process3));

        main.findViewById(R.id.homeid).performClick();
        Activity home = next();
        // The registered-vote screen still shows zero after the free no vote.
        await(() -> text(home, R.id.arc_process).equals("0%"));
        assertEquals("0", text(home, R.id.arc_process3));
    }
}
