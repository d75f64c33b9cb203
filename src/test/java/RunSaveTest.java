/*
 * Starts the game with an empty trial link and checks that TrialManager reports state 2. It then
 * plays through the story, the first run, the orb tip and a death. After each stage it reads back
 * the record that should have been saved. Each record is read field by field, skipping the fields
 * before the one that is checked.
 */
import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** In a full version (no trial link, TrialManager state 2): what a run keeps in the record store. */
public class RunSaveTest {

    @BeforeClass
    public static void start() throws Exception {
        Game.start("DCHOC-Trial-Link:");
        Game.toMainMenu();
    }

    @Test
    public void aRunKeepsTheStoryTheTipsAndTheBest() throws Exception {
        // An empty DCHOC-Trial-Link gives state 2, so records are written.
        assertEquals(2, Clock.getTrialManager().getState());
        Game.sleep(700);
        // Moves down with key 8 until entry 2 is highlighted. This loop has no bound.
        while (Game.menu().selectedIndex != 2) {
            Game.key(56);
        }
        Game.key(Game.FIRE);
        // Story pages 40 and 41 each accept FIRE only after animationOffset reaches 600.
        for (int id = 40; id <= 41; id++) {
            Game.screen(id);
            assertTrue(Game.waitFor(() -> GameScreen3.animationOffset == 600, 5000));
            Game.leave(id, Game.FIRE);
        }
        Game.screen(11);
        DataBuffer story = Clock.loadRecord("gamedata2");
        assertNotNull("story not kept as seen", story);
        // In gamedata2, a byte and a boolean come before the story-seen flag that is asserted.
        story.readByte();
        story.readBoolean();
        assertTrue(story.readBoolean());

        Game.sleep(700);
        Game.key(Game.FIRE);
        Game.screen(23);
        GameScreen2 game = Game.game();
        assertTrue(Game.waitFor(() -> game.phase == 3, 20000));
        // FIRE is pressed repeatedly until phase changes from 3, the press-5 page, to 0, playing.
        assertTrue(Game.waitFor(() -> {
            Game.key(Game.FIRE);
            return game.phase == 0;
        }, 5000));
        // FIRE is pressed repeatedly until the orb tip has been seen, and then until it closes.
        // Closing it writes gamedata3.
        assertTrue("no orb tip", Game.waitFor(() -> {
            Game.key(Game.FIRE);
            return GameScreen3.orbTipSeen;
        }, Game.ORB_WAIT));
        assertTrue(Game.waitFor(() -> {
            Game.key(Game.FIRE);
            return !(Boolean) Game.field(game, GameScreen2.class, "orbTipOpen");
        }, 5000));
        assertTrue("orb tip not kept as seen", Game.waitFor(() -> Clock.loadRecord("gamedata3") != null, 5000));

        // Health is set to 10 so the run ends. The distance is read once the end card is showing.
        GameScreen2.energy = 10;
        assertTrue("no end card", Game.waitFor(() -> GameScreen2.endScreensShown && GameScreen2.endCardShown, 40000));
        int distance = Game.distance();
        assertTrue("best not saved", Game.waitFor(() -> Clock.loadRecord("gamedata1") != null, 3000));
        DataBuffer progress = Clock.loadRecord("gamedata1");
        // In gamedata1, a byte and two ints come before the best distance, which must equal the
        // final distance.
        progress.readByte();
        progress.readInt();
        progress.readInt();
        assertEquals(distance, progress.readInt());
    }

}
