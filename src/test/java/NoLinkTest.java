/*
 * Starts the game with the trial link set to "nolink" and DCHOC-GMG-0 set to "none". Test a checks
 * that the first link page is dropped. Test b checks that the trial dialog carries no Buy command.
 */
import java.util.Arrays;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A DCHOC-GMG-n of "none" hides that page; a trial link of "nolink" leaves the dialogs without Buy. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class NoLinkTest {

    @BeforeClass
    public static void start() throws Exception {
        Game.start("DCHOC-Trial-Link: nolink", "DCHOC-GMG-0: none");
        Game.toMainMenu();
    }

    @Test
    public void a_noneHidesItsPage() throws Exception {
        Game.screen(0);
        Game.select(1);
        Game.leave(0, Game.FIRE);
        Game.screen(19);
        assertTrue(Game.waitFor(() -> LinkMenu.current != null, 3000));
        // Only two links remain, so the page that "none" names is left out, not shown empty.
        assertEquals(Arrays.asList("http://localhost:8765/games?id=2&aid=4&clk=0&car=dev&lng=en", "nolink"),
                Arrays.asList(LinkMenu.pageLinks));
        assertEquals(2, LinkMenu.pages.length);
        Game.sleep(300);
        // The right softkey returns to the main menu, so test b starts from screen 0.
        Game.key(-7);
        Game.screen(0);
    }

    @Test
    public void b_nolinkTrialLinkOffersNoBuy() throws Exception {
        Game.screen(0);
        // Entry 15 leads to screen 3, and the left softkey there reaches screen 22, where the
        // trial dialog appears.
        Game.select(15);
        Game.leave(0, Game.FIRE);
        Game.screen(3);
        Game.leave(3, -6);
        Game.screen(22);
        TrialManager trial = Clock.getTrialManager();
        assertTrue(Game.waitFor(() -> trial.currentDialog != null, 5000));
        // Both the dialog's first command and softkey 0 are -1, so no Buy action is offered.
        assertEquals(-1, trial.currentDialog.commands[0]);
        assertEquals(-1, Clock.getSoftkey(0));
        assertEquals("Thanks for playing the Shaolin Jump trial!", ((String[]) Game.field(Dialog.class, "texts").get(trial.currentDialog))[1]);
    }
}
