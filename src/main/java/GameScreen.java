/*
 * Runs a six-slot selection screen. tick advances the animations and moves selectedIndex, and
 * paint draws either the board, with the cursor and collected items, or a framed message once
 * GameScreen2.relicFound is set. handleKey records direction bits in pressedKeys and the key of
 * event type 3 in lastKey. tick reads them on its next step and clears both through reset, so each
 * press acts once. initialize must run before tick or paint because it creates the font and every
 * sprite they dereference. The six found flags are static fields of GameScreen3 and are shared
 * with other code.
 */
import javax.microedition.lcdui.Graphics;

public final class GameScreen {

   private Sprite boardPanel;
   /**
    * Index i matches selection i + 1 and board frame i, and is drawn only when the matching found
    * flag is set.
    */
   private Sprite[] slotSprites = new Sprite[6];
   /**
    * Drawn only for selections 1 to 4, always at the centre of board frame 6.
    */
   private Sprite[] pieceSprites = new Sprite[4];
   private Sprite leftSprite;
   private Sprite rightSprite;
   private Sprite selectionSprite;
   private Sprite bottomSprite;
   /**
    * Stays within 1 to 6 and wraps at both ends. Slot arrays use selectedIndex - 1.
    */
   public int selectedIndex = 1;
   private int boardX;
   private int boardY;
   private int leftX;
   private int rightX;
   private int statusY;
   private Sprite[] cursorSprites = new Sprite[2];
   private int messageLeft;
   private int messageTop;
   /**
    * Static, so the last initialize call sets it for every instance, together with messageHeight
    * and messageLines.
    */
   public static int messageWidth;
   private static int messageHeight;
   private int lineHeight;
   /**
    * Grows by each tick delta. drawMessage turns it into a scroll offset of 50 pixels per 1000
    * units and sets it back to 0 to restart the scroll.
    */
   public int elapsedTime;
   /**
    * Set by a press and cleared by a release, so holding a key counts as a single press. While it
    * is set, scrolling text also restarts every frame.
    */
   private boolean inputLocked;
   private int requiredPresses = 3;
   /**
    * Counts consecutive presses of the raw key 49 per slot, and only one slot can be non-zero at a
    * time.
    */
   int[] pressCounts = new int[]{0, 0, 0, 0, 0, 0};
   private BitmapFont font;
   public static String[] messageLines;
   /**
    * tick reads bit 2 to move forward and bit 1 to move back.
    */
   private int pressedKeys;
   /**
    * -1 means no key. tick returns 1 when this is 5.
    */
   private int lastKey = -1;
   private int tickAccumulator;
   private int screenWidth;
   private int screenHeight;


   public GameScreen() {
      this.screenWidth = Clock.getWidth();
      this.screenHeight = Clock.getHeight();
   }

   /**
    * Does nothing and returns 0 until at least 16 units have built up. The whole backlog is then
    * used as one step, capped at 333: after a stall of 500, the animations advance by 333 and the
    * rest is dropped.
    */
   public final int tick(int delta) {
      this.elapsedTime += delta;
      this.tickAccumulator += delta;
      if(this.tickAccumulator < 16) {
         return 0;
      } else {
         int step;
         if((step = this.tickAccumulator) > 333) {
            step = 333;
         }

         this.tickAccumulator = 0;
         // Returns 1 after clearing input, and skips the animation update for this step.
         if(this.lastKey == 5) {
            this.reset();
            return 1;
         } else {
            // Forward wins when both bits are set. Either move clears all pending input.
            if((this.pressedKeys & 2) != 0) {
               if(this.selectedIndex < 6) {
                  ++this.selectedIndex;
               } else if(this.selectedIndex == 6) {
                  this.selectedIndex = 1;
               }

               this.reset();
            } else if((this.pressedKeys & 1) != 0) {
               if(this.selectedIndex > 1) {
                  --this.selectedIndex;
               } else if(this.selectedIndex == 1) {
                  this.selectedIndex = 6;
               }

               this.reset();
            }

            for(int i = 0; i < this.slotSprites.length; ++i) {
               this.slotSprites[i].update(step);
            }

            for(int i = 0; i < this.pieceSprites.length; ++i) {
               this.pieceSprites[i].update(step);
            }

            this.selectionSprite.update(step);
            this.leftSprite.update(step);
            this.rightSprite.update(step);
            // Matches paint, which shows bottomSprite only in the relic view.
            if(GameScreen2.relicFound) {
               this.bottomSprite.update(step);
            }

            return 0;
         }
      }
   }

   /**
    * Each selection has a default string that is replaced once its GameScreen3 found flag is set.
    * Which replacement is used depends on whether GameScreen3.previousScreen is zero.
    */
   public final void drawMessage(Graphics g) {
      int width = Clock.getWidth();
      int height = Clock.getHeight();
      int textY = height / 10;
      String text = "";
      String[] spareLines = new String[]{"", "", ""};
      Object spare = null;
      switch(this.selectedIndex) {
      case 1:
         text = Clock.getString(89);
         if(GameScreen3.previousScreen != 0) {
            if(GameScreen3.craneFeatherFound) {
               text = Clock.getString(90);
            }
         } else if(GameScreen3.craneFeatherFound) {
            text = Clock.getString(83);
         }
         break;
      case 2:
         text = Clock.getString(88);
         if(GameScreen3.previousScreen != 0) {
            if(GameScreen3.tigerClawFound) {
               text = Clock.getString(91);
            }
         } else if(GameScreen3.tigerClawFound) {
            text = Clock.getString(82);
         }
         break;
      case 3:
         text = Clock.getString(87);
         if(GameScreen3.previousScreen != 0) {
            if(GameScreen3.monkeyCharmFound) {
               text = Clock.getString(95);
            }
         } else if(GameScreen3.monkeyCharmFound) {
            text = Clock.getString(78);
         }
         break;
      case 4:
         text = Clock.getString(86);
         if(GameScreen3.previousScreen != 0) {
            if(GameScreen3.dragonPearlFound) {
               text = Clock.getString(94);
            }
         } else if(GameScreen3.dragonPearlFound) {
            text = Clock.getString(79);
         }
         break;
      case 5:
         text = Clock.getString(85);
         if(GameScreen3.previousScreen != 0) {
            if(GameScreen3.lotusFlowerFound) {
               text = Clock.getString(92);
            }
         } else if(GameScreen3.lotusFlowerFound) {
            text = Clock.getString(81);
         }
         break;
      case 6:
         text = Clock.getString(84);
         if(GameScreen3.previousScreen != 0) {
            if(GameScreen3.jadeBuddhaFound) {
               text = Clock.getString(93);
            }
         } else if(GameScreen3.jadeBuddhaFound) {
            text = Clock.getString(80);
         }
      }

      // Long texts scroll from right to left, short ones are wrapped and centred.
      if(this.font.stringWidth(text) >= width - width / 8) {
         // A negative elapsedTime leaves the message blank for this frame.
         if(this.elapsedTime < 0) {
            return;
         }

         // With a width of 240 and an elapsedTime of 2000, the text starts at x = 240 - 100 = 140.
         int scrollX = width - this.elapsedTime * 50 / 1000;
         g.setColor(255, 255, 0);
         this.font.drawText(g, text, scrollX, textY + (this.font.lineHeight() - 10) - 18, 36);
         // The scroll keeps going while any part of the text is still on screen. Once the text has
         // passed the left edge, or while a key is held, the reset sends it back to the right
         // edge.
         if(scrollX + this.font.stringWidth(text) >= 0 && !this.inputLocked) {
            return;
         }

         this.elapsedTime = 0;
      } else {
         // Short text is wrapped to nine tenths of the width and placed from a twelfth of the
         // height down, one line height plus one pixel apart.
         String[] lines = Dialog.wrapText(text, this.font, width - width / 10);
         int y = height / 12;

         for(int i = 0; i < lines.length; ++i) {
            this.font.drawText(g, lines[i], Clock.getWidth() >> 1, y, 1);
            y += this.lineHeight + 1;
         }
      }

   }

   public final void paint(Graphics g) {
      // The font line height is reread each frame, since drawMessage uses it for spacing.
      this.lineHeight = this.font.lineHeight();
      g.setColor(1770240);
      g.fillRect(0, 0, Clock.getWidth(), Clock.getHeight());
      // The relic view replaces the board entirely and returns early, so none of the board sprites
      // are drawn.
      if(GameScreen2.relicFound) {
         // The box grows by the border frame sizes and is moved left and up by half a frame, so
         // the border sits around the message area.
         int boxWidth = messageWidth + GameScreen3.borderPanel.getFrameWidth(2);
         int boxHeight = messageHeight + GameScreen3.borderPanel.getFrameHeight(0);
         GameScreen3.drawScrollBox(this.messageLeft - GameScreen3.borderPanel.getFrameWidth(0) / 2, this.messageTop - GameScreen3.borderPanel.getFrameHeight(0) / 2, boxWidth, boxHeight);
         int y = this.messageTop + this.font.lineHeight() + this.lineHeight / 2;

         for(int i = 0; i < messageLines.length; ++i) {
            this.font.drawText(g, messageLines[i], Clock.getWidth() >> 1, y, 1);
            y += this.lineHeight + 2;
         }

         // Centred horizontally just below the last message line, which is why y keeps moving in
         // the loop.
         this.bottomSprite.paint(g, (Clock.getWidth() - this.bottomSprite.getWidth()) / 2, y);
         return;
      }

      this.boardPanel.paint(g, this.boardX, this.boardY);
      // The cursor is drawn at frame selectedIndex - 1, offset by half of frame 0's size. Only
      // selections 1 to 4 also show a piece in frame 6.
      switch(this.selectedIndex) {
      case 1:
         this.selectionSprite.paint(g, this.boardX + this.boardPanel.getFrame(0).x + this.boardPanel.getFrame(0).width / 2, this.boardY + this.boardPanel.getFrame(0).y + this.boardPanel.getFrame(0).height / 2);
         this.pieceSprites[0].paint(g, this.boardX + this.boardPanel.getFrame(6).x + this.boardPanel.getFrame(6).width / 2, this.boardY + this.boardPanel.getFrame(6).y + this.boardPanel.getFrame(6).height / 2);
         break;
      case 2:
         this.selectionSprite.paint(g, this.boardX + this.boardPanel.getFrame(1).x + this.boardPanel.getFrame(0).width / 2, this.boardY + this.boardPanel.getFrame(1).y + this.boardPanel.getFrame(0).height / 2);
         this.pieceSprites[1].paint(g, this.boardX + this.boardPanel.getFrame(6).x + this.boardPanel.getFrame(6).width / 2, this.boardY + this.boardPanel.getFrame(6).y + this.boardPanel.getFrame(6).height / 2);
         break;
      case 3:
         this.selectionSprite.paint(g, this.boardX + this.boardPanel.getFrame(2).x + this.boardPanel.getFrame(0).width / 2, this.boardY + this.boardPanel.getFrame(2).y + this.boardPanel.getFrame(0).height / 2);
         this.pieceSprites[2].paint(g, this.boardX + this.boardPanel.getFrame(6).x + this.boardPanel.getFrame(6).width / 2, this.boardY + this.boardPanel.getFrame(6).y + this.boardPanel.getFrame(6).height / 2);
         break;
      case 4:
         this.selectionSprite.paint(g, this.boardX + this.boardPanel.getFrame(3).x + this.boardPanel.getFrame(0).width / 2, this.boardY + this.boardPanel.getFrame(3).y + this.boardPanel.getFrame(0).height / 2);
         this.pieceSprites[3].paint(g, this.boardX + this.boardPanel.getFrame(6).x + this.boardPanel.getFrame(6).width / 2, this.boardY + this.boardPanel.getFrame(6).y + this.boardPanel.getFrame(6).height / 2);
         break;
      case 5:
         this.selectionSprite.paint(g, this.boardX + this.boardPanel.getFrame(4).x + this.boardPanel.getFrame(0).width / 2, this.boardY + this.boardPanel.getFrame(4).y + this.boardPanel.getFrame(0).height / 2);
         break;
      case 6:
         this.selectionSprite.paint(g, this.boardX + this.boardPanel.getFrame(5).x + this.boardPanel.getFrame(0).width / 2, this.boardY + this.boardPanel.getFrame(5).y + this.boardPanel.getFrame(0).height / 2);
      }

      // Collected slots are drawn after the cursor, so they cover it.
      if(GameScreen3.craneFeatherFound) {
         this.slotSprites[0].paint(g, this.boardX + this.boardPanel.getFrame(0).x + this.boardPanel.getFrame(0).width / 2, this.boardY + this.boardPanel.getFrame(0).y + this.boardPanel.getFrame(0).height / 2);
      }

      if(GameScreen3.tigerClawFound) {
         this.slotSprites[1].paint(g, this.boardX + this.boardPanel.getFrame(1).x + this.boardPanel.getFrame(1).width / 2, this.boardY + this.boardPanel.getFrame(1).y + this.boardPanel.getFrame(1).height / 2);
      }

      if(GameScreen3.monkeyCharmFound) {
         this.slotSprites[2].paint(g, this.boardX + this.boardPanel.getFrame(2).x + this.boardPanel.getFrame(2).width / 2, this.boardY + this.boardPanel.getFrame(2).y + this.boardPanel.getFrame(2).height / 2);
      }

      if(GameScreen3.dragonPearlFound) {
         this.slotSprites[3].paint(g, this.boardX + this.boardPanel.getFrame(3).x + this.boardPanel.getFrame(3).width / 2, this.boardY + this.boardPanel.getFrame(3).y + this.boardPanel.getFrame(3).height / 2);
      }

      if(GameScreen3.lotusFlowerFound) {
         this.slotSprites[4].paint(g, this.boardX + this.boardPanel.getFrame(4).x + this.boardPanel.getFrame(4).width / 2, this.boardY + this.boardPanel.getFrame(4).y + this.boardPanel.getFrame(4).height / 2);
      }

      if(GameScreen3.jadeBuddhaFound) {
         this.slotSprites[5].paint(g, this.boardX + this.boardPanel.getFrame(5).x + this.boardPanel.getFrame(5).width / 2, this.boardY + this.boardPanel.getFrame(5).y + this.boardPanel.getFrame(5).height / 2);
      }

      // Drawn after the board so the message and side sprites stay on top.
      this.drawMessage(g);
      this.leftSprite.paint(g, this.leftX, this.statusY);
      this.rightSprite.paint(g, this.rightX, this.statusY);
   }

   /**
    * eventType 0 is a press, 1 a release and 3 stores the raw key code. A press counts only while
    * inputLocked is clear.
    */
   public final void handleKey(int keyCode, int eventType) {
      if(eventType == 1) {
         this.inputLocked = false;
      }

      if(eventType == 0 && !this.inputLocked) {
         // Direction masks come from the mapped key. The press-count check below uses the raw
         // keyCode instead.
         int mappedKey = Clock.getKeyChar(keyCode);
         this.inputLocked = true;
         int keyMask = 0;
         switch(mappedKey) {
         case 50:
            keyMask = 4;
            break;
         case 52:
            keyMask = 1;
            break;
         case 53:
            keyMask = 16;
            break;
         case 54:
            keyMask = 2;
            break;
         case 56:
            keyMask = 8;
         }

         // Pressing '1' repeatedly on the same slot unlocks it.
         if(keyCode == 49 && GameScreen3.cheatUnlocked && eventType == 0) {
            // Pressing on any other slot sets that slot's count back to zero. With selection 3,
            // three presses in a row make pressCounts[2] reach 3, which sets monkeyCharmFound.
            int slot = this.selectedIndex - 1;
            ++this.pressCounts[slot];

            for(int i = 0; i < 6; ++i) {
               if(i != slot) {
                  this.pressCounts[i] = 0;
               }
            }

            if(this.pressCounts[slot] >= this.requiredPresses) {
               switch(this.selectedIndex) {
               case 1:
                  if(!GameScreen3.craneFeatherFound) {
                     GameScreen3.craneFeatherFound = true;
                  }
                  break;
               case 2:
                  if(!GameScreen3.tigerClawFound) {
                     GameScreen3.tigerClawFound = true;
                  }
                  break;
               case 3:
                  if(!GameScreen3.monkeyCharmFound) {
                     GameScreen3.monkeyCharmFound = true;
                  }
                  break;
               case 4:
                  if(!GameScreen3.dragonPearlFound) {
                     GameScreen3.dragonPearlFound = true;
                  }
                  break;
               case 5:
                  if(!GameScreen3.lotusFlowerFound) {
                     GameScreen3.lotusFlowerFound = true;
                  }
                  break;
               case 6:
                  if(!GameScreen3.jadeBuddhaFound) {
                     GameScreen3.jadeBuddhaFound = true;
                  }
               }
            }
         }

         if(eventType != 0 && eventType != 1) {
            this.pressedKeys &= ~keyMask;
            return;
         }

         // Bits build up until tick calls reset, so two presses between ticks are both seen.
         this.pressedKeys |= keyMask;
      } else if(eventType == 3) {
         // Replaces any earlier value. Only tick and reset read or clear it.
         this.lastKey = keyCode;
      }

   }

   /**
    * Clears input after tick has used it, so one key press moves the selection once.
    */
   private void reset() {
      this.lastKey = -1;
      this.pressedKeys = 0;
   }

   /**
    * Must run before tick or paint. It also puts selectedIndex back to 1 and elapsedTime back to
    * 0, so calling it again restarts the screen.
    */
   public final void initialize(BitmapFont font) {
      this.font = font;
      this.lineHeight = font.lineHeight();
      Clock.resetInput();
      Clock.setSoftkey(5, 0);
      this.boardPanel = new Sprite(196615);
      this.cursorSprites[0] = new Sprite(-1);
      this.cursorSprites[1] = new Sprite(-1);
      this.selectedIndex = 1;
      this.slotSprites[0] = new Sprite(196622);
      this.slotSprites[1] = new Sprite(196620);
      this.slotSprites[2] = new Sprite(196640);
      this.slotSprites[3] = new Sprite(196639);
      this.slotSprites[4] = new Sprite(196619);
      this.slotSprites[5] = new Sprite(196621);
      this.pieceSprites[0] = new Sprite(196617);
      this.pieceSprites[1] = new Sprite(196616);
      this.pieceSprites[2] = new Sprite(196614);
      this.pieceSprites[3] = new Sprite(196618);
      this.leftSprite = new Sprite(196693);
      this.rightSprite = new Sprite(196694);
      this.selectionSprite = new Sprite(196691);
      this.bottomSprite = new Sprite(196623);
      // Centres the board horizontally and puts it 20 pixels below centre. On a 240x320 screen
      // with a 200x150 board, this gives boardX 20, boardY 105, statusY 180, leftX 10 and rightX
      // 230.
      this.boardX = (this.screenWidth - this.boardPanel.getWidth()) / 2;
      this.boardY = (this.screenHeight - this.boardPanel.getHeight()) / 2 + 20;
      this.statusY = this.screenHeight / 2 + 20;
      this.leftX = this.screenWidth / 15 - 6;
      this.rightX = this.screenWidth - this.screenWidth / 15 + 6;
      // Depends on GameScreen3.borderPanel already being loaded.
      messageWidth = Clock.getWidth() - GameScreen3.borderPanel.getFrameWidth(0);
      messageHeight = Clock.getHeight() / 3;
      // Shift binds looser than minus, so this is (width - messageWidth) / 2, which centres the
      // message area.
      this.messageLeft = Clock.getWidth() - messageWidth >> 1;
      this.messageTop = Clock.getHeight() - messageHeight >> 1;
      messageLines = Dialog.wrapText(Clock.getString(71), font, messageWidth);
      this.elapsedTime = 0;
   }
}
