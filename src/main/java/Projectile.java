/**
 * Game object with a position, created either from a sprite or from an amount shown as "+N".
 */
public final class Projectile {

    int amount;          // popup number given to the second constructor
    int timer;
    boolean soundPlayed;

    int posX;
    int posY;

    int kind = 0;
    Sprite sprite;
    GameScreen2 game;

    /**
     * The kind is taken from the caller.
     */
    public Projectile(Sprite sprite, int x, int y, GameScreen2 game, int kind) {
        this.game = game;
        this.posX = x;
        this.posY = y;
        this.sprite = sprite;
        this.kind = kind;
    }

    /**
     * A number popup: kind is always 2 and sprite stays null.
     */
    public Projectile(int amount, int x, int y, GameScreen2 game) {
        this.game = game;
        this.posX = x;
        this.posY = y;
        this.kind = 2;
        this.amount = amount;
    }

}
