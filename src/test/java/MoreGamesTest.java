/*
 * Drives the game's page menu of game links from the main menu and checks which links it builds,
 * how the 4 and 6 keys move between pages, and what FIRE and Back do on each page. The JUnit tests
 * run in name order, and each one starts from the screen and page the previous test left behind.
 * The platform requests the game makes are recorded into a shared list. A flag makes those
 * requests fail. The helpers toMoreGames and flip press the keys and then wait until the expected
 * screen or page is showing.
 */
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** Get More Games, one page per link of string 5 and the DCHOC-GMG-n attributes. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MoreGamesTest {

    /**
     * A synchronized Vector, because Game.watchPlatformRequests fills it while the tests read it,
     * compare it and clear it.
     */
    private static final List<String> requests = new Vector<>();
    /**
     * The lambda passed to the watcher reads this flag on each request. Test d sets it to true
     * only around a single FIRE.
     */
    private static boolean failOpen;

    @BeforeClass
    public static void start() throws Exception {
        // The attribute value ends with a space, yet test a expects the link without that space.
        Game.start("DCHOC-GMG-1: http://localhost:8765/special ");
        Game.watchPlatformRequests(requests, () -> failOpen);
        Game.toMainMenu();
    }

    @Test
    public void a_linksComeFromStringFiveWithTheJadOverride() throws Exception {
        toMoreGames(1);
        // There are three links. Page 0 is built from string 5 plus query parameters. Page 1 comes
        // from DCHOC-GMG-1. Page 2 is the literal "nolink".
        assertEquals(Arrays.asList("http://localhost:8765/games?id=1&aid=4&clk=0&car=dev&lng=en",
                "http://localhost:8765/special", "nolink"), Arrays.asList(LinkMenu.pageLinks));
        assertEquals(3, LinkMenu.pages.length);
        // Opening the menu shows the first page.
        assertSame(LinkMenu.pages[0], LinkMenu.current);
        // page 0 from row 0 of table 65554: title 149, label 150 with the link marker
        assertEquals("Panda Bounce", Game.field(Dialog.class, "titleText").get(LinkMenu.pages[0]));
        assertEquals("Bounce a panda up the bamboo! >>", ((String[]) Game.field(Dialog.class, "texts").get(LinkMenu.pages[0]))[0]);
    }

    @Test
    public void b_fourAndSixFlipThePagesRoundTheEnds() {
        // Each key press is traced from page 0: 6 gives page 1, 6 gives page 2, 6 wraps to page 0,
        // and 4 wraps back to page 2.
        flip(54, 1);
        flip(54, 2);
        flip(54, 0);
        flip(52, 2);
    }

    @Test
    public void c_aNolinkPageShowsItsMessageThenReturns() {
        // The menu is on page 2, the nolink page. FIRE shows the no-link dialog, which reports
        // shown == -2, and a second FIRE returns to page 2 without any request.
        Game.key(Game.FIRE);
        assertTrue(Game.waitFor(() -> LinkMenu.shown == -2 && LinkMenu.current == LinkMenu.noLinkDialog, 3000));
        Game.key(Game.FIRE);
        assertTrue(Game.waitFor(() -> LinkMenu.shown == 2 && LinkMenu.current == LinkMenu.pages[2], 3000));
        assertEquals(0, requests.size());
    }

    @Test
    public void d_aFailedOpenShowsTheFailureDialog() {
        // From page 2, the 6 key wraps to page 0, whose link goes through the failing open.
        flip(54, 0);
        failOpen = true;
        Game.key(Game.FIRE);
        assertTrue(Game.waitFor(() -> LinkMenu.shown == -1 && LinkMenu.current == LinkMenu.failDialog, 3000));
        // The flag is reset before any further key press, so later opens succeed. The list still
        // holds the failed attempt.
        failOpen = false;
        assertEquals(Arrays.asList(LinkMenu.pageLinks[0]), requests);
        // FIRE dismisses the failure dialog, and the game goes back to the main menu, screen 0.
        Game.key(Game.FIRE);
        Game.screen(0);
        // leaving the pages saved the visit: entry 7 replaces the animated entry 1
        assertEquals(1, Clock.loadRecord("settings").toByteArray()[2]);
    }

    @Test
    public void e_selectOpensTheLinkAndTheMenuHighlightsTheEntry() throws Exception {
        // Clears the attempt left by test d. After that visit, the entry is at index 7 and no
        // longer at 1.
        requests.clear();
        toMoreGames(7);
        flip(54, 1);
        // FIRE on the special page opens its link and returns to the main menu with entry 7 still
        // highlighted.
        Game.key(Game.FIRE);
        Game.screen(0);
        assertEquals(Arrays.asList("http://localhost:8765/special"), requests);
        assertEquals(7, Game.menu().selectedIndex);
    }

    @Test
    public void f_backReturnsToTheMenu() throws Exception {
        requests.clear();
        toMoreGames(7);
        // The right softkey leaves the pages without opening any link.
        Game.key(-7);
        Game.screen(0);
        assertEquals(0, requests.size());
    }

    /** From the main menu, moves the highlight to the entry and opens it. */
    private static void toMoreGames(int entry) throws Exception {
        Game.screen(0);
        // Highlights the entry, and FIRE then leaves screen 0 for screen 19. The pages exist only
        // once LinkMenu.current is set.
        Game.select(entry);
        Game.leave(0, Game.FIRE);
        Game.screen(19);
        assertTrue(Game.waitFor(() -> LinkMenu.current != null, 3000));
        Game.sleep(300);
    }

    /**
     * Presses the key and waits up to 3 s until both the shown index and the current dialog match
     * the page. On a timeout, the message gives the index that is showing.
     */
    private static void flip(int key, int page) {
        Game.key(key);
        assertTrue("page " + page + " not shown, at " + LinkMenu.shown,
                Game.waitFor(() -> LinkMenu.shown == page && LinkMenu.current == LinkMenu.pages[page], 3000));
    }
}
