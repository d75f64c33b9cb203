/**
 * Plain mutable record of one particle's motion, size and sprite; setActive switches it on or off
 * and always resets its age to zero.
 */
public final class Particle {

    boolean alive;
    int age;
    int lifetime;
    int x;
    int y;
    int dirX;
    int dirY;
    int gravityX;
    int gravityY;
    int minSize;
    int maxSize;
    int startSpeed;
    int accel;
    Sprite sprite;

    // Recycled particles start their life again.
    final void setActive(boolean active) {
        alive = active;
        age = 0;
    }
}
