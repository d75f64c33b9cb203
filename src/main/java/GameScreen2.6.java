import java.util.Vector;

public final class GameScreen2 {

  public static boolean frozen2;

  public static boolean bonusActive;

  public static boolean inMenu;

  public static boolean bonusEnabled;

  public static boolean bossActive;

  public static boolean bossDefeated2;

  public static boolean frozen3;

  public static boolean bonusActive2;

  public static boolean bossActive2;

  public static boolean autoScroll;

  public static boolean coinCapped;

  public static boolean ammoLimited;

  public static boolean bossFight;

  public static boolean bonusActive3;

  public static boolean isSpinning;

  public static boolean blinking;

  public static int bonusCount;

  private static Vector entities = new Vector();

  public static int bestScoreA;

  public static int screenWidth;

  private static int difficultyLevel;

  public static int bestTime1;

  public static int bestTime2;

  private Frame2[] labelsV = new Frame2[3];

  private Frame2[] fallingFrames = new Frame2[2];

  private Frame2[] labelsFF = new Frame2[4];

  private Frame2[] labelsGG = new Frame2[3];

  private Frame2[] labelsHH = new Frame2[4];

  private Frame2[] bounceFrames = new Frame2[2];

  private Frame2[] jumpFrames = new Frame2[2];

  private Frame2[] diveFrames = new Frame2[4];

  private Frame2[] labelsLL = new Frame2[2];

  private Frame2[] hopFrames = new Frame2[2];

  private Frame2[] burstFrames = new Frame2[8];

  private Frame2[] chaseFrames = new Frame2[2];

  private Frame2 frameSource;

  private int stepCounter;

  private static boolean checkpointSet;

  private static int[][] spawnRanges;

  private static int[][][] spawnTables;

  private int phase2;

  private int cycleIndex;

  private static int distance;

  private int[][] altTables;

  public static int bossRecoverTicks;

  public static boolean bonusStageActive;

  private void scheduleSpawns() {
        // No new spawns while an active limit has been exceeded.
        if (GameScreen2.bonusActive2 && PlayerController.jumpTimer > 12000) {
            return;
        }
        if (GameScreen2.ammoLimited && PlayerController.rollTimer > 3500) {
            return;
        }
        if (GameScreen2.bossFight && PlayerController.hopTimer > 1500) {
            return;
        }
        if (GameScreen2.bonusActive3 && PlayerController.sprintTimer > 6000) {
            return;
        }
        if (GameScreen2.isSpinning && PlayerController.hitCount > 1) {
            return;
        }
        if (GameScreen2.autoScroll && PlayerController.shieldTimer > 6000) {
            return;
        }
        if (GameScreen2.coinCapped && PlayerController.stunTimer > 500) {
            return;
        }
        if (GameScreen2.bossActive2 && PlayerController.hitTimer > 3000) {
            return;
        }
        int n = randomRange(0, GameScreen2.spawnTables[GameScreen2.difficultyLevel].length);
        for (int i = 0; i < 3; ++i) {
            int consumeCredit = 0;
            for (int j = 0; j < GameScreen2.spawnRanges.length; ++j) {
                if (GameScreen2.distance >= GameScreen2.spawnRanges[j][0] && GameScreen2.distance < GameScreen2.spawnRanges[j][1]) {
                    consumeCredit = GameScreen2.spawnRanges[j][2];
                    break;
                }
            }
            final int consumeCredit2 = this.consumeCredit(consumeCredit);
            if (GameScreen2.spawnTables[GameScreen2.difficultyLevel][n][i] == -1) {
                return;
            }
            ++this.cycleIndex;
            if (this.cycleIndex > 30) {
                this.cycleIndex = 0;
            }
            this.phase2 = this.altTables[GameScreen2.difficultyLevel][this.cycleIndex];
            switch (GameScreen2.spawnTables[GameScreen2.difficultyLevel][n][i]) {
                case 10: {
                    if (GameScreen2.difficultyLevel < 5) {
                        this.consumeCredit(Physics.speed << 1);
                    }
                    final Sprite[] array = new Sprite[3];
                    array[0] = new Sprite(this.labelsV[0]);
                    array[1] = new Sprite(this.labelsV[1]);
                    array[2] = new Sprite(this.labelsV[2]);
                    final int width = array[0].getFrame(0).width;
                    final int height = array[0].getFrame(0).height;
                    final int width2 = array[1].getFrame(0).width;
                    final int height2 = array[1].getFrame(0).height;
                    final int n2 = GameScreen2.bestTime1 / 2;
                    final int n3 = GameScreen2.bestTime2 / 2;
                    ActorSprite actorSprite = null;
                    if (this.phase2 == 0) {
                        actorSprite = new ActorSprite(9, 10, array[0], array[2], 0, 0, width, height, 0, this, 0);
                        GameScreen2.entities.addElement(actorSprite);
                        actorSprite.setPosX(GameScreen2.bestScoreA - n2);
                    } else {
                        final int frameCount = array[1].getFrameCount();
                        actorSprite = new ActorSprite(9, 10, array[1], array[2], array[1].getFrame(0).x, 0, width2, height2, 1, this, frameCount);
                        GameScreen2.entities.addElement(actorSprite);
                        actorSprite.setPosX(GameScreen2.screenWidth - GameScreen2.bestScoreA + n3);
                    }
                    final ActorSprite actorSprite2 = actorSprite;
                    final int n4 = consumeCredit2;
                    actorSprite2.posY = n4;
                    break;
                }
                case 9: {
                    final Sprite[] array2 = new Sprite[4];
                    array2[0] = new Sprite(this.labelsHH[0]);
                    array2[1] = new Sprite(this.labelsHH[1]);
                    array2[2] = new Sprite(this.labelsHH[2]);
                    array2[3] = new Sprite(this.labelsHH[3]);
                    final int width3 = array2[0].getFrame(0).width;
                    final int height3 = array2[0].getFrame(0).height;
                    ActorSprite actorSprite3 = new ActorSprite(10, 9, array2[0], array2[1], 0, 0, width3, height3, 0, this, 0);
                    GameScreen2.entities.addElement(actorSprite3);
                    if (GameScreen3.gameMode != 1) {
                        actorSprite3.setPosX(GameScreen2.bestScoreA - GameScreen2.bestTime1 - GameScreen2.bestTime1 / 4);
                    } else {
                        actorSprite3.setPosX(GameScreen2.bestScoreA - GameScreen2.bestTime1);
                    }
                    final ActorSprite actorSprite4 = actorSprite3;
                    final int n5 = consumeCredit2;
                    actorSprite4.posY = n5;
                    break;
                }
                case 11: {
                    final Sprite[] array3 = new Sprite[2];
                    array3[0] = new Sprite(this.bounceFrames[0]);
                    array3[1] = new Sprite(this.bounceFrames[1]);
                    final int width4 = array3[0].getFrame(0).width;
                    final int height4 = array3[0].getFrame(0).height;
                    final int width5 = array3[1].getFrame(0).width;
                    final int height5 = array3[1].getFrame(0).height;
                    ActorSprite actorSprite5 = null;
                    if (this.phase2 == 0) {
                        actorSprite5 = new ActorSprite(11, 11, array3[0], array3[0], 0, 0, width4, height4, 0, this, 0);
                        GameScreen2.entities.addElement(actorSprite5);
                        actorSprite5.setPosX(GameScreen2.bestScoreA - GameScreen2.bestTime1 + GameScreen2.bestTime1 / 4);
                    } else {
                        actorSprite5 = new ActorSprite(11, 11, array3[1], array3[1], array3[1].getFrame(0).x, 0, width5, height5, 1, this, 0);
                        GameScreen2.entities.addElement(actorSprite5);
                        actorSprite5.setPosX(GameScreen2.screenWidth - GameScreen2.bestScoreA + (GameScreen2.bestTime2 << 1) / 3);
                    }
                    final ActorSprite actorSprite6 = actorSprite5;
                    final int n6 = consumeCredit2;
                    actorSprite6.posY = n6;
                    break;
                }
                case 8: {
                    if (GameScreen2.difficultyLevel < 5) {
                        this.consumeCredit(Physics.speed << 1);
                    }
                    final Sprite[] array4 = new Sprite[3];
                    array4[0] = new Sprite(this.labelsGG[0]);
                    array4[1] = new Sprite(this.labelsGG[1]);
                    array4[2] = new Sprite(this.labelsGG[2]);
                    final int width6 = array4[0].getFrameCount();
                    final int height6 = array4[0].getFrame(0).height;
                    final int width7 = array4[1].getFrameCount();
                    final int height7 = array4[1].getFrame(0).height;
                    ActorSprite actorSprite7 = null;
                    if (this.phase2 == 0) {
                        (actorSprite7 = new ActorSprite(9, 8, array4[0], array4[2], 0, 0, width6, height6, 0, this, 0)).setPosX(GameScreen2.bestScoreA - width6 / 4);
                    } else {
                        (actorSprite7 = new ActorSprite(9, 8, array4[1], array4[2], array4[0].getFrame(0).x, 0, width7, height7, 1, this, 1)).setPosX(GameScreen2.screenWidth - (width7 / 3 << 1) - GameScreen2.bestScoreA);
                    }
                    GameScreen2.entities.addElement(actorSprite7);
                    final ActorSprite actorSprite8 = actorSprite7;
                    final int n7 = consumeCredit2;
                    actorSprite8.posY = n7;
                    break;
                }
                case 16: {
                    final Sprite[] array5 = new Sprite[2];
                    int n8 = 0;
                    int n10 = 0;
                    final int randomRange = randomRange(1, 99);
                    if (randomRange % 2 == 0) {
                        n10 = 1;
                    }
                    for (int k = 0; k < 4; ++k) {
                        final int randomRange2 = randomRange(0, 3);
                        final int randomRange3 = randomRange(0, 10);
                        final int randomRange4 = randomRange(0, 30);
                        switch (randomRange2) {
                            case 0: {
                                array5[0] = new Sprite(this.burstFrames[0]);
                                array5[1] = new Sprite(this.burstFrames[1]);
                                break;
                            }
                            case 1: {
                                array5[0] = new Sprite(this.burstFrames[2]);
                                array5[1] = new Sprite(this.burstFrames[3]);
                                break;
                            }
                            case 2: {
                                array5[0] = new Sprite(this.burstFrames[4]);
                                array5[1] = new Sprite(this.burstFrames[5]);
                                break;
                            }
                            case 3: {
                                array5[0] = new Sprite(this.burstFrames[6]);
                                array5[1] = new Sprite(this.burstFrames[7]);
                                break;
                            }
                        }
                        n8 = array5[0].getFrame(0).width / 2;
                        final int n12 = array5[0].getFrame(0).height / 2;
                        final ActorSprite actorSprite9 = new ActorSprite(3, 16, array5[0], array5[1], 0, 0, n8, n12, this, 0, 0);
                        GameScreen2.entities.addElement(actorSprite9);
                        if (GameScreen2.difficultyLevel < 5) {
                            if (n10 != 0) {
                                actorSprite9.setPosX(randomRange(n8, GameScreen2.screenWidth / 2) + randomRange3);
                            } else {
                                actorSprite9.setPosX(randomRange(GameScreen2.screenWidth / 2, GameScreen2.screenWidth - GameScreen2.bestScoreA - n8) + randomRange3);
                            }
                        }
                        else {
                            actorSprite9.setPosX(randomRange(n8, GameScreen2.screenWidth - GameScreen2.bestScoreA - n8) + randomRange3);
                        }
                        final ActorSprite actorSprite10 = actorSprite9;
                        final int n13 = consumeCredit2 - randomRange4;
                        final ActorSprite actorSprite11 = actorSprite10;
                        actorSprite11.posY = n13;
                    }
                    break;
                }
                case 18: {
                    final Sprite[] array6 = new Sprite[2];
                    array6[0] = new Sprite(this.hopFrames[0]);
                    array6[1] = new Sprite(this.hopFrames[1]);
                    final int width8 = array6[0].getFrame(0).width;
                    final int height8 = array6[0].getFrame(0).height;
                    final int width9 = array6[1].getFrame(0).width;
                    final int height9 = array6[1].getFrame(0).height;
                    ActorSprite actorSprite12 = null;
                    if (this.phase2 == 0) {
                        actorSprite12 = new ActorSprite(11, 18, array6[0], array6[0], 0, 0, width8, height8, 0, this, 0);
                        GameScreen2.entities.addElement(actorSprite12);
                        actorSprite12.setPosX(GameScreen2.bestScoreA - GameScreen2.bestTime1 / 2);
                    } else {
                        actorSprite12 = new ActorSprite(11, 18, array6[1], array6[1], array6[1].getFrame(0).x, 0, width9, height9, 1, this, 0);
                        GameScreen2.entities.addElement(actorSprite12);
                        actorSprite12.setPosX(GameScreen2.screenWidth - GameScreen2.bestScoreA + GameScreen2.bestTime2 / 2);
                    }
                    final ActorSprite actorSprite13 = actorSprite12;
                    final int n14 = consumeCredit2;
                    actorSprite13.posY = n14;
                    break;
                }
                case 20: {
                    final Sprite[] array12 = new Sprite[2];
                    array12[0] = new Sprite(this.fallingFrames[0]);
                    array12[1] = new Sprite(this.fallingFrames[1]);
                    final int width19 = array12[0].getFrame(0).width;
                    final int height19 = array12[0].getFrame(0).height;
                    final int width20 = array12[1].getFrame(0).width;
                    final int height20 = array12[1].getFrame(0).height;
                    ActorSprite actorSprite22 = null;
                    if (this.phase2 == 0) {
                        actorSprite22 = new ActorSprite(11, 20, array12[0], array12[0], 0, 0, width19, height19, 0, this, 0);
                        GameScreen2.entities.addElement(actorSprite22);
                        actorSprite22.setPosX(0);
                    } else {
                        actorSprite22 = new ActorSprite(11, 20, array12[1], array12[1], array12[1].getFrame(0).x, 0, width20, height20, 1, this, 0);
                        GameScreen2.entities.addElement(actorSprite22);
                        actorSprite22.setPosX(GameScreen2.screenWidth - GameScreen2.bestScoreA / 6);
                    }
                    final ActorSprite actorSprite27 = actorSprite22;
                    final int n28 = consumeCredit2;
                    actorSprite27.posY = n28;
                    break;
                }
                case 22: {
                    final Sprite[] array7 = new Sprite[2];
                    array7[0] = new Sprite(this.jumpFrames[0]);
                    array7[1] = new Sprite(this.jumpFrames[1]);
                    final int width10 = array7[0].getFrame(0).width;
                    final int height10 = array7[0].getFrame(0).height;
                    final int width11 = array7[1].getFrame(0).width;
                    final int height11 = array7[1].getFrame(0).height;
                    ActorSprite actorSprite14 = null;
                    if (this.phase2 == 0) {
                        actorSprite14 = new ActorSprite(11, 22, array7[0], array7[0], 0, 0, width10, height10, 0, this, 0);
                        GameScreen2.entities.addElement(actorSprite14);
                        actorSprite14.setPosX(GameScreen2.bestScoreA - GameScreen2.bestTime1 / 2);
                    } else {
                        actorSprite14 = new ActorSprite(11, 22, array7[1], array7[1], array7[1].getFrame(0).x, 0, width11, height11, 1, this, 0);
                        GameScreen2.entities.addElement(actorSprite14);
                        actorSprite14.setPosX(GameScreen2.screenWidth - GameScreen2.bestScoreA + GameScreen2.bestTime2 / 2);
                    }
                    final ActorSprite actorSprite15 = actorSprite14;
                    final int n15 = consumeCredit2;
                    actorSprite15.posY = n15;
                    break;
                }
                case 28: {
                    final Sprite[] array8 = new Sprite[4];
                    array8[0] = new Sprite(this.diveFrames[0]);
                    array8[1] = new Sprite(this.diveFrames[1]);
                    array8[2] = new Sprite(this.diveFrames[2]);
                    array8[3] = new Sprite(this.diveFrames[3]);
                    final int width12 = array8[0].getFrame(0).width;
                    final int height12 = array8[0].getFrame(0).height;
                    final int width13 = array8[2].getFrame(0).width;
                    final int height13 = array8[2].getFrame(0).height;
                    ActorSprite actorSprite16 = null;
                    if (this.phase2 == 0) {
                        actorSprite16 = new ActorSprite(11, 28, array8[0], array8[1], 0, 0, width12, height12, 0, this, 0);
                        GameScreen2.entities.addElement(actorSprite16);
                        actorSprite16.setPosX(GameScreen2.bestScoreA - GameScreen2.bestTime1 / 2);
                    } else {
                        actorSprite16 = new ActorSprite(11, 28, array8[2], array8[3], array8[2].getFrame(0).x, 0, width13, height13, 1, this, 0);
                        GameScreen2.entities.addElement(actorSprite16);
                        actorSprite16.setPosX(GameScreen2.screenWidth - GameScreen2.bestScoreA + GameScreen2.bestTime2 / 2);
                    }
                    final ActorSprite actorSprite17 = actorSprite16;
                    final int n16 = consumeCredit2;
                    actorSprite17.posY = n16;
                    break;
                }
                case 23: {
                    final Sprite[] array10 = new Sprite[2];
                    array10[0] = new Sprite(this.labelsLL[0]);
                    array10[1] = new Sprite(this.labelsLL[1]);
                    final int width14 = array10[0].getFrame(0).width;
                    final int height14 = array10[0].getFrame(0).height;
                    final int width15 = array10[1].getFrame(0).width;
                    final int height15 = array10[1].getFrame(0).height;
                    ActorSprite actorSprite18 = null;
                    if (this.phase2 == 0) {
                        actorSprite18 = new ActorSprite(15, 23, array10[0], array10[0], 0, 0, width14, height14, 0, this, 0);
                        GameScreen2.entities.addElement(actorSprite18);
                        actorSprite18.setPosX(0);
                    } else {
                        actorSprite18 = new ActorSprite(15, 23, array10[1], array10[1], 0, 0, width15, height15, 1, this, 0);
                        GameScreen2.entities.addElement(actorSprite18);
                        actorSprite18.setPosX(GameScreen2.screenWidth - GameScreen2.bestScoreA / 3);
                    }
                    final ActorSprite actorSprite19 = actorSprite18;
                    final int n20 = consumeCredit2;
                    actorSprite19.posY = n20;
                    break;
                }
                case 39: {
                    final Sprite[] array11 = new Sprite[4];
                    array11[0] = new Sprite(this.labelsFF[0]);
                    array11[1] = new Sprite(this.labelsFF[1]);
                    array11[2] = new Sprite(this.labelsFF[2]);
                    array11[3] = new Sprite(this.labelsFF[3]);
                    final int n21 = array11[0].getFrame(0).x;
                    final int n22 = array11[0].getFrame(0).y;
                    final int width16 = array11[0].getFrame(0).width;
                    final int height16 = array11[0].getFrame(0).height;
                    final int n23 = array11[2].getFrame(0).x;
                    final int n24 = array11[2].getFrame(0).y;
                    final int width17 = array11[2].getFrame(0).width;
                    final int height17 = array11[2].getFrame(0).height;
                    ActorSprite actorSprite20 = null;
                    if (this.phase2 == 0) {
                        actorSprite20 = new ActorSprite(11, 39, array11[0], array11[1], n21, n22, width16, height16, 0, this, 0);
                        GameScreen2.entities.addElement(actorSprite20);
                        actorSprite20.setPosX(GameScreen2.bestScoreA - GameScreen2.bestTime1 / 2);
                    }
                    else {
                        actorSprite20 = new ActorSprite(11, 39, array11[2], array11[3], n23, n24, width17, height17, 1, this, 0);
                        GameScreen2.entities.addElement(actorSprite20);
                        actorSprite20.setPosX(GameScreen2.screenWidth - GameScreen2.bestScoreA + GameScreen2.bestTime2 / 2);
                    }
                    final ActorSprite actorSprite21 = actorSprite20;
                    final int n25 = consumeCredit2;
                    actorSprite21.posY = n25;
                    break;
                }

                case 40: {
                    final Sprite[] array13 = new Sprite[2];
                    array13[0] = new Sprite(this.chaseFrames[0]);
                    array13[1] = new Sprite(this.chaseFrames[1]);
                    ActorSprite actorSprite23 = null;
                    final int width18 = array13[0].getFrame(0).width;
                    final int height18 = array13[0].getFrame(0).height;
                    if (this.phase2 == 0) {
                        actorSprite23 = new ActorSprite(2, 40, array13[0], array13[1], 0, 0, width18, height18, 1, this, 0);
                        GameScreen2.entities.addElement(actorSprite23);
                        actorSprite23.setPosX(GameScreen2.screenWidth - width18 - GameScreen2.bestScoreA);
                    } else {
                        actorSprite23 = new ActorSprite(2, 40, array13[0], array13[1], 0, 0, width18, height18, 0, this, 0);
                        GameScreen2.entities.addElement(actorSprite23);
                        actorSprite23.setPosX(GameScreen2.bestScoreA);
                    }
                    final ActorSprite actorSprite24 = actorSprite23;
                    final int n26 = consumeCredit2;
                    actorSprite24.posY = n26;
                    final Sprite sprite = new Sprite(this.frameSource);
                    randomRange(3, 100);
                    final ActorSprite actorSprite25 = new ActorSprite(18, 41, sprite, sprite, 0, 0, 0, 0, 1, this, 0);
                    GameScreen2.entities.addElement(actorSprite25);
                    actorSprite25.setPosX(GameScreen2.bestScoreA - GameScreen2.bestTime1);
                    final ActorSprite actorSprite26 = actorSprite25;
                    final int n27 = consumeCredit2;
                    actorSprite26.posY = n27;
                    break;
                }
                case 12:
                case 19:
                case 21:
                case 32:
                case 47: {
                    this.spawnTile(consumeCredit2, GameScreen2.spawnTables[GameScreen2.difficultyLevel][n][i]);
                    break;
                }
                case 0:
                case 1:
                case 2: {
                    this.spawnTile(consumeCredit2, GameScreen2.spawnTables[GameScreen2.difficultyLevel][n][i]);
                    break;
                }
                case 5:
                case 17:
                case 27:
                case 33: {
                    this.spawnEntity(consumeCredit2, GameScreen2.spawnTables[GameScreen2.difficultyLevel][n][i]);
                    break;
                }
                case 36: {
                    if (GameScreen2.bossRecoverTicks > 60 && !GameScreen2.bonusStageActive) {
                        this.setState(5);
                        break;
                    }
                    this.spawnTile(consumeCredit2, 0);
                    break;
                }
                case 14: {
                    if (!GameScreen2.checkpointSet) {
                        this.spawnAlternate(consumeCredit2, -1);
                        break;
                    }
                    switch (randomRange(1, 4)) {
                        case 1: {
                            if (GameScreen3.gameMode == 2) {
                                this.spawnTile(consumeCredit2, 2);
                                break;
                            }
                            this.spawnTile(consumeCredit2, 0);
                            break;
                        }
                        case 2: {
                            this.spawnTile(consumeCredit2, 46);
                            break;
                        }
                        case 3: {
                            this.spawnTile(consumeCredit2, 45);
                            break;
                        }
                    }
                    break;
                }
            }
            ++this.stepCounter;
        }
    }
}
