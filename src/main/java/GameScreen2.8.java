import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class GameScreen2
{
    private int auxValue;
    public static boolean bonusActive;
    public static boolean bonusActive2;
    public static boolean bonusActive4;
    public static boolean bossActive;
    public static boolean bossDefeated;
    public int phase; // 0=animIn,1=static,2=typing,3=intro
    private static Vector entities = new Vector();
    private static Vector actions  = new Vector();
    private static Vector effects   = new Vector();
    
    static PlayerController player;
    static boolean isLocked;

    public static int screenWidth;
    public static int screenHeight;
    
    public int bestTime0;
    public static int bestScoreA;
    public static int auxCounter;
    private int animProgress;
    private int hitTop;
    private int hitLeft;
    private int flashTime = 701;
    private BitmapFont font;
    private BitmapFont legTimers;
    private BitmapFont bodyFont;
    private Dialog dialog;
    private String[] introLines;
    private String[] helpLines;
    private String[] infoLines;
    private static String bannerText;
    private int footerY;
    private int footerX;
    private Sprite cursor = null;
    private Sprite[] buttonsB = new Sprite[4];
    private Sprite auxSprite = null;
    private Sprite bonusButton = null;
    public static int coinTimer = 0;
    public static boolean frozen2;
    public static int cameraY;
    public int scrollY;
    private int baseY;
    private int laneX;
    private Frame2[] downArrows = new Frame2[3];
    private Frame2[] spareFrames = new Frame2[3];
    private static int cursorX;

    public static int bossRecoverTicks;
    private static int barWidth;
    private int rowTop;
    private int lineWidth;
    private int lineHeight;
    private int canvasHeight = Clock.getHeight();
    private int canvasWidth = Clock.getWidth();
    private Graphics canvasGraphics;
    private int baseHeight;
    private int floorY;

    private int lineHeight2;
    public static boolean bonusStageActive;
    private static int distance;
    public boolean boosted;
    private Frame2 labelM;
    public static int groundLevel;
    public static int killStreak;
    private Sprite header;
    private int headerX;
    private Sprite[] ballSprites = new Sprite[4];
    private Sprite bossSprite;
    private Sprite frameImage;
    public static Sprite[] menuItems = new Sprite[9];
    private static boolean wasAtTarget;
    private static int savedHeight;
    private static int moveAccumulator = 0;
    private static int chargeLevel;
    private int headerY;
    private Sprite labelImage;
    private boolean bonusPending2;
    private static int blinkTimer = 0;
    private static int blinkStep = 0;
    public static boolean gameOver;
    public static boolean fireHeld;
    public static boolean hintActiveA;
    public static boolean showHintB;
    public static boolean hintActiveB;
    public static int hintTimerA;
    public static int hintTimerB;
    public static boolean inMenu;
    public static boolean bonusEnabled;
    private boolean bonusShown;
    private int bannerTimer;
    private static int animSpeed;
    private Sprite leftObstacle;
    private Sprite rightObstacle;
    private int leftCount;
    private int rightCount;
    private static boolean showTimeBar;
    public int fallTimer = 0;
    private int blinkPhase = 3000;
    private static int leftOffset;
    private static int rightOffset;
    private static boolean leftActive;
    private static boolean rightActive;
    public static boolean exitReached;
    public static boolean frozen3;
    public static boolean coinCapped;
    public static boolean cheatMode;
    public static boolean ammoLimited;
    public static boolean bossFight;
    public static boolean bossTimeout;
    public static boolean isSpinning;
    public static boolean attackMode;
    public static boolean debugMode;
    public static boolean finished;
    public static boolean blinking;
    public static boolean isInvincible;
    public static boolean bossDefeated2;
    public static boolean bossActive2;
    private String titleText;
    private boolean exitRequested;
    private boolean finished2;
    public boolean finished3;
 



    public final void paint(Graphics screen)
    {
        // 保存 Graphics 对象
        if (canvasGraphics == null) {
            canvasGraphics = screen;
        }
        GraphicsContext gc = Clock.getGraphics();
        gc.clear();
        gc.setMode(0);
        gc.setClip(0, 0, canvasWidth, canvasHeight);

        if(gameOver)
        {
            GameScreen3.drawOptionList(screen, introLines);
            refresh(1, 1);
        }

        if(bonusEnabled){
            screen.setColor(0);
            screen.fillRect(0, 0, canvasWidth, canvasHeight);
            if(bossDefeated && bossActive){
                drawEndScreen(screen);
                if (animProgress == 600)
                    refresh(1, 1);
            } else if(bossDefeated) {
                drawEndScreen(screen);
                if (animProgress == 600)
                    refresh(1, 1);
            } else if(bossActive){
                GameScreen3.infoScreen.drawBack(screen);
                refresh(1, 1);
            } else if(bossDefeated2){
                GameScreen3.infoScreen.drawBack(screen);
                GameScreen3.infoScreen.paint(screen);
                refresh(1, 1);
            }
        }
        if (!bossDefeated && !bonusEnabled && !gameOver)
        {
            if(phase == 3){
                Clock.reset();
                GameScreen3.drawTextBox(screen, font);
                if (flashTime > 700)
                    bodyFont.drawText(screen, bannerText, Clock.getWidth() >> 1, GameScreen3.bannerY, 1);
                return;
            }

            if (dialog != null)
            {
                Graphics g = screen;
                int w = (dialog.dialogWidth * animProgress) / 600;
                int h = (dialog.dialogHeight * animProgress) / 600;
                int px = (canvasWidth - w) >> 1;
                int py = (canvasHeight - h) >> 1;
                drawFramedPanel(px, py, w, h);
                if (animProgress == 600)
                {
                    Dialog currentDialog2 = dialog;
                    currentDialog2.optionIds[0] = 2;
                    dialog.optionIds[1] = 7;
                    dialog.rebuild();
                    dialog.paint(g, px, py);
                    return;
                }
                return;
            }

			if (!exitRequested && !finished2 && !inMenu && !bossDefeated)
			{
				refresh(9, 0);
			}
            Graphics g = screen;
            cursor.paint(g, 0, 0);
            if (GameScreen3.gameMode == 1)
            {
                Graphics g2 = screen;
                GameScreen2 lg = this;
                if(!bonusStageActive)
                {
                    if(!frozen2)
                    {
                        g2.setColor(0x00FFFFFF);
                        // 平滑移动 cameraY 至目标 floorY（用累加器控制速度）
                        if (cameraY < lg.floorY) {
                            moveAccumulator += animSpeed;
                            if (moveAccumulator >= 100) {
                                cameraY++;
                                moveAccumulator = 0;
                            }
                        } else if (cameraY > lg.floorY) {
                            moveAccumulator += animSpeed;
                            if (moveAccumulator >= 100) {
                                cameraY--;
                                moveAccumulator = 0;
                            }
                        }
                        savedHeight = cameraY;
                        if(cameraY <= (groundLevel - player.sprites[0].getHeight()))
                        {
                            frozen2 = true;
                            PlayerController.isSwitching = false;
                            PlayerController.isGoingUp = true;
                            blinking = false;
                        }
                    }else{
                        // 冻结时在 bonus 阶段恢复已保存的高度
                        if (bonusActive) {
                            cameraY = savedHeight;
                        }
                    }
                    if(!bonusStageActive && bonusButton != null)
                        bonusButton.paint(g2, 0, cameraY);
                    wasAtTarget = false;
                }
            }
            {
                Graphics gfx = screen;
                for (int i = 0; i < actions.size(); i++)
                {
                    Actor lt = (Actor) actions.elementAt(i);
                    if (lt.kind == 8 && lt.showFirst)
                    {
                        lt.paint(gfx);
                    }
                }
            }
            if (frozen2)
            {
                Particles.fadeTimer += animSpeed;
                Particles.drawFade(screen);
            }
            Graphics g2 = screen;
            int i10 = ((scrollY / cursorX) * cursorX) + screenHeight + cursorX;
            if(GameScreen3.gameMode == 2 || (GameScreen3.gameMode == 1)){
                for(int y = i10; y > (scrollY-screenHeight); y -= cursorX)
                {
                    if((y - scrollY) > (-cursorX) && (y - scrollY) < screenHeight + cursorX){
                        ballSprites[0].paint(g2, 0, y - scrollY);
                        ballSprites[1].paint(g2, laneX - bestScoreA, y - scrollY);
                    }
                }
            } else
            if (GameScreen3.gameMode == 0)
            {
                for (int y = i10; y > (scrollY-screenHeight); y -= cursorX)
                {
                    if (!((y - scrollY) > (-cursorX) && (y - scrollY) < screenHeight + cursorX))
                    {
                        continue;
                    }
                    // 根据绝对行索引选择贴图
                    int row = (baseY - y) / cursorX;
                    if (row % 7 == 0) ballSprites[2].paint(g2, 0, y - scrollY);
                    else ballSprites[0].paint(g2, 0, y - scrollY);
                    if (row % 11 == 0) ballSprites[3].paint(g2, laneX - bestScoreA, y - scrollY);
                    else ballSprites[1].paint(g2, laneX - bestScoreA, y - scrollY);
                }
            }
            else
            {
                boolean collision = false;
                GameScreen2 lg = this;
                if (lg.leftObstacle == null)
                {
                    int spawnChoice = 0;
                    if (GameScreen3.gameMode == 3)
                    {
                        spawnChoice = distance > 50 ? randomRange(1, 3) : 1;
                    }
                    else
                    {
                        spawnChoice = 1;
                    }
                    switch (spawnChoice)
                    {
                        case 3:
                            lg.leftCount = 2;
                            lg.leftObstacle = lg.buttonsB[2];
                            break;
                        case 2:
                            lg.leftCount = 2;
                            lg.leftObstacle = lg.buttonsB[2];
                            break;
                        case 1:
                            lg.leftCount = 1;
                            lg.leftObstacle = lg.buttonsB[0];
                            break;
                    }

                    leftActive = true;
                    lg.leftObstacle.setFrame(1);
                }
                if (lg.rightObstacle == null)
                {
                    int spawnChoice = 0;
                    if (GameScreen3.gameMode == 3)
                    {
                        spawnChoice = distance > 50 ? randomRange(1, 3) : 1;
                    }
                    else
                    {
                        spawnChoice = 1;
                    }
                    switch (spawnChoice)
                    {
                        case 3:
                            lg.rightCount = 2;
                            lg.rightObstacle = lg.buttonsB[3];
                            break;
                        case 2:
                            lg.rightCount = 2;
                            lg.rightObstacle = lg.buttonsB[3];
                            break;
                        case 1:
                            lg.rightCount = 1;
                            lg.rightObstacle = lg.buttonsB[1];
                            break;
                    }

                    rightActive = true;
                    lg.rightObstacle.setFrame(1);
                }
                // 模式 3 且已到达目标时以 cameraY 作为显示上限
                int displayLimit = (GameScreen3.gameMode == 3) ? (wasAtTarget ? cameraY : screenHeight + cursorX) : (screenHeight + cursorX);
                exitReached = false;
                for (int y = i10; y > (scrollY-screenHeight); y -= cursorX)
                {
                    if (!((y - scrollY) > (-cursorX) && (y - scrollY) < displayLimit))
                    {
                        continue;
                    }
                    int row = (baseY - y) / cursorX;
                    if (((row % 21) == 0) || ((row % 19) == 0))
                    {
                        exitReached = true;
                    }
                    if (((row % 21) == 0) && ((row % 19) != 0) && (y - scrollY) < 0 && (distance > 50) && lg.blinkPhase > 1000)
                    {
                        lg.labelM.draw(bestScoreA * 2, lg.labelM.getHeight() * 2, 0);
                    }
                    if (((row % 19) == 0) && ((row % 21) != 0) && (y - scrollY) < 0 && (distance > 50) && lg.blinkPhase > 1000)
                    {
                        lg.labelM.draw(screenWidth - (bestScoreA*2), lg.labelM.getHeight() * 2, 0);
                    }
                    if (((row % 21) == 0) && (lg.leftObstacle != null) && ((row % 19) != 0) && (distance > 50))
                    {
                        leftOffset = y - scrollY;
                        // 进入视窗时播放动画
                        if (leftOffset > (-lg.leftObstacle.getHeight()/2) && leftActive && leftOffset < screenHeight)
                        {
                            if(!lg.boosted && leftOffset + cursorX > 0)
                            {
                                lg.boosted = true;
                                lg.fallTimer = 0;
                            }
                            lg.leftObstacle.advance(animSpeed);
                            if (lg.leftObstacle.isFinished())
                            {
                                lg.leftObstacle.setFrame(0);
                                leftActive = false;
                            }

                        }
                        lg.hitActors(screenWidth / 2, leftOffset - cursorX / 2, screenWidth / 2, cursorX + cursorX / 2);
                        {
                            Graphics gfx = screen;
                            lg.leftObstacle.paint(gfx, 0, y - scrollY);
                        }
                        for (int i = 0; i < lg.leftCount; i++)
                        {
                            if (!bonusActive4 && !frozen3 && !isInvincible && !attackMode && !coinCapped && !bossActive2 && !debugMode)
                            {
                                collision = rectsOverlap((PlayerController.xPos >> 8) - player.sprites[2].getWidth() / 2,
                                        (PlayerController.yPos >> 8) - player.sprites[2].getHeight() / 2 - scrollY + (player.sprites[2].getHeight() - player.sprites[2].getFrame(0).height),
                                        player.sprites[2].getFrame(0).width,
                                        player.sprites[2].getFrame(0).height,
                                        lg.leftObstacle.getFrame(i).x,
                                        y - scrollY + lg.leftObstacle.getFrame(i).y,
                                        lg.leftObstacle.getFrame(i).width,
                                        lg.leftObstacle.getFrame(i).height);
                            }
                            if (collision)
                            {
                                if (isBusy()) collision = false;
                            }
                            if (!leftActive)
                                lg.hitAllActors(0, y - scrollY + lg.leftObstacle.getFrame(i).y,
                                        lg.leftObstacle.getFrame(i).width,
                                        lg.leftObstacle.getFrame(i).height);

                            if (collision)
                            {
                                frozen2 = true;
                                PlayerController.isSwitching = false;
                                PlayerController.isGoingUp = true;
                                blinking = false;
                                PlayerController.setState(3);
                                coinTimer = 0;
                            }
                            if ((y - scrollY) > screenHeight)
                            {
                                if(lg.leftObstacle != null)
                                {
                                    lg.leftObstacle = null;
                                    break;
                                }
                            }
                        }
                    }
                    else
                    {
                        lg.ballSprites[0].setFrame(0);
                        lg.ballSprites[0].paint(g2, 0, y - scrollY);
                    }
                    if (((row % 19) == 0) && (lg.rightObstacle != null) && ((row % 21) != 0) && (distance > 50))
                    {
                        rightOffset = y - scrollY;
                        if (rightOffset > (-lg.rightObstacle.getHeight()/2) && rightActive && rightOffset < screenHeight)
                        {
                            lg.rightObstacle.advance(animSpeed);
                            if(!lg.boosted && !isBusy() && rightOffset + cursorX > 0)
                            {
                                lg.boosted = true;
                                lg.fallTimer = 0;
                            }
                            if (lg.rightObstacle.isFinished())
                            {
                                lg.rightObstacle.setFrame(0);
                                rightActive = false;
                            }
                        }
                        lg.hitActors(0, rightOffset - cursorX / 2, screenWidth / 2, cursorX + cursorX / 2);
                        {
                            Graphics gfx = screen;
                            lg.rightObstacle.paint(gfx, laneX - bestScoreA, y - scrollY);
                        }
                        for (int i = 0; i < lg.rightCount; i++)
                        {
                            if (!bonusActive4 && !frozen3 && !isInvincible && !attackMode && !coinCapped && !bossActive2 && !debugMode)
                            {
                                collision = rectsOverlap((PlayerController.xPos >> 8) - player.sprites[3].getWidth() / 2 + (player.sprites[3].getWidth() - player.sprites[3].getFrame(0).width),
                                        (PlayerController.yPos >> 8) - player.sprites[3].getHeight() / 2 - scrollY + (player.sprites[3].getHeight() - player.sprites[3].getFrame(0).height),
                                        player.sprites[3].getFrame(0).width,
                                        player.sprites[3].getFrame(0).height,
                                        laneX - bestScoreA - lg.rightObstacle.getFrame(i).width / 2,
                                        y - scrollY + lg.rightObstacle.getFrame(i).y,
                                        lg.rightObstacle.getFrame(i).width,
                                        lg.rightObstacle.getFrame(i).height);
                            }
                            if (collision)
                            {
                                if (isBusy()) collision = false;
                            }
                            if (!rightActive)
                                lg.hitAllActors(laneX - bestScoreA, y - scrollY + lg.rightObstacle.getFrame(i).y,
                                        lg.rightObstacle.getFrame(i).width,
                                        lg.rightObstacle.getFrame(i).height);
                            if (collision)
                            {
                                frozen2 = true;
                                PlayerController.isSwitching = false;
                                PlayerController.isGoingUp = true;
                                blinking = false;
                                PlayerController.setState(3);
                                coinTimer = 0;
                            }
                            if ((y - scrollY) > screenHeight)
                            {
                                if(lg.rightObstacle != null)
                                {
                                    lg.rightObstacle = null;
                                    break;
                                }
                            }
                        }
                    }
                    else
                    {
                        lg.ballSprites[1].setFrame(0);
                        lg.ballSprites[1].paint(g2, laneX - bestScoreA, y - scrollY);
                    }
                }

            }
            Graphics g3 = screen;
            GameScreen2 lg1 = this;
            for (int r0 = 0; r0 < entities.size(); r0++) {
                ActorSprite ln = (ActorSprite) entities.elementAt(r0);
                if (ln == null) {
                    continue;
                }
                int pposX;
                if (ln.type == 2) {
                    pposX = (ln.posX) >> 8;
                } else {
                    int w6 = ln.posX;
                    pposX = w6;
                }
                int ppposY = ln.posY;
                int offsetX = ln.offsetX;
                int offsetY = ln.offsetY;
                int screenY = ppposY - lg1.scrollY;
                int t = ln.height;
                if (rectsOverlap(0, -t, screenWidth, (screenHeight) + t, pposX + offsetX, screenY + offsetY, lg1.hitLeft, lg1.hitTop)) {
                    if (!(ln.active) && !(ln.type == 14) && ln.actionId != 44) {
                        ln.active = true;
                        if ((ln.posY - lg1.scrollY) > (screenHeight) / 5) {
                            ln.removed = true;
                        }
                    }
                    ln.paint(g3, 0, lg1.scrollY);
                    if (ln.type == 14 && !GameScreen3.creditsSeen) {
                        int v5 = (ln.posY - lg1.scrollY);
                        if (v5 > (screenHeight) / 5) {
                            GameScreen3.creditsSeen = true;
                            lg1.animProgress = 0;
                            lg1.finished2 = true;
                            lg1.finished3 = true;
                        }
                    }
                }
            }
            for (int i = 0; i < effects.size(); i++) {
                Projectile proj = (Projectile) effects.elementAt(i);
                Graphics effectG = screen;
                Projectile p = proj;
                if (!(p.frames == 0) && !(p.frames == 3) && !(p.frames == 4)) {
                    if (p.frames == 1) {
                        p.sprite.paint(effectG, (PlayerController.xPos) >> 8, ((PlayerController.yPos) >> 8) - p.game.scrollY);
                    } else if (p.frames == 2) {
                        GameScreen2 game = p.game;
                        game.legTimers.drawText(effectG, "+" + p.lane, p.posX, p.posY + (0 - game.legTimers.lineHeight()) / 2, 1);
                    }
                } else {
                    p.sprite.paint(effectG, p.posX, p.posY);
                }
            }
            player.paint(screen);
            drawEffects(screen);
            GameScreen2 lg = this;
            if(!bonusStageActive)
            {
                boolean isDuringSlowdown = false;
                if(!frozen2)
                {
                    if(bossRecoverTicks < 0) bossRecoverTicks = 0;
                    int gain = (bossRecoverTicks * 100)/100;
                    if(gain >= 0 && gain < 10){ lg.floorY = groundLevel - player.sprites[0].getHeight(); isDuringSlowdown = true; }
                    else if(gain >= 10 && gain < 20){ lg.floorY = (lg.baseHeight - (barWidth << 3)); }
                    else if(gain >= 20 && gain < 30){ lg.floorY = (lg.baseHeight - (7 * barWidth)); }
                    else if(gain >= 30 && gain < 40){ lg.floorY = (lg.baseHeight - (6 * barWidth)); }
                    else if(gain >= 40 && gain < 50){ lg.floorY = (lg.baseHeight - (5 * barWidth)); }
                    else if(gain >= 50 && gain < 60){ lg.floorY = (lg.baseHeight - (barWidth << 2)); }
                    else if(gain >= 60 && gain < 70){ lg.floorY = (lg.baseHeight - (3 * barWidth)); }
                    else if(gain >= 70 && gain < 80){ lg.floorY = (lg.baseHeight - (barWidth << 1)); }
                    else if(gain >= 80 && gain < 90){ lg.floorY = (lg.baseHeight - barWidth); }
                    else if(gain >= 90 && gain <= 100){ lg.floorY = lg.baseHeight; }
                    g.setColor(0x00FFFFFF);
                    
                    // 平滑移动 cameraY；减速阶段每帧下移一格
                    if (cameraY < lg.floorY) {
                        moveAccumulator += animSpeed;
                        if (moveAccumulator >= 100) { cameraY++; moveAccumulator = 0; }
                    } else if (cameraY > lg.floorY) {
                        moveAccumulator += animSpeed;
                        if (!isDuringSlowdown && moveAccumulator >= 100) { cameraY--; moveAccumulator = 0; }
                        else if (isDuringSlowdown) { cameraY--; }
                    }
                    savedHeight = cameraY;
                    if(cameraY <= (groundLevel - player.sprites[0].getHeight()))
                    {
                        frozen2 = true;
                        PlayerController.isSwitching = false;
                        PlayerController.isGoingUp = true;
                        blinking = false;
                    }
                }else{
                    if (bonusActive) {
                        cameraY = savedHeight;
                    }
                }
                if(GameScreen3.gameMode == 3)
                {
                    if(!bonusStageActive)
                    {
                        lg.bossSprite.paint(g, 0, cameraY);
                        lg.bossSprite.paint(g, screenWidth, cameraY);
                    }
                } else {
                    if(!bonusStageActive && lg.auxSprite != null)
                        lg.auxSprite.paint(g, 0, cameraY);
                }
                wasAtTarget = isDuringSlowdown;
            }

            if(showTimeBar && (blinkPhase > 1000) && !isBusy())
                labelM.draw(screenWidth >> 1, screenHeight - labelM.getHeight(), 0);



            if(PlayerController.getState() != 3)
            {
                if(!exitRequested)
                {
                    if (coinTimer < 500 && chargeLevel < 60)
                    {
                        lg.drawNumber(g, lg.labelImage, chargeLevel, lg.footerY, lg.footerX, 0);
                        chargeLevel++;
                    }else{
                        if(!lg.finished2)
                        {
                            if(lg.bonusPending2)
                            {
                                blinkTimer += animSpeed;
                                blinkStep  += animSpeed;
                                if(blinkTimer >= 3000)
                                {
                                    blinkTimer = 0;
                                    lg.bonusPending2 = false;
                                }
                                else
                                {
                                    if(blinkStep >= 200)
                                    {
                                        if(blinkStep > 400)blinkStep = 0;
                                    }else
                                    {
                                        lg.drawNumber(g, lg.labelImage, distance, lg.footerY, lg.footerX,  0);
                                    }
                                }
                            } else {
                                lg.drawNumber(g, lg.labelImage, distance, lg.footerY, lg.footerX, 0);
                            }
                        }
                        if(!frozen2 && !isLocked && !bossTimeout && !bossActive2 &&
                            !coinCapped && !bossFight && !isSpinning && !bonusActive2 && !finished &&
                            !ammoLimited && (!frozen3 && !isInvincible && !cheatMode && !attackMode || killStreak > 0))
                        {
                            lg.header.setFrame(killStreak);
                            lg.header.paint(g, lg.headerX, lg.headerY);
                            menuItems[killStreak].advance(animSpeed);
                            menuItems[killStreak].paint(g, lg.headerX, lg.headerY);
                        }
                        if(hintActiveA)
                        {
                            hintTimerA += animSpeed;
                            if(hintTimerA > 5000)
                            {
                                hintActiveA = false;
                            }
                        }
                        if(fireHeld && hintActiveA && lg.flashTime > 700)
                        {
                            lg.font.drawText(g, Clock.getText(57), screenWidth >> 1,
                                lg.headerY + lg.header.getHeight() + (lg.font.lineHeight() << 1), 1);
                        }
                        if(hintActiveB)
                        {
                            hintTimerB += animSpeed;
                            if(hintTimerB > 5000)
                            {
                                hintActiveB = false;
                            }
                        }
                        if(showHintB && hintActiveB && lg.flashTime > 700)
                        {
                            lg.font.drawText(g, Clock.getText(58), screenWidth >> 1,
                                lg.headerY + lg.header.getHeight() + (lg.font.lineHeight() << 1), 1);
                        }
                        if(lg.bonusShown)
                        {
                            if(lg.bannerTimer != -1)
                            {
                                lg.bannerTimer += animSpeed;
                            }
                            if(lg.bannerTimer > 5000)
                            {
                                lg.bannerTimer = -1;
                                lg.bonusShown = false;
                            }
                            lg.legTimers.drawText(g, Clock.getText(70),
                                Clock.getWidth() >> 1,
                                lg.legTimers.lineHeight() << 2, 1);
                        }
                    }
                }
            }
            if(GameScreen3.gameMode == 0 && !frozen2) {
                Particles.render(screen);
                Particles.drawFlash(screen);
                Particles.update(animSpeed);
                Particles.tick(animSpeed);
            }

            if (exitRequested || finished2)
            {
                lineHeight2 = font.lineHeight();
                // 按动画进度缩放面板尺寸
                int targetW = (lineWidth + frameImage.getFrameWidth(2)) * animProgress / 600;
                int targetH = (lineHeight + frameImage.getFrameHeight(0)) * animProgress / 600;
                drawFramedPanel((Clock.getWidth() - targetW) >> 1, (Clock.getHeight() - targetH) >> 1, targetW, targetH);
                animProgress += animSpeed;
                if (animProgress > 600) animProgress = 600;
                // 动画完成后才显示文本
                if (animProgress == 600)
                {
                    if(exitRequested)
                    {
                        int startY = rowTop + (lineHeight - font.lineHeight()) / 2 + 8;
                        // 如果至少有4行，则整体上移半行
                        if(helpLines.length > 3)
                        {
                            startY -= font.lineHeight()/2;
                        }
                        for(int i5 = 0; i5 < helpLines.length; i5++)
                        {
                            // 使用屏幕中心坐标绘制文本
                            font.drawText(screen, helpLines[i5], Clock.getWidth() >> 1, startY, 1);
                            startY += lineHeight2;
                        }
                    }else{
                        int startY = rowTop + (lineHeight - font.lineHeight() - font.lineHeight()) / 2;
                        // 如果至少有4行，则整体上移半行
                        if(infoLines.length > 3)
                        {
                            startY -= font.lineHeight()/2;
                        }
                        for(int i5 = 0; i5 < infoLines.length; i5++)
                        {
                            font.drawText(screen, infoLines[i5], Clock.getWidth() >> 1, startY, 1);
                            startY += lineHeight2;
                        }
                    }
                }
            }
        }
    }

}
