import java.util.Vector;

public final class GameScreen2 {
    
    public static boolean inMenu;
    public static boolean gameOver;
    public static boolean bonusEnabled;
    
    public static boolean bossDefeated;
    public static boolean bossActive;
    
    public static int lives;
    private static Vector effects = new Vector();
    
    public int phase;
    private Dialog dialog;
    private boolean exitRequested;
    private boolean finished2;

    public final boolean isIdle2() {
        return !(bonusEnabled 
                || inMenu 
                || gameOver 
                || bossDefeated 
                || exitRequested 
                || finished2 
                || phase == 3 
                || dialog != null);
    }

    private static int clamp(int value, int max) {
        return value < 0 ? 0 : (value > max ? max : value);
    }
    
}
