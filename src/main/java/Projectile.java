/**
 * Game object with a position, created either from a sprite or from a type id.
 */
public final class Projectile {

    int lane;          // type id given to the second constructor
    int timer;
    boolean inRange;

    int posX;
    int posY;

    int frames = 0;
    Sprite sprite;
    GameScreen2 game;

    public Projectile(Sprite sprite, int x, int y, GameScreen2 game, int index) {
        this.game = game;
        this.posX = x;
        this.posY = y;
        this.sprite = sprite;
        this.frames = index;
    }

    public Projectile(int type, int x, int y, GameScreen2 game) {
        this.game = game;
        this.posX = x;
        this.posY = y;
        this.frames = 2;
        this.lane = type;
    }

}
