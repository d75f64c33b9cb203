import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public final class GameScreen2 {
	public static boolean ammoLimited;
	public static boolean autoScroll;
	public static boolean bonusActive;
	public static boolean bonusEnabled;
	
	public static boolean bossActive;
	public static boolean bossActive2;
	public static boolean frozen3;
	public static boolean bossDefeated;
	public static boolean bossDefeated2;

	public static boolean bonusActive2;
	public static boolean bonusActive3;

	public static boolean isSpinning;
	
	public static boolean bossFight;
	
	public static boolean debugMode;
	public static boolean attackMode;
	
	public static boolean isInvincible;
	public static boolean coinCapped;
	public static boolean cheatMode;
	public static boolean bonusActive4;
	
	public static boolean inMenu;
	public static boolean gameOver;
	public static boolean blinking;
	
	private int flagBits;

	private int lastKey	= -1;
	
	public int phase;

	private int pendingAction;

	private static int animSpeed;

	private int animProgress;

	private Dialog dialog;
	private boolean done;

	private static Vector entities = new Vector();
	private static Vector actions   = new Vector();
	public int scrollY;
	public static int screenWidth;
	public static int screenHeight;
	
	private BitmapFont font;
	private BitmapFont bodyFont;
		
	static PlayerController player;
	
	
	public static int distanceOffset;
	
	private int flashTime = 701;
	
	private boolean exitRequested;
	private boolean finished2;
	public boolean finished;
	private String detailText;
	private String altDetailText;
	private Sprite logo;

	private Sprite frameImage;
	private boolean fastMode;
	
	public static boolean isIdle() {
		if (!bossActive && !autoScroll && !coinCapped && !bossActive2 && !blinking && !bonusActive2 && !bonusActive3 && !isSpinning && !ammoLimited) {
			return true;
		}
		return false;
	}

	private String loseText;
	private String winText;
	private String footerText;
	private String titleText;

	private int digitSpacing;

	private void drawNumber(Graphics g, Sprite font, int v, int x, int y, int params) {
		int[] digits = { 0, 0, 0, 0, 0, 0 };
		int count = 0;
		font.setFrame(0);
        
		int advance = digitSpacing;
        
		do {
			digits[count] = v % 10;
			v /= 10;
			count++;
		} while (v != 0);
        
		for (int i = count - 1; i >= 0; i--) {
			font.setFrame(digits[i]);
            				
			font.draw(g, x, y);
            
			x += advance;
		}
	}

	public static boolean isBusy() {
		if (ammoLimited || bossActive2 || frozen3 || bossActive || attackMode || autoScroll || isInvincible || bonusActive2 || bonusActive3 || isSpinning || coinCapped) {
			return true;
		} 
		return false;
	}

	
	

	private static void drawEffects(Graphics g) {
		
		for (int i = 0; i < actions.size(); i++) {
			Actor e;
            
			if ((e = (Actor) actions.elementAt(i)) != null) {
				if ( e.kind != 8 || e.showSecond ) {
					e.paint(g);
				}
			}
		}
	}
	
	private void hitActors(int x, int y, int width, int height) {
		
        ActorSprite f;
				
		for (int i = 0; i < entities.size(); i++) {
			if ((f = (ActorSprite) entities.elementAt(i)) != null) {
				if ( f.actionId == 18 || f.type == 11 || f.type == 10 || f.actionId == 1 || f.actionId == 32 || f.actionId == 20 ||
					 f.actionId == 39 || f.actionId == 1  || f.actionId == 46 || f.actionId == 0 || f.actionId == 45) {
					if ((rectsOverlap(f.posX, f.posY - scrollY, f.width, f.height, x, y, width, height))) {
						this.addLabel(f);
						removeEntity(f);
					}
				}
			}
		}
	}
	private void hitAllActors(int x, int y, int width, int height) {
		
        ActorSprite f;
				
		for (int i = 0; i < entities.size(); i++) {
			if ((f = (ActorSprite) entities.elementAt(i)) != null) {
				if ( f.actionId != 27 && f.actionId != 17 && f.actionId != 33 && f.actionId != 20 && f.actionId != 52) {
					if ((rectsOverlap(f.posX, f.posY - scrollY, f.width, f.height, x, y, width, height))) {
				        this.addLabel(f);
						removeEntity(f);
					}
				}
			}
		}
	}
	
	public static int distance(int x1, int y1, int x2, int y2) {
		return MathUtil.sqrt((x1 - x2) * (x1 - x2) + (y1 - y2) * (y1 - y2));
	}
	
	public static final boolean rectsOverlap(int x, int y, int w, int h, int x2, int y2, int w2, int h2) {
		if ((y + h) <= y2 || y >= (y2 + h2)) {
			return false;
		}
		if ((x + w) <= x2 || x >= (x2 + w2)) {
			return false;
		}
		return true;
	}
	
	private void drawEndScreen(Graphics g) {
		int cardW = screenWidth;
		int cardH = 80 + (screenHeight / 3);
		
		int cardX = (screenWidth - cardW) / 2;
		int cardY = (screenHeight - cardH) / 2;
		
		int textOffset = 0;
		int col1 = cardX + frameImage.getFrameWidth(0) / 2;
		
		int titleY = cardY + 8 + (cardH - (font.lineHeight() << 1) - (bodyFont.lineHeight() << 1)) / 2;
		
		int width2 = 0;
		
		int col2 = cardX + cardW - frameImage.getFrameWidth(0) / 2;
		
		int tx1 = col1;
		
		int detailY = titleY + font.lineHeight() + 2;
		
		int instructionY = detailY + (bodyFont.lineHeight() << 1) + 2;
		
		int instructionTextY = 0;
		
		int footerY = cardY + frameImage.getFrameHeight(0) + 3;
		
		int elementX = 0;
		int elementY = 0;
		int screenX = (screenWidth - logo.getFullWidth()) >> 1;
		int screenY = cardY + (cardH / 2) + 20;
		
		// The panel grows until animProgress reaches 600
		animProgress += animSpeed;
		if (animProgress > 600) {
			animProgress = 600;
		}
		
		int animationFrame = (animProgress * cardW) / 600;
		int animCardH = (animProgress * cardH) / 600;
		
		drawFramedPanel((GameCanvas.getScreenWidth() - animationFrame) >> 1, (GameCanvas.getScreenHeight() - animCardH) >> 1, animationFrame, animCardH);
		
		
		
		if (animProgress == 600) {
			if (fastMode) {
                logo.update(animSpeed);
                
                logo.draw(g, screenX, screenY);
                
                if (flashTime > 700) { 
                	bodyFont.drawText(g, winText, screenWidth / 2, instructionY, 1);
                	bodyFont.drawText(g, detailText, screenWidth >> 1, instructionY + bodyFont.lineHeight() + 2, 1);
                }
				
			} else {
				bodyFont.drawText(g, loseText, screenWidth / 2, instructionY, 1);
				bodyFont.drawText(g, altDetailText, screenWidth >> 1, instructionY + bodyFont.lineHeight() + 2, 1);
			}
			
			bodyFont.drawText(g, footerText, screenWidth >> 1, footerY, 1);
			
			font.drawText(g, titleText, tx1, detailY, 0);
			font.drawText(g, detailText, (col2) - font.stringWidth(detailText), detailY, 0);
			bodyFont.lineHeight();
		}
	}
	
	private void openMenu(String message, int corner) {
		closeMenu();
		animProgress = 0;
		
		dialog = new Dialog();
		// All three dialog fonts use the body font
		if (bodyFont != null) {
			dialog.headerFont = bodyFont;
			dialog.headerLineHeight = bodyFont.lineHeight();
		}
		if (bodyFont != null) {
			dialog.textFont = bodyFont;
			dialog.textLineHeight = bodyFont.lineHeight();
		}
		if (bodyFont != null) {
			dialog.buttonFont = bodyFont;
			dialog.buttonLineHeight = bodyFont.lineHeight();
		}
		dialog.setGrid(1, 1,  Graphics.HCENTER | Graphics.VCENTER);
		dialog.setSpacing(2);
		dialog.addText(0, 1, message, null, 0);
		
		int[] posX = { (GameCanvas.getScreenWidth() << 3) / 10, GameCanvas.getScreenWidth() * 9 / 10, GameCanvas.getScreenWidth() * 9 / 10, (GameCanvas.getScreenWidth() << 3) / 10, (GameCanvas.getScreenWidth() << 3) / 10 };
		
		int height = dialog.placeButtons(posX[corner], GameCanvas.getScreenHeight() - (GameCanvas.getTopBarHeight() << 1));
		int minHeight = this.bodyFont.lineHeight();
		int screenBottom = GameCanvas.getScreenHeight() - (GameCanvas.getTopBarHeight() << 1);
		
		if (null != this.frameImage) {
			this.frameImage.setFrame(0);
			minHeight = this.frameImage.getHeight() << 1;
		}
		int cy = height + (minHeight >> 1);
		cy = (cy > screenBottom ? screenBottom : cy);
		cy = (cy < minHeight ? minHeight : cy);
		dialog.moveTo(posX[corner], cy, false);
		Engine.timer.reset();
	}
	
	private void closeMenu() {
		if (dialog != null) {
			dialog.close();
			dialog = null;
		}
	}
	
	
	// Draws the frame from rows of frames 0 (top), 3 (middle, repeated) and 6 (bottom)
	private boolean drawFramedPanel(int x, int y, int w, int h) {
		Engine.redrawPending = true;
		GraphicsContext n = GameCanvas.getGraphics();

		if (frameImage != null) {
			frameImage.setFrame(6);
			int offsetX = frameImage.getHeight();
			
			frameImage.setFrame(0);
			int sliceH = frameImage.getHeight();

			if (w < frameImage.getWidth() << 1 || h < sliceH << 1) {
				return false;
			}

			this.drawFrameRow(n, 0, x, y, w, frameImage.getHeight());

			int offsetY = h - sliceH - offsetX;
			int clipHeight = y + sliceH;
			frameImage.setFrame(3);
			int rowH = frameImage.getHeight();

			for (int i = 0; i < offsetY; i += rowH) {
				this.drawFrameRow(n, 3, x, clipHeight + i, w, i + rowH > offsetY ? offsetY - i : rowH);
			}

			this.drawFrameRow(n, 6, x, y + h - offsetX, w, offsetX);
			n.setClip(0, 0, GameCanvas.getScreenWidth(), GameCanvas.getScreenHeight());
			return true;
		}
		return true;
	}
	
	// Left piece is frame offset, right piece offset + 2, tiled middle offset + 1
	private void drawFrameRow(GraphicsContext n, int offset, int x, int y, int w, int h) {
		frameImage.setFrame(offset  );
		int frameW = frameImage.getWidth();
		w -= frameW << 1;
		n.setClip(x, y, w + (frameW << 1), h);
		frameImage.drawAt(x, y);
		frameImage.setFrame(offset + 2);
		frameImage.drawAt(x + w + (frameW << 1), y);
		x += frameW;
		frameImage.setFrame(offset + 1);
		frameW = frameImage.getWidth();
		n.setClip(x, y, w, h);
		
		for (int i = 0; i < w; i += frameW) {
			frameImage.drawAt(x + i, y);
		}
	}
	
	public final void onKey(int key, int type) {
		int bits = 0;
		

		switch (type) {
		case 0	:
		case 1	:
			switch (GameCanvas.getKeyAction(key)) {
			case 52:
				bits = 1;
				break;
			case 50:
				bits = 4;
				break;
			case 54:
				bits = 2;
				break;
			case 56:
				bits = 8;
				break;
			case 53:
				bits = 16;
				break;
			}

			if (type == 0) {
				flagBits |= bits;
				
				if ( key == Canvas.KEY_NUM1 && GameMidlet.cheatsEnabled ) {
					distanceOffset += 1000;
				}
				if ( key == Canvas.KEY_NUM0 && GameMidlet.cheatsEnabled && phase != 3 && !bonusEnabled) {
					if (!exitRequested && !finished2) {
						if (!isBusy()) {							
							scheduleSpawns();
						}
					}
				}
				if ( key == Canvas.KEY_NUM3 && GameMidlet.cheatsEnabled) {
					bonusActive4 = true;
				}
				
				if(key == 53 || bits == 16) {
					if(phase == 3) {
						GameMidlet.onScreenChanged(23);
						finished = true;
						pendingAction = 0;
						return;
					}
				}
				
				if ((key == 53 || bits == 16) && (bossDefeated || bonusEnabled || exitRequested || finished2 || gameOver)) {
					lastKey = 1;
					return;
				}
			} else {
				flagBits &= ~bits;
			}

			break;
		case 3	:
			lastKey = key;
			break;
		}
		
		if (dialog != null) {
			if (animProgress == 600) {
				dialog.handleKey(key, type);
				return;
			}
		} else {
			player.onKeyState(key, type);
		}
		
		if (bossFight) {
			if (bonusEnabled) {
				GameMidlet.infoScreen.handleKey(key, type);
			}
		}
		
	}
	
	public final void layoutMenu() {
		if (dialog != null) {
			dialog.moveTo(GameCanvas.getScreenWidth() * 9 / 10, GameCanvas.getScreenHeight() * 9 / 10, false);
		}
	}
	
	
	
	public final void restart() {
		resetKeys();
	    player.clearKeys();
		done = true;
		finished = true;
		GameMidlet.onScreenChanged(23);
		animProgress = 0;
		Engine.timer.reset();
	}
	
	public final void quit() {
		done = true;
		if (!GameMidlet.endingSeen) {
			GameMidlet.endingSeen = true;
			exitRequested = true;
			finished = true;
		}
		pendingAction = 3;
	}
	
	private void resetKeys() {
		lastKey = -1;
		flagBits = 0;
	}
	
	private void refresh(int x, int y) {
		if (finished) {
			finished = false;			
			GameCanvas.flush();			
			GameCanvas.repaintRegion(x, y);
		}
	}
	
	
	
	private void updateState() {
	    GameCanvas.flush();
		switch (phase) {
		case	0	:					
			
			return;

		case	2	:
			dialog.flags[0] = 1;
			dialog.refresh();
			break;
		}
	}

	// Fast approximation of sqrt(x * x + y * y)
	public static final int approxHypot(int x, int y) {
		if (0 > x) {
			x = -x;
		}
		
		if (0 > y) {
			y = -y;
		}
		
        int small;
		if (x < y) {
			small = x;
			x = y;
		} else {
			small = y;
		}
		return (x << 8) - (x << 3) + (small << 7) - (small << 5) >> 8;
	}
}
