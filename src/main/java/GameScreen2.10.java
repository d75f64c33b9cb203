import java.util.Vector;

public final class GameScreen2 {

	public static boolean frozen2 = false;
	public static boolean bonusActive = false;
	public static boolean inMenu;
	public static boolean bossActive = false;
	public static int stateValue;

	private static Vector entities = new Vector();
	private static Vector actions = new Vector();

	public static int bestScoreA;

	private Element primaryElement;
	private Element secondaryElement;
	private Element extraElement;
	private String title;
	private String subtitle;
	private String caption;
	private String[] lines;

	static PlayerController player;

	private Sprite header;
	private Sprite[] ballSprites = new Sprite[4];
	private Sprite[] buttonsB = new Sprite[4];
	private Sprite bossSprite;
	private Sprite auxSprite = null;
	private Sprite bonusButton = null;
	private Sprite cursor = null;

	private Frame2[] labelsA = new Frame2[2];
	private Frame2[] labelsB = new Frame2[2];
	private Frame2 labelC;
	private Frame2[] labelsD = new Frame2[2];
	private Frame2[] labelsE = new Frame2[5];
	private Frame2[] coinFrames2 = new Frame2[4];
	private Frame2 labelG;
	private Frame2 healthBar;
	private Frame2[] labelsI = new Frame2[3];
	private Frame2[] legTimers = new Frame2[3];
	private Frame2[] labelsK = new Frame2[3];
	private Frame2[] hitTimers = new Frame2[3];
	private Frame2[] downArrows = new Frame2[3];
	private Frame2[] deathTimers = new Frame2[3];
	private Frame2[] labelsO = new Frame2[3];
	private Frame2[] burstFrames2 = new Frame2[3];
	private Frame2[] cursorFrames = new Frame2[3];
	private Frame2[] labelsR = new Frame2[3];
	private Frame2[] fallFrames = new Frame2[3];
	private Frame2[] labelsT = new Frame2[3];
	private Frame2[] labelsU = new Frame2[2];
	private Frame2[] labelsV = new Frame2[3];
	private Frame2[] infoFrames = new Frame2[2];
	private Frame2[] alertFrames = new Frame2[2];
	private Frame2[] doneFrames = new Frame2[2];
	private Frame2[] hopFrames = new Frame2[2];
	private Frame2 bulletImage;
	private Frame2 footerFrame;
	private Frame2[] hudFrames = new Frame2[3];
	private Frame2[] labelsBB = new Frame2[2];
	private Frame2[] labelsCC = new Frame2[5];
	private Frame2[] labelsDD = new Frame2[2];
	private Frame2[] fallingFrames = new Frame2[2];
	private Frame2[] labelsFF = new Frame2[4];
	private Frame2[] jumpTimers = new Frame2[3];
	private Frame2[] labelsH = new Frame2[4];
	private Frame2[] labelsHH = new Frame2[2];
	private Frame2[] jumpFrames = new Frame2[2];
	private Frame2[] diveFrames = new Frame2[4];
	private Frame2[] labelsLL = new Frame2[2];
	private Frame2[] labelsMM = new Frame2[2];
	private Frame2[] burstFrames = new Frame2[8];
	private Frame2[] chaseFrames = new Frame2[2];
	private Frame2 frameSource;
	private Frame2 labelL;
	private Frame2[] headerFrame = new Frame2[2];
	private Frame2[] labelsQQ = new Frame2[2];
	private Frame2[] flyerFrames = new Frame2[2];
	private Frame2[] labelsSS = new Frame2[2];
	private Frame2[] labelsTT = new Frame2[2];
	private Frame2[] labelsUU = new Frame2[2];
	private Frame2[] labelsVV = new Frame2[2];
	private Frame2[] endFrame = new Frame2[2];
	private Frame2[] labelsXX = new Frame2[2];
	private Frame2[] coinFrames = new Frame2[2];
	private Frame2[] animFrames = new Frame2[60];
	private Frame2 labelN;

	private Sprite labelImage;
	public static Sprite[] menuItems = new Sprite[9];
	private Sprite leftObstacle;
	private Sprite rightObstacle;
	private Sprite logo;

	// Frees the loaded frames and sprites; which ones are freed depends on the current game mode.
	public final void releaseAssets() {
		ActorSprite actorSprite;
		Actor actor;

		for (int i = 0; i < this.entities.size(); i++) {
			if ((actorSprite = (ActorSprite) this.entities.elementAt(i)) != null) {
				if (actorSprite.idleAnim != null) {
					actorSprite.idleAnim.dispose();
					actorSprite.idleAnim = null;
				}
				if (actorSprite.hitAnim != null) {
					actorSprite.hitAnim.dispose();
					actorSprite.hitAnim = null;
				}
				this.entities.removeElement(actorSprite);
			}
		}
		for (int i = 0; i < this.actions.size(); i++) {
			if ((actor = (Actor) this.actions.elementAt(i)) != null) {
				if (actor.sprite != null) {
					actor.sprite.dispose();
					actor.sprite = null;
				}
				if (actor.altSprite != null) {
					actor.altSprite.dispose();
					actor.altSprite = null;
				}
				if (actor.endSprite != null) {
					actor.endSprite.dispose();
					actor.endSprite = null;
				}
				for (int j = 0; j < actor.frames.length; j++) {
					if (actor.frames[j] != null) {
						actor.frames[j].dispose();
						actor.frames[j] = null;
					}
				}
				for (int j = 0; j < actor.pairFrames.length; j++) {
					if (actor.pairFrames[j] != null) {
						actor.pairFrames[j].dispose();
						actor.pairFrames[j] = null;
					}
				}
				for (int j = 0; j < actor.stateFrames.length; j++) {
					if (actor.stateFrames[j] != null) {
						actor.stateFrames[j].dispose();
						actor.stateFrames[j] = null;
					}
				}
				if (actor.extraSprite != null) {
					actor.extraSprite.dispose();
					actor.extraSprite = null;
				}

				if (actor.hitSprite != null) {
					actor.hitSprite.dispose();
					actor.hitSprite = null;
				}
				this.entities.removeElement(actor);
			}
		}
		this.resetState();
		for (int i = 0; i < this.animFrames.length; i++) {
			if (this.animFrames != null) {
				this.animFrames[i] = null;
			}
		}

		if (this.healthBar != null) {
			this.healthBar.dispose();
			this.healthBar = null;
		}

		if (this.endFrame[0] != null) {
			this.endFrame[0].dispose();
			this.endFrame[0] = null;
		}

		if (this.labelsXX[0] != null) {
			this.labelsXX[0].dispose();
			this.labelsXX[0] = null;
		}

		for (int i = 0; i < labelsI.length; i++) {
			if (labelsI[i] != null) {
				labelsI[i].dispose();
				labelsI[i] = null;
			}
		}

		if (labelsSS[0] != null) {
			labelsSS[0].dispose();
			labelsSS[0] = null;
		}

		if (headerFrame[0] != null) {
			headerFrame[0].dispose();
			headerFrame[0] = null;
		}
		if (this.labelsVV[0] != null) {
			this.labelsVV[0].dispose();
			this.labelsVV[0] = null;
		}
		if (this.footerFrame != null) {
			this.footerFrame.dispose();
			this.footerFrame = null;
		}
		if (this.labelsQQ[0] != null) {
			this.labelsQQ[0].dispose();
			this.labelsQQ[0] = null;
		}

		if (this.bulletImage != null) {
			this.bulletImage.dispose();
			this.bulletImage = null;
		}

		if (flyerFrames[0] != null) {
			flyerFrames[0].dispose();
			flyerFrames[0] = null;

		}

		if (labelsTT[0] != null) {
			labelsTT[0].dispose();
			labelsTT[0] = null;
		}

		if (labelsUU[0] != null) {
			labelsUU[0].dispose();
			labelsUU[0] = null;
		}

		if (labelsDD[0] != null) {
			labelsDD[0].dispose();
			labelsDD[0] = null;
		}
		if (labelsDD[1] != null) {
			labelsDD[1].dispose();
			labelsDD[1] = null;
		}

		if (this.coinFrames[0] != null) {
			this.coinFrames[0].dispose();
			this.coinFrames[0] = null;
		}

		if (this.animFrames[6] != null) {
			this.animFrames[6].dispose();
			this.animFrames[6] = null;
		}
		if (this.animFrames[7] != null) {
			this.animFrames[7].dispose();
			this.animFrames[7] = null;
		}
		if (this.animFrames[29] != null) {
			this.animFrames[29].dispose();
			this.animFrames[29] = null;
		}
		if (this.animFrames[30] != null) {
			this.animFrames[30].dispose();
			this.animFrames[30] = null;
		}
		if (this.animFrames[31] != null) {
			this.animFrames[31].dispose();
			this.animFrames[31] = null;
		}
		if (this.animFrames[35] != null) {
			this.animFrames[35].dispose();
			this.animFrames[35] = null;
		}

		if (this.animFrames[38] != null) {
			this.animFrames[38].dispose();
			this.animFrames[38] = null;
		}

		if (this.animFrames[42] != null) {
			this.animFrames[42].dispose();
			this.animFrames[42] = null;
		}

		if (this.animFrames[43] != null) {
			this.animFrames[43].dispose();
			this.animFrames[43] = null;
		}
		if (this.animFrames[48] != null) {
			this.animFrames[49].dispose();
			this.animFrames[49] = null;
		}
		if (this.animFrames[50] != null) {
			this.animFrames[50].dispose();
			this.animFrames[50] = null;
		}
		if (this.animFrames[51] != null) {
			this.animFrames[51].dispose();
			this.animFrames[51] = null;
		}

		switch (GameScreen3.gameMode) {
			case 0:
				for (int i = 0; i < this.hopFrames.length; i++) {
					if (this.hopFrames[i] != null) {
						this.hopFrames[i].dispose();
						this.hopFrames[i] = null;
					}
				}
				for (int i = 0; i < this.diveFrames.length; i++) {
					if (this.diveFrames[i] != null) {
						this.diveFrames[i].dispose();
						this.diveFrames[i] = null;
					}
				}
				for (int i = 0; i < this.cursorFrames.length; i++) {
					if (this.cursorFrames[i] != null) {
						this.cursorFrames[i].dispose();
						this.cursorFrames[i] = null;
					}
				}
				for (int i = 0; i < this.labelsE.length; i++) {
					if (this.labelsE[i] != null) {
						this.labelsE[i].dispose();
						this.labelsE[i] = null;
					}
				}
				for (int k = 0; k < this.labelsFF.length; k++) {
					if (this.labelsFF[k] != null) {
						this.labelsFF[k].dispose();
						this.labelsFF[k] = null;
					}
				}

				for (int k = 0; k < this.labelsBB.length; k++) {
					if (this.labelsBB[k] != null) {
						this.labelsBB[k].dispose();
						this.labelsBB[k] = null;
					}
				}
				for (int k = 0; k < this.labelsCC.length; k++) {
					if (this.labelsCC[k] != null) {
						this.labelsCC[k].dispose();
						this.labelsCC[k] = null;
					}
				}

				for (int k = 0; k < this.labelsLL.length; k++) {
					if (this.labelsLL[k] != null) {
						this.labelsLL[k].dispose();
						this.labelsLL[k] = null;
					}
				}

				for (int k = 0; k < this.burstFrames2.length; k++) {
					if (this.burstFrames2[k] != null) {
						this.burstFrames2[k].dispose();
						this.burstFrames2[k] = null;
					}
				}
				for (int i = 0; i < this.deathTimers.length; i++) {
					if (this.deathTimers[i] != null) {
						this.deathTimers[i].dispose();
						this.deathTimers[i] = null;
					}
				}
				break;
			case 1:
				for (int i = 0; i < this.jumpFrames.length; i++) {
					if (this.jumpFrames[i] != null) {
						this.jumpFrames[i].dispose();
						this.jumpFrames[i] = null;
					}
				}
				for (int k = 0; k < this.labelsT.length; k++) {
					if (this.labelsT[k] != null) {
						this.labelsT[k].dispose();
						this.labelsT[k] = null;
					}
				}
				for (int i = 0; i < this.deathTimers.length; i++) {
					if (this.deathTimers[i] != null) {
						this.deathTimers[i].dispose();
						this.deathTimers[i] = null;
					}
				}
				for (int k = 0; k < this.labelsFF.length; k++) {
					if (this.labelsFF[k] != null) {
						this.labelsFF[k].dispose();
						this.labelsFF[k] = null;
					}
				}
				for (int j = 0; j < this.doneFrames.length; j++) {
					if (this.doneFrames[j] != null) {
						this.doneFrames[j].dispose();
						this.doneFrames[j] = null;
					}
				}

				for (int k = 0; k < this.labelsO.length; k++) {
					if (this.labelsO[k] != null) {
						this.labelsO[k].dispose();
						this.labelsO[k] = null;
					}
				}

				if (this.labelG != null) {
					this.labelG.dispose();
					this.labelG = null;
				}

				for (int i = 0; i < this.coinFrames2.length; i++) {
					if (this.coinFrames2[i] != null) {
						this.coinFrames2[i].dispose();
						this.coinFrames2[i] = null;
					}
				}
				for (int i = 0; i < this.labelsLL.length; i++) {
					if (this.labelsLL[i] != null) {
						this.labelsLL[i].dispose();
						this.labelsLL[i] = null;
					}
				}
				for (int i = 0; i < this.burstFrames2.length; i++) {
					if (this.burstFrames2[i] != null) {
						this.burstFrames2[i].dispose();
						this.burstFrames2[i] = null;
					}
				}
				for (int i = 0; i < this.labelsMM.length; i++) {
					if (this.labelsMM[i] != null) {
						this.labelsMM[i].dispose();
						this.labelsMM[i] = null;
					}
				}

				break;
			case 2:
				this.hitTimers[0].dispose();
				this.hitTimers[0] = null;
				this.hitTimers[1].dispose();
				this.hitTimers[1] = null;
				this.hitTimers[2].dispose();
				this.hitTimers[2] = null;

				this.downArrows[0].dispose();
				this.downArrows[0] = null;
				this.downArrows[1].dispose();
				this.downArrows[1] = null;
				this.downArrows[2].dispose();
				this.downArrows[2] = null;

				this.alertFrames[0].dispose();
				this.alertFrames[0] = null;

				this.alertFrames[1].dispose();
				this.alertFrames[1] = null;

				this.infoFrames[0].dispose();
				this.infoFrames[0] = null;

				this.infoFrames[1].dispose();
				this.infoFrames[1] = null;

				this.labelsHH[0].dispose();
				this.labelsHH[0] = null;
				this.labelsHH[1].dispose();
				this.labelsHH[1] = null;

				this.hudFrames[0].dispose();
				this.hudFrames[0] = null;
				this.hudFrames[1].dispose();
				this.hudFrames[1] = null;
				this.hudFrames[2].dispose();
				this.hudFrames[2] = null;

				break;
			case 3:
				for (int i = 0; i < this.doneFrames.length; i++) {
					if (this.doneFrames[i] != null) {
						this.doneFrames[i].dispose();
						this.doneFrames[i] = null;
					}
				}
				for (int i = 0; i < this.deathTimers.length; i++) {
					if (this.deathTimers[i] != null) {
						this.deathTimers[i].dispose();
						this.deathTimers[i] = null;
					}
				}
				break;
			default:
				break;
		}
		switch (GameScreen3.gameMode) {
			case 0:

				if (this.animFrames[23] != null) {
					this.animFrames[23].dispose();
					this.animFrames[23] = null;
				}
				if (this.animFrames[27] != null) {
					this.animFrames[27].dispose();
					this.animFrames[27] = null;
				}
				if (this.animFrames[28] != null) {
					this.animFrames[28].dispose();
					this.animFrames[28] = null;
				}
				if (this.animFrames[32] != null) {
					this.animFrames[32].dispose();
					this.animFrames[32] = null;
				}
				if (this.animFrames[36] != null) {
					this.animFrames[36].dispose();
					this.animFrames[36] = null;
				}
				if (this.animFrames[39] != null) {
					this.animFrames[39].dispose();
					this.animFrames[39] = null;
				}
				if (this.animFrames[44] != null) {
					this.animFrames[44].dispose();
					this.animFrames[44] = null;
				}

				break;
			case 1:
				if (this.animFrames[17] != null) {
					this.animFrames[17].dispose();
					this.animFrames[17] = null;
				}
				if (this.animFrames[21] != null) {
					this.animFrames[21].dispose();
					this.animFrames[21] = null;
				}
				if (this.animFrames[22] != null) {
					this.animFrames[22].dispose();
					this.animFrames[22] = null;
				}
				if (this.animFrames[23] != null) {
					this.animFrames[23].dispose();
					this.animFrames[23] = null;
				}
				if (this.animFrames[32] != null) {
					this.animFrames[32].dispose();
					this.animFrames[32] = null;
				}
				if (this.animFrames[39] != null) {
					this.animFrames[39].dispose();
					this.animFrames[39] = null;
				}
				if (this.animFrames[47] != null) {
					this.animFrames[47].dispose();
					this.animFrames[47] = null;
				}
				if (this.animFrames[59] != null) {
					this.animFrames[59].dispose();
					this.animFrames[59] = null;
				}

				break;
			case 2:
				if (this.animFrames[2] != null) {
					this.animFrames[2].dispose();
					this.animFrames[2] = null;
				}
				if (this.animFrames[4] != null) {
					this.animFrames[4].dispose();
					this.animFrames[4] = null;
				}
				if (this.animFrames[5] != null) {
					this.animFrames[5].dispose();
					this.animFrames[5] = null;
				}

				if (this.animFrames[11] != null) {
					this.animFrames[11].dispose();
					this.animFrames[11] = null;
				}
				if (this.animFrames[12] != null) {
					this.animFrames[12].dispose();
					this.animFrames[12] = null;
				}
				if (this.animFrames[33] != null) {
					this.animFrames[33].dispose();
					this.animFrames[33] = null;
				}
				if (labelN != null) {
					labelN.dispose();
					labelN = null;
				}
				break;
			case 3:
				if (this.animFrames[17] != null) {
					this.animFrames[17].dispose();
					this.animFrames[17] = null;
				}
				break;
			default:
				break;
		}
		for (int i = 0; i < this.jumpTimers.length; i++) {
			if (this.jumpTimers[i] != null) {
				this.jumpTimers[i].dispose();
				this.jumpTimers[i] = null;
			}
		}
		for (int i = 0; i < this.legTimers.length; i++) {
			if (this.legTimers[i] != null) {
				this.legTimers[i].dispose();
				this.legTimers[i] = null;
			}
		}
		for (int i = 0; i < this.labelsR.length; i++) {
			if (this.labelsR[i] != null) {
				this.labelsR[i].dispose();
				this.labelsR[i] = null;
			}
		}
		for (int i = 0; i < this.fallFrames.length; i++) {
			if (this.fallFrames[i] != null) {
				this.fallFrames[i].dispose();
				this.fallFrames[i] = null;
			}
		}
		for (int i = 0; i < this.labelsK.length; i++) {
			if (this.labelsK[i] != null) {
				this.labelsK[i].dispose();
				this.labelsK[i] = null;
			}
		}
		for (int i = 0; i < this.chaseFrames.length; i++) {
			if (this.chaseFrames[i] != null) {
				this.chaseFrames[i].dispose();
				this.chaseFrames[i] = null;
			}
		}
		if (this.frameSource != null) {
			this.frameSource.dispose();
			this.frameSource = null;
		}

		if (this.labelL != null) {
			this.labelL.dispose();
			this.labelL = null;
		}

		for (int i = 0; i < this.labelsH.length; i++) {
			if (this.labelsH[i] != null) {
				this.labelsH[i].dispose();
				this.labelsH[i] = null;
			}
		}
		for (int i = 0; i < this.burstFrames.length; i++) {
			if (this.burstFrames[i] != null) {
				this.burstFrames[i].dispose();
				this.burstFrames[i] = null;
			}
		}
		if (this.labelsU[0] != null) {
			this.labelsU[0].dispose();
			this.labelsU[1] = null;
		}

		for (int i = 0; i < this.labelsA.length; i++) {
			if (this.labelsA[i] != null) {
				this.labelsA[i].dispose();
				this.labelsA[i] = null;
			}
		}
		for (int i = 0; i < this.labelsB.length; i++) {
			if (this.labelsB[i] != null) {
				this.labelsB[i].dispose();
				this.labelsB[i] = null;
			}
		}
		if (this.labelC != null) {
			this.labelC.dispose();
			this.labelC = null;
		}
		for (int k = 0; k < this.labelsD.length; k++) {
			if (this.labelsD[k] != null) {
				this.labelsD[k].dispose();
				this.labelsD[k] = null;
			}
		}

		if (GameScreen3.gameMode != 2) {
			for (int i = 0; i < this.fallingFrames.length; i++) {
				if (this.fallingFrames[i] != null) {
					this.fallingFrames[i].dispose();
					this.fallingFrames[i] = null;
				}
			}
			for (int i = 0; i < this.labelsMM.length; i++) {
				if (this.labelsMM[i] != null) {
					this.labelsMM[i].dispose();
					this.labelsMM[i] = null;
				}
			}
		}

		if (GameScreen3.gameMode != 0) {
			for (int k = 0; k < this.labelsV.length; k++) {
				if (this.labelsV[k] != null) {
					this.labelsV[k].dispose();
					this.labelsV[k] = null;
				}
			}
		}

		if (this.animFrames[0] != null) {
			this.animFrames[0].dispose();
			this.animFrames[0] = null;
		}
		if (this.animFrames[1] != null) {
			this.animFrames[1].dispose();
			this.animFrames[1] = null;
		}

		if (this.animFrames[8] != null) {
			this.animFrames[8].dispose();
			this.animFrames[8] = null;
		}
		if (this.animFrames[9] != null) {
			this.animFrames[9].dispose();
			this.animFrames[9] = null;
		}

		if (GameScreen3.gameMode != 0) {
			if (this.animFrames[10] != null) {
				this.animFrames[10].dispose();
				this.animFrames[10] = null;
			}
		}
		if (this.animFrames[14] != null) {
			this.animFrames[14].dispose();
			this.animFrames[14] = null;
		}
		if (this.animFrames[15] != null) {
			this.animFrames[15].dispose();
			this.animFrames[15] = null;
		}
		if (this.animFrames[16] != null) {
			this.animFrames[16].dispose();
			this.animFrames[16] = null;
		}
		if (GameScreen3.gameMode != 2) {
			if (this.animFrames[18] != null) {
				this.animFrames[18].dispose();
				this.animFrames[18] = null;
			}
			if (this.animFrames[19] != null) {
				this.animFrames[19].dispose();
				this.animFrames[19] = null;
			}
		}
		if (this.animFrames[20] != null) {
			this.animFrames[20].dispose();
			this.animFrames[20] = null;
		}
		if (this.animFrames[40] != null) {
			this.animFrames[40].dispose();
			this.animFrames[40] = null;
		}
		if (this.animFrames[41] != null) {
			this.animFrames[41].dispose();
			this.animFrames[41] = null;
		}
		if (this.animFrames[45] != null) {
			this.animFrames[45].dispose();
			this.animFrames[45] = null;
		}
		if (this.animFrames[46] != null) {
			this.animFrames[46].dispose();
			this.animFrames[46] = null;
		}
		if (this.animFrames[57] != null) {
			this.animFrames[57].dispose();
			this.animFrames[57] = null;
		}
		if (this.animFrames[58] != null) {
			this.animFrames[58].dispose();
			this.animFrames[58] = null;
		}

		if (this.cursor != null) {
			this.cursor.dispose();
			this.cursor = null;
		}
		for (int i = 0; i < this.buttonsB.length; i++) {
			if (this.buttonsB[i] != null) {
				this.buttonsB[i].dispose();
				this.buttonsB[i] = null;
			}
		}

		if (this.bossSprite != null) {
			this.bossSprite.dispose();
			this.bossSprite = null;
		}

		if (this.leftObstacle != null) {
			this.leftObstacle.dispose();
			this.leftObstacle = null;
		}

		if (this.rightObstacle != null) {
			this.rightObstacle.dispose();
			this.rightObstacle = null;
		}

		if (GameScreen3.gameMode == 0) {
			for (int i = 0; i < 4; i++) {
				if (this.ballSprites[i] != null) {
					this.ballSprites[i].dispose();
					this.ballSprites[i] = null;
				}
			}
		} else {
			for (int i = 0; i < 2; i++) {
				if (this.ballSprites[i] != null) {
					this.ballSprites[i].dispose();
					this.ballSprites[i] = null;
				}
			}
		}

		if (this.auxSprite != null) {
			this.auxSprite.dispose();
			this.auxSprite = null;
		}

		if (this.bonusButton != null) {
			this.bonusButton.dispose();
			this.bonusButton = null;
		}

		player.releaseSprites();
		leftObstacle = null;
		rightObstacle = null;
		logo.dispose();
		logo = null;

		header.dispose();
		header = null;

		for (int i = 0; i < menuItems.length; i++) {
			if (menuItems[i] != null) {
				menuItems[i].dispose();
				menuItems[i] = null;
			}
		}
		if (this.labelImage != null) {
			this.labelImage.dispose();
			this.labelImage = null;
		}
	}


}
