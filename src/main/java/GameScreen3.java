/*
 * Runs the front-end of the game around an integer screen id. The public methods are called with
 * that id: enterScreen on a switch, updateScreen once per frame with elapsed milliseconds,
 * paintScreen and paintMenu to draw, and handleKey for input. updateScreen returns -1 to stay on
 * the current screen, or another code: a screen or command number, or a negative signal such as -2
 * or -3. Saved progress lives in public static fields. The constructor loads them from four game
 * records and a settings record, and save helpers write them back unless the trial manager is in
 * state 4 or the unlock code has been entered. Scrolling text pages share static layout fields:
 * layoutTextPage sets the geometry, scrollHelp moves listScrollY, and the paint code records
 * listBottomY so scrolling knows where the text ends.
 */
import java.io.EOFException;
import java.io.IOException;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class GameScreen3 {

    private DCMonk midlet;
    /**
     * Shared gameplay screen. A new one is built in every constructor call, and it receives the
     * update, paint, key, load and release calls made for screen 23.
     */
    private static GameScreen2 game;
    public static GameScreen galleryScreen;
    private static AboutScreen aboutScreen;
    /**
     * Each of these four flags is raised by handleKey when its text page is dismissed.
     * updateScreen clears it on the next frame and returns the follow-up code, so the switch
     * happens in the update step rather than inside key handling.
     */
    private static boolean storyClosed;
    private static boolean helpPageClosed;
    private static boolean firstBriefingPageClosed;
    private static boolean secondBriefingPageClosed;
    private Sprite publisherLogo;
    private Sprite titleLogo;
    private Sprite titleArt;
    private Sprite menuBackground;
    private Sprite towerSelectBackground;
    public static Sprite borderPanel;
    /**
     * Set by a confirm key on screens 15 and 16. updateScreen then cuts the logo or title
     * animation short and returns -2.
     */
    private boolean skipInput;
    private Dialog currentMenu;
    public static int screenId;
    private boolean pendingRedraw;
    public static boolean restartRequested;
    /**
     * -1 means no track is known to be playing. onScreenChanged compares against this, so
     * resetting it forces the next call to start its track again even if it is the same one.
     */
    private static int lastMusic = -1;
    /**
     * True when the link screens ended because a URL was opened. onScreenChanged and enterScreen
     * then leave the music alone for screen 19 and for screens entered from it.
     */
    private static boolean linkOpened;
    private boolean moreGamesVisited;
    /**
     * Screen that was active before the latest enterScreen call. onScreenChanged reads it to
     * detect a return from screen 19.
     */
    private static int enteredScreenId;
    /**
     * -1 means no language has been chosen yet. isCommandEnabled(44) reports true only in that
     * case, and saveSettings writes the value as its first byte.
     */
    private int languageIndex = -1;
    // key sequence that unlocks all modes
    private static final int[] cheatCodeSequence = {55, 51, 50, 55, 51, 56};
    /**
     * Once true, saveProgress, saveTowerUnlocks and the gamedata2/gamedata3 writes in updateScreen
     * all stop writing. Towers unlocked this way therefore stay in memory only.
     */
    public static boolean cheatUnlocked;
    /**
     * Ring buffer holding the most recent key characters, as long as the unlock sequence. keyIndex
     * counts every key stored, and keyIndex modulo the length is the slot written next.
     */
    private int[] keyHistory;
    private int keyIndex;
    private Dialog cheatNotice;
    /**
     * Milliseconds left before cheatNotice is disposed. buildCheatNotice sets it to 2000, and
     * updateScreen counts it down by each frame's delta.
     */
    private int cheatNoticeTimer;
    private boolean hasMoreGames;
    private boolean isHardMode = false;
    /**
     * Trial and level manager obtained from Clock. Its state 4 both marks hard mode and suppresses
     * every game-record save.
     */
    private TrialManager levelMenu;
    private boolean inGame;
    private boolean hasCredits;
    private boolean exitRequested;
    private static BitmapFont smallFont;
    private BitmapFont highlightFont;
    private BitmapFont bodyFont;
    public static BitmapFont defaultFont;
    private boolean fontLoaded;
    /**
     * Main-menu entry to reselect when screen 0 or 33 is next entered. Command 32 sets it, and
     * enterScreen consumes it once and resets it to -1.
     */
    private int pendingMenuId = -1;
    /**
     * Delta from the latest updateScreen call. The paint code reuses it to advance sprite
     * animations, since paint methods receive no time.
     */
    public static int frameDelta;
    /**
     * When set, the next updateScreen writes orbTipSeen to gamedata3 and clears the flag.
     */
    public static boolean needsSave;
    public static int previousScreen;
    private static Sprite backgroundSprite;
    private int threshold = 5;
    /**
     * -1 means no scrolling, 0 scrolls the text up (toward its start) and 1 scrolls down. Key
     * presses set it and scrollHelp reads it.
     */
    private int scrollDirection = -1;
    private static int pendingCommand = -1;
    public static int lastSelection;
    /**
     * Selected tower. selectMenuEntry maps command 2 to 0 (water), 3 to 1 (wood), 4 to 2 (fire)
     * and 5 to 3 (earth). The same values pick the tip array, the unlock flag and the gameplay
     * music.
     */
    public static int gameMode = 0;
    public static int fireBestDistance;
    public static int earthBestDistance;
    public static int waterBestDistance;
    public static int woodBestDistance;
    public static boolean craneFeatherFound;
    public static boolean tigerClawFound;
    public static boolean lotusFlowerFound;
    public static boolean jadeBuddhaFound;
    public static boolean monkeyCharmFound;
    public static boolean dragonPearlFound;
    public static boolean earthTowerUnlocked;
    public static boolean woodTowerUnlocked;
    public static boolean fireTowerUnlocked;
    public static boolean fireTowerPlayed;
    public static boolean earthTowerPlayed;
    public static boolean woodTowerPlayed;
    public static boolean waterTowerPlayed;
    public static boolean firstRunTipSeen;
    public static boolean orbTipSeen;
    public static boolean helpRequested;
    /**
     * Which text page layoutTextPage builds: -1 is the story, 1 to 3 are the help pages, and 4 and
     * 5 are the briefing pages. Pages 4 and 5 use a fixed panel instead of the growing centred
     * box.
     */
    private int textPage = -1;
    private static String optionTitle;
    public static String[] optionLabels;
    private boolean resourcesLoaded;
    public static boolean towerSavePending;
    /**
     * Ids passed to Clock.getString for loading-screen tips. All four arrays share their first ten
     * ids and end with ids specific to one tower, so each array's length bounds helpIndex and the
     * random pick.
     */
    private int[] waterTipIds = {139, 140, 141, 142, 143, 144, 145, 146, 147, 148, 131, 132, 133, 134};
    private int[] woodTipIds = {139, 140, 141, 142, 143, 144, 145, 146, 147, 148, 135, 136, 137, 138};
    private int[] earthTipIds = {139, 140, 141, 142, 143, 144, 145, 146, 147, 148, 127, 128};
    private int[] fireTipIds = {139, 140, 141, 142, 143, 144, 145, 146, 147, 148, 129, 130};
    /**
     * Tip layout computed by drawLoadingScreen and reused by drawTextBox. drawTextBox therefore
     * relies on at least one earlier drawLoadingScreen call with a background sprite.
     */
    private static int backgroundX;
    private static int backgroundY;
    private static int textTopY;
    private static int textWidth;
    private static int textHeight;
    public static boolean towerSelected;
    private String randomText;
    private int helpIndex = 0;
    /**
     * Tip text wrapped to the screen width less one digit's width. It is rebuilt when a tip is
     * first chosen for a tower and when the tip is cycled in gameplay.
     */
    private static String[] helpLines;
    private boolean helpShown;
    /**
     * Cycles 0 to 4, advancing once per drawLoadingScreen call. It sets how many dots follow the
     * loading text.
     */
    private int blinkPhase;
    public static String pendingMessage;
    public static int textBottomY;
    static boolean cursorAnimating;
    static int cursorLoops;
    /**
     * Leftover milliseconds not yet turned into whole pixels of scrolling. Keeping the remainder
     * stops slow frames from losing movement.
     */
    private int holdTimer;
    private String headerText;
    private String firstSectionHeading;
    private String secondSectionHeading;
    private String thirdSectionHeading;
    private String fourthSectionHeading;
    private String promptText;
    private String firstSectionText;
    private String secondSectionText;
    private String thirdSectionText;
    private String fourthSectionText;
    private static Sprite upArrowSprite;
    private static Sprite downArrowSprite;
    /**
     * Milliseconds since scrollHelp last applied a scroll step. A step is taken only after more
     * than 20 ms have built up.
     */
    private int holdCounter;
    private static String[] storyLines;
    private static String[] firstSectionLines;
    private static String[] secondSectionLines;
    private static String[] thirdSectionLines;
    private static String[] fourthSectionLines;
    private static String[] closingLines;
    private static int panelTop;
    private static int panelWidth;
    private static int panelHeight;
    private static int listTopY;
    private static int listWidth;
    private static int listHeight;
    /**
     * Y of the first text line. It starts one line below listTopY, moves up as the text scrolls
     * down, and is capped back at its start when scrolling up.
     */
    private static int listScrollY;
    private static boolean upArrowVisible;
    private static boolean downArrowVisible;
    private static int upArrowY;
    private static int downArrowY;
    private static int upArrowX;
    private static int downArrowX;
    public static int animationOffset;
    private static boolean briefingSeen;
    public static Sprite cursorSprite;
    public static Sprite selectorSprite;
    private static Sprite overlaySprite;
    private static int selectorX;
    private static int selectorY;
    public static Sprite arrowSprite;
    private static int arrowX;
    private static int arrowY;
    /**
     * Y just past the last text line drawn, written by the paint code. scrollHelp compares it with
     * the bottom of the list area to stop scrolling down.
     */
    private static int listBottomY;

    /**
     * Keeps the fonts, creates the shared gameplay screen and reads trial options. It then
     * restores progress from records gamedata1 to gamedata4 and the settings record. A truncated
     * game record triggers resetSaveData; a truncated settings record keeps whatever was read
     * before the end.
     */
    public GameScreen3(DCMonk midlet, BitmapFont small, BitmapFont regular, BitmapFont body) {
        this.midlet = midlet;
        game = new GameScreen2(small, regular, body);
        this.bodyFont = body;
        smallFont = small;
        defaultFont = regular;
        // The more-games entries on the main menu appear only when property 5 exists.
        this.hasMoreGames = Clock.getProperty(5) != null;
        this.levelMenu = Clock.getTrialManager();
        // Hard mode is read once here from trial state 4. updateScreen refreshes it whenever the
        // level menu finishes.
        this.isHardMode = this.levelMenu.getState() == 4;
        this.hasCredits = this.levelMenu.checkOption(2);

        try {
            new BitmapFont(null, null, Font.getFont(32, 0, 8), 0, -1);
        } catch (IOException e) {
        }

        DataBuffer progress;
        // gamedata1 layout: one leading byte that is ignored, four best distances as ints, six
        // item flags, three flags that are skipped, then four tower-played flags. The order must
        // match saveProgress exactly or every later field shifts.
        if ((progress = Clock.loadRecord("gamedata1")) != null) {
            try {
                // declares the handled EOFException for the compiler
                if (false) {
                    throw (EOFException) null;
                }
                progress.readByte();
                fireBestDistance = progress.readInt();
                earthBestDistance = progress.readInt();
                waterBestDistance = progress.readInt();
                woodBestDistance = progress.readInt();
                craneFeatherFound = progress.readBoolean();
                tigerClawFound = progress.readBoolean();
                lotusFlowerFound = progress.readBoolean();
                jadeBuddhaFound = progress.readBoolean();
                dragonPearlFound = progress.readBoolean();
                monkeyCharmFound = progress.readBoolean();
                // the bonus flags stored here are restored from gamedata4
                progress.readBoolean();
                progress.readBoolean();
                progress.readBoolean();
                fireTowerPlayed = progress.readBoolean();
                earthTowerPlayed = progress.readBoolean();
                woodTowerPlayed = progress.readBoolean();
                waterTowerPlayed = progress.readBoolean();
            } catch (EOFException e) {
                resetSaveData();
            }
        }

        DataBuffer seenRecord;
        // gamedata2 holds a leading byte, then firstRunTipSeen and briefingSeen, in the order the
        // screen 41 branch of updateScreen writes them.
        if ((seenRecord = Clock.loadRecord("gamedata2")) != null) {
            try {
                if (false) {
                    throw (EOFException) null;
                }
                seenRecord.readByte();
                firstRunTipSeen = seenRecord.readBoolean();
                briefingSeen = seenRecord.readBoolean();
            } catch (EOFException e) {
                resetSaveData();
            }
        }

        DataBuffer orbTipRecord;
        // gamedata3 holds a leading byte and orbTipSeen, matching the needsSave write at the top
        // of updateScreen.
        if ((orbTipRecord = Clock.loadRecord("gamedata3")) != null) {
            try {
                if (false) {
                    throw (EOFException) null;
                }
                orbTipRecord.readByte();
                orbTipSeen = orbTipRecord.readBoolean();
            } catch (EOFException e) {
                resetSaveData();
            }
        }

        DataBuffer towersRecord;
        // Loaded after gamedata1, so the tower unlock flags always come from this record. If
        // resetSaveData ran above, it has already rewritten this record with all towers locked.
        if ((towersRecord = Clock.loadRecord("gamedata4")) != null) {
            try {
                if (false) {
                    throw (EOFException) null;
                }
                towersRecord.readByte();
                earthTowerUnlocked = towersRecord.readBoolean();
                woodTowerUnlocked = towersRecord.readBoolean();
                fireTowerUnlocked = towersRecord.readBoolean();
            } catch (EOFException e) {
                resetSaveData();
            }
        }

        // Cleared so the first onScreenChanged call starts its track.
        lastMusic = -1;
        // Default language: the current index when property 7 exists, else index 0 when only one
        // language is installed. Otherwise it stays -1 so the language menu is offered. A settings
        // record read next overrides either choice.
        if (Clock.getProperty(7) != null) {
            this.languageIndex = Clock.getLanguageIndex();
        } else if (Clock.getLanguages().length == 1) {
            this.languageIndex = 0;
        }

        DataBuffer settings;
        if ((settings = Clock.loadRecord("settings")) != null) {
            try {
                if (false) {
                    throw (EOFException) null;
                }
                // An out-of-range stored byte falls back to the first language. For example, 5
                // with three languages installed becomes 0.
                this.languageIndex = settings.readByte();
                if (this.languageIndex < 0 || this.languageIndex >= Clock.getLanguages().length) {
                    this.languageIndex = 0;
                }

                this.midlet.setLanguage(this.languageIndex);
                int volume;
                // The same volume is both stored in Clock and applied to the mixer, as
                // setSoundMode and the volume menu commands also do.
                Clock.setVolume(volume = settings.readByte());
                Clock.applyVolume(volume);
                this.moreGamesVisited = settings.readBoolean();
            } catch (EOFException e) {
            }
        }
    }

    /**
     * Changes the in-memory flags only. Because cheatUnlocked is set alongside, saveTowerUnlocks
     * will not persist them.
     */
    private static void unlockAllTowers() {
        earthTowerUnlocked = true;
        fireTowerUnlocked = true;
        woodTowerUnlocked = true;
    }

    /**
     * Centres a one-item dialog on three quarters of the screen width, and on three quarters of
     * the height less the softkey bar. For a 240x320 screen with a 20 px bar: width 180, height
     * 220, x (240-180)>>1 = 30, y (320-220)>>1 = 50.
     */
    private void buildCheatNotice() {
        int width = Clock.getWidth() - (Clock.getWidth() >> 2);
        int height = Clock.getHeight() - (Clock.getHeight() >> 2) - Clock.getSoftkeyHeight();
        int x = Clock.getWidth() - width >> 1;
        int y = Clock.getHeight() - height >> 1;
        // About two seconds at the frame deltas updateScreen subtracts, after which the notice is
        // disposed.
        this.cheatNoticeTimer = 2000;
        this.cheatNotice = new Dialog();
        this.cheatNotice.setLayout(1, 1, 3);
        this.cheatNotice.addItem(0, 1, Clock.getString(22), (Image[]) null, -1);
        this.cheatNotice.itemFlags[0] = 1;
        this.cheatNotice.setStyle(4);
        this.cheatNotice.setBounds(x, y, width, height);
    }

    /**
     * Makes the next updateScreen choose music again. Clearing lastMusic makes the track restart
     * even when it would be unchanged.
     */
    public final void requestRedraw() {
        this.pendingRedraw = true;
        lastMusic = -1;
    }

    /**
     * Screens 16, 17, 18, 24 and 27 release nothing of their own. Screen 19 frees the link menu,
     * and the level-menu screens refresh the trial manager. The gameplay screen is released in
     * every case.
     */
    public final void releaseResources() {
        if (screenId != 16 && screenId != 17 && screenId != 27 && screenId != 24 && screenId != 18) {
            if (screenId == 19) {
                LinkMenu.release();
            } else if (screenId == 22 || screenId == 20 || screenId == 25 || screenId == 26 || screenId == 21) {
                this.levelMenu.refresh();
            }
        }

        game.release();
    }

    /**
     * Per-frame step. It first flushes pending saves and one-shot requests, then advances the
     * current screen's logic. It returns -1 to stay, 0 after requestExit, a next screen or command
     * id, or -2/-3 as a done signal.
     */
    public final int updateScreen(int screen, int delta) {
        frameDelta = delta;
        // The orb tip flag is saved here, from the frame loop, rather than where it changes.
        if (needsSave) {
            needsSave = false;
            if (Clock.getTrialManager().getState() != 4 && !cheatUnlocked) {
                DataBuffer data;
                (data = DataBuffer.createForWriting()).writeByte(0);
                data.writeBoolean(orbTipSeen);
                Clock.saveRecord("gamedata3", data, 0);
            }
        }

        if (towerSavePending) {
            towerSavePending = false;
            saveTowerUnlocks();
        }

        // Outside gameplay, a repaint is requested on every frame.
        if (!this.inGame) {
            AppMain.repaintNeeded = true;
        }

        // Consumed once, so a single requestExit produces exactly one 0 return.
        if (this.exitRequested) {
            this.exitRequested = false;
            return 0;
        }

        // For gameplay, a finished game returns 6 at once. Otherwise restartRequested is set
        // unless the game is in phase 3. Other screens just reselect their music.
        if (this.pendingRedraw) {
            this.pendingRedraw = false;
            if (screen == 23) {
                if (game.isFinished()) {
                    restartRequested = false;
                    return 6;
                }

                if (game.phase != 3) {
                    restartRequested = true;
                }
            } else {
                onScreenChanged(screen);
            }
        }

        // Only the main menu keeps a pending command across frames.
        if (screen != 0) {
            pendingCommand = -1;
        }

        switch (screen) {
            case 0:
                // Loops the menu animation by rewinding it to frame 0 when it ends.
                if (this.menuBackground != null) {
                    this.menuBackground.update(delta);
                    if (this.menuBackground.isFinished()) {
                        this.menuBackground.setFrame(0);
                    }
                }
                break;
            case 11:
                if (this.towerSelectBackground != null) {
                    this.towerSelectBackground.update(delta);
                }
                break;
            case 15:
            case 32:
            case 33:
                // Logo screens advance until the logo finishes or a confirm key sets skipInput.
                // Either way -2 is returned and skipInput is cleared for the next logo.
                if (!this.skipInput && !this.publisherLogo.isFinished()) {
                    this.publisherLogo.update(delta);
                    break;
                }

                this.skipInput = false;
                return -2;
            case 16:
                // The title screen ends on a skip or when the title art finishes, returning -2.
                if (this.skipInput) {
                    return -2;
                }

                if (this.titleArt.isFinished()) {
                    return -2;
                }

                this.titleArt.update(delta);
                break;
            case 17:
            case 18:
            case 19:
            case 24:
            case 27: {
                // Link-menu state machine. LinkMenu.selected names the dialog wanted (0 or more
                // for a page, -1 for the open-failed dialog, -2 for the no-link dialog), and
                // LinkMenu.shown names the one on screen. handleKey changes selected; this code
                // notices the mismatch, shows the new target and records it as shown.
                AppMain.repaintNeeded = true;
                int result = 0;
                LinkMenu.elapsed += delta;
                int outcome;
                // With no links at all, the menu closes at once with outcome 2.
                if (LinkMenu.pageLinks.length == 0) {
                    outcome = 2;
                } else {
                    Dialog target = null;
                    if (LinkMenu.selected >= 0) {
                        target = LinkMenu.pages[LinkMenu.selected];
                    } else if (LinkMenu.selected == -1) {
                        target = LinkMenu.failDialog;
                    } else if (LinkMenu.selected == -2) {
                        target = LinkMenu.noLinkDialog;
                    }

                    // Dialog input is processed only when the visible dialog is the one wanted.
                    // Otherwise the wanted dialog is shown first and handled from the next frame.
                    if (LinkMenu.current != null && LinkMenu.current == target) {
                        int[] command;
                        if ((command = LinkMenu.current.update(delta)) != null) {
                            // Closing the no-link dialog returns to the page that led to it.
                            // Closing the failure dialog ends the link menu.
                            if (LinkMenu.shown < 0) {
                                if (LinkMenu.shown == -2) {
                                    LinkMenu.selected = LinkMenu.previous;
                                } else {
                                    result = 2;
                                }
                            } else if (command[1] == LinkMenu.openCommand) {
                                // A page whose link is the literal "nolink" shows the no-link
                                // dialog and remembers the page. Otherwise the URL is opened:
                                // success ends with outcome 1, and failure switches to the failure
                                // dialog.
                                if ((LinkMenu.link = LinkMenu.pageLinks[LinkMenu.shown]).equals("nolink")) {
                                    LinkMenu.previous = LinkMenu.shown;
                                    LinkMenu.selected = -2;
                                } else {
                                    boolean opened = AppMain.openUrl(LinkMenu.link);
                                    if (opened) {
                                        result = 1;
                                    } else {
                                        LinkMenu.selected = -1;
                                    }
                                }
                            } else {
                                // Any other command from a page, such as back, ends the menu with
                                // outcome 2.
                                result = 2;
                            }
                        }
                    } else {
                        LinkMenu.shown = LinkMenu.selected;
                        LinkMenu.current = target;
                        target.show();
                    }

                    // Ending the menu drops every LinkMenu reference and clears the softkeys, so
                    // the next visit rebuilds its dialogs from scratch.
                    if (result != 0) {
                        LinkMenu.shown = 0;
                        LinkMenu.selected = 0;
                        Clock.clearSoftkeys();
                        LinkMenu.current = null;
                        LinkMenu.pages = null;
                        LinkMenu.failDialog = null;
                        LinkMenu.noLinkDialog = null;
                        LinkMenu.leftArrow = null;
                        LinkMenu.rightArrow = null;
                    }

                    outcome = result;
                }

                if (outcome != 0) {
                    // Remembers whether a URL was opened, which suppresses music changes on the
                    // way back, and signals -3.
                    linkOpened = outcome == 1;
                    return -3;
                }
                break;
            }
            case 20:
            case 21:
            case 22:
            case 25:
            case 26: {
                int state;
                // A non-zero level-menu state ends the screen. State 4 switches hard mode on.
                // Screen 22 signals -3 and the others -2.
                if ((state = this.levelMenu.update(delta)) != 0) {
                    this.isHardMode = state == 4;
                    if (screen == 22) {
                        return -3;
                    }

                    return -2;
                }
                break;
            }
            case 23: {
                // Maps gameplay results to outcomes. 4 saves and continues, 1 saves and returns 6.
                // 8, 5, 6 and 3 return 11, 9, 10 and 8. 2 returns -2, and any other value stays.
                int result = game.update(delta);
                // While the seal message is up, the same scroll logic as the text pages runs for
                // it.
                if (GameScreen2.sealMessageShown) {
                    this.scrollHelp(delta);
                }

                if (result == 4) {
                    saveProgress();
                }

                if (result == 8) {
                    return 11;
                }

                if (result == 5) {
                    return 9;
                }

                if (result == 6) {
                    return 10;
                }

                if (result == 1) {
                    saveProgress();
                    return 6;
                }

                if (result == 3) {
                    return 8;
                }

                if (result == 2) {
                    return -2;
                }
                break;
            }
            case 34: {
                int result;
                // Gallery result 1 leads to 28 and 2 to 29. Any other result stays on the gallery.
                if ((result = galleryScreen.tick(delta)) == 1) {
                    return 28;
                }

                if (result == 2) {
                    return 29;
                }
                break;
            }
            case 38:
                // The story page first grows its box. Once fully open it shows a single softkey,
                // and a dismissal returns 52 with textPage reset to the story.
                this.scrollHelp(delta);
                if (animationOffset == 600) {
                    Clock.clearSoftkeys();
                    Clock.setSoftkey(5, 0);
                    if (storyClosed) {
                        this.textPage = -1;
                        storyClosed = false;
                        return 52;
                    }
                }
                break;
            case 39:
                this.scrollHelp(delta);
                if (animationOffset == 600) {
                    Clock.clearSoftkeys();
                    Clock.setSoftkey(5, 0);
                    if (helpPageClosed) {
                        this.textPage = -1;
                        helpPageClosed = false;
                        return 27;
                    }
                }
                break;
            case 40:
                // Softkeys are reset every frame on the briefing pages. Closing the first briefing
                // lays out page 5, starts a two-loop cursor animation and returns 50.
                this.scrollHelp(delta);
                Clock.clearSoftkeys();
                Clock.setSoftkey(1, 0);
                if (firstBriefingPageClosed) {
                    this.textPage = 5;
                    this.layoutTextPage();
                    firstBriefingPageClosed = false;
                    cursorAnimating = true;
                    cursorLoops = 0;
                    return 50;
                }
                break;
            case 41:
                this.scrollHelp(delta);
                Clock.clearSoftkeys();
                Clock.setSoftkey(1, 0);
                // Closing the second briefing saves the seen flags to gamedata2, unless in trial
                // state 4 or after the unlock code, and returns 51.
                if (secondBriefingPageClosed) {
                    secondBriefingPageClosed = false;
                    if (Clock.getTrialManager().getState() != 4 && !cheatUnlocked) {
                        DataBuffer data;
                        (data = DataBuffer.createForWriting()).writeByte(0);
                        data.writeBoolean(firstRunTipSeen);
                        data.writeBoolean(briefingSeen);
                        Clock.saveRecord("gamedata2", data, 0);
                    }

                    return 51;
                }
                break;
            case 42:
                return 49;
            default:
                break;
        }

        // Counts down the unlock notice. For example, 2000 ms at 50 ms per frame lasts 40 frames,
        // after which the dialog is disposed and dropped.
        if (this.cheatNoticeTimer > 0) {
            this.cheatNoticeTimer -= delta;
            if (this.cheatNoticeTimer <= 0 && this.cheatNotice != null) {
                this.cheatNotice.dispose();
                this.cheatNotice = null;
            }
        }

        return -1;
    }

    /**
     * Draws one frame for the given screen id through both the raw Graphics and Clock's shared
     * GraphicsContext. Menu screens are drawn by paintMenu, and several ids draw nothing here.
     */
    public final void paintScreen(int screen, Graphics graphics) {
        GraphicsContext context;
        (context = Clock.getGraphicsContext()).setGraphics(graphics);
        switch (screen) {
            case 11:
                return;
            case 12:
            case 32:
            case 33:
                // Draws optionTitle centred on the screen. selectMenuEntry sets it when a locked
                // tower is picked.
                defaultFont.drawText(graphics, optionTitle, Clock.getWidth() >> 1, Clock.getHeight() >> 1, 1);
                return;
            case 15:
                // Clears the screen, then draws the publisher logo at the centre.
                context.setColor(16777215);
                context.fillRect(0, 0, Clock.getWidth(), Clock.getHeight());
                this.publisherLogo.draw(Clock.getWidth() >> 1, Clock.getHeight() >> 1);
                return;
            case 16: {
                GraphicsContext background;
                (background = Clock.getGraphicsContext()).setColor(0);
                background.fillRect(0, 0, Clock.getWidth(), Clock.getHeight());
                // The title art sits centred at the bottom edge, and the logo is centred 2 px
                // below the top.
                this.titleArt.draw((Clock.getWidth() - this.titleArt.getWidth()) / 2, Clock.getHeight() - this.titleArt.getHeight());
                this.titleLogo.draw((Clock.getWidth() - this.titleLogo.getWidth()) / 2, 2);
                return;
            }
            case 17:
            case 18:
            case 19:
            case 24:
            case 27: {
                this.drawBackground(graphics, screen);
                // While a failure or no-link dialog is shown, only that dialog is drawn over the
                // background.
                if (LinkMenu.shown < 0) {
                    if (LinkMenu.shown == -1) {
                        LinkMenu.failDialog.paintAt(graphics, 0, 0);
                    }

                    if (LinkMenu.shown == -2) {
                        LinkMenu.noLinkDialog.paintAt(graphics, 0, 0);
                    }
                    return;
                }

                if (LinkMenu.current != null) {
                    int offset = 0;
                    // With more than one page, the dialog is shifted right by the arrow width plus
                    // 5 px to leave room for the left arrow.
                    if (LinkMenu.activeCount > 1) {
                        offset = LinkMenu.rightArrow.getWidth() + 5;
                    }

                    LinkMenu.current.paintAt(graphics, offset, 0);
                    if (LinkMenu.shown > -1 && LinkMenu.activeCount > 1) {
                        // arrows bounce sideways over time
                        int bounce = LinkMenu.elapsed / 120 % 5;
                        // Anchor 6 is VCENTER|LEFT and 10 is VCENTER|RIGHT, so the arrows move
                        // outward by 0 to 4 px. At 360 ms elapsed the bounce is 3, putting the
                        // left arrow's edge at x 2 and the right arrow's edge at width-2.
                        graphics.drawImage(LinkMenu.leftArrow, 5 - bounce, Clock.getHeight() / 2, 6);
                        graphics.drawImage(LinkMenu.rightArrow, Clock.getWidth() - 5 + bounce, Clock.getHeight() / 2, 10);
                    }
                }
                return;
            }
            case 20:
            case 21:
            case 22:
            case 25:
            case 26: {
                this.drawBackground(graphics, screen);
                TrialManager trial = this.levelMenu;
                // The level-menu dialog is drawn only when the trial manager has a link and a
                // dialog.
                if (trial.hasLink && trial.currentDialog != null) {
                    trial.currentDialog.paintAt(graphics, 0, 0);
                }
                return;
            }
            case 23:
                game.paint(graphics);
                return;
            case 28:
            case 29:
            case 30:
            case 31:
                // Screens 28 to 31 only clear the screen to black.
                context.setColor(0);
                context.fillRect(0, 0, Clock.getWidth(), Clock.getHeight());
                break;
            case 34:
                galleryScreen.paint(graphics);
                return;
            case 35:
                aboutScreen.paint(graphics);
                return;
            case 36:
            case 37:
                return;
            case 38:
            case 39:
            case 40:
            case 41: {
                // Text pages redraw every frame. The box grows from the centre in proportion to
                // animationOffset out of 600, except on pages 4 and 5, which draw the panel at
                // full size in place.
                AppMain.repaintNeeded = true;
                graphics.setColor(0);
                graphics.fillRect(0, 0, Clock.getWidth(), Clock.getHeight());
                // For example, with panelWidth 240 and animationOffset 300 the box is 120 wide at
                // x (240-120)>>1 = 60.
                int boxWidth = panelWidth * animationOffset / 600;
                int boxHeight = panelHeight * animationOffset / 600;
                int boxX = Clock.getWidth() - boxWidth >> 1;
                int boxY = Clock.getHeight() - boxHeight >> 1;
                if (this.textPage != 4 && this.textPage != 5) {
                    drawScrollBox(boxX, boxY, boxWidth, boxHeight);
                } else {
                    drawScrollBox(0, panelTop, panelWidth, panelHeight);
                }

                if (this.textPage != 4 && this.textPage != 5) {
                    // Text appears only once the grow animation has reached 600.
                    if (animationOffset == 600) {
                        // Branches on the static screenId set by enterScreen, not the screen
                        // argument.
                        if (screenId == 38) {
                            AppMain.repaintNeeded = true;
                            int lineY = listScrollY;
                            int lineHeight = defaultFont.lineHeight();
                            smallFont.drawText(graphics, this.headerText, Clock.getWidth() >> 1, smallFont.lineHeight(), 1);
                            // Lines are clipped to the list area, and the final y is kept as
                            // listBottomY for scrollHelp. When the text fits inside the list, the
                            // down arrow is hidden.
                            graphics.setClip(0, listTopY, listWidth, listHeight);
                            for (int i = 0; i < storyLines.length; i++) {
                                defaultFont.drawText(graphics, storyLines[i], Clock.getWidth() >> 1, lineY, 1);
                                lineY += lineHeight;
                            }

                            listBottomY = lineY;
                            if (lineY <= listTopY + listHeight) {
                                downArrowVisible = false;
                            }

                            graphics.setClip(0, 0, Clock.getWidth(), Clock.getHeight());
                        } else if (screenId == 39) {
                            AppMain.repaintNeeded = true;
                            int lineHeight = defaultFont.lineHeight();
                            int startY = listScrollY;
                            this.bodyFont.drawText(graphics, this.headerText, Clock.getWidth() >> 1, this.bodyFont.lineHeight(), 1);
                            graphics.setClip(0, listTopY, listWidth, listHeight);
                            int lineY;
                            // Help page 3 draws only its first section. Pages 1 and 2 add a second
                            // section, and page 1 also adds a third and a fourth section and the
                            // closing lines.
                            if (this.textPage != 1 && this.textPage != 2) {
                                smallFont.drawText(graphics, this.firstSectionHeading, Clock.getWidth() >> 1, startY, 1);
                                lineY = startY + smallFont.lineHeight();
                                for (int i = 0; i < firstSectionLines.length; i++) {
                                    defaultFont.drawText(graphics, firstSectionLines[i], Clock.getWidth() >> 1, lineY, 1);
                                    lineY += lineHeight;
                                }
                            } else {
                                smallFont.drawText(graphics, this.firstSectionHeading, Clock.getWidth() >> 1, startY, 1);
                                int sectionY = startY + smallFont.lineHeight();
                                for (int i = 0; i < firstSectionLines.length; i++) {
                                    defaultFont.drawText(graphics, firstSectionLines[i], Clock.getWidth() >> 1, sectionY, 1);
                                    sectionY += lineHeight;
                                }

                                smallFont.drawText(graphics, this.secondSectionHeading, Clock.getWidth() >> 1, sectionY, 1);
                                lineY = sectionY + smallFont.lineHeight();
                                for (int i = 0; i < secondSectionLines.length; i++) {
                                    defaultFont.drawText(graphics, secondSectionLines[i], Clock.getWidth() >> 1, lineY, 1);
                                    lineY += lineHeight;
                                }

                                if (this.textPage == 1) {
                                    // Each later heading sits one small-font line below the
                                    // previous text. Its body starts two regular lines below the
                                    // heading.
                                    int titleY = lineY + smallFont.lineHeight();
                                    smallFont.drawText(graphics, this.thirdSectionHeading, Clock.getWidth() >> 1, titleY, 1);
                                    lineY = titleY + (lineHeight + lineHeight);
                                    for (int i = 0; i < thirdSectionLines.length; i++) {
                                        defaultFont.drawText(graphics, thirdSectionLines[i], Clock.getWidth() >> 1, lineY, 1);
                                        lineY += lineHeight;
                                    }
                                }

                                if (this.textPage == 1) {
                                    int titleY = lineY + smallFont.lineHeight();
                                    smallFont.drawText(graphics, this.fourthSectionHeading, Clock.getWidth() >> 1, titleY, 1);
                                    lineY = titleY + (lineHeight + lineHeight);
                                    for (int i = 0; i < fourthSectionLines.length; i++) {
                                        defaultFont.drawText(graphics, fourthSectionLines[i], Clock.getWidth() >> 1, lineY, 1);
                                        lineY += lineHeight;
                                    }

                                    for (int i = 0; i < closingLines.length; i++) {
                                        defaultFont.drawText(graphics, closingLines[i], Clock.getWidth() >> 1, lineY, 1);
                                        lineY += lineHeight;
                                    }
                                }
                            }

                            // listBottomY marks the end of the last section actually drawn for
                            // this page.
                            listBottomY = lineY;
                            if (lineY <= listTopY + listHeight) {
                                downArrowVisible = false;
                            }

                            graphics.setClip(0, 0, Clock.getWidth(), Clock.getHeight());
                        }

                        // The arrows are drawn centred on their stored top-left positions.
                        if (upArrowVisible) {
                            upArrowSprite.paint(graphics, upArrowX + upArrowSprite.getWidth() / 2, upArrowY + upArrowSprite.getHeight() / 2);
                        }

                        if (downArrowVisible) {
                            downArrowSprite.paint(graphics, downArrowX + downArrowSprite.getWidth() / 2, downArrowY + downArrowSprite.getHeight() / 2);
                        }
                    }
                } else {
                    // Briefing page 5: selector and cursor sprites in the top-left, the top panel,
                    // the arrow and overlay sprites, then the clipped briefing text.
                    if (screenId == 40) {
                        graphics.setColor(1770240);
                        graphics.fillRect(0, 0, Clock.getWidth(), Clock.getHeight());
                        if (selectorSprite != null) {
                            selectorSprite.update(frameDelta);
                            selectorSprite.paint(graphics, selectorX + cursorSprite.getWidth() / 2 + 5, selectorY + cursorSprite.getHeight() / 2 + 10);
                        }

                        drawTopBar();
                        if (cursorSprite != null) {
                            if (cursorAnimating) {
                                cursorSprite.update(frameDelta);
                                if (cursorSprite.isFinished()) {
                                    // The cursor animation plays twice, then stops on frame 0
                                    // until cursorAnimating is set again.
                                    if (++cursorLoops >= 2) {
                                        cursorAnimating = false;
                                        cursorLoops = 0;
                                    }

                                    cursorSprite.setFrame(0);
                                }
                            }

                            cursorSprite.paint(graphics, selectorX + cursorSprite.getWidth() / 2 + 5, selectorY + cursorSprite.getHeight() / 2 + 10);
                        }

                        if (arrowSprite != null) {
                            arrowSprite.paint(graphics, arrowX + arrowSprite.getWidth() / 2, arrowY + arrowSprite.getHeight() / 2);
                        }

                        if (overlaySprite != null) {
                            overlaySprite.update(frameDelta);
                            overlaySprite.paint(graphics, arrowX + arrowSprite.getWidth() / 2, arrowY + arrowSprite.getHeight() / 2);
                        }

                        AppMain.repaintNeeded = true;
                        int lineHeight = defaultFont.lineHeight();
                        // Text starts two regular lines above listScrollY plus 12 px, then one
                        // small-font line lower.
                        int top = listScrollY - (lineHeight << 1) + 12;
                        graphics.setClip(0, listTopY, listWidth, listHeight);
                        int lineY = top + smallFont.lineHeight();
                        for (int i = 0; i < firstSectionLines.length; i++) {
                            defaultFont.drawText(graphics, firstSectionLines[i], Clock.getWidth() >> 1, lineY, 1);
                            lineY += lineHeight;
                        }

                        listBottomY = lineY;
                        if (lineY <= listTopY + listHeight) {
                            downArrowVisible = false;
                        }

                        graphics.setClip(0, 0, Clock.getWidth(), Clock.getHeight());
                        if (upArrowVisible) {
                            upArrowSprite.paint(graphics, upArrowX + upArrowSprite.getWidth() / 2, upArrowY + upArrowSprite.getHeight() / 2);
                        }

                        if (downArrowVisible) {
                            downArrowSprite.paint(graphics, downArrowX + downArrowSprite.getWidth() / 2, downArrowY + downArrowSprite.getHeight() / 2);
                        }
                        return;
                    }

                    // The second briefing is drawn by drawOptionList from the first-section lines.
                    if (screenId == 41) {
                        drawOptionList(graphics, (String[]) null);
                        return;
                    }
                }
                return;
            }
            case 43:
                Clock.getHeight();
                return;
            default:
                break;
        }
    }

    /**
     * Records the screen switch. It restarts the grow animation and scrolling, runs per-screen
     * setup, saves settings on leaving screen 2 and picks music. screenId is assigned last, so
     * during this call it still holds the screen being left.
     */
    public final void enterScreen(int previous, int screen, Dialog menu) {
        previousScreen = previous;
        animationOffset = 0;
        // Screen 12 starts two milliseconds short of fully open, so its softkeys appear on the
        // first frame.
        if (screen == 12) {
            animationOffset = 598;
        }

        this.scrollDirection = -1;
        switch (screen) {
            case 0:
            case 33:
                this.inGame = false;
                // Coming back from the link screen reselects menu entry 7. Otherwise a pending
                // selection from command 32 is restored once.
                if (previous == 19) {
                    menu.select(7);
                    break;
                }

                if (this.pendingMenuId != -1) {
                    menu.select(this.pendingMenuId);
                    this.pendingMenuId = -1;
                }
                break;
            case 2:
            case 7:
                this.inGame = false;
                break;
            case 23:
                this.inGame = true;
                break;
            case 31:
                // Screen 31 requests quitting the application.
                AppMain.instance.quitRequested = true;
                break;
            case 34:
                // The gallery is created once and reinitialised with the default font on every
                // entry.
                if (galleryScreen == null) {
                    galleryScreen = new GameScreen();
                }

                galleryScreen.initialize(defaultFont);
                break;
            case 35:
                if (aboutScreen == null) {
                    aboutScreen = new AboutScreen();
                }
                break;
            default:
                break;
        }

        // Leaving screen 2 saves settings, so volume or language changes made there persist.
        if (previous == 2) {
            this.saveSettings();
        }

        enteredScreenId = previous;
        // Music is left alone after returning from an opened link, and on entering gameplay.
        if ((!linkOpened || previous != 19) && screen != 23) {
            onScreenChanged(screen);
        }

        if (screen == 11) {
            Clock.clearSoftkeys();
            Clock.setSoftkey(0, 0);
            Clock.setSoftkey(5, 0);
        }

        this.currentMenu = menu;
        screenId = screen;
    }

    /**
     * Draws a framed box from the nine frames of borderPanel: frames 0 to 2 for the top row, 3 to
     * 5 for the middle rows and 6 to 8 for the bottom row. It returns false without drawing when
     * the box is narrower than two corner widths or shorter than two top heights, as happens early
     * in a grow animation. With no border sprite it draws nothing and returns true.
     */
    public static boolean drawScrollBox(int x, int y, int width, int height) {
        AppMain.repaintNeeded = true;
        GraphicsContext context = Clock.getGraphicsContext();
        if (borderPanel != null) {
            borderPanel.setFrame(6);
            int bottomHeight = borderPanel.getHeight();
            borderPanel.setFrame(0);
            int topHeight = borderPanel.getHeight();
            // The bottom and top heights are measured first by switching frames.
            if (width >= borderPanel.getWidth() << 1 && height >= topHeight << 1) {
                drawBorderRow(context, 0, x, y, width, borderPanel.getHeight());
                int middleHeight = height - topHeight - bottomHeight;
                int middleY = y + topHeight;
                borderPanel.setFrame(3);
                int rowHeight = borderPanel.getHeight();

                // Middle rows are tiled at the middle frame's height, and the last row is cut to
                // fit. For example, a 70 px middle with 30 px rows draws rows of 30, 30 and 10.
                for (int offset = 0; offset < middleHeight; offset += rowHeight) {
                    drawBorderRow(context, 3, x, middleY + offset, width, offset + rowHeight > middleHeight ? middleHeight - offset : rowHeight);
                }

                drawBorderRow(context, 6, x, y + (middleHeight + topHeight), width, bottomHeight);
                context.setClip(0, 0, Clock.getWidth(), Clock.getHeight());
                return true;
            }
            // The clip is restored to the full screen only after a successful draw.
            return false;
        }
        return true;
    }

    /**
     * Draws one row of the border: the left piece at x, the right piece at x+width, and the centre
     * piece tiled across the width in between. frame must be 0, 3 or 6, since frame+1 and frame+2
     * are used.
     */
    private static void drawBorderRow(GraphicsContext context, int frame, int x, int y, int width, int height) {
        borderPanel.setFrame(frame);
        int cornerWidth = borderPanel.getWidth();
        int innerWidth = width - (borderPanel.getWidth() << 1);
        // Clipping to the row stops the corner frames from spilling past the given height or
        // width.
        context.setClip(x, y, width, height);
        borderPanel.draw(x, y);
        borderPanel.setFrame(frame + 2);
        borderPanel.draw(x + width, y);
        int innerX = x + cornerWidth;
        borderPanel.setFrame(frame + 1);
        int tileWidth = borderPanel.getWidth();
        // A narrower clip lets the fill tiles overrun without covering the corners, and the last
        // tile is cut at innerWidth. The clip is left set for the caller to reset.
        context.setClip(innerX, y, innerWidth, height);

        for (int offset = 0; offset < innerWidth; offset += tileWidth) {
            borderPanel.draw(innerX + offset, y);
        }
    }

    public static void setBackgroundSprite(Sprite sprite) {
        backgroundSprite = sprite;
    }

    /**
     * Routes a key event to the logic for the given screen. Type 0 events carry a key character
     * from Clock.getKeyChar. Type 3 events are checked by key action or raw code, and type 1 ends
     * scrolling. Key character 53, or action 0 on a type 3 event, counts as confirm.
     */
    public final void handleKey(int screen, int keyCode, int type) {
        int key = Clock.getKeyChar(keyCode);
        boolean confirm = type == 0 && key == 53 || type == 3 && Clock.getKeyAction(keyCode) == 0;
        switch (screen) {
            case 0:
                // The unlock code is checked only when property 16 exists. The buffer is created
                // on first use.
                if (type == 0 && Clock.getProperty(16) != null) {
                    if (this.keyHistory == null) {
                        this.keyHistory = new int[cheatCodeSequence.length];
                    }

                    // Stores the key in the ring buffer, then compares from the slot after the
                    // newest key, which is the oldest, against the sequence. For example, after
                    // the sixth key (keyIndex 5) slots 0 to 5 are compared in order. Unfilled
                    // slots hold 0, so fewer keys than the code length never match.
                    this.keyHistory[this.keyIndex % cheatCodeSequence.length] = key;
                    boolean mismatch = false;

                    for (int i = 0; i < cheatCodeSequence.length && !mismatch; i++) {
                        if (this.keyHistory[(this.keyIndex + i + 1) % cheatCodeSequence.length] != cheatCodeSequence[i]) {
                            mismatch = true;
                        }
                    }

                    // A match unlocks every tower, disables saving and shows the notice. It stays
                    // in effect for the rest of the session.
                    if (!mismatch) {
                        cheatUnlocked = true;
                        unlockAllTowers();
                        this.buildCheatNotice();
                    }

                    this.keyIndex++;
                }
                break;
            case 5:
                // On the language menu, key 50 or 56 applies the locale of the currently selected
                // entry.
                if (type == 0 && (key == 50 || key == 56)) {
                    int index = this.currentMenu.selectedIndex;
                    Clock.setLocale(Clock.getLanguages()[index][1]);
                    return;
                }
                break;
            case 15:
            case 16:
                if (confirm) {
                    this.skipInput = true;
                    return;
                }
                break;
            case 17:
            case 18:
            case 19:
            case 24:
            case 27:
                // Left and right page moves only change LinkMenu.selected, wrapping at both ends.
                // For example, with 3 pages key 52 from page 0 selects page 2. updateScreen shows
                // the new page on the next frame.
                if (LinkMenu.current != null) {
                    if (LinkMenu.pages != null) {
                        int pressed = 0;
                        if (type == 0) {
                            pressed = Clock.getKeyChar(keyCode);
                        }

                        // Paging is ignored while the failure or no-link dialog is shown.
                        if (LinkMenu.shown >= 0) {
                            if (pressed == 52) {
                                if (--LinkMenu.selected < 0) {
                                    LinkMenu.selected = LinkMenu.pages.length - 1;
                                }
                            } else if (pressed == 54 && ++LinkMenu.selected > LinkMenu.pages.length - 1) {
                                LinkMenu.selected = 0;
                            }
                        }
                    }

                    // Every key also goes to the visible dialog, which reports its commands
                    // through update.
                    LinkMenu.current.keyEvent(keyCode, type);
                }
                return;
            case 20:
            case 21:
            case 22:
            case 25:
            case 26: {
                TrialManager trial = this.levelMenu;
                // Keys reach the level-menu dialog only while the trial manager has a link and has
                // not finished.
                if (trial.hasLink && !trial.finished) {
                    if (trial.currentDialog != null) {
                        trial.currentDialog.keyEvent(keyCode, type);
                    }
                    return;
                }
                return;
            }
            case 23:
                // After the unlock code, key 56 in phase 3 cycles through the current tower's
                // tips. It wraps to 0 past the end of that tower's array and rewraps helpLines.
                if (cheatUnlocked && game.phase == 3 && type == 0 && key == 56) {
                    this.helpIndex++;
                    switch (gameMode) {
                        case 0:
                            if (this.helpIndex >= this.waterTipIds.length) {
                                this.helpIndex = 0;
                            }

                            this.randomText = Clock.getString(this.waterTipIds[this.helpIndex]);
                            break;
                        case 1:
                            if (this.helpIndex >= this.woodTipIds.length) {
                                this.helpIndex = 0;
                            }

                            this.randomText = Clock.getString(this.woodTipIds[this.helpIndex]);
                            break;
                        case 2:
                            if (this.helpIndex >= this.fireTipIds.length) {
                                this.helpIndex = 0;
                            }

                            this.randomText = Clock.getString(this.fireTipIds[this.helpIndex]);
                            break;
                        case 3:
                            if (this.helpIndex >= this.earthTipIds.length) {
                                this.helpIndex = 0;
                            }

                            this.randomText = Clock.getString(this.earthTipIds[this.helpIndex]);
                            break;
                        default:
                            break;
                    }

                    helpLines = Dialog.wrapText(this.randomText, defaultFont, Clock.getWidth() - defaultFont.stringWidth("0"));
                }

                // While the seal message is shown, key 50 scrolls up only if the up arrow is
                // visible, and key 56 scrolls down only if the down arrow is. Each move reveals
                // the opposite arrow.
                if (GameScreen2.sealMessageShown && type == 0 && (key == 50 || key == 56)) {
                    if (upArrowVisible && key == 50) {
                        this.scrollDirection = 0;
                        downArrowVisible = true;
                    }

                    if (downArrowVisible && key == 56) {
                        this.scrollDirection = 1;
                        upArrowVisible = true;
                    }
                }

                // A type 1 event stops scrolling and drops the carried-over time.
                if (type == 1) {
                    this.holdTimer = 0;
                    this.scrollDirection = -1;
                }

                // The gameplay screen receives every key, including those handled above.
                game.keyEvent(keyCode, type);
                return;
            case 28:
            case 29:
            case 30:
            case 38:
            case 39:
            case 40:
            case 41:
                // Text pages ignore keys until their box has fully opened.
                if (animationOffset == 600) {
                    // This compares both the raw key code and the key character with 53, so either
                    // closes a briefing page.
                    if (keyCode == 53 || key == 53) {
                        if (screen == 40) {
                            firstBriefingPageClosed = true;
                        } else if (screen == 41) {
                            secondBriefingPageClosed = true;
                        }
                    }

                    // Key code 5 on a type 3 event closes the story or help page, and key code 1
                    // closes a briefing page.
                    if (type == 3 && keyCode == 5) {
                        if (screen == 38) {
                            storyClosed = true;
                        } else if (screen == 39) {
                            helpPageClosed = true;
                        }
                    }

                    if (type == 3 && keyCode == 1) {
                        if (screen == 40) {
                            firstBriefingPageClosed = true;
                        } else if (screen == 41) {
                            secondBriefingPageClosed = true;
                        }
                    }

                    if (type == 0 && (key == 50 || key == 56)) {
                        if (upArrowVisible && key == 50) {
                            this.scrollDirection = 0;
                            downArrowVisible = true;
                        }

                        if (downArrowVisible && key == 56) {
                            this.scrollDirection = 1;
                            upArrowVisible = true;
                        }
                    }

                    // Releasing ends the hold and returns without further handling.
                    if (type == 1) {
                        this.holdTimer = 0;
                        this.scrollDirection = -1;
                        return;
                    }
                }
                break;
            case 34:
                galleryScreen.handleKey(keyCode, type);
                return;
            default:
                break;
        }
    }

    /**
     * Decides whether a command entry is offered. Most ids are fixed. Id 44 depends on no language
     * being chosen, 45, 48 and 49 on trial options, and 56 on the current tower being unlocked.
     */
    public final boolean isCommandEnabled(int command) {
        switch (command) {
            case 44:
                // True only before any language has been chosen.
                if (this.languageIndex == -1) {
                    return true;
                }

                return false;
            case 45:
                return this.hasCredits;
            case 46:
                return true;
            case 47:
                return false;
            case 48:
                return this.levelMenu.checkOption(3);
            case 49:
                return this.levelMenu.checkOption(5);
            case 50:
                return false;
            case 51:
                return false;
            case 52:
                return true;
            case 53:
            case 54:
            case 55:
                return false;
            case 56:
                // Water (mode 0) or any other mode falls through to true. The other towers depend
                // on their unlock flag.
                if (gameMode == 3) {
                    return earthTowerUnlocked;
                }

                if (gameMode == 1) {
                    return woodTowerUnlocked;
                }

                if (gameMode == 2) {
                    return fireTowerUnlocked;
                }

                return true;
            case 57:
            case 58:
            case 59:
            case 60:
            case 61:
                return false;
            case 62:
                // Returns true only the first time and marks the briefing seen as a side effect,
                // so a second query returns false. The flag reaches storage when the second
                // briefing page is closed.
                if (!briefingSeen) {
                    cursorAnimating = true;
                    briefingSeen = true;
                    return true;
                }

                return false;
            case 63:
                return false;
            case 64:
                return true;
            default:
                return false;
        }
    }

    /**
     * Sets the softkeys for screens whose grow animation has finished. drawBackground calls it
     * once offset 600 is reached. Screen 11 keeps the softkeys enterScreen set.
     */
    private static void setScreenSoftkeys(int screen) {
        switch (screen) {
            case 1:
            case 2:
            case 14:
                Clock.clearSoftkeys();
                Clock.setSoftkey(0, 0);
                Clock.setSoftkey(5, 0);
                return;
            case 3:
            case 8:
            case 9:
            case 13:
                Clock.clearSoftkeys();
                Clock.setSoftkey(2, 0);
                Clock.setSoftkey(7, 0);
                return;
            case 5:
                Clock.clearSoftkeys();
                Clock.setSoftkey(0, 0);
                return;
            case 7:
                Clock.clearSoftkeys();
                Clock.setSoftkey(0, 0);
                Clock.setSoftkey(13, 0);
                return;
            case 11:
                return;
            case 12:
                Clock.clearSoftkeys();
                Clock.setSoftkey(5, 0);
                break;
            default:
                break;
        }
    }

    /**
     * Draws a menu screen. Panel-type menus sit on a plain fill and others on drawBackground. For
     * the animated screens the menu is drawn only after the box has fully grown; until then the
     * softkeys are cleared.
     */
    public final void paintMenu(int screen, Graphics graphics, Dialog menu) {
        // Panel menus (types 4 and 5) get a flat fill instead of the screen's background.
        if (isPanelActive(menu)) {
            GraphicsContext context;
            (context = Clock.getGraphicsContext()).setColor(16777215);
            context.fillRect(0, 0, Clock.getWidth(), Clock.getHeight());
        } else {
            this.drawBackground(graphics, screen);
        }

        // The language menu is forced fully open so it draws immediately.
        if (screen == 5) {
            animationOffset = 600;
        }

        if (screen != 2 && screen != 9 && screen != 1 && screen != 7 && screen != 13 && screen != 8 && screen != 3 && screen != 14 && screen != 5 && screen != 12
                || animationOffset >= 600) {
            menu.paint(graphics);
            // The unlock notice is painted over the main menu while it exists.
            if (screen == 0 && this.cheatNotice != null) {
                this.cheatNotice.paint(graphics);
            }

            if (0 >= this.threshold && !cheatUnlocked) {
                cheatUnlocked = true;
                unlockAllTowers();
                this.buildCheatNotice();
            }
            return;
        }

        // This is reached only while an animated screen is still growing.
        Clock.clearSoftkeys();
    }

    /**
     * Draws the background behind menus. Screen 0 and screen 11 draw their full-screen sprites.
     * Screen 12 only advances the open animation. The boxed screens fill black and draw a growing
     * scroll box.
     */
    private void drawBackground(Graphics graphics, int screen) {
        GraphicsContext context = Clock.getGraphicsContext();
        if (screen == 0) {
            context.setColor(0);
            context.fillRect(0, 0, Clock.getWidth(), Clock.getHeight());
            // Rewinds the tower-select animation, so it restarts from its first frame on the next
            // visit to screen 11.
            if (this.towerSelectBackground != null) {
                this.towerSelectBackground.setFrame(0);
            }

            if (this.menuBackground != null) {
                this.menuBackground.paint(graphics, (Clock.getWidth() - this.menuBackground.getWidth()) / 2, (Clock.getHeight() - this.menuBackground.getHeight()) / 2);
            }
            return;
        }

        if (screen == 11) {
            context.setColor(0);
            context.fillRect(0, 0, Clock.getWidth(), Clock.getHeight());
            if (this.towerSelectBackground != null) {
                this.towerSelectBackground.paint(graphics, (Clock.getWidth() - this.towerSelectBackground.getWidth()) / 2, (Clock.getHeight() - this.towerSelectBackground.getHeight()) / 2);
                return;
            }
        } else if (screen == 12) {
            // An offset landing exactly on 600 is bumped to 610 so the next check still fires.
            // Either way the offset settles at 600 and softkeys are set once. From 598 with a 2 ms
            // delta: 600, bumped to 610, clamped to 600, softkeys set.
            if (animationOffset < 600 && (animationOffset += frameDelta) == 600) {
                animationOffset = 610;
            }

            if (animationOffset > 600) {
                animationOffset = 600;
                setScreenSoftkeys(screen);
                return;
            }
        } else {
            context.setColor(0);
            context.fillRect(0, 0, Clock.getWidth(), Clock.getHeight());
            // Screen 14 appears twice in this test; both checks match the same screen.
            if (screen == 2 || screen == 1 || screen == 14 || screen == 7 || screen == 13 || screen == 9 || screen == 8 || screen == 3 || screen == 14) {
                if (animationOffset < 600 && (animationOffset += frameDelta) == 600) {
                    animationOffset = 610;
                }

                if (animationOffset > 600) {
                    animationOffset = 600;
                    setScreenSoftkeys(screen);
                }

                if (screen == 13 || screen == 9 || screen == 8 || screen == 3) {
                    // The box height is the screen height less two border heights plus 15, scaled
                    // by animationOffset/600. For example, 320 high with a 20 px border gives 295,
                    // or 147 at offset 300.
                    int boxHeight = (Clock.getHeight() - (borderPanel.getHeight() << 1) + 15) * animationOffset / 600;
                    int boxWidth = Clock.getWidth() * animationOffset / 600;
                    drawScrollBox(Clock.getWidth() - boxWidth >> 1, Clock.getHeight() - boxHeight >> 1, boxWidth, boxHeight);
                    return;
                }

                int boxHeight = (Clock.getHeight() - (borderPanel.getHeight() << 1) + 15) * animationOffset / 600;
                int boxWidth = Clock.getWidth() * animationOffset / 600;
                int boxX = Clock.getWidth() - boxWidth >> 1;
                int boxY;
                // If the box would start at or above the top, the animation ends at once and
                // lastSelection is used as the top.
                if ((boxY = Clock.getHeight() - boxHeight >> 1) <= 0) {
                    animationOffset = 600;
                    boxY = lastSelection;
                }

                drawScrollBox(boxX, boxY, boxWidth, boxHeight);
            }
        }
    }

    /**
     * Runs the effect of a chosen menu command. Tower commands set gameMode and either prepare the
     * game behind the page-5 briefing, or build a locked message when the tower is not unlocked.
     * Other commands cover volume, sound, language, save reset, help pages and resuming.
     */
    public final void selectMenuEntry(int screen, int command) {
        // Cleared first so only a tower command leaves it true. drawLoadingScreen shows a tip only
        // when it is true.
        towerSelected = false;
        switch (command) {
            // Water needs no unlock check. It always lays out briefing page 5 and prepares the
            // game.
            case 2:
                System.out.println("water selected");
                this.helpShown = false;
                towerSelected = true;
                gameMode = 0;
                this.textPage = 5;
                cursorAnimating = true;
                this.layoutTextPage();
                game.prepare();
                return;
            case 3:
                this.helpShown = false;
                towerSelected = true;
                gameMode = 1;
                // For a locked tower, string 59 is formatted with two names and wrapped 20 px
                // inside each screen edge into optionLabels. optionTitle keeps the unwrapped text.
                if (!woodTowerUnlocked) {
                    setScreenSoftkeys(screen);
                    optionLabels = Dialog.wrapText(optionTitle = Clock.format(Clock.getString(59), new String[]{Clock.getString(55), Clock.getString(56)}), defaultFont, Clock.getWidth() - 40);
                    cursorAnimating = true;
                }

                if (woodTowerUnlocked) {
                    this.textPage = 5;
                    this.layoutTextPage();
                    game.prepare();
                    return;
                }
                break;
            case 4:
                System.out.println("fire selected");
                this.helpShown = false;
                towerSelected = true;
                gameMode = 2;
                if (!fireTowerUnlocked) {
                    setScreenSoftkeys(screen);
                    optionLabels = Dialog.wrapText(optionTitle = Clock.format(Clock.getString(59), new String[]{Clock.getString(53), Clock.getString(55)}), defaultFont, Clock.getWidth() - 40);
                    cursorAnimating = true;
                }

                game.prepare();
                if (fireTowerUnlocked) {
                    this.textPage = 5;
                    this.layoutTextPage();
                    game.prepare();
                    return;
                }
                break;
            case 5:
                this.helpShown = false;
                towerSelected = true;
                gameMode = 3;
                if (!earthTowerUnlocked) {
                    setScreenSoftkeys(screen);
                    optionLabels = Dialog.wrapText(optionTitle = Clock.format(Clock.getString(59), new String[]{Clock.getString(54), Clock.getString(53)}), defaultFont, Clock.getWidth() - 40);
                    cursorAnimating = true;
                }

                if (earthTowerUnlocked) {
                    this.textPage = 5;
                    this.layoutTextPage();
                    game.prepare();
                    return;
                }
                break;
            case 12:
                helpRequested = false;
                if (aboutScreen != null) {
                    return;
                }
                break;
            case 13:
                game.resume();
                return;
            case 14:
            case 15:
            case 42:
            case 43: {
                // Command 43 reads the volume from menu value slot 1 and the other volume commands
                // from slot 2. These match the slots setMenuOption fills for screens 2 and 7.
                int slot = command == 43 ? 1 : 2;
                int volume;
                Clock.setVolume(volume = this.currentMenu.values[slot]);
                Clock.applyVolume(volume);
                // Plays a sample so the new level can be heard, then saves settings.
                Clock.playSound(65545, 1);
                this.saveSettings();
                return;
            }
            case 16:
            case 17:
            case 44:
            case 45:
            case 48:
                // Each of these commands wipes all saved progress.
                resetSaveData();
                return;
            case 18:
                helpRequested = true;
                if (aboutScreen != null) {
                    return;
                }
                break;
            case 21:
                // Continuing clears the game's last-chance and end-screen flags before resuming.
                // It then reselects the gameplay music directly, since enterScreen skips music for
                // screen 23.
                GameScreen2.lastChanceUsed = false;
                GameScreen2.endScreensShown = false;
                game.continueGame();
                onScreenChanged(23);
                return;
            case 24:
                // Commands 24 to 26 select help pages 1 to 3.
                this.textPage = 1;
                this.layoutTextPage();
                return;
            case 25:
                this.textPage = 2;
                this.layoutTextPage();
                return;
            case 26:
                this.textPage = 3;
                this.layoutTextPage();
                return;
            case 31:
                this.moreGamesVisited = true;
                break;
            case 32:
                // Remembers the highlighted entry so returning to the menu reselects it. The first
                // time, briefing page 4 is laid out and shown fully open.
                this.pendingMenuId = this.currentMenu.selectedIndex;
                if (!briefingSeen) {
                    animationOffset = 600;
                    this.textPage = 4;
                    this.layoutTextPage();
                }

                game.prepare();
                return;
            case 36:
                this.textPage = -1;
                this.layoutTextPage();
                storyClosed = false;
                return;
            case 46:
                if (aboutScreen != null) {
                    return;
                }
                break;
            case 47:
                // Command 47 switches and saves only when the choice differs from the active
                // language. Command 61 always switches and saves.
                this.languageIndex = this.currentMenu.selectedIndex;
                if (this.languageIndex != Clock.getLanguageIndex()) {
                    this.midlet.setLanguage(this.languageIndex);
                    this.saveSettings();
                    return;
                }
                break;
            case 57:
                return;
            case 58:
                setSoundMode(true);
                return;
            case 59:
                setSoundMode(false);
                return;
            case 61:
                this.languageIndex = this.currentMenu.selectedIndex;
                this.midlet.setLanguage(this.languageIndex);
                this.saveSettings();
                return;
            default:
                break;
        }
    }

    /**
     * The main menu's first entry shows the trial link URL as its text. Other entries use their
     * string id, and a string that is present but empty hides the entry by returning null.
     */
    public final String getMenuText(int screen, int textId, int index) {
        if (screen == 0 && index == 0) {
            return this.levelMenu.getLinkUrl();
        }

        String text;
        if ((text = Clock.getString(textId)) != null && text.length() == 0) {
            return null;
        }

        return text;
    }

    /**
     * Phase 1 gives screens 4 and 5 the default and body fonts. Phase 2 copies the current volume
     * into menu value slot 1 on screen 2 or slot 2 on screen 7. Phase 0 does nothing.
     */
    public final void setMenuOption(int screen, Dialog menu, int phase) {
        if (phase != 0) {
            if (phase == 1) {
                switch (screen) {
                    case 4:
                        menu.setFonts(null, defaultFont, this.bodyFont);
                        break;
                    case 5:
                        menu.setFonts(null, defaultFont, this.bodyFont);
                        return;
                    default:
                        break;
                }
                return;
            }

            if (phase == 2) {
                int volume = Clock.getVolume();
                switch (screen) {
                    case 2:
                        menu.values[1] = volume;
                        break;
                    case 7:
                        menu.values[2] = volume;
                        return;
                    default:
                        break;
                }
            }
        }
    }

    public static boolean isScreenAllowed(int screen) {
        switch (screen) {
            case 6:
                // Screen 6 is refused when only one language is installed. In every other case the
                // switch falls through to true.
                if (Clock.getLanguages().length == 1) {
                    return false;
                }
            default:
                return true;
        }
    }

    /**
     * True when either argument equals 1.
     */
    public static boolean isPlayableKey(int first, int second) {
        return second == 1 || first == 1;
    }

    /**
     * Number of load steps per resource group. Group 0 needs one step until the highlight font is
     * loaded, and groups 2, 3 and 4 need 22, 3 and 20 steps.
     */
    public final int getLoadStepCount(int group) {
        switch (group) {
            case 0:
                return this.fontLoaded ? 0 : 1;
            case 1:
            default:
                return 0;
            case 2:
                return 22;
            case 3:
                return 3;
            case 4:
                return 20;
            case 5:
                return 0;
        }
    }

    /**
     * Loads one step of a resource group. Group 0 builds the title and menu graphics, the
     * highlight font and the border sprite. Groups 2 and 5 pass the step to the gameplay screen.
     * Group 3 loads the publisher logo.
     */
    public final void loadGroupStep(int group, int step) {
        switch (group) {
            case 0:
                // Title art and logo are loaded only once. The logo follows the locale the same
                // way as getLogoSpriteId: one sprite for fr, another for es, pt and it, and a
                // third for everything else.
                if (!this.resourcesLoaded) {
                    this.titleArt = new Sprite(131077);
                    String locale;
                    if ((locale = Clock.getLocale()).equals("fr")) {
                        this.titleLogo = new Sprite(196672);
                    } else if (!locale.equals("es") && !locale.equals("pt") && !locale.equals("it")) {
                        this.titleLogo = new Sprite(196671);
                    } else {
                        this.titleLogo = new Sprite(196673);
                    }

                    this.resourcesLoaded = true;
                }

                // Cursor, selector, overlay and arrow sprites are recreated on every group-0 step.
                cursorSprite = new Sprite(196690);
                selectorSprite = new Sprite(196692);
                overlaySprite = new Sprite(196689);
                arrowSprite = new Sprite(196609);
                new Sprite(131095);
                // If loading the bitmap font fails, the body font stays as the highlight font.
                // fontLoaded is set either way, so the step is not retried.
                if (step == 0 && !this.fontLoaded) {
                    this.highlightFont = this.bodyFont;
                    Font font = Font.getFont(32, 1, 8);

                    try {
                        this.highlightFont = new BitmapFont(Clock.loadImage(65538), Clock.loadFontData(65539), font, 16777215, 16776960);
                    } catch (IOException e) {
                    }

                    this.fontLoaded = true;
                    if (this.menuBackground == null) {
                        this.menuBackground = new Sprite(Resources.loadFrame(131224), false);
                    }

                    if (this.towerSelectBackground == null) {
                        this.towerSelectBackground = new Sprite(Resources.loadFrame(196625), false);
                    }

                    // A fresh border sprite replaces any earlier one. drawScrollBox and
                    // layoutTextPage depend on it being loaded.
                    borderPanel = new Sprite(131109);
                }

                if (galleryScreen == null) {
                    galleryScreen = new GameScreen();
                }

                galleryScreen.initialize(defaultFont);
                return;
            case 2:
            case 5:
                game.load(step);
                break;
            case 3:
                // The publisher logo is created on the first step, and the trial manager is
                // refreshed when credits are enabled.
                if (step == 0) {
                    this.publisherLogo = new Sprite(131076);
                    if (this.hasCredits) {
                        this.levelMenu.refresh();
                    }
                }

                if (step != 1 && step == 2) {
                    return;
                }
                break;
            default:
                break;
        }
    }

    /**
     * Frees group 0's graphics and clears fontLoaded, so getLoadStepCount asks for that group
     * again. Group 2 unloads the gameplay screen. The border, cursor and arrow sprites are kept.
     */
    public final void releaseGroup(int group) {
        switch (group) {
            case 0:
                if (this.menuBackground != null) {
                    this.menuBackground.dispose();
                    this.menuBackground = null;
                }

                if (this.towerSelectBackground != null) {
                    this.towerSelectBackground.dispose();
                    this.towerSelectBackground = null;
                }

                this.highlightFont = null;
                this.fontLoaded = false;
                if (this.publisherLogo != null) {
                    this.publisherLogo.dispose();
                    this.publisherLogo = null;
                }

                if (this.titleArt != null) {
                    this.titleArt.dispose();
                    this.titleArt = null;
                }

                if (this.titleLogo != null) {
                    this.titleLogo.dispose();
                    this.titleLogo = null;
                    return;
                }
                break;
            case 2:
                game.unload();
                break;
            default:
                break;
        }
    }

    /**
     * Screens 17, 18, 19, 22 and 30 report 100; every other screen reports 0.
     */
    public static int getInputLockTime(int screen) {
        switch (screen) {
            case 17:
            case 18:
            case 19:
            case 22:
            case 30:
                return 100;
            default:
                return 0;
        }
    }

    /**
     * Suspending stops and resets sound and forgets the last track, so the next onScreenChanged
     * restarts the music. Resuming delegates to the application's restore.
     */
    public static void setAudioSuspended(boolean suspended) {
        if (suspended) {
            Clock.stopSound();
            Clock.resetSound();
            lastMusic = -1;
            return;
        }

        AppMain.instance.restoreSound();
    }

    /**
     * State 1 on screens 17 and 22 checks trial option 4 and refreshes the trial manager. On
     * screens 18 and 19, state 1 frees the link menu and state 2 saves settings.
     */
    public final void handleCommandState(int screen, int state) {
        switch (screen) {
            case 17:
            case 22:
                if (state == 1) {
                    this.levelMenu.checkOption(4);
                    this.levelMenu.refresh();
                }
                break;
            case 18:
            case 19:
                if (state == 1) {
                    LinkMenu.release();
                    return;
                }

                if (state == 2) {
                    this.saveSettings();
                    return;
                }
                break;
            default:
                break;
        }
    }

    /**
     * Same locale rule loadGroupStep uses for the title logo.
     */
    public static int getLogoSpriteId() {
        int spriteId;
        if (Clock.getLocale().compareTo("fr") == 0) {
            spriteId = 196672;
        } else if (Clock.getLocale().compareTo("es") != 0 && Clock.getLocale().compareTo("pt") != 0 && Clock.getLocale().compareTo("it") != 0) {
            spriteId = 196671;
        } else {
            spriteId = 196673;
        }

        return spriteId;
    }

    public final void leaveScreen(int screen) {
        switch (screen) {
            case 0:
                return;
            case 34: {
                // Clears the six gallery press counters when leaving the gallery.
                for (int i = 0; i < 6; i++) {
                    galleryScreen.pressCounts[i] = 0;
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * Turning sound on restores level 3 only when the volume is 0, keeping any other level.
     * Turning it off sets 0. The value is applied before it is stored.
     */
    private static void setSoundMode(boolean on) {
        int volume = Clock.getVolume();
        if (on) {
            if (volume == 0) {
                volume = 3;
            }
        } else {
            volume = 0;
        }

        Clock.applyVolume(volume);
        Clock.setVolume(volume);
    }

    public static void onScreenChanged(int screen) {
        // Music is left untouched around the link screen after a URL was opened.
        if (linkOpened && (screen == 19 || enteredScreenId == 19)) {
            return;
        }

        int music = -1;
        // Menus, the title and the text pages share one track. Gameplay picks a track by gameMode,
        // replaced by the end track once end screens are shown. The gallery has its own track, and
        // any other screen stops the music.
        switch (screen) {
            case 0:
            case 1:
            case 11:
            case 12:
            case 14:
            case 16:
            case 38:
            case 39:
            case 40:
            case 41:
                music = 65544;
                break;
            case 23:
                if (gameMode == 3) {
                    music = 65546;
                } else if (gameMode == 2) {
                    music = 65547;
                } else if (gameMode == 1) {
                    music = 65548;
                } else if (gameMode == 0) {
                    music = 65549;
                }

                if (GameScreen2.endScreensShown) {
                    music = 65551;
                }
                break;
            case 34:
                music = 65550;
                break;
            default:
                break;
        }

        // A track is started (looping, count -1) only when it differs from the last one, so moving
        // between menus does not restart the music.
        if (music == -1) {
            Clock.stopSound();
        } else if (music != lastMusic) {
            Clock.playSound(music, -1);
        }

        lastMusic = music;
    }

    /**
     * Settings layout: language index byte (which may be -1), volume byte, then the
     * more-games-visited flag. It is read back in the same order by the constructor.
     */
    private void saveSettings() {
        DataBuffer data;
        (data = DataBuffer.createForWriting()).writeByte(this.languageIndex);
        data.writeByte(Clock.getVolume());
        data.writeBoolean(this.moreGamesVisited);
        Clock.saveRecord("settings", data, 1);
    }

    /**
     * Wipes progress. It passes null for game records 1 to 3 and zeroes every progress field.
     * Tower flags are cleared and written to gamedata4 at once, which saveTowerUnlocks skips in
     * trial state 4 or after the unlock code.
     */
    private static void resetSaveData() {
        Clock.saveRecord("gamedata1", (DataBuffer) null, 1);
        Clock.saveRecord("gamedata2", (DataBuffer) null, 1);
        Clock.saveRecord("gamedata3", (DataBuffer) null, 1);
        fireBestDistance = 0;
        earthBestDistance = 0;
        waterBestDistance = 0;
        woodBestDistance = 0;
        craneFeatherFound = false;
        tigerClawFound = false;
        jadeBuddhaFound = false;
        lotusFlowerFound = false;
        dragonPearlFound = false;
        monkeyCharmFound = false;
        earthTowerUnlocked = false;
        woodTowerUnlocked = false;
        fireTowerUnlocked = false;
        towerSavePending = false;
        // Called after the three unlock flags are cleared, so gamedata4 records all towers as
        // locked.
        saveTowerUnlocks();
        fireTowerPlayed = false;
        earthTowerPlayed = false;
        woodTowerPlayed = false;
        waterTowerPlayed = false;
        firstRunTipSeen = false;
        orbTipSeen = false;
        briefingSeen = false;
    }

    /**
     * Writes gamedata1 in the exact order the constructor reads it. The three unlock flags in the
     * middle are written but skipped on load.
     */
    private static void saveProgress() {
        if (Clock.getTrialManager().getState() != 4) {
            if (!cheatUnlocked) {
                DataBuffer data;
                (data = DataBuffer.createForWriting()).writeByte(0);
                data.writeInt(fireBestDistance);
                data.writeInt(earthBestDistance);
                data.writeInt(waterBestDistance);
                data.writeInt(woodBestDistance);
                data.writeBoolean(craneFeatherFound);
                data.writeBoolean(tigerClawFound);
                data.writeBoolean(lotusFlowerFound);
                data.writeBoolean(jadeBuddhaFound);
                data.writeBoolean(dragonPearlFound);
                data.writeBoolean(monkeyCharmFound);
                data.writeBoolean(earthTowerUnlocked);
                data.writeBoolean(woodTowerUnlocked);
                data.writeBoolean(fireTowerUnlocked);
                data.writeBoolean(fireTowerPlayed);
                data.writeBoolean(earthTowerPlayed);
                data.writeBoolean(woodTowerPlayed);
                data.writeBoolean(waterTowerPlayed);
                Clock.saveRecord("gamedata1", data, 0);
            }
        }
    }

    /**
     * Persists only the three tower unlock flags, under the same trial and unlock-code conditions
     * as saveProgress.
     */
    private static void saveTowerUnlocks() {
        if (Clock.getTrialManager().getState() != 4) {
            if (!cheatUnlocked) {
                DataBuffer data;
                (data = DataBuffer.createForWriting()).writeByte(0);
                data.writeBoolean(earthTowerUnlocked);
                data.writeBoolean(woodTowerUnlocked);
                data.writeBoolean(fireTowerUnlocked);
                Clock.saveRecord("gamedata4", data, 0);
            }
        }
    }

    /**
     * Read and cleared by the next updateScreen, which then returns 0.
     */
    public final void requestExit() {
        this.exitRequested = true;
    }

    private static boolean isPanelActive(Dialog menu) {
        return menu.type == 4 || menu.type == 5;
    }

    /**
     * Filters entries per screen. On the main menu, entry 1 shows only before the more-games page
     * was visited and entry 7 only after, both requiring hasMoreGames. Entry 0 needs a link URL.
     * Unlisted screens and entries default to true.
     */
    private boolean isEntryEnabled(int screen, int entry) {
        switch (screen) {
            case 0:
                if (entry == 12) {
                    return false;
                }

                if (entry == 3) {
                    return true;
                }

                if (entry == 8) {
                    return false;
                }

                if (entry == 1) {
                    if (this.hasMoreGames && !this.moreGamesVisited) {
                        return true;
                    }

                    return false;
                }

                if (entry == 7) {
                    if (this.hasMoreGames && this.moreGamesVisited) {
                        return true;
                    }

                    return false;
                }

                if (entry == 4) {
                    return false;
                }

                if (entry == 0) {
                    if (this.levelMenu.getLinkUrl() != null) {
                        return true;
                    }

                    return false;
                }

                if (entry == 11) {
                    return false;
                }

                if (entry == 5) {
                    return false;
                }
                break;
            case 1:
                if (entry == 2) {
                    return true;
                }

                return true;
            case 2:
                if (entry == 0) {
                    return false;
                }

                if (entry == 1) {
                    return true;
                }

                if (entry == 2) {
                    return false;
                }

                // Entry 4 on screen 2 is offered only with more than one language.
                if (entry == 4) {
                    if (Clock.getLanguages().length > 1) {
                        return true;
                    }

                    return false;
                }

                if (entry == 3) {
                    return false;
                }
                break;
            case 7:
                if (entry == 1) {
                    return false;
                }

                if (entry == 2) {
                    return true;
                }

                if (entry == 3) {
                    return false;
                }

                if (entry == 4) {
                    return false;
                }

                if (entry == 5) {
                    return false;
                }
                break;
            case 11:
                if (entry == 1) {
                    return true;
                }

                if (entry == 3) {
                    return true;
                }
                break;
            case 14:
                // Screen 14 hides entries 0 and 1 and shows all others.
                if (entry != 1 && entry != 0) {
                    return true;
                }

                return false;
            default:
                break;
        }

        return true;
    }

    /**
     * Language screens 5 and 6 ignore the given item count and list one entry per installed
     * language. Screen 5 uses command 61 and screen 6 uses 47.
     */
    public final void setMenuLayout(int screen, Dialog menu, int layoutId, int itemCount, int align) {
        if (screen != 5 && screen != 6) {
            menu.setLayout(layoutId, itemCount, align);
        } else {
            String[][] languages = Clock.getLanguages();
            menu.setLayout(layoutId, languages.length, align);
            int command = screen == 5 ? 61 : 47;

            for (int i = 0; i < languages.length; i++) {
                menu.addItem(i, 0, languages[i][0], (Image[]) null, command);
            }
        }
    }

    /**
     * A sprite title replaces the text title. Once set, hasTitleSprite stays true even if a later
     * call passes no sprite.
     */
    public final void setPanelText(Dialog menu, String text, Sprite sprite, int anchor) {
        menu.setTitle(sprite == null ? text : null, (Image) null, anchor);
        menu.hasTitleSprite = menu.hasTitleSprite || sprite != null;
        menu.titleSprite = sprite;
    }

    public static void setPanelImage(Dialog menu, String text, Image image, int anchor) {
        menu.setTitle(image == null ? text : null, image, anchor);
    }

    public final void setItemFlag(Dialog menu, int flag, int index) {
        menu.itemFlags[index] = flag;
    }

    /**
     * Adds a menu entry if isEntryEnabled allows it. On the tower-select screen, indexes 1, 2 and
     * 3 are disabled while wood, fire or earth is locked. On the main menu, entry 1 gets per-frame
     * durations and the highlight font.
     */
    public final void addLabeledEntry(int screen, Dialog menu, int index, int kind, String text, Sprite sprite, Image[] images, int command) {
        if (this.isEntryEnabled(screen, index)) {
            boolean locked = false;
            if (index == 1) {
                locked = !woodTowerUnlocked;
            } else if (index == 2) {
                locked = !fireTowerUnlocked;
            } else if (index == 3) {
                locked = !earthTowerUnlocked;
            }

            // The locked check runs for every screen, but only screen 11 disables the entry.
            if (locked && screen == 11) {
                menu.disabledFlags[index] = 1;
            }

            if (sprite != null) {
                menu.setSpriteItem(index, kind, text, sprite, command);
            } else {
                menu.addItem(index, kind, text, images, command);
            }

            if (screen == 0) {
                boolean animated = false;
                if (index == 1) {
                    animated = true;
                }

                if (animated) {
                    int[] durations = {300, 300, 300, 300, 1000, 300};
                    // The per-item duration table is allocated on first use and sized by
                    // itemCount, so the layout must have been set first.
                    if (menu.frameDurations == null) {
                        menu.frameDurations = new int[menu.itemCount][];
                    }

                    menu.frameDurations[index] = durations;
                    menu.setItemFont(index, this.highlightFont);
                }
            }
        }
    }

    public final void addSplitEntry(int screen, Dialog menu, int index, String text, Sprite sprite, Image[] images, String[] lines, Sprite rightSprite, Image[] rightImages, int command) {
        if (this.isEntryEnabled(screen, index)) {
            if (sprite != null || rightSprite != null) {
                menu.setSplitItem(index, text, null, lines, null, command);
                // The item is made at least as wide as the right sprite's total width.
                menu.itemWidths[index] = Math.max(menu.itemWidths[index], rightSprite != null ? rightSprite.getTotalWidth() : 0);
                menu.leftSprites[index] = sprite;
                menu.rightSprites[index] = rightSprite;
                return;
            }

            menu.setSplitItem(index, text, images, lines, rightImages, command);
        }
    }

    public final void addCountEntry(int screen, Dialog menu, int index, String text, Sprite sprite, Image[] images, int value, int limit, int command) {
        if (this.isEntryEnabled(screen, index)) {
            if (sprite != null) {
                menu.setCountItem(index, text, null, value, limit, command);
                menu.leftSprites[index] = sprite;
                return;
            }

            menu.setCountItem(index, text, images, value, limit, command);
        }
    }

    public static void setPanelStyle(Dialog menu, int style) {
        menu.setStyle(style);
    }

    /**
     * Non-panel menus fill the screen. Panel menus are measured at full width with unbounded
     * height, then narrowed to the widest of the title and items and centred in the area above the
     * softkeys.
     */
    public final void layoutPanel(Dialog menu) {
        int width = Clock.getWidth();
        int height = Clock.getHeight();
        int x = 0;
        int y = 0;
        if (isPanelActive(menu)) {
            int screenWidth = Clock.getWidth();
            int available = Clock.getHeight() - Clock.getSoftkeyHeight();
            menu.setSize(screenWidth, Integer.MAX_VALUE, true);
            int titleWidth = 0;
            if (!menu.hideTitle) {
                titleWidth = Math.max(0, menu.titleWidth + menu.titlePadding);
            }

            int widest = 0;
            for (int i = 0; i < menu.itemCount; i++) {
                // itemBounds holds four values per item, and the third is the width.
                widest = Math.max(widest, menu.itemBounds[(i << 2) + 2]);
            }

            // The content width is reduced by the gap between the column width and the widest
            // item, with 8 px added when a scrollbar shows.
            int max = Math.max(titleWidth, menu.contentWidth - (menu.columnWidth - widest));
            if (menu.hasScrollbar) {
                max += 8;
            }

            width = max;
            // fitHeight decides the height for the chosen width within the space above the
            // softkeys. The panel is then centred, for example at x (240-180)>>1 = 30.
            height = menu.fitHeight(width, available);
            x = screenWidth - width >> 1;
            y = available - height >> 1;
        }

        menu.setBounds(x, y, width, height);
    }

    public static boolean shouldPaintSoftkeys(int screen) {
        switch (screen) {
            case 4:
            case 5:
            case 15:
            case 16:
                return false;
            default:
                return true;
        }
    }

    /**
     * Draws a loading frame on black. With a background sprite it shows the animated sprite and,
     * after a tower choice, a random tip in a band under it. Without one it draws a progress bar.
     * A loading label with blinking dots is drawn in each case except when screen 11 is active
     * without a tower choice.
     */
    public final void drawLoadingScreen(Graphics graphics, int percent) {
        // Resetting helpIndex makes tip cycling in gameplay start from the first tip.
        this.helpIndex = 0;
        this.blinkPhase++;
        if (this.blinkPhase > 4) {
            this.blinkPhase = 0;
        }

        Clock.clearSoftkeys();
        int width = Clock.getWidth();
        int height = Clock.getHeight();
        GraphicsContext context;
        (context = Clock.getGraphicsContext()).setColor(0);
        context.fillRect(0, 0, width, height);
        int barWidth = width >> 1;
        // The bar is half the screen wide and at least 5 px high.
        int barHeight = Math.max(height >> 6, 5);
        int barX = width - barWidth >> 1;
        int barY = height - barHeight >> 1;
        // The fill leaves a 2 px margin on each side. For example, a 240-wide screen gives a 120
        // px bar, so 50 percent fills (116*50)/100 = 58 px.
        int fill = (barWidth - 4) * percent / 100;
        if (backgroundSprite != null) {
            // The sprite is centred on the screen, except on screen 11 where its centre sits at
            // one and a third sprite heights from the top.
            if (screenId != 11) {
                backgroundX = (width - backgroundSprite.getWidth() >> 1) + backgroundSprite.getWidth() / 2;
                backgroundY = (height - backgroundSprite.getHeight() >> 1) + backgroundSprite.getHeight() / 2;
            } else {
                backgroundX = (width - backgroundSprite.getWidth() >> 1) + backgroundSprite.getWidth() / 2;
                backgroundY = backgroundSprite.getHeight() + backgroundSprite.getHeight() / 3;
            }

            // The tip text starts five sixths of the sprite height below its centre plus one
            // percent of the screen height.
            textTopY = backgroundY + (backgroundSprite.getHeight() / 2 + backgroundSprite.getHeight() / 3) + height / 100;
            textWidth = width;
            backgroundSprite.update(frameDelta);
            if (backgroundSprite.isFinished()) {
                backgroundSprite.setFrame(0);
            }

            backgroundSprite.paint(graphics, backgroundX, backgroundY);
            if (towerSelected) {
                // A tip is picked once per tower selection, from that tower's array, then wrapped.
                if (!this.helpShown) {
                    this.helpShown = true;
                    switch (gameMode) {
                        case 0:
                            this.randomText = Clock.getString(this.waterTipIds[GameScreen2.randomRange(0, this.waterTipIds.length)]);
                            break;
                        case 1:
                            this.randomText = Clock.getString(this.woodTipIds[GameScreen2.randomRange(0, this.woodTipIds.length)]);
                            break;
                        case 2:
                            this.randomText = Clock.getString(this.fireTipIds[GameScreen2.randomRange(0, this.fireTipIds.length)]);
                            break;
                        case 3:
                            this.randomText = Clock.getString(this.earthTipIds[GameScreen2.randomRange(0, this.earthTipIds.length)]);
                            break;
                        default:
                            break;
                    }

                    helpLines = Dialog.wrapText(this.randomText, defaultFont, Clock.getWidth() - defaultFont.stringWidth("0"));
                }

                textHeight = helpLines.length * defaultFont.lineHeight();
                graphics.setColor(14001489);
                // A band one line above the text and half a line below it is filled behind the tip
                // lines.
                graphics.fillRect(0, textTopY - defaultFont.lineHeight(), textWidth, textHeight + defaultFont.lineHeight() / 2);
                int lineY = textTopY;

                for (int i = 0; i < helpLines.length; i++) {
                    defaultFont.drawText(graphics, helpLines[i], Clock.getWidth() >> 1, lineY, 1);
                    lineY += defaultFont.lineHeight();
                }

                // The loading label is placed one line below the bottom of the tip band.
                int boxBottom = textTopY - defaultFont.lineHeight() + (textHeight + defaultFont.lineHeight() / 2);
                // loading text followed by up to four blinking dots
                String loading = Clock.getString(126);
                switch (this.blinkPhase) {
                    case 1:
                        loading = loading + ".";
                        break;
                    case 2:
                        loading = loading + "..";
                        break;
                    case 3:
                        loading = loading + "...";
                        break;
                    case 4:
                        loading = loading + "....";
                        break;
                    default:
                        break;
                }

                smallFont.drawText(graphics, loading, Clock.getWidth() >> 1, boxBottom + defaultFont.lineHeight(), 1);
                return;
            }

            // Without a tower choice the label sits two lines below the sprite's bottom edge, and
            // on screen 11 no label is drawn.
            if (screenId != 11) {
                String loading = Clock.getString(126);
                switch (this.blinkPhase) {
                    case 1:
                        loading = loading + ".";
                        break;
                    case 2:
                        loading = loading + "..";
                        break;
                    case 3:
                        loading = loading + "...";
                        break;
                    case 4:
                        loading = loading + "....";
                        break;
                    default:
                        break;
                }

                smallFont.drawText(graphics, loading, Clock.getWidth() >> 1, backgroundY + (defaultFont.lineHeight() << 1) + backgroundSprite.getHeight() / 2, 1);
                return;
            }
        } else {
            context.setColor(0);
            context.drawRect(barX, barY, barWidth - 1, barHeight - 1);
            context.setColor(13395456);
            context.fillRect(barX + 2, barY + 2, fill, barHeight - 4);
            String loading = Clock.getString(126);
            switch (this.blinkPhase) {
                case 1:
                    loading = loading + ".";
                    break;
                case 2:
                    loading = loading + "..";
                    break;
                case 3:
                    loading = loading + "...";
                    break;
                case 4:
                    loading = loading + "....";
                    break;
                default:
                    break;
            }

            smallFont.drawText(graphics, loading, Clock.getWidth() >> 1, barY - smallFont.lineHeight(), 1);
            // Records the label's y for other code through the public textBottomY.
            textBottomY = barY - smallFont.lineHeight();
        }
    }

    /**
     * Redraws the background sprite and current tip with the given font, then draws pendingMessage
     * near the bottom. It reuses positions computed by drawLoadingScreen, and with a background
     * sprite it needs helpLines to be non-null.
     */
    public static void drawTextBox(Graphics graphics, BitmapFont font) {
        int width = Clock.getWidth();
        int height = Clock.getHeight();
        GraphicsContext context;
        (context = Clock.getGraphicsContext()).setColor(0);
        context.fillRect(0, 0, width, height);
        if (backgroundSprite != null) {
            backgroundSprite.update(frameDelta);
            if (backgroundSprite.isFinished()) {
                backgroundSprite.setFrame(0);
            }

            backgroundSprite.paint(graphics, backgroundX, backgroundY);
            textHeight = helpLines.length * font.lineHeight();
            graphics.setColor(14001489);
            graphics.fillRect(0, textTopY - font.lineHeight(), textWidth, textHeight + font.lineHeight() / 2);
            int lineY = textTopY;

            for (int i = 0; i < helpLines.length; i++) {
                font.drawText(graphics, helpLines[i], Clock.getWidth() >> 1, lineY, 1);
                lineY += font.lineHeight();
            }

            // textBottomY is set one line below the bottom of the tip band.
            textBottomY = textTopY - font.lineHeight() + (textHeight + font.lineHeight() / 2) + font.lineHeight();
            int messageY = height - font.lineHeight() / 4 - 2;
            font.drawText(graphics, pendingMessage, width >> 1, messageY, 1);
            return;
        }

        // Without a background sprite only the message is drawn, one line above the bottom.
        font.drawText(graphics, pendingMessage, width >> 1, height - font.lineHeight() - 1, 1);
    }

    /**
     * Draws the fixed panel laid out by layoutTextPage for the briefing pages.
     */
    private static void drawTopBar() {
        Clock.getWidth();
        Clock.getHeight();
        drawScrollBox(0, panelTop, panelWidth, panelHeight);
    }

    /**
     * Draws the briefing layout with either the first-section lines (when lines is null) or the
     * given lines. The arrow and overlay sprites appear only during gameplay.
     */
    public static void drawOptionList(Graphics graphics, String[] lines) {
        graphics.setColor(1770240);
        graphics.fillRect(0, 0, Clock.getWidth(), Clock.getHeight());
        if (selectorSprite != null) {
            selectorSprite.update(frameDelta);
            selectorSprite.paint(graphics, selectorX + cursorSprite.getWidth() / 2 + 5, selectorY + cursorSprite.getHeight() / 2 + 10);
        }

        drawTopBar();
        if (cursorSprite != null) {
            if (cursorAnimating) {
                cursorSprite.update(frameDelta);
                if (cursorSprite.isFinished()) {
                    if (++cursorLoops >= 2) {
                        cursorAnimating = false;
                        cursorLoops = 0;
                    }

                    cursorSprite.setFrame(0);
                }
            }

            cursorSprite.paint(graphics, selectorX + cursorSprite.getWidth() / 2 + 5, selectorY + cursorSprite.getHeight() / 2 + 10);
        }

        if (screenId == 23) {
            if (arrowSprite != null) {
                arrowSprite.paint(graphics, arrowX + arrowSprite.getWidth() / 2, arrowY + arrowSprite.getHeight() / 2);
            }

            if (overlaySprite != null) {
                overlaySprite.update(frameDelta);
                overlaySprite.paint(graphics, arrowX + arrowSprite.getWidth() / 2, arrowY + arrowSprite.getHeight() / 2);
            }
        }

        AppMain.repaintNeeded = true;
        int lineHeight = defaultFont.lineHeight();
        int top = listScrollY - (lineHeight << 1) + 12;
        graphics.setClip(0, listTopY, listWidth, listHeight);
        int lineY = top + smallFont.lineHeight();
        if (lines == null) {
            for (int i = 0; i < firstSectionLines.length; i++) {
                defaultFont.drawText(graphics, firstSectionLines[i], Clock.getWidth() >> 1, lineY, 1);
                // The y advance after the last line is skipped, so listBottomY ends at the last
                // line's own y. Page 40 in paintScreen records one line further down.
                if (i != firstSectionLines.length - 1) {
                    lineY += lineHeight;
                }
            }
        } else {
            for (int i = 0; i < lines.length; i++) {
                defaultFont.drawText(graphics, lines[i], Clock.getWidth() >> 1, lineY, 1);
                if (i != lines.length - 1) {
                    lineY += lineHeight;
                }
            }
        }

        listBottomY = lineY;
        if (lineY <= listTopY + listHeight) {
            downArrowVisible = false;
        }

        graphics.setClip(0, 0, Clock.getWidth(), Clock.getHeight());
        if (upArrowVisible) {
            upArrowSprite.paint(graphics, upArrowX + upArrowSprite.getWidth() / 2, upArrowY + upArrowSprite.getHeight() / 2);
        }

        if (downArrowVisible) {
            downArrowSprite.paint(graphics, downArrowX + downArrowSprite.getWidth() / 2, downArrowY + downArrowSprite.getHeight() / 2);
        }
    }

    /**
     * Advances the grow animation to 600. After more than 20 ms have built up, it scrolls the text
     * by one line per 300 ms held, in the direction set by the keys. It always returns -1.
     */
    private int scrollHelp(int delta) {
        this.holdCounter += delta;
        if ((animationOffset += delta) >= 600) {
            animationOffset = 600;
        }

        if (this.holdCounter > 20) {
            if (this.scrollDirection == 0) {
                this.holdTimer += delta;
                // Converts the held time into whole pixels and keeps the remainder. With a 15 px
                // line and 50 ms held: 50*15/300 = 2 px, then 2*300/15 = 40 ms is spent and 10 ms
                // carries over.
                int step = this.holdTimer * defaultFont.lineHeight() / 300;
                this.holdTimer -= step * 300 / defaultFont.lineHeight();
                cursorSprite.update(frameDelta);
                if (cursorSprite.isFinished()) {
                    cursorSprite.setFrame(0);
                }

                // Scrolling up stops at the starting position, one line below the list top. It
                // then hides the up arrow and stops the cursor animation.
                if ((listScrollY += step) > listTopY + defaultFont.lineHeight()) {
                    cursorSprite.setFrame(0);
                    cursorAnimating = false;
                    cursorLoops = 0;
                    listScrollY = listTopY + defaultFont.lineHeight();
                    upArrowVisible = false;
                }
            } else if (this.scrollDirection == 1) {
                this.holdTimer += delta;
                int step = this.holdTimer * defaultFont.lineHeight() / 300;
                this.holdTimer -= step * 300 / defaultFont.lineHeight();
                cursorSprite.update(frameDelta);
                if (cursorSprite.isFinished()) {
                    cursorSprite.setFrame(0);
                }

                // Scrolling down stops once the last drawn line is inside the list area. This
                // relies on listBottomY from the previous paint.
                if (listBottomY <= listTopY + listHeight) {
                    cursorSprite.setFrame(0);
                    cursorAnimating = false;
                    cursorLoops = 0;
                    downArrowVisible = false;
                    return -1;
                }

                listScrollY -= step;
            }

            this.holdCounter = 0;
        }

        // Shows the down arrow again when neither arrow is visible and the text still overflows.
        if (!upArrowVisible && !downArrowVisible && listBottomY > listTopY + listHeight) {
            downArrowVisible = true;
        }

        return -1;
    }

    /**
     * Builds the text and geometry for textPage. It wraps the strings 20 px inside each screen
     * edge, sizes the panel and list area from the border sprite, resets the scroll and arrows,
     * and restarts the grow animation. borderPanel, and on pages 4 and 5 the cursor and arrow
     * sprites, must already be loaded.
     */
    private void layoutTextPage() {
        if (this.textPage == 4 || this.textPage == 5) {
            selectorX = 10;
            selectorY = 10;
            arrowX = Clock.getWidth() - arrowSprite.getWidth() - 35;
            // Shift binds looser than the arithmetic, so this halves the whole sum. For example,
            // selectorY 10, cursor 40 and arrow 20 give 30>>1 = 15.
            arrowY = selectorY + cursorSprite.getHeight() - arrowSprite.getHeight() >> 1;
        }

        if (this.textPage == -1) {
            this.headerText = Clock.getString(41);
            if (this.isHardMode) {
                this.promptText = Clock.getString(21) + Clock.getString(24);
            } else {
                this.promptText = Clock.getString(20) + Clock.getString(24);
            }

            storyLines = Dialog.wrapText(this.promptText, defaultFont, Clock.getWidth() - 40);
        } else if (this.textPage == 1) {
            // Help page 1 has four sections plus closing lines, page 2 has two sections and page 3
            // has one.
            this.headerText = Clock.getString(107);
            this.firstSectionHeading = Clock.getString(108);
            this.firstSectionText = Clock.getString(109);
            this.secondSectionHeading = Clock.getString(112);
            this.secondSectionText = Clock.getString(113);
            this.thirdSectionHeading = Clock.getString(110);
            this.thirdSectionText = Clock.getString(111);
            this.fourthSectionHeading = Clock.getString(119);
            this.fourthSectionText = Clock.getString(121);
            firstSectionLines = Dialog.wrapText(this.firstSectionText, defaultFont, Clock.getWidth() - 40);
            secondSectionLines = Dialog.wrapText(this.secondSectionText, defaultFont, Clock.getWidth() - 40);
            thirdSectionLines = Dialog.wrapText(this.thirdSectionText, defaultFont, Clock.getWidth() - 40);
            fourthSectionLines = Dialog.wrapText(this.fourthSectionText, defaultFont, Clock.getWidth() - 40);
            closingLines = Dialog.wrapText(Clock.getString(141), defaultFont, Clock.getWidth() - 40);
        } else if (this.textPage == 2) {
            this.headerText = Clock.getString(116);
            this.firstSectionHeading = Clock.getString(117);
            this.firstSectionText = Clock.getString(118);
            this.secondSectionHeading = Clock.getString(114);
            this.secondSectionText = Clock.getString(115);
            firstSectionLines = Dialog.wrapText(this.firstSectionText, defaultFont, Clock.getWidth() - 40);
            secondSectionLines = Dialog.wrapText(this.secondSectionText, defaultFont, Clock.getWidth() - 40);
        } else if (this.textPage == 3) {
            this.headerText = Clock.getString(122);
            this.firstSectionHeading = Clock.getString(123);
            this.firstSectionText = Clock.getString(124);
            firstSectionLines = Dialog.wrapText(this.firstSectionText, defaultFont, Clock.getWidth() - 40);
        } else if (this.textPage == 4) {
            this.promptText = Clock.getString(96);
            firstSectionLines = Dialog.wrapText(this.promptText, defaultFont, Clock.getWidth() - 40);
        } else if (this.textPage == 5) {
            this.promptText = Clock.getString(97);
            firstSectionLines = Dialog.wrapText(this.promptText, defaultFont, Clock.getWidth() - 40);
        }

        // Arrow sprites are recreated on every layout.
        upArrowSprite = new Sprite(131079);
        downArrowSprite = new Sprite(131082);
        // Page 4 uses half the screen height and page 5 a third plus 30 px. The other pages use
        // the full height less two border heights.
        if (this.textPage == 4) {
            panelHeight = Clock.getHeight() / 2;
        } else if (this.textPage == 5) {
            panelHeight = Clock.getHeight() / 3 + 30;
        } else {
            panelHeight = Clock.getHeight() - (borderPanel.getHeight() << 1);
        }

        if (this.textPage == 4) {
            panelTop = Clock.getHeight() / 3 + 32;
        } else if (this.textPage == 5) {
            panelTop = Clock.getHeight() / 2;
        } else {
            panelTop = borderPanel.getHeight();
        }

        panelWidth = Clock.getWidth();
        // The list area starts 18 px above the bottom of the top border. Full pages mirror it at
        // the bottom: a 320 px screen with a 24 px border gives listTopY 30 and listHeight 260.
        listTopY = panelTop + borderPanel.getHeight() - 18;
        listWidth = panelWidth;
        // Briefing pages leave four lines of the panel for other content and add 15 px.
        if (this.textPage != 4 && this.textPage != 5) {
            listHeight = Clock.getHeight() - (listTopY << 1);
        } else {
            listHeight = panelHeight - (defaultFont.lineHeight() << 2) + 15;
        }

        // Scrolling restarts at the top with the down arrow shown. The paint code hides that arrow
        // again if the text fits.
        listScrollY = listTopY + defaultFont.lineHeight();
        downArrowVisible = true;
        upArrowVisible = false;
        upArrowX = Clock.getWidth() - upArrowSprite.getWidth() >> 1;
        downArrowX = Clock.getWidth() - downArrowSprite.getWidth() >> 1;
        // On full pages the down arrow mirrors the up arrow's gap from the bottom edge. On
        // briefing pages it sits at the panel bottom.
        if (this.textPage != 4 && this.textPage != 5) {
            upArrowY = panelTop;
            downArrowY = Clock.getHeight() - panelTop - upArrowSprite.getHeight();
        } else {
            upArrowY = panelTop;
            downArrowY = panelTop + panelHeight - upArrowSprite.getHeight();
        }

        // Restarts the grow animation, which scrollHelp and drawBackground advance to 600.
        animationOffset = 0;
    }
}
